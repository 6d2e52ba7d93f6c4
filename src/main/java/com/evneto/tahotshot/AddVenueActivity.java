/*
 * Form for adding a venue or editing one, with a searchable list of preset venues below it.
 * onCreate loads a venue by the ID extra, fills the fields if one is found, then binds the preset
 * list to a ListView. Typing in the search box rebuilds and filters that list, and tapping an
 * entry copies its name, suburb and street into the form. onSaveButtonClicked requires all three
 * fields and either returns them as extras or updates the loaded venue.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.greendao.dbmodel.Venue;
import com.utils.AppSwitchUtils;
import com.utils.DataManager;
import com.utils.UIUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AddVenueActivity extends Activity {
	public static final String VENUE_ID = "ID";
	public static final String VENUE_NAME = "VENUE_NAME";
	public static final String SURBURB = "SURBURB";
	public static final String STREET_NAME = "STREET_NAME";

	private Venue venue = null;
	private ArrayAdapter<Venue> adapter;
	/**
	 * A copy of the presets that backs the adapter. The search watcher clears and refills this
	 * same list, so the adapter sees each change.
	 */
	private List<Venue> venues;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSwitchUtils.setActivityThemeOnCreate(this);
		setContentView(R.layout.activity_add_venue);

		venue = Venue.findByID(getIntent().getLongExtra(VENUE_ID, 0));

		if (venue == null)
			((TextView) findViewById(R.id.title_view)).setText("Add Venue");
		else {
			((TextView) findViewById(R.id.title_view)).setText("Update Venue");
			((EditText) findViewById(R.id.add_venue_name)).setText(capitalizeWord(venue.getName().toLowerCase()));
			((EditText) findViewById(R.id.add_venue_suburb)).setText(venue.getSuburb());
			((EditText) findViewById(R.id.add_venue_street_name)).setText(capitalizeWord(venue.getStreetName().toLowerCase()));
		}

		// adapter
		venues = new LinkedList<Venue>(DataManager.getPresetVenues(this));
		adapter = new ArrayAdapter<Venue>(this,
				R.layout.textview_settings_list_item, venues);
		ListView lv = (ListView) findViewById(R.id.venue_chooser);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener((parent, view, position, id) -> onItemSelected(position));

		// search box listener
		EditText ed = (EditText) findViewById(R.id.search_edittext);
		ed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Starting again from the full preset list each time lets a shorter query bring
				// back entries that a longer one removed.
				venues.clear();
				venues.addAll(DataManager.getPresetVenues(AddVenueActivity.this));
				Iterator<Venue> itr = venues.iterator();
				while (itr.hasNext()) {
					// This local shadows the venue field, which still holds the venue being
					// edited.
					Venue venue = itr.next();
					// Case-insensitive substring match on toString(). An empty query gives indexOf
					// 0, so every preset stays.
					if (venue.toString().toLowerCase()
							.indexOf(s.toString().toLowerCase()) < 0) {
						itr.remove();
					}
				}

				adapter.notifyDataSetChanged();
			}
		});

		UIUtils.setUpSmartScrollingForChildListView(lv);
	}

	public void backButtonClicked(View v) {
		super.onBackPressed();
	}

	public void onSaveButtonClicked(View v) {
		Intent intent = new Intent();
		String name = ((EditText) findViewById(R.id.add_venue_name)).getText().toString().trim();
		String suburb = ((EditText) findViewById(R.id.add_venue_suburb)).getText().toString().trim();
		String street = ((EditText) findViewById(R.id.add_venue_street_name)).getText().toString().trim();

		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(suburb)
				|| TextUtils.isEmpty(street)) {
			Toast.makeText(this, R.string.alert_mantatory_all,
					Toast.LENGTH_SHORT).show();
		} else {
			if (venue == null) {
				intent.putExtra(VENUE_NAME, name);
				intent.putExtra(SURBURB, suburb);
				intent.putExtra(STREET_NAME, street);
			} else {
				venue.setName(name);
				venue.setSuburb(suburb);
				venue.setStreetName(street);
				// Edit mode saves here and returns RESULT_OK with an intent that has no extras.
				venue.update();
			}

			setResult(RESULT_OK, intent);
			finish();
		}

	}

	private void onItemSelected(int position) {
		Venue venue = adapter.getItem(position);
		((EditText) findViewById(R.id.add_venue_name)).setText(capitalizeWord(venue.getName().toLowerCase()));
		((EditText) findViewById(R.id.add_venue_suburb)).setText(venue.getSuburb());
		((EditText) findViewById(R.id.add_venue_street_name)).setText(capitalizeWord(venue.getStreetName().toLowerCase()));
	}
	
	/**
	 * Upper-cases the first letter of each space-separated word and adds one space after every
	 * token. For example, "king  st" gives "King  St ", and the save handler's trim removes the
	 * trailing space.
	 */
	private String capitalizeWord(String text){
		String[] arrayString = text.trim().split(" ");
		String s ="";
		for(String txt:arrayString){
			// empty tokens come from repeated spaces or an empty text
			if (!txt.isEmpty())
				txt = String.valueOf(txt.charAt(0)).toUpperCase() + txt.substring(1, txt.length());
			s +=txt+" ";
		}
		return s;
		
	}

}
