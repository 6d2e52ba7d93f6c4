/*
 * Shows one term plan's lessons, each with a list of its warm-up activities, and lets the user
 * mark the plan as a favourite or export it as a PDF to email. onCreate reads the plan id from the
 * launching intent and loads the plan once, and every listener later reads that shared termPlan
 * field. For each lesson it inflates an item, adds it to the root layout and then sizes its
 * activity list. A tapped lesson title opens the lesson's details, in a dialog on tablets or in
 * LessonDetailActivity otherwise. A tapped activity row opens ViewLessonDetailsActivity for that
 * warm-up activity.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.model.PDFTermPlanRenderer;
import com.utils.AppSwitchUtils;
import com.utils.UIUtils;
import com.utils.Utilities;
import com.view.CusImageButton;
import com.privotra.support.ZBaseAdapter;

import java.util.List;

/**
 * The inner adapter and the listeners all read termPlan and activity, so both must be set before
 * any view can be clicked.
 */
public class TermPlanLessonsActivity extends Activity {

    /**
     * Key under which callers put the plan's long id, as TestActivity does when it opens this
     * screen.
     */
    public static final String EXTRA_TERM_PLAN_ID = "TERM_PLAN_ID";

    private TermPlan termPlan;
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the views inflated there pick it up.
        AppSwitchUtils.setActivityThemeOnCreate(this);
        setContentView(R.layout.activity_term_plan_lessons);
        // Removes the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        TextView label1 = (TextView) findViewById(R.id.label1);
        label1.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Book));

        // getExtras() must not be null, so the launching intent has to carry this key; if the key
        // alone is missing, getLong falls back to 0.
        long termPlanId = getIntent().getExtras().getLong(EXTRA_TERM_PLAN_ID);
        termPlan = TermPlan.findByID(termPlanId);

        final Drawable favouriteDrawable = getResources().getDrawable(R.drawable.favorite_icon);
        final Drawable unfavouriteDrawable = getResources().getDrawable(R.drawable.unfavorite_icon);
        final CusImageButton favouriteBtn = (CusImageButton) findViewById(R.id.btn_favourite);
        // Normalises a null favourite flag to false, so the unboxing in the next line and in the
        // favourite listener cannot hit null.
        termPlan.setIsFavorite(termPlan.getIsFavorite() != null && termPlan.getIsFavorite());
        favouriteBtn.setImageDrawable(termPlan.getIsFavorite() ? favouriteDrawable : unfavouriteDrawable);

        // Set up navigation bar
        RelativeLayout barLayout = (RelativeLayout) findViewById(R.id.navigation_bar);
        UIUtils.setupNavigationBarWithActionOptions(barLayout, getResources().getString(R.string.activity_2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verify SDK so user doesn't download PDF file - Action not supported
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Toast.makeText(TermPlanLessonsActivity.this, R.string.alert_pdf_not_supported, Toast.LENGTH_SHORT);
                } else {
                    final ProgressDialog progressMyDialog;
                    progressMyDialog = new ProgressDialog(TermPlanLessonsActivity.this);
                    progressMyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressMyDialog.setMessage("Loading. Please wait...");
                    progressMyDialog.setIndeterminate(true);
                    progressMyDialog.setCanceledOnTouchOutside(false);
                    progressMyDialog.show();

                    // PDF rendering runs on a worker thread to keep the UI thread free. The dialog
                    // cancel and the chooser must be done on the UI thread, hence runOnUiThread.
                    new Thread(new Runnable() {
                        public void run() {
                            final PDFTermPlanRenderer pdf = new PDFTermPlanRenderer(TermPlanLessonsActivity.this, termPlan);
                            // The file is named after the plan, so a plan called "Spring Term" is
                            // written as "Spring Term.pdf".
                            pdf.setOutputFileName(String.format("%s.pdf", termPlan.getName()));
                            pdf.drawPDF();

                            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("vnd.android.cursor.dir/email");
                            emailIntent.putExtra(Intent.EXTRA_STREAM, pdf.getOutputUri());
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pdf_email_termplan_subject));
                            emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.pdf_email_termplan_content));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressMyDialog.cancel();
                                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                                }
                            });
                        }
                    }).start();
                }
            }
        }, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Passes the negation of the current flag, so each tap toggles it; the next line
                // picks the icon from the value read after the call.
                termPlan.setFavorite(!termPlan.getIsFavorite());
                favouriteBtn.setImageDrawable(! termPlan.getIsFavorite() ? unfavouriteDrawable : favouriteDrawable);
                }
        });
        // Hide the export-to-pdf button if Build SDK is not supported
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            View btn_action = barLayout.findViewById(R.id.btn_action);
            btn_action.setVisibility(View.GONE);
        }

        LinearLayout root = (LinearLayout) findViewById(R.id.activity_term_plan_root);
        // Clears the root before adding one inflated item per lesson, in the order getLessons
        // returns them.
        root.removeAllViews();

        // Lesson counter for the titles. It only advances inside the TAHotShot branch, so the
        // third lesson shows "LESSON 3".
        int i = 0;
        for (final Lesson lesson : termPlan.getLessons()) {
            // Inflating with root as parent but attachToRoot false gives the item root's layout
            // params. The item is then added by hand further down.
            LinearLayout scrollLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.term_plan_lessons_list_item, root, false);
            if (AppSwitchUtils.isTAHotShot(getApplicationContext())) {
                final TextView lessonTitle = (TextView) scrollLayout.findViewById(R.id.lesson_title);
                lessonTitle.setVisibility(View.VISIBLE);
                lessonTitle.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Medium));
                lessonTitle.setText(String.format("LESSON %d", ++i));
                lessonTitle.setBackgroundColor(termPlan.getColorIntValue());

                lessonTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tablets get an in-place dialog; other devices open LessonDetailActivity
                        // with the lesson id under "lessonID".
                        if (Utilities.isTablet(activity)) {
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.lesson_detail);
                            dialog.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            ((TextView) dialog.findViewById(R.id.tv_title_name)).setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Medium));
                            ((TextView) dialog.findViewById(R.id.tv_title_tactic)).setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Medium));
                            ((TextView) dialog.findViewById(R.id.tv_title_skill)).setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Book));
                            TextView tvName = (TextView) dialog.findViewById(R.id.tv_info_name);
                            TextView tvSkill = (TextView) dialog.findViewById(R.id.tv_info_skill);
                            TextView tvTactic = (TextView) dialog.findViewById(R.id.tv_info_tactic);
                            tvName.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Book));
                            tvSkill.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Book));
                            tvTactic.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Book));

                            tvName.setText(lesson.getName());
                            // Skill and tactic texts are replaced only when non-empty, so a null
                            // or "" value leaves the layout's default text in place.
                            if (lesson.getPrimarySkill() != null && lesson.getPrimarySkill().length() > 0) {
                                tvSkill.setText(lesson.getPrimarySkill());
                            }
                            if (lesson.getPrimaryTactics() != null && lesson.getPrimaryTactics().length() > 0) {
                                tvTactic.setText(lesson.getPrimaryTactics());
                            }

                            dialog.show();
                        } else {
                            Intent intent = new Intent(activity, LessonDetailActivity.class);
                            intent.putExtra("lessonID", lesson.getId());
                            startActivity(intent);
                        }
                    }
                });
            }

            ListView lessonActivitiesListView = (ListView) scrollLayout.findViewById(R.id.lesson_activities);
            // Each lesson gets its own adapter over its activities, in the order
            // getOrderedLessonActivities returns them.
            LessonActivityAdapter adapter = new LessonActivityAdapter(this, lesson.getOrderedLessonActivities());
            lessonActivitiesListView.setAdapter(adapter);

            root.addView(scrollLayout);
            // Called after the item is added to root, so the list is measured while it is
            // attached.
            UIUtils.setListViewHeightBasedOnChildren(lessonActivitiesListView);
        }


        TextView tvTermPlanName = (TextView) findViewById(R.id.termplan_name);
        tvTermPlanName.setText(termPlan.getName());
        tvTermPlanName = (TextView) findViewById(R.id.termplan_name);
        tvTermPlanName.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Bold));
        TextView tvTermPlanDuration = (TextView) findViewById(R.id.termplan_duration);
        // The plan's length is formatted as an integer, so 45 shows as "45 mins".
        tvTermPlanDuration.setText(String.format("%d mins", termPlan.getTimeLength()));

        if (AppSwitchUtils.isTAHotShot(getApplicationContext())) {
            final TextView description = (TextView) findViewById(R.id.description);
            description.setText(String.format("Overview: %s", termPlan.getOverview()));
            description.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Book));
            final RelativeLayout toolBar = (RelativeLayout) findViewById(R.id.description_bar);
            final View expandIcon = findViewById(R.id.expand_icon);
            expandIcon.setOnClickListener(new View.OnClickListener() {
                // Each listener instance keeps its own expanded state, and the description starts
                // collapsed.
                private static final int DEFAULT_NUM_LINES = 1;
                private boolean isExpanded = false;

                @Override
                public void onClick(View view) {
                    ImageView bar = (ImageView) view;
                    RelativeLayout.LayoutParams layoutToolbar = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();

                    if (isExpanded) {
                        bar.setImageDrawable(getResources().getDrawable(R.drawable.plus_icon));
                        description.setMaxLines(DEFAULT_NUM_LINES);
                        // Expanding doubles the bar height and collapsing halves it, so 61 becomes
                        // 122 and then exactly 61 again. Collapsing always follows an expand, so
                        // the integer division never loses a pixel.
                        layoutToolbar.height /= 2;
                    } else {
                        layoutToolbar.height *= 2;
                        bar.setImageDrawable(getResources().getDrawable(R.drawable.minus_icon));
                        description.setMaxLines(Integer.MAX_VALUE);
                    }

                    // The changed params have to be set again on the bar for the new height to be
                    // laid out.
                    toolBar.setLayoutParams(layoutToolbar);
                    isExpanded = !isExpanded;
                }
            });
        }
        else {
            findViewById(R.id.description_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Takes the clicked view, as a click handler does, and closes this screen.
     */
    public void backButtonClicked(View view) {
        finish();
    }

    /**
     * Declared as an inner (non-static) class so it can start activities through the enclosing
     * activity.
     */
    class LessonActivityAdapter extends ZBaseAdapter<LessonActivity> {

        public LessonActivityAdapter(Context context, List<LessonActivity> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused and only inflated when the list passes none. The text,
            // colour and listener are reset on every call, so a reused row always reflects item i.
            if (view == null)
                view = inflater.inflate(R.layout.activity_list_item, viewGroup, false);

            // This local shadows the outer activity field and holds the row's LessonActivity.
            final LessonActivity activity = getItem(i);

            TextView lessonActivityText = (TextView) view.findViewById(R.id.text_view);
            WarmUpActivity acti = activity.getWarmUpActivity();
            lessonActivityText.setText(acti.getName());
            lessonActivityText.setTypeface(Utilities.getFontFromAsset(context, R.string.GothamRnd_Medium));
            lessonActivityText.setTextColor(acti.getColorIntValue());

            // Opens the warm-up activity's details, passing its id under "WARM_UP_ACTIVITY_ID".
            lessonActivityText.setOnClickListener((android.view.View v) -> {
                        Intent intent = new Intent(TermPlanLessonsActivity.this, ViewLessonDetailsActivity.class);
                        intent.putExtra("WARM_UP_ACTIVITY_ID", activity.getWarmUpActivityID());
                        TermPlanLessonsActivity.this.startActivity(intent);
                    }
            );
            return view;
        }
    }
}
