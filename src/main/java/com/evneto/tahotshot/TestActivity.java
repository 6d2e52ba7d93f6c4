/*
 * Provides one button handler per screen, for launching each screen directly with sample
 * arguments. Handlers that need an id take it from the first stored record of the matching table.
 * That means the table must have at least one row, or get(0) throws. The YouTube handler takes the
 * third warm-up activity, so it needs at least three.
 */
package com.evneto.tahotshot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.utils.AppSwitchUtils;
import com.utils.UIUtils;

/**
 * Each public method takes the clicked View, matching the click-handler signature, and starts one
 * activity.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSwitchUtils.setActivityThemeOnCreate(this);
        setContentView(R.layout.activity_test);
    }

    public void clickActivityListActivity(View view) {
        Intent intent = new Intent(this, ActivityListActivity.class);
        startActivity(intent);
    }
    public void clickAddCoachActivity(View view) {
        Intent intent = new Intent(this, AddCoachActivity.class);
        startActivity(intent);
    }
    public void clickAddStudentActivity(View view) {
        Intent intent = new Intent(this, AddStudentActivity.class);
        startActivity(intent);
    }
    public void clickAssignActivity(View view) {
        Intent intent = new Intent(this, AssignActivity.class);
        // Opens the assign screen for the first event date, with the coach-assignment action.
        intent.putExtra("EXTRA_EVENT_DATE_ID", EventDate.getAll().get(0).getId());
        intent.putExtra("EXTRA_ACTION", "ACTION_ASSIGN_COACH");
        startActivity(intent);
    }
    public void clickAutoFillTermPlanActivity(View view) {
        Intent intent = new Intent(this, AutoFillTermPlanActivity.class);
        // Here the id goes under the literal key "EXTRA_TERM_PLAN_ID", together with 8 lessons and
        // mode 1.
        intent.putExtra("EXTRA_TERM_PLAN_ID", TermPlan.getAll().get(0).getId());
        intent.putExtra("EXTRA_NUMBER_OF_LESSONS", 8);
        intent.putExtra("EXTRA_MODE", 1);
        startActivity(intent);
    }
    public void clickLessonDetailActivity(View view) {
        Intent intent = new Intent(this, LessonDetailActivity.class);
        intent.putExtra("lessonID", Lesson.getAll().get(0).getId());
        startActivity(intent);
    }
    public void clickMainActivity(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    public void clickMultitouchImageViewActivity(View view) {
        WarmUpActivity acti = WarmUpActivity.getAllForCurrentApp().get(0);
        Intent intent = new Intent(this, MultitouchImageViewActivity.class);
        intent.putExtra("EXTRA_IMAGE_URI", acti.getImagePath());
        startActivity(intent);
    }
    public void clickPdfViewActivity(View view) {
        Intent intent = new Intent(this, PdfViewActivity.class);
        startActivity(intent);
    }
    public void clickRunEventActivity(View view) {
        Intent intent = new Intent(this, RunEventActivity.class);
        intent.putExtra("event_date_id", EventDate.getAll().get(0).getId());
        startActivity(intent);
    }
    public void clickSettingsActivity(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }
    public void clickTermPlanLessonsActivity(View view) {
        Intent intent = new Intent(this, TermPlanLessonsActivity.class);
        // Uses the screen's own key constant, so the id is found where TermPlanLessonsActivity
        // reads it.
        intent.putExtra(TermPlanLessonsActivity.EXTRA_TERM_PLAN_ID, TermPlan.getAll().get(0).getId());
        startActivity(intent);
    }
    public void clickVideoPlayerActivity(View view) {
        // Plays a file named video.mp4 at the root of external storage.
        UIUtils.openVideoActivityForUri(this, Environment.getExternalStorageDirectory().getAbsolutePath() + "/video.mp4");
    }
    public void clickViewLessonDetailsActivity(View view) {
        WarmUpActivity acti = WarmUpActivity.getAllForCurrentApp().get(0);
        Intent intent = new Intent(this, ViewLessonDetailsActivity.class);
        intent.putExtra("WARM_UP_ACTIVITY_ID", acti.getId());
        startActivity(intent);
    }
    public void clickYoutubePlayerActivity(View view) {
        // Index 2 selects the third warm-up activity for the current app.
        WarmUpActivity acti = WarmUpActivity.getAllForCurrentApp().get(2);
        UIUtils.openVideoActivityForUri(this, acti.getVideoPath());
    }
}
