/*
 * Form for adding a student or editing one, with a school-stage spinner fed from the stages_array
 * resource. onCreate loads a student by the ID extra and, if one is found, fills the fields and
 * selects the matching stage. The spinner listener keeps stage in step with the selected item.
 * onSaveButtonClicked checks the input, then either returns the values as extras so the caller can
 * create the student, or writes them into the loaded student and updates it.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.greendao.dbmodel.Student;
import com.utils.AppSwitchUtils;
import com.privotra.support.form.ZValidator;

public class AddStudentActivity extends Activity {
	public static final String STUDENT_ID = "ID";
	public static final String FIRST_NAME = "FIRST_NAME";
	public static final String SURNAME = "SURNAME";
	public static final String STAGE = "STAGE";
	public static final String PARENT_FIRSTNAME = "PARENT_FIRSTNAME";
	public static final String PARENT_SURNAME = "PARENT_SURNAME";
	public static final String PARENT_EMAIL = "PARENT_EMAIL";
	public static final String PARENT_MOBILE = "PARENT_MOBILE";

	private TextView tvStudentFirstName, tvStudentLastName, tvParentFirstName,
			tvParentLastName, tvParentEmail, tvParentPhone;
	private Spinner spinnerStage;
	private SpinnerAdapter adapter;
	/**
	 * Holds the selected stage text. While no stage has been chosen, the empty default fails the
	 * mandatory check in onSaveButtonClicked.
	 */
	private String stage = "";
	private Student student = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSwitchUtils.setActivityThemeOnCreate(this);
		setContentView(R.layout.activity_add_student);

		// Used in edit mode to map a stored stage string back to a spinner position. It comes from
		// the same array resource as the adapter, so the indexes match.
		String[] arrayStage = getResources().getStringArray(
				R.array.stages_array);

		// view variable
		tvStudentFirstName = (TextView) findViewById(R.id.add_student_firstname);
		tvStudentLastName = (TextView) findViewById(R.id.add_student_lastname);
		tvParentFirstName = (TextView) findViewById(R.id.add_parent_firstname);
		tvParentLastName = (TextView) findViewById(R.id.add_parent_lastname);
		tvParentEmail = (TextView) findViewById(R.id.add_parent_email);
		tvParentPhone = (TextView) findViewById(R.id.add_parent_phone);

		// school stage
		spinnerStage = (Spinner) findViewById(R.id.add_student_stage);
		adapter = ArrayAdapter.createFromResource(this, R.array.stages_array,
				R.layout.simple_spinner_item);
		spinnerStage.setAdapter(adapter);
		spinnerStage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the text from the adapter by position, so the stored value is the
				// displayed label itself.
				stage = (String) adapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// checking
		student = Student.findByID(getIntent().getLongExtra(STUDENT_ID, 0));

		if (student == null) {
			((TextView) findViewById(R.id.title_view)).setText("Add Student");
		} else {
			((TextView) findViewById(R.id.title_view)).setText("Update Student");
			tvStudentFirstName.setText(student.getFirstName());
			tvStudentLastName.setText(student.getLastName());
			tvParentFirstName.setText(student.getParentFirstName());
			tvParentLastName.setText(student.getParentLastName());
			tvParentEmail.setText(student.getParentEmail());
			tvParentPhone.setText(student.getParentMobile());
			
			stage = student.getStage();
			// Matching ignores case and the loop does not stop at a hit, so the last matching
			// entry is selected. With no match, the spinner keeps its current position.
			for(int i=0;i<arrayStage.length;i++){
				if(arrayStage[i].equalsIgnoreCase(stage))
					spinnerStage.setSelection(i);
			}
			
		}
	}

	public void backButtonClicked(View v) {
		super.onBackPressed();
	}

	public void onSaveButtonClicked(View v) {
		Intent intent = new Intent();

		String firstName = tvStudentFirstName.getText().toString().trim();
		String lastName = tvStudentLastName.getText().toString().trim();
		String pFirstName = tvParentFirstName.getText().toString().trim();
		String pLastName = tvParentLastName.getText().toString().trim();
		String pEmail = tvParentEmail.getText().toString().trim().toLowerCase();
		String pMobile = tvParentPhone.getText().toString().trim();

		// checking mandatory field
		if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)
				|| TextUtils.isEmpty(stage)) {
			Toast.makeText(this, R.string.alert_asterisk_mandatory,
					Toast.LENGTH_SHORT).show();
		}
		// check email valid or not
		else if (!ZValidator.isValidEmail(pEmail,false))
			Toast.makeText(this, R.string.alert_invalid_email,
					Toast.LENGTH_SHORT).show();
		// check phone number valid or not
		else if (!ZValidator.isValidPhoneNumber(pMobile,false))
			Toast.makeText(this, R.string.alert_invalid_mobile,
					Toast.LENGTH_SHORT).show();
		else {// all criteria passed, pass data back to caller
			// Add mode returns every field as an extra, under the keys declared at the top of the
			// class.
			if (student == null) {
				intent.putExtra(FIRST_NAME, firstName);
				intent.putExtra(SURNAME, lastName);
				intent.putExtra(STAGE, stage);
				intent.putExtra(PARENT_FIRSTNAME, pFirstName);
				intent.putExtra(PARENT_SURNAME, pLastName);
				intent.putExtra(PARENT_EMAIL, pEmail);
				intent.putExtra(PARENT_MOBILE, pMobile);
			} else {
				student.setFirstName(firstName);
				student.setLastName(lastName);
				student.setStage(stage);
				student.setParentFirstName(pFirstName);
				student.setParentLastName(pLastName);
				student.setParentEmail(pEmail);
				student.setParentMobile(pMobile);
				// Edit mode saves directly, so the caller gets RESULT_OK with an intent that has
				// no extras.
				student.update();
			}
			setResult(RESULT_OK, intent);
			finish();
		}

	}

}
