package com.evneto.tahotshot;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.model.FileUtil;
import com.model.json.JSONUtil;
import com.utils.AppSwitchUtils;
import com.view.TextImageButton;
import com.zalnevan.ActivitiesBuilderFormFragment;
import com.zalnevan.ActivitiesBuilderFragment;
import com.zalnevan.ActivitiesFragment;
import com.zalnevan.CalendarFragment;
import com.zalnevan.ResourceBuilderFragment;
import com.zalnevan.TermPlanBuilderFormFragment;
import com.zalnevan.TermPlanBuilderFragment;
import com.zalnevan.TermPlanFragment;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The app's main screen: a tab bar (activities, term plans or sessions, schedule, builder,
 * settings) over the tab's screen, with the screens opened from a tab shown above it and closed
 * with back. The menu button brings the splash menu back over it. Opening a .tahotshot file with
 * the app imports it and shows its tab.
 */
public class MainActivity extends AppCompatActivity {
    /** A support activity takes 16-bit request codes only. */
    private static final int REQUEST_SPLASH = SplashScreenActivity.REQUEST_SPLASH_SCREEN & 0xFFFF;

    private static final int[] TABS = {R.id.tab_activities, R.id.tab_term_plans, R.id.tab_schedule, R.id.tab_builder, R.id.tab_settings};

    private int appId;
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSwitchUtils.setActivityThemeOnCreate(this);
        setContentView(R.layout.activity_main);
        appId = AppSwitchUtils.getCurrentAppId(this);
        for (final int tab : TABS) {
            ((TextImageButton) findViewById(tab)).becomeButton(v -> onTabClicked(tab));
        }
        ((TextImageButton) findViewById(R.id.tab_term_plans)).setText(getString(AppSwitchUtils.isCardio(this) ? R.string.title_sessions : R.string.title_term_plans));
        findViewById(R.id.btn_search).setOnClickListener(v ->
                ((ActivitiesFragment) getSupportFragmentManager().findFragmentById(R.id.main_container)).showSearchLayout(true));
        getSupportFragmentManager().addOnBackStackChangedListener(() -> findViewById(R.id.sub_container).setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));

        if (savedInstanceState != null) {
            showTab(savedInstanceState.getInt("currentTab"));
        } else if (getIntent().getData() != null) {
            int importedTab = importFile(getIntent().getData());
            if (importedTab == 0) {
                Toast.makeText(this, R.string.alert_error_importing_file, Toast.LENGTH_LONG).show();
            }
            showTab(importedTab != 0 ? importedTab : R.id.tab_activities);
        } else {
            openButton(getIntent().getIntExtra(SplashScreenActivity.EXTRA_BUTTON_ID, SplashScreenActivity.BUTTON_ID_ACTIVITIES));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentTab", currentTab);
    }

    /** The splash menu's buttons: 0 activities, 1 schedule, 2 settings. */
    private void openButton(int buttonId) {
        showTab(buttonId == SplashScreenActivity.BUTTON_ID_SCHEDULE ? R.id.tab_schedule : R.id.tab_activities);
        if (buttonId == SplashScreenActivity.BUTTON_ID_SETTINGS) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    private void onTabClicked(int tab) {
        if (tab == R.id.tab_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            showTab(tab);
        }
    }

    private void showTab(int tabId) {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        currentTab = tabId;
        for (int tab : TABS) {
            findViewById(tab).setSelected(tab == tabId);
        }
        findViewById(R.id.btn_search).setVisibility(tabId == R.id.tab_activities ? View.VISIBLE : View.GONE);
        reloadFragment();
    }

    /** Builds the current tab's screen again, so it shows what has changed. */
    public void reloadFragment() {
        Fragment fragment;
        if (currentTab == R.id.tab_term_plans) {
            fragment = new TermPlanFragment();
        } else if (currentTab == R.id.tab_schedule) {
            fragment = new CalendarFragment();
        } else if (currentTab == R.id.tab_builder) {
            fragment = new ResourceBuilderFragment();
        } else {
            fragment = new ActivitiesFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /** Shows a screen over the current tab; back closes it. */
    public void showSubFragmentContainer(Fragment fragment) {
        findViewById(R.id.sub_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.sub_container, fragment).addToBackStack(null).commit();
    }

    public void showTermPlanBuilderFragment() {
        showSubFragmentContainer(new TermPlanBuilderFragment());
    }

    public void showActivitiesBuilderFragment() {
        showSubFragmentContainer(new ActivitiesBuilderFragment());
    }

    /** A null plan opens the form for a new one. */
    public void showTermPlanBuilderFormFragment(TermPlan termPlan) {
        TermPlanBuilderFormFragment form = new TermPlanBuilderFormFragment();
        if (termPlan != null) {
            Bundle arguments = new Bundle();
            arguments.putLong(TermPlanBuilderFormFragment.EXTRA_TERM_PLAN_ID, termPlan.getId());
            form.setArguments(arguments);
        }
        showSubFragmentContainer(form);
    }

    /** A null activity opens the form for a new one. */
    public void showActivitiesBuilderFormFragment(WarmUpActivity activity) {
        ActivitiesBuilderFormFragment form = new ActivitiesBuilderFormFragment();
        if (activity != null) {
            Bundle arguments = new Bundle();
            arguments.putLong(ActivitiesBuilderFormFragment.EXTRA_ACTIVITY_ID, activity.getId());
            form.setArguments(arguments);
        }
        showSubFragmentContainer(form);
    }

    /** Edits the lessons of the first term plan. */
    public void showAutoFillTermPlanActivity() {
        Intent intent = new Intent(this, AutoFillTermPlanActivity.class);
        intent.putExtra(TermPlanBuilderFormFragment.EXTRA_TERM_PLAN_ID, TermPlan.getAll().get(0).getId());
        intent.putExtra(TermPlanBuilderFormFragment.EXTRA_MODE, TermPlanBuilderFormFragment.MODE_EDIT_TERM_PLAN);
        startActivityForResult(intent, AutoFillTermPlanActivity.REQUEST_AUTO_FILL_TERM_PLAN);
    }

    /** Brings the splash menu of the current app back over this screen. */
    public void onMenuClicked(View view) {
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.putExtra(SplashScreenActivity.EXTRA_HAS_UNDERACTIVITY, true);
        intent.putExtra(SplashScreenActivity.EXTRA_APP_ID, appId);
        startActivityForResult(intent, REQUEST_SPLASH);
    }

    public void backButtonClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SPLASH) {
            if (resultCode == RESULT_OK && data != null) {
                int buttonId = data.getIntExtra(SplashScreenActivity.EXTRA_BUTTON_ID, -1);
                boolean switched = data.getBooleanExtra(SplashScreenActivity.EXTRA_APP_SWITCHED, false);
                if (switched || AppSwitchUtils.getCurrentAppId(this) != appId) {
                    // The other app's theme and screens need a new main screen.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra(SplashScreenActivity.EXTRA_BUTTON_ID, buttonId);
                    startActivity(intent);
                    finish();
                } else if (buttonId >= 0) {
                    openButton(buttonId);
                }
            }
        } else if (requestCode == AutoFillTermPlanActivity.REQUEST_AUTO_FILL_TERM_PLAN) {
            // Saved, finished or abandoned, the plan's form is done with.
            getSupportFragmentManager().popBackStack();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Imports a shared file; returns the tab to show, or 0 when it could not be read. */
    private int importFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return JSONUtil.readJSONFile(uri.getPath());
        }
        // The importer finds the data inside by the file's own name, so a shared file is copied
        // under that name first.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        File copy = new File(FileUtil.getImportEventDir(), name);
        try {
            if (!FileUtil.copyToFile(getContentResolver().openInputStream(uri), copy)) {
                return 0;
            }
        } catch (FileNotFoundException e) {
            return 0;
        }
        return copy.getName().endsWith(JSONUtil.ZIP_EXTENSION) ? JSONUtil.readJSONFile(copy.getPath()) : 0;
    }
}
