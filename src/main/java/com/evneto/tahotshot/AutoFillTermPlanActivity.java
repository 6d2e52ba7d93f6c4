/*
 * Lets the user fill each lesson of a term plan with warm-up activities, by hand or by
 * auto-select, then save the plan as a draft or as finished. onCreate reads the mode and term plan
 * id from the intent, and loadModel prepares the lessons in memory, giving each lesson's activity
 * list at least five slots with null marking an empty one. A GridView shows one LessonListAdapter
 * cell per lesson, and each cell holds a DragSortListView backed by that lesson's
 * ActivityItemAdapter. Item taps record the selected slot, which the popover actions and
 * onActivityResult then act on. Removed lessons and activities are only queued, and are deleted
 * from the database in updateOrSaveTermPlan.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.model.AutoSelectLogic;
import com.utils.AppSwitchUtils;
import com.utils.ModelCreation;
import com.utils.UIUtils;
import com.utils.Utilities;
import com.view.AutoSelectLessonDialog;
import com.view.CusButton;
import com.view.CusImageButton;
import com.view.PopoverView;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class AutoFillTermPlanActivity extends Activity implements AdapterView.OnItemClickListener,
        PopoverView.PopoverViewDelegate {

    /**
     * Stored under EXTRA_RETURN_MODE in the result intent, so the caller can tell whether the
     * screen closed through back or through save/finish.
     */
    public static final int EXTRA_BACK = R.id.btn_back;
    public static final int EXTRA_SAVE = R.id.btn_save;

    public static final int REQUEST_AUTO_FILL_TERM_PLAN = 321;

    public static final String EXTRA_RETURN_MODE = "EXTRA_RETURN_MODE";

    /**
     * Loaded in onCreate from EXTRA_TERM_PLAN_ID; loadModel and most handlers dereference it
     * without a null check, so callers must pass an existing id.
     */
    private TermPlan termPlan;
    private LessonListAdapter lessonListAdapter;
    /**
     * One adapter per lesson, at the same index as termPlan.getLessons(); getView and
     * autoSelectLesson look adapters up by lesson index, so any change to the lesson list must be
     * mirrored here.
     */
    private List<ActivityItemAdapter> activityItemAdapters;

    private GridView termPlanGridView;

    /**
     * 1 means the plan was created from a template: loadModel copies the template into it and back
     * deletes it. Any other value, default 2, resizes the lesson list instead.
     */
    private int mode;
    private int termPlanColorInt;
    /**
     * Set by the confirmation callbacks just before auto-select runs, and passed to
     * AutoSelectLessonDialog.
     */
    private boolean isRetaining = false;

    /**
     * Pending deletions, applied and cleared only when the plan is saved; leaving with back
     * discards them.
     */
    private List<LessonActivity> deleteLessonActivities;
    private List<Lesson> deleteLessons;

    private PopoverView popoverView;
    private RelativeLayout rootLayout;

    /**
     * Slot position and owning adapter of the last tapped activity item, set in onItemClick and
     * read by replaceActivity, viewActivity, deleteActivity and onActivityResult.
     */
    private int selectedIndex;
    private ActivityItemAdapter selectedActivityItemAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSwitchUtils.setActivityThemeOnCreate(this);

        setContentView(R.layout.activity_auto_fill_term_plan);
        getWindow().setBackgroundDrawable(null);

        UIUtils.setupNavigationBar(
                (RelativeLayout) findViewById(R.id.navigation_bar),
                AppSwitchUtils.isTAHotShot(this) ? getResources().getString(R.string.term_plan_builder)
                        : getResources().getString(R.string.session_builder),
                true,
                true);

        // Mode defaults to 2 when absent; a missing plan id of -1 leaves termPlan null.
        mode = getIntent().getIntExtra("EXTRA_MODE", 2);
        long termPlanId = getIntent().getLongExtra("EXTRA_TERM_PLAN_ID", -1);
        termPlan = termPlanId >= 0 ? TermPlan.findByID(termPlanId) : null;

        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        CusImageButton addLessonButton = (CusImageButton) findViewById(R.id.btn_add_lesson);
        addLessonButton.setColorFilter(Color.WHITE);

        // Must run before LessonListAdapter is created, because that adapter wraps
        // termPlan.getLessons() and its getView reads activityItemAdapters, which loadModel
        // builds.
        loadModel();

        if (AppSwitchUtils.isCardio(this)) {
            findViewById(R.id.tool_bar).setVisibility(View.GONE);
        } else {
            final TextView overviewTv = (TextView) findViewById(R.id.description);
            overviewTv.setText(String.format("Overview: %s", termPlan.getOverview()));
            overviewTv.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Book));

            final RelativeLayout toolBar = (RelativeLayout) findViewById(R.id.tool_bar);
            // Expanding doubles the toolbar height and lifts the line limit; collapsing halves it
            // and restores one line, so a 48px bar goes 96px then back to 48px.
            findViewById(R.id.expand_icon).setOnClickListener(new View.OnClickListener() {
                private static final int DEFAULT_NUM_LINES = 1;
                private boolean isExpanded = false;

                @Override
                public void onClick(View v) {
                    ImageView imageView = (ImageView) v;
                    RelativeLayout.LayoutParams layoutToolbar = (RelativeLayout.LayoutParams) toolBar.getLayoutParams();
                    if (isExpanded) {
                        imageView.setImageDrawable(
                                getResources().getDrawable(R.drawable.plus_icon));
                        overviewTv.setMaxLines(DEFAULT_NUM_LINES);
                        layoutToolbar.height /= 2;
                    } else {
                        layoutToolbar.height *= 2;
                        imageView.setImageDrawable(
                                getResources().getDrawable(R.drawable.minus_icon));
                        overviewTv.setMaxLines(Integer.MAX_VALUE);
                    }
                    toolBar.setLayoutParams(layoutToolbar);
                    isExpanded = !isExpanded;
                }
            });
        }

        lessonListAdapter = new LessonListAdapter();
        termPlanGridView = (GridView) findViewById(R.id.grid_view);

        if(AppSwitchUtils.isCardio(getApplicationContext())) {
            termPlanGridView.setNumColumns(1);
        } else {
            termPlanGridView.setNumColumns(Utilities.getColumnNumber(this));
        }

        termPlanGridView.setAdapter(lessonListAdapter);

        // Tapping the title bar starts auto-select for the whole plan, which
        // startAutoSelectLesson(int) treats as index 0.
        findViewById(R.id.title_bar).setOnClickListener((view) -> {
            startAutoSelectLesson(0);
        });

        // Save keeps the plan as a draft; finish saves it with isDraft false. Both close the
        // screen.
        findViewById(R.id.btn_save).setOnClickListener((view) -> updateOrSaveTermPlan(true));
        findViewById(R.id.btn_finish).setOnClickListener((view) -> updateOrSaveTermPlan(false));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onActivityResult only puts the chosen activity into the list; it runs before onResume,
        // and this notify is what redraws the replaced slot.
        if (selectedActivityItemAdapter != null) {
            selectedActivityItemAdapter.notifyDataSetChanged();
        }
    }

    private void loadModel() {
        TextView termPlanName = (TextView) findViewById(R.id.term_plan_name);
        TextView lessonDuration = (TextView) findViewById(R.id.lesson_duration);
        TextView overview = (TextView) findViewById(R.id.overview);

        termPlanName.setText(termPlan.getName());
        overview.setText(termPlan.getOverview());
        // Adds a plural unit after the number, so 1 shows "1min" and 45 shows "45mins".
        lessonDuration.setText(termPlan.getTimeLength()
                + (termPlan.getTimeLength() > 1 ? "mins" : "min"));
        termPlanColorInt = termPlan.getColorIntValue();

        deleteLessons = new ArrayList<Lesson>();
        deleteLessonActivities = new ArrayList<LessonActivity>();
        // Copies lesson names and activities from the template pairwise, up to the shorter lesson
        // list: with 8 lessons and a 6-lesson template, only the first 6 lessons change. Each
        // activity becomes a new LessonActivity with the template's order and warm-up activity, so
        // the template's rows are not reused.
        if (mode == 1) {
            long templateTermPlanId = getIntent().getLongExtra
                    ("EXTRA_TEMPLATE_TERM_PLAN_ID", -1);
            TermPlan templateTermPlan = templateTermPlanId >= 0
                    ? TermPlan.findByID(templateTermPlanId) : null;
            if (templateTermPlan != null) {
                for (int i = 0; i < termPlan.getLessons().size()
                        && i < templateTermPlan.getLessons().size(); i++) {
                    Lesson templateLesson = templateTermPlan.getLessons().get(i);
                    Lesson lesson = termPlan.getLessons().get(i);

                    lesson.setName(templateLesson.getName());

                    for (LessonActivity la : templateLesson.getOrderedLessonActivities()) {
                        LessonActivity copiedLa = ModelCreation.createNewLessonActivity(la.getOrder(),
                                    la.getWarmUpActivity());
                        lesson.getOrderedLessonActivities().add(copiedLa);
                    }
                }
            }
        } else {
            // Resizes to EXTRA_NUMBER_OF_LESSONS, which defaults to the current count and then
            // changes nothing. With 3 lessons and a request for 5, "Lesson 4" and "Lesson 5" are
            // added. With 5 lessons and a request for 3, indices 4 then 3 are removed from the
            // end, which keeps the lower indices valid, and they are queued for deletion.
            int currentNumOfLessons = termPlan.getLessons().size();
            int requestNumOfLessons = getIntent().getIntExtra(
                    "EXTRA_NUMBER_OF_LESSONS", currentNumOfLessons);

            if (currentNumOfLessons < requestNumOfLessons) {
                for (int i = currentNumOfLessons; i < requestNumOfLessons; i++) {
                    Lesson lesson = ModelCreation.createNewLesson("Lesson " + (i + 1));
                    lesson.setTermPlanID(termPlan.getId());
                    termPlan.getLessons().add(lesson);
                }
            } else if (currentNumOfLessons > requestNumOfLessons) {
                for (int i = currentNumOfLessons - 1; i > requestNumOfLessons - 1; i--) {
                    Lesson lesson = termPlan.getLessons().get(i);
                    termPlan.getLessons().remove(i);
                    deleteLessons.add(lesson);
                }
            }
        }

        activityItemAdapters = new ArrayList<ActivityItemAdapter>();
        for (Lesson lesson : termPlan.getLessons()) {
            // fill up activity list up to five items
            // and null indicates vacant item
            List<LessonActivity> lessonActivities = lesson.getOrderedLessonActivities();
            // Restores gaps left by deleted slots. When an activity's stored order is past its
            // position, a null is inserted before it, and the shifted activity is checked again at
            // the next index. Orders [0,2] trace to j=1, where order 2 is greater than 1, giving
            // [a0, null, a2].
            for (int j = 0; j < lessonActivities.size(); j++) {
                LessonActivity lessonActivity = lessonActivities.get(j);
                if (lessonActivity.getOrder() > j) {
                    lessonActivities.add(j, null);
                }
            }

            // Pads to five slots; a list already holding five or more is left as it is.
            while (lessonActivities.size() < 5) {
                lessonActivities.add(null);
            }

            // The adapter wraps this same list object, so later edits to it show after
            // notifyDataSetChanged.
            activityItemAdapters.add(new ActivityItemAdapter(lesson));
        }
    }

    public void addLessonClicked(View v) {
        // Capped at 30 lessons; further taps do nothing. The new lesson is named by count, so a
        // fifth lesson becomes "Lesson 5", and it gets its term plan id only on save.
        if (termPlan.getLessons().size() < 30) {
            Lesson lesson = ModelCreation.createNewLesson("Lesson " + (termPlan.getLessons().size() + 1));
            List<LessonActivity> lessonActivities = lesson.getOrderedLessonActivities();

            for (int i = 0; i < 5; i++) {
                lessonActivities.add(null);
            }
            // The adapter and lesson lists grow together so their indexes stay aligned.
            activityItemAdapters.add(new ActivityItemAdapter(lesson));
            termPlan.getLessons().add(lesson);

            lessonListAdapter.notifyDataSetChanged();
        }
    }

    public void replaceActivity(View v) {
        // launch Activity List
        Intent intent = new Intent(this, ActivityListActivity.class);
        // The layout id serves as the request code that onActivityResult matches.
        startActivityForResult(intent, R.layout.activity_activiy_list);
        popoverView.dissmissPopover(true);
    }

    /**
     * Only reachable from the popover, which onItemClick opens only for a filled slot, so the
     * warm-up activity here is non-null.
     */
    public void viewActivity(View v) {
        // launch Lesson Details
        Lesson lesson = selectedActivityItemAdapter.lesson;
        LessonActivity lessonActivity = lesson.getOrderedLessonActivities().get(selectedIndex);
        Intent intent = new Intent(this, ViewLessonDetailsActivity.class);
        intent.putExtra("WARM_UP_ACTIVITY_ID", lessonActivity.getWarmUpActivity().getId());
        startActivity(intent);
        popoverView.dissmissPopover(true);
    }

    public void deleteActivity(View v) {
        //remove the lessonActivity and set the position to null
        Lesson lesson = selectedActivityItemAdapter.lesson;
        List<LessonActivity> lessonActivities = lesson.getOrderedLessonActivities();

        LessonActivity lessonActivity = lessonActivities.get(selectedIndex);
        // The slot is set to null rather than removed, so the lesson keeps its slot count and the
        // other activities keep their positions. The row is queued and deleted on save.
        lessonActivities.set(selectedIndex, null);

        deleteLessonActivities.add(lessonActivity);
        selectedActivityItemAdapter.notifyDataSetChanged();

        popoverView.dissmissPopover(true);
    }

    public void backButtonClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // For mode 1, the template-based plan and its stored lessons are deleted. No other mode
        // writes anything here.
        if (mode == 1) {
            // clean all new data
            for (Lesson l : termPlan.getLessons()) {
                // Lessons added here were never stored.
                if (l.getId() != null) {
                    l.delete();
                }
            }
            termPlan.delete();
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_RETURN_MODE, EXTRA_BACK);

        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void updateOrSaveTermPlan(boolean isDraft) {

        termPlan.setIsDraft(isDraft);
        termPlan.update();

        // Only rows with an id that still exist in the database are deleted. Queued nulls and
        // activities that were never stored are skipped, and the queue can hold both, since
        // autoSelectLesson queues whole slot lists.
        for (LessonActivity la : deleteLessonActivities) {
            if (la != null && la.getId() != null
                    && LessonActivity.findById(la.getId()) != null) {
                la.delete();
            }
        }
        deleteLessonActivities.clear();

        for (Lesson l : deleteLessons) {
            l.delete();
        }
        deleteLessons.clear();

        List<Lesson> lessons = termPlan.getLessons();
        // Every lesson is inserted with the plan id, including ones added in memory, then each
        // non-null activity is inserted.
        for (int i = 0; i < lessons.size(); i++) {
            Lesson lesson = lessons.get(i);

            lesson.setTermPlanID(termPlan.getId());
            Lesson.insert(lesson);

            List<LessonActivity> lessonActivities = lesson.getOrderedLessonActivities();
            for (int j = 0; j < lessonActivities.size(); j++) {
                LessonActivity la = lessonActivities.get(j);
                if (la != null) {
                    // The order is reset to the slot index, so empty slots survive as gaps. An
                    // activity in slot 1 behind an empty slot 0 is stored with order 1, and
                    // loadModel later re-creates the empty slot.
                    la.setOrder(j);
                    la.setLessonID(lesson.getId());
                    LessonActivity.insert(la);
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_RETURN_MODE, EXTRA_SAVE);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A given lesson takes precedence over the index. With a null lesson and a negative index, no
     * dialog is shown.
     */
    private void openAutoSelectLessonDialog(int lessonIndex, Lesson lesson) {
        if (lesson != null) {
            AutoSelectLessonDialog dialog = new AutoSelectLessonDialog(this, termPlan, lesson, isRetaining);
            dialog.show();
        } else if (lessonIndex >= 0) {
            AutoSelectLessonDialog dialog = new AutoSelectLessonDialog(this, termPlan, lessonIndex, isRetaining);
            dialog.show();
        }
    }

    /**
     * Only index 0, the whole-plan path from the title bar, asks for confirmation first; any other
     * index opens the dialog directly.
     */
    public void startAutoSelectLesson(int lessonIndex) {
        // make confirmation before we start auto-select
        boolean isHavingActivity = termPlan.isHavingActivity();
        String title = getResources().getString(R.string.autofill_title);

        if (lessonIndex == 0) {

            // When the plan already has activities, the first callback replaces them (isRetaining
            // false) and the second keeps them (true). TA-HotShot opens the dialog, while Cardio
            // fills lesson 0 directly with empty skill and tactic, appending only when retaining.
            if (isHavingActivity) {
                int messageID;
                if (AppSwitchUtils.isTAHotShot(this)) {
                    messageID = R.string.auto_fill_overide_message_ta;
                } else {
                    messageID = R.string.auto_fill_overide_message_cardio;
                }
                String message = getResources().getString(messageID);
                if (AppSwitchUtils.isTAHotShot(this)) {
                    UIUtils.showConfirmDialog(this, title, message,
                            (view) -> {
                                isRetaining = false;
                                openAutoSelectLessonDialog(lessonIndex, null);
                            },
                            (view) -> {
                                isRetaining = true;
                                openAutoSelectLessonDialog(lessonIndex, null);
                            });
                } else {
                    // for the Cardio App
                    UIUtils.showConfirmDialog(this,
                            title,
                            message,
                            (view) -> {
                                isRetaining = false;
                                autoSelectLesson(termPlan.getLessons().get(lessonIndex), "", "", false);
                            },
                            (view) -> {
                                    isRetaining = true;
                                    autoSelectLesson(termPlan.getLessons().get(lessonIndex), "", "", true);

                            });
                }
            } else {
                // With no activities yet, Cardio fills lesson 0 at once, and TA-HotShot shows
                // instructions with a single callback that opens the dialog.
                if (AppSwitchUtils.isCardio(this)) {
                    isRetaining = false;
                    autoSelectLesson(termPlan.getLessons().get(lessonIndex), "", "", false);
                } else {
                    // show dialog message
                    String message = getResources().getString(R.string.autofill_instruction);

                    UIUtils.showConfirmDialog(this, title, message,
                            (view) -> {
                                isRetaining = false;
                                openAutoSelectLessonDialog(lessonIndex, null);
                            });
                }
            }
        } else {
            openAutoSelectLessonDialog(lessonIndex, null);
        }
    }

    /**
     * Per-lesson auto-select follows the same confirmation pattern, passing -1 so
     * openAutoSelectLessonDialog uses the lesson itself.
     */
    public void startAutoSelectLesson(Lesson lesson) {
        // make confirmation before we start auto-select
        boolean isHavingActivity = lesson.isHavingActivity();

        if (isHavingActivity) {
            // show dialog message -- auto fill lesson
            UIUtils.showConfirmDialog(this,
                    getResources().getString(R.string.auto_fill_confirmation_title),
                    getResources().getString(R.string.auto_fill_confirmation_message),
                    (view) -> {
                        isRetaining = false;
                        openAutoSelectLessonDialog(-1, lesson);
                    },
                    (view) -> {
                        isRetaining = true;
                        openAutoSelectLessonDialog(-1, lesson);
                    });

        } else {
            String message = getResources().getString(R.string.autofill_populate_refine);

            UIUtils.showConfirmDialog(this,
                    getResources().getString(R.string.auto_fill_confirmation_title),
                    message,
                    (view) -> {
                        isRetaining = false;
                        openAutoSelectLessonDialog(-1, lesson);
                    });
        }
    }

    public void autoSelectLesson(Lesson lesson, String chosenSkill, String chosenTactic, boolean isAppending) {

        // Candidates are the current app's non-draft activities whose colour matches the plan's.
        // Only the TA-HotShot logic uses the chosen skill and tactic.
        List<WarmUpActivity> allActivities = WarmUpActivity.getAllForCurrentApp();
        List<WarmUpActivity> activities =
                WarmUpActivity.filterByColorNotDraft(allActivities, termPlan.getColorStringValue());

        List<WarmUpActivity> results;
        if (AppSwitchUtils.isTAHotShot(this)) {
            results =
                    AutoSelectLogic.autoSelectActivities(
                            activities, termPlan, lesson, chosenSkill, chosenTactic, isAppending);
        } else {
            results = AutoSelectLogic.autoSelectActivitiesForCardio(activities, termPlan, lesson, isAppending);
        }

        // Clears and refills the same list object rather than replacing it, because this lesson's
        // ActivityItemAdapter wraps that list directly. The stored rows are deleted on save.
        deleteLessonActivities.addAll(lesson.getOrderedLessonActivities());
        lesson.getOrderedLessonActivities().clear();

        int i;
        // Keeps at most five results, ordered from 0, and pads the rest with nulls: 3 results give
        // [r0, r1, r2, null, null], and 7 results keep only the first 5.
        for (i = 0; i < 5 && i < results.size(); i++) {
            LessonActivity newActivity =
                    ModelCreation.createNewLessonActivity(i, results.get(i));
            lesson.getOrderedLessonActivities().add(newActivity);
        }

        for (; i < 5; i++) {
            lesson.getOrderedLessonActivities().add(null);
        }

        // The lesson must be in termPlan's list, since its index selects the adapter to refresh.
        int currentLessonIndex = termPlan.getLessons().indexOf(lesson);
        activityItemAdapters.get(currentLessonIndex).notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == R.layout.activity_activiy_list) {
            // No data arrives when the list is closed without a choice, and the slot stays
            // unchanged. The result code itself is not checked.
            if (data != null) {
                // get the id of the warm-up activity from Activity List Activity
                long warmUpActivityId = data.getExtras().getLong("WARM_UP_ACTIVITY_ID");

                WarmUpActivity warmUpActivity = WarmUpActivity.findByID(warmUpActivityId);

                Lesson lesson = selectedActivityItemAdapter.lesson;
                LessonActivity lessonActivity = lesson.getOrderedLessonActivities().get(selectedIndex);
                // An empty slot gets a new LessonActivity. A filled one keeps its row and is
                // pointed at the new warm-up activity, and refreshWarmUpActivity reloads it so the
                // cell shows the new name and colour.
                if (lessonActivity == null) {
                    //create new objects
                    lessonActivity = ModelCreation.createNewLessonActivity(selectedIndex, warmUpActivity);
                } else {
                    lessonActivity.setOrder(selectedIndex);
                    lessonActivity.setWarmUpActivityID(warmUpActivity.getId());
                    lessonActivity.refreshWarmUpActivity();
                }
                lesson.getOrderedLessonActivities().set(selectedIndex, lessonActivity);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ArrayAdapter ids equal positions, so the id is the slot index. getInputAdapter unwraps
        // the adapter the DragSortListView was given, yielding this lesson's ActivityItemAdapter.
        selectedIndex = (int) id;
        selectedActivityItemAdapter = (ActivityItemAdapter) ((DragSortListView) parent).getInputAdapter();
        LessonActivity lessonActivity = selectedActivityItemAdapter.getItem(selectedIndex);

        // An empty slot goes straight to choosing an activity; a filled slot opens the
        // replace/view/delete popover.
        if (lessonActivity == null) {
            // launch Activity List
            Intent intent = new Intent(this, ActivityListActivity.class);
            startActivityForResult(intent, R.layout.activity_activiy_list);

        } else {
            int popoverWidth = getResources().getDimensionPixelSize(R.dimen.popover_width);
            // Sized to hold four button heights, plus 3dp and the rounded corners at top and
            // bottom.
            int popoverHeight = getResources().getDimensionPixelSize(R.dimen.tool_bar_image_button_height) * 4
                    + UIUtils.dpToPx(3) + getResources().getDimensionPixelSize(R.dimen.round_corner_radius) * 2;

            popoverView = new PopoverView(this, R.layout.popover_auto_fill_term_plan);
            popoverView.setDelegate(this);
            popoverView.setContentSizeForViewInPopover(new Point(popoverWidth, popoverHeight));
            popoverView.showPopoverFromRectInViewGroup(rootLayout, PopoverView.getFrameForView(view), 15, true);
        }
    }

    @Override
    public void popoverViewWillShow(PopoverView view) {

    }

    @Override
    public void popoverViewDidShow(PopoverView view) {
        // The buttons are looked up once the popover is shown, and each gets a white up colour.
        CusButton replaceBtn = (CusButton) view.findViewById(R.id.btn_replace);
        CusButton viewBtn = (CusButton) view.findViewById(R.id.btn_view);
        CusButton deleteBtn = (CusButton) view.findViewById(R.id.btn_delete);

        replaceBtn.setUpColor(Color.WHITE);
        viewBtn.setUpColor(Color.WHITE);
        deleteBtn.setUpColor(Color.WHITE);
    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {

    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {

    }

    /**
     * Wraps termPlan.getLessons() directly, so addLessonClicked only needs to add to that list and
     * notify.
     */
    class LessonListAdapter extends ArrayAdapter<Lesson> {

        public LessonListAdapter() {
            super(AutoFillTermPlanActivity.this, R.layout.list_auto_fill_term_plan, termPlan.getLessons());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout view;

            // A recycled cell is reused only for the lesson it shows: the DragSortListView never
            // lets go of an adapter it was given, and handed one again it throws.
            if (convertView == null || ((DragSortListView) convertView.findViewById(R.id.drag_list)).getInputAdapter() != activityItemAdapters.get(position)) {
                view = new LinearLayout(getContext());

                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflater.inflate(R.layout.list_auto_fill_term_plan, view, true);
            } else {
                view = (LinearLayout) convertView;
            }

            Lesson lesson = getItem(position);


            TextView titleView = (TextView) view.findViewById(R.id.title);
            ImageView imAutoFill = (ImageView) view.findViewById(R.id.im_auto);
            DragSortListView listView = (DragSortListView) view.findViewById(R.id.drag_list);


            // Cardio hides the auto-fill icon and titles every cell "Activities" instead of the
            // lesson name.
            if (AppSwitchUtils.isCardio(getApplicationContext())) {
                imAutoFill.setVisibility(View.GONE);
                titleView.setText("Activities");
            } else {
                titleView.setText(lesson.getName());
            }

            ActivityItemAdapter activityItemAdapter = activityItemAdapters.get(position);
            listView.setOnItemClickListener(AutoFillTermPlanActivity.this);
            // Only a new cell has no adapter yet; a reused one already shows this lesson.
            if (listView.getInputAdapter() != activityItemAdapter) {
                listView.setAdapter(activityItemAdapter);
            }


            // listener to perform the reorder action for the Activity List
            DragSortListView.DropListener dropListener = (from, to) -> {
                if (from != to) {
                    List<LessonActivity> lessonActivities = lesson.getOrderedLessonActivities();
                    LessonActivity lessonActivity = lessonActivities.get(from);

                    // move the dragged activity to its new position
                    lesson.getOrderedLessonActivities().remove(from);
                    lesson.getOrderedLessonActivities().add(to, lessonActivity);

                    activityItemAdapter.notifyDataSetChanged();

                    // update order
                    for (int i = 0; i < lessonActivities.size(); i++) {
                        LessonActivity la = lessonActivities.get(i);
                        if (la != null) {
                            la.setOrder(i);
                        }
                    }
                }
            };

            listView.setDropListener(dropListener);
            listView.setDragEnabled(true);

            // Auto-selects for this cell's lesson only, through the per-lesson confirmation.
            view.findViewById(R.id.btn_auto_select)
                    .setOnClickListener((v) ->
                            AutoFillTermPlanActivity.this.startAutoSelectLesson(lesson));

            view.findViewById(R.id.title_background).setBackgroundColor(termPlanColorInt);
            return view;

        }


    }

    /**
     * Shows one lesson's slot list, where null renders as "[+]". The lesson field lets popover
     * actions and onActivityResult reach the list through selectedActivityItemAdapter.
     */
    class ActivityItemAdapter extends ArrayAdapter<LessonActivity> {

        Lesson lesson;

        public ActivityItemAdapter(Lesson lesson) {
            super(AutoFillTermPlanActivity.this, R.layout.item_auto_fill_term_plan, lesson.getOrderedLessonActivities());
            this.lesson = lesson;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout view;

            if (convertView == null) {
                view = new RelativeLayout(getContext());

                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflater.inflate(R.layout.item_auto_fill_term_plan, view, true);
            } else {
                view = (RelativeLayout) convertView;
            }

            LessonActivity lessonActivity = getItem(position);
            TextView textView = (TextView) view.findViewById(R.id.text_view);

            // vacant cells use the term plan colour, filled ones the activity colour
            if (lessonActivity == null) {
                textView.setTextColor(termPlanColorInt);
            } else {
                int colorID = lessonActivity.getWarmUpActivity().getColorIntValue();
                textView.setTextColor(colorID);
            }

            textView.setText(lessonActivity == null ? "[+]" : lessonActivity.getWarmUpActivity().getName());

            return view;
        }
    }

}
