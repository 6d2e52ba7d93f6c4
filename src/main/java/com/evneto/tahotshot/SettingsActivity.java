/*
 * Shows a settings screen with a user profile and three swipe-to-delete lists of coaches, venues
 * and students. The five profile fields are loaded from and saved to shared preferences. The lists
 * are in-memory copies of the database records, and the adapters read them directly, so every
 * change to a list is followed by a notify call. Add buttons open an editor activity for a result:
 * onActivityResult builds and saves a new record from the returned extras and puts it at the top
 * of its list. Editing a row reloads that whole list from the database. Choosing a phone contact
 * needs READ_CONTACTS and then opens the coach editor with the contact's details filled in.
 */
package com.evneto.tahotshot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.greendao.dbmodel.Coach;
import com.greendao.dbmodel.Student;
import com.greendao.dbmodel.Venue;
import com.utils.AppSwitchUtils;
import com.utils.ModelCreation;
import com.utils.UIUtils;
import com.utils.Utilities;
import com.view.LinearLayoutManager;
import com.privotra.support.ZContactExtractor;
import com.privotra.support.form.ZValidator;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Request codes tell onActivityResult which activity is returning. The add codes build a
     * record from the returned extras, the update codes reload a whole list, and the contact code
     * opens the coach editor.
     */
    private static final int REQUEST_ADD_COACH = 100;
    private static final int REQUEST_ADD_VENUE = 101;
    private static final int REQUEST_ADD_STUDENT = 102;
    private static final int REQUEST_ADD_COACH_FROM_CONTACT = 103;
    private static final int REQUEST_UPDATE_COACH = 104;
    private static final int REQUEST_UPDATE_VENUE = 105;
    private static final int REQUEST_UPDATE_STUDENT = 106;

    /**
     * Request code passed to ActivityCompat.requestPermissions when READ_CONTACTS is missing.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1000;

    /**
     * Working lists rendered by the adapters. Each is a new ArrayList built from getAll, so
     * inserting into or removing from it does not change the collection getAll returned.
     */
    private List<Coach> coaches;
    private List<Venue> venues;
    private List<Student> students;

    private CoachAdapter coachAdapter;
    private VenueAdapter venueAdapter;
    private StudentAdapter studentAdapter;

    /**
     * Number of rows each list container is sized to show. The container height is this number
     * times the height of the first-name field, set after layout in onCreate.
     */
    private static final int MAX_CHILDREN_DISPLAYED = 5;

    /**
     * Shared-preference keys. saveProfile writes them and onCreate reads them back with "" as the
     * default, so on first launch the fields are empty.
     */
    private static final String PREF_FIRST_NAME = "PREF_FIRST_NAME";
    private static final String PREF_SURNAME = "PREF_SURNAME";
    private static final String PREF_TENNIS_NUMBER = "PREF_TENNIS_NUMBER";
    private static final String PREF_EMAIL = "PREF_EMAIL";
    private static final String PREF_BUSINESS_NAME = "PREF_BUSINESS_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views use it.
        AppSwitchUtils.setActivityThemeOnCreate(this);
        setContentView(R.layout.activity_settings);
        UIUtils.setupNavigationBar((RelativeLayout) findViewById(R.id.navigation_bar), "Settings", false, false);

        // The records are loaded before the adapters are created, because the adapters'
        // getItemCount reads these fields as soon as they are attached.
        coaches = new ArrayList<>(Coach.getAll());
        venues = new ArrayList<Venue>(Venue.getAll());
        students = new ArrayList<Student>(Student.getAll());

        coachAdapter = new CoachAdapter();
        venueAdapter = new VenueAdapter();
        studentAdapter = new StudentAdapter();

        RecyclerView coachLv = (RecyclerView)findViewById(R.id.settings_list_coaches);
        RecyclerView venueLv = (RecyclerView)findViewById(R.id.settings_list_venues);
        RecyclerView studentLv = (RecyclerView)findViewById(R.id.settings_list_students);
        coachLv.setLayoutManager(new LinearLayoutManager((this)));
        venueLv.setLayoutManager(new LinearLayoutManager(this));
        studentLv.setLayoutManager((new LinearLayoutManager(this)));
        coachLv.setAdapter(coachAdapter);
        venueLv.setAdapter(venueAdapter);
        studentLv.setAdapter(studentAdapter);

        // Kept final so the Runnable below can read its height after layout.
        final EditText etFirstName = (EditText) findViewById(R.id.settings_first_name);

        SharedPreferences preferences = Utilities.getSharedPreferences(this);
        ((EditText) findViewById(R.id.settings_first_name)).setText(preferences.getString(PREF_FIRST_NAME, ""));
        ((EditText) findViewById(R.id.settings_last_name)).setText(preferences.getString(PREF_SURNAME, ""));
        ((EditText) findViewById(R.id.settings_mytennis_number)).setText(preferences.getString(PREF_TENNIS_NUMBER, ""));
        ((EditText) findViewById(R.id.settings_email)).setText(preferences.getString(PREF_EMAIL, ""));
        ((EditText) findViewById(R.id.settings_business_name)).setText(preferences.getString(PREF_BUSINESS_NAME, ""));

        // Size the list containers once the text field has been laid out
        etFirstName.post(new Runnable() {
            @Override
            public void run() {
                // getHeight is 0 until the field has been laid out, which is why this runs in a
                // posted Runnable. For example, a 120 px field gives each container 5 × 120 = 600
                // px.
                findViewById(R.id.layout_add_coach).getLayoutParams().height = MAX_CHILDREN_DISPLAYED * etFirstName.getHeight();
                findViewById(R.id.layout_add_venue).getLayoutParams().height = MAX_CHILDREN_DISPLAYED * etFirstName.getHeight();
                findViewById(R.id.layout_add_student).getLayoutParams().height = MAX_CHILDREN_DISPLAYED * etFirstName.getHeight();
                // Changing LayoutParams.height alone does not re-measure the view; requestLayout
                // makes the new height take effect.
                findViewById(R.id.layout_add_coach).requestLayout();
                findViewById(R.id.layout_add_venue).requestLayout();
                findViewById(R.id.layout_add_student).requestLayout();

            }
        });


    }

    public void backButtonClicked(View v) {
        // Runs the superclass back handling, which by default finishes the activity.
        super.onBackPressed();
    }

    public void saveProfile(View v) {
        String firstName = ((EditText) findViewById(R.id.settings_first_name)).getText().toString().trim();
        String lastName = ((EditText) findViewById(R.id.settings_last_name)).getText().toString().trim();
        String tennisNumber = ((EditText) findViewById(R.id.settings_mytennis_number)).getText().toString().trim();
        String email = ((EditText) findViewById(R.id.settings_email)).getText().toString().trim().toLowerCase();
        String businessName = ((EditText) findViewById(R.id.settings_business_name)).getText().toString();

        if (TextUtils.isEmpty(firstName)) {
            Toast.makeText(this, R.string.alert_mantatory_first_name, Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(lastName)) {
            Toast.makeText(this, R.string.alert_mantatory_surname, Toast.LENGTH_SHORT).show();
        }
        else if(!ZValidator.isValidEmail(email)) {
            Toast.makeText(this, R.string.alert_invalid_email, Toast.LENGTH_SHORT).show();
        }
        else {
            SharedPreferences preferences = Utilities.getSharedPreferences(this);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            preferences.edit().putString(PREF_FIRST_NAME, firstName)
                    .putString(PREF_SURNAME, lastName)
                    .putString(PREF_TENNIS_NUMBER, tennisNumber)
                    .putString(PREF_EMAIL, email)
                    .putString(PREF_BUSINESS_NAME, businessName)
                    .apply();
            Toast.makeText(this, R.string.settings_saved, Toast.LENGTH_SHORT).show();
        }
    }

    public void addCoach(View v) {
        Intent intent = new Intent(this, AddCoachActivity.class);
        startActivityForResult(intent, REQUEST_ADD_COACH);
    }

    /**
     * If READ_CONTACTS is granted, opens the contact picker. Otherwise it only asks for the
     * permission and returns, so this call does not open the picker after the request.
     */
    public void addCoachFromContact(View v) {
        // Request For Reading Contact
    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_CONTACTS);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // The picker lists phone-number rows, and its result comes back under
            // REQUEST_ADD_COACH_FROM_CONTACT.
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(contactPickerIntent, REQUEST_ADD_COACH_FROM_CONTACT);
        }
        else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
            MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            return;
        }

    }

    public void addVenue(View v) {
        Intent intent = new Intent(this, AddVenueActivity.class);
        startActivityForResult(intent, REQUEST_ADD_VENUE);
    }

    public void addStudent(View v) {
        Intent intent = new Intent(this, AddStudentActivity.class);
        startActivityForResult(intent, REQUEST_ADD_STUDENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The soft keyboard is hidden for every returning result, before resultCode is checked, in
        // case focus came back to a profile field.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        // Only RESULT_OK is handled, so a cancelled editor leaves every list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_COACH: {
                    // add new coach
                    String cFirstName = data.getExtras().getString("FIRST_NAME");
                    String cSurname = data.getExtras().getString("SURNAME");
                    String cEmail = data.getExtras().getString("EMAIL");
                    String cMobile = data.getExtras().getString("MOBILE");

                    // The coach is saved before it is put at index 0, so the newest coach shows at
                    // the top until the next full reload reorders the list to match getAll.
                    Coach coach = ModelCreation.createNewCoach(cFirstName);
                    coach.setSurname(cSurname);
                    coach.setEmail(cEmail);
                    coach.setMobile(cMobile);
                    coach.save(); // persist into DB

                    coaches.add(0, coach);
                    coachAdapter.notifyDataSetChanged();

                }
                break;

                case REQUEST_ADD_VENUE: {
                    String vName = data.getExtras().getString("VENUE_NAME");
                    String vSuburb = data.getExtras().getString("SURBURB");
                    String vStreet = data.getExtras().getString("STREET_NAME");

                    // Same flow as for coaches: build the venue from its name, set the other
                    // fields, save it, then put it at the top of the list.
                    Venue venue = ModelCreation.createNewVenue(vName);
                    venue.setSuburb(vSuburb);
                    venue.setStreetName(vStreet);
                    venue.save();

                    venues.add(0, venue);
                    venueAdapter.notifyDataSetChanged();

                }
                break;

                case REQUEST_ADD_STUDENT: {
                    String sFirstName = data.getExtras().getString("FIRST_NAME");
                    String sSurname = data.getExtras().getString("SURNAME");
                    String sStage = data.getExtras().getString("STAGE");
                    String pFirstName = data.getExtras().getString("PARENT_FIRSTNAME");
                    String pSurname = data.getExtras().getString("PARENT_SURNAME");
                    String pMobile = data.getExtras().getString("PARENT_MOBILE");
                    String pEmail = data.getExtras().getString("PARENT_EMAIL");

                    // The student is created from both names, and the stage and parent details are
                    // set before it is saved.
                    Student student = ModelCreation.createNewStudent(sFirstName, sSurname);
                    student.setStage(sStage);
                    student.setParentFirstName(pFirstName);
                    student.setParentLastName(pSurname);
                    student.setParentEmail(pEmail);
                    student.setParentMobile(pMobile);
                    student.save();

                    students.add(0, student);
                    studentAdapter.notifyDataSetChanged();

                }
                break;

                case REQUEST_ADD_COACH_FROM_CONTACT: {
                    // The picked URI gives a contact id, and the display name, email and phone
                    // number are looked up by that id. The display name goes into FIRST_NAME, and
                    // no surname is passed.
                    String cId = ZContactExtractor.getContactId(this, data.getData());
                    String cDisplayName = ZContactExtractor.getDisplayName(this, cId);

                    String cEmail = ZContactExtractor.getEmail(this, cId);
                    String cMobile = ZContactExtractor.getPhoneNumber(this, cId);

                    // Nothing is saved here. The coach editor is opened under REQUEST_ADD_COACH,
                    // so a confirmed result takes the add-coach branch above.
                    Intent intent = new Intent(this, AddCoachActivity.class);
                    intent.putExtra("FIRST_NAME", cDisplayName);
                    intent.putExtra("EMAIL", cEmail);
                    intent.putExtra("MOBILE", cMobile);

                    startActivityForResult(intent, REQUEST_ADD_COACH);
                }
                break;

                case REQUEST_UPDATE_COACH: {
                    // removeAll called with the list itself empties it. Refilling from getAll
                    // brings in any change made in the editor, and the list order then follows
                    // getAll.
                    coaches.removeAll(coaches);
                    coaches.addAll(Coach.getAll());
                    coachAdapter.notifyDataSetChanged();
                }
                break;

                case REQUEST_UPDATE_VENUE: {
                    venues.removeAll(venues);
                    venues.addAll(Venue.getAll());
                    venueAdapter.notifyDataSetChanged();
                }
                break;

                case REQUEST_UPDATE_STUDENT: {
                    students.removeAll(students);
                    students.addAll(Student.getAll());
                    studentAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewID = parent.getId();

        switch (viewID) {

            case R.id.settings_list_coaches: {
                // position <= size - 1 is the same as position < size. For an empty list the bound
                // is -1, so no position passes.
                if (position <= coaches.size() - 1) {
                    Intent intent = new Intent(this, AddCoachActivity.class);
                    intent.putExtra("ID", coaches.get(position).getId());
                    startActivityForResult(intent, REQUEST_UPDATE_COACH);
                }
            }
            break;

            case R.id.settings_list_venues: {
                if (position <= venues.size() - 1) {
                    Intent intent = new Intent(this, AddVenueActivity.class);
                    intent.putExtra("ID", venues.get(position).getId());
                    startActivityForResult(intent, REQUEST_UPDATE_VENUE);
                }
            }
            break;

            case R.id.settings_list_students: {
                if (position <= students.size() - 1) {
                    Intent intent = new Intent(this, AddStudentActivity.class);
                    intent.putExtra("ID", students.get(position).getId());
                    startActivityForResult(intent, REQUEST_UPDATE_STUDENT);
                }
            }
            break;

        }
    }

    /**
     * Renders the activity's coaches list and keeps no data of its own. getSwipeLayoutResourceId
     * names the SwipeLayout inside each row for the swipe adapter.
     */
    private  class CoachAdapter extends RecyclerSwipeAdapter<ItemViewHolder> {

        public CoachAdapter() {
        }

        @Override
        public int getItemCount() {
            return coaches.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.settings_list_item, parent, false);
            return new ItemViewHolder(view);

        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {

            Log.i("Robin", " Pos "+ position + " coach size " + coaches.size());

            // Skips binding when the position is past the end of the list, including when the list
            // is empty.
            if (position >= coaches.size() | coaches.size()==0) {
                return;
            }

            // Rows are recycled, so the click listeners are set again on every bind. Each listener
            // captures the position it was bound with.
            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingsActivity.this, AddCoachActivity.class);
                    intent.putExtra("ID", coaches.get(position).getId());
                    startActivityForResult(intent, REQUEST_UPDATE_COACH);
                }
            });
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The database record is deleted first, then the list entry is removed.
                    // notifyDataSetChanged then rebinds the visible rows, so their listeners
                    // capture the new positions.
                    coaches.get(position).delete();
                    coaches.remove(position);
                    notifyDataSetChanged();
                }
            });

            // LayDown keeps the delete button underneath the row. addDrag with DragEdge.Right
            // shows the button when the row is dragged from the right edge.
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.btnDelete);

            holder.tvTitle.setText(coaches.get(position).getFullName());
        }



        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same layout, so the same SwipeLayout id is returned for any
            // position.
            return R.id.layout_swipe;
        }
    }

    /**
     * Works the same way as CoachAdapter but over the venues list, and shows each venue's name.
     */
    private class VenueAdapter extends RecyclerSwipeAdapter<ItemViewHolder>{

        public VenueAdapter() {
        }

        @Override
        public int getItemCount() {
            return venues.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.settings_list_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {

            Log.i("Robin", " Pos "+ position + " venues size " + venues.size());

            if (position >= venues.size() | venues.size()==0) {
                return;
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingsActivity.this, AddVenueActivity.class);
                    intent.putExtra("ID", venues.get(position).getId());
                    startActivityForResult(intent, REQUEST_UPDATE_VENUE);
                }
            });
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes from the database, then from the list, then rebinds, in the same
                    // order as for coaches.
                    venues.get(position).delete();
                    venues.remove(position);
                    notifyDataSetChanged();
                }
            });

            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.btnDelete);

            holder.tvTitle.setText(venues.get(position).getName());
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.layout_swipe;
        }
    }

    /**
     * Works the same way as CoachAdapter but over the students list. A null entry only skips
     * setting the title.
     */
    private class StudentAdapter extends RecyclerSwipeAdapter<ItemViewHolder>{

        public StudentAdapter() {
        }

        @Override
        public int getItemCount() {
            return students.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.settings_list_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {

            Log.i("Robin", " Pos "+ position + " student size "+ students.size());

            if (position >= students.size() | students.size()==0) {
                return;
            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SettingsActivity.this, AddStudentActivity.class);
                    intent.putExtra("ID", students.get(position).getId());
                    startActivityForResult(intent, REQUEST_UPDATE_STUDENT);
                }
            });
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes from the database, then from the list, then rebinds, in the same
                    // order as for coaches.
                    students.get(position).delete();
                    students.remove(position);
                    notifyDataSetChanged();
                }
            });

            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.btnDelete);

            Student currentStudent = students.get(position);
            if (currentStudent != null) {
                holder.tvTitle.setText(currentStudent.getFullName());
            }
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.layout_swipe;
        }
    }

    /**
     * Holds the title, delete button and SwipeLayout of one settings_list_item row, so a bind does
     * not search the view tree. All three adapters share this holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle;
        public Button btnDelete;
        public SwipeLayout swipeLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView)itemView.findViewById(R.id.text_view);
            btnDelete = (Button)itemView.findViewById(R.id.bt_delete);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.layout_swipe);
        }
    }

}
