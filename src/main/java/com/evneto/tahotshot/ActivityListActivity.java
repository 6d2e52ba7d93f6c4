/*
 * Shows a list of activities held by an ActivitiesFragment, with a search button in the navigation
 * bar that opens the fragment's search layout. selectActivity hands the chosen id back to the
 * caller as a RESULT_OK result and closes the screen. backButtonClicked closes it with no result
 * set.
 */
package com.evneto.tahotshot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnevan.ActivitiesFragment;
import com.utils.AppSwitchUtils;
import com.utils.UIUtils;
import com.view.CusImageButton;

public class ActivityListActivity extends AppCompatActivity
{
	private ActivitiesFragment activitiesFragment;
	/**
	 * Reuses the layout resource id as a request code; finishActivity in selectActivity closes any
	 * activity this one started with that code.
	 */
	public static final int REQUEST_ACTIVITY = R.layout.activity_activiy_list;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppSwitchUtils.setActivityThemeOnCreate(this);
		setContentView(R.layout.activity_activiy_list);
		getWindow().setBackgroundDrawable(null);
		RelativeLayout navigationBar = (RelativeLayout) findViewById(R.id.navigation_bar);
		UIUtils.setupNavigationBar(navigationBar, getResources().getString(R.string.title_activities), false, false);
		// Looked up after setContentView because the fragment comes from the inflated layout; the
		// search button listener reads this field.
		activitiesFragment = (ActivitiesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_activities);

		CusImageButton searchBtn = (CusImageButton) navigationBar.findViewById(R.id.btn_search);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(v -> activitiesFragment.showSearchLayout(true));

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBtn.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	public void selectActivity(long warmUpActivityId)
	{
		Intent intent = new Intent();
		intent.putExtra("WARM_UP_ACTIVITY_ID", warmUpActivityId);
		setResult(RESULT_OK, intent);
		finishActivity(REQUEST_ACTIVITY);
		finish();
	}

	public void backButtonClicked(View v)
	{
		finish();
	}
}
