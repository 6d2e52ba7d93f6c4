/*
 * Form for adding a coach or editing one. onCreate looks up a coach by the ID extra. When none is
 * found, the form is blank or pre-filled from the FIRST_NAME, EMAIL and MOBILE extras; otherwise
 * it shows the stored coach. onSaveButtonClicked checks and reads the fields, then either returns
 * them as extras so the caller can create the coach, or writes them into the loaded coach and
 * updates it.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.greendao.dbmodel.Coach;
import com.utils.AppSwitchUtils;
import com.privotra.support.form.ZFormItem;
import com.privotra.support.form.ZValidator;

import java.util.List;

public class AddCoachActivity extends Activity {
	public static final String COACH_ID = "ID";
	public static final String FIRST_NAME = "FIRST_NAME";
	public static final String SURNAME = "SURNAME";
	public static final String EMAIL = "EMAIL";
	public static final String MOBILE = "MOBILE";
	
	/**
	 * Null means add mode, and the save handler branches on it.
	 */
	private Coach coach = null;
	private List<ZFormItem> formItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSwitchUtils.setActivityThemeOnCreate(this);
		setContentView(R.layout.activity_add_coach);
		
		// A missing ID extra yields 0, which is passed to findByID like any other id.
		coach = Coach.findByID(getIntent().getLongExtra(COACH_ID, 0));
		
		if(coach == null){
			((TextView) findViewById(R.id.title_view)).setText("Add Coach");
			if (getIntent().getExtras() != null) {
				// The empty-string defaults keep null out of the fields when an extra is absent;
				// the surname field is never pre-filled in this branch.
				String firstName = getIntent().getExtras().getString(FIRST_NAME,"");
				String email = getIntent().getExtras().getString(EMAIL,"");
				String mobile = getIntent().getExtras().getString(MOBILE,"");
				((TextView) findViewById(R.id.add_coach_first_name)).setText(firstName);
				((TextView) findViewById(R.id.add_coach_email)).setText(email);	
				((TextView) findViewById(R.id.add_coach_phone)).setText(mobile);	
			}
		}
		else{
			((TextView) findViewById(R.id.add_coach_first_name)).setText(coach.getFirstName());
			((TextView) findViewById(R.id.add_coach_last_name)).setText(coach.getSurname());
			((TextView) findViewById(R.id.add_coach_phone)).setText(coach.getMobile());
			((TextView) findViewById(R.id.add_coach_email)).setText(coach.getEmail());
		}
		
	}
	
	public void backButtonClicked(View v){
		super.onBackPressed();
	}
	
	public void onSaveButtonClicked(View v){
		String firstName = ((TextView) findViewById(R.id.add_coach_first_name)).getText().toString().trim();
		String surname = ((TextView) findViewById(R.id.add_coach_last_name)).getText().toString().trim();
		String email = ((TextView) findViewById(R.id.add_coach_email)).getText().toString().trim().toLowerCase();
		String mobile = ((TextView) findViewById(R.id.add_coach_phone)).getText().toString().trim();
		
		if(!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(surname) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(mobile)){
			if(!ZValidator.isValidEmail(email))
				Toast.makeText(this, R.string.alert_invalid_email, Toast.LENGTH_SHORT).show();
			else if(!ZValidator.isValidPhoneNumber(mobile))
				Toast.makeText(this, R.string.alert_invalid_mobile, Toast.LENGTH_SHORT).show();
			else{
				Intent intent = new Intent();
				if(coach == null){
					intent.putExtra(FIRST_NAME, firstName);
					intent.putExtra(SURNAME, surname);
					intent.putExtra(EMAIL, email);
					intent.putExtra(MOBILE, mobile);
				}
				else{
					coach.setFirstName(firstName);
					coach.setSurname(surname);
					coach.setMobile(mobile);
					coach.setEmail(email);
					// In edit mode the changes are saved here, and the result intent carries no
					// extras.
					coach.update();
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		else{
			// All four fields are required, and the email and phone formats are only checked once
			// none of them is empty.
			Toast.makeText(this, R.string.alert_mantatory_all, Toast.LENGTH_SHORT).show();
		}
	}
	
}
