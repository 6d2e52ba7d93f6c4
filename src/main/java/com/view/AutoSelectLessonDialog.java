/*
 * Shows a dialog where the user picks a primary skill and tactic for one lesson of a term plan,
 * then hands the choice to the activity to auto-fill that lesson. Each button opens a popover list
 * backed by an adapter built in init; the popover's done button writes the chosen value back into
 * the button text and into shared preferences. When built with a lesson index, the dialog's done
 * button advances the index and asks the activity to open the next dialog, so lessons are walked
 * in order. Later lessons in that walk start from the saved choices. The root layout grows while a
 * popover shows and shrinks when it closes.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.evneto.tahotshot.AutoFillTermPlanActivity;
import com.evneto.tahotshot.R;

import java.util.ArrayList;
import java.util.List;

public class AutoSelectLessonDialog extends Dialog implements PopoverView.PopoverViewDelegate
{

    /**
     * Preference keys shared by the save and load helpers, which all use the same preferences
     * file, so a choice saved here is read back by the next dialog in the walk.
     */
    private final String KEY_PRE_SKILL = "pre_skill";
    private final String KEY_PRE_TACTIC = "pre_tactic";
    
    private AutoFillTermPlanActivity activity;
    private FrameLayout rootLayout;
    private CusButton skillButton;
    private CusButton tacticButton;
    private ArrayAdapter<String> skillAdapter;
    private ArrayAdapter<String> tacticAdapter;
    private boolean isAppending;

    /**
     * Set by showPopover and read by the popover callbacks, tying the open popover to the button
     * that opened it.
     */
    private ArrayAdapter<String> selectedAdapter;
    private CusButton selectedButton;
    /**
     * Popover width and height in pixels; the height includes the top bar height, and half of it
     * is added to and later removed from the root layout height.
     */
    private Point popoverContentSize;
    /**
     * Stays -1 after each popover opens until a row is clicked or the button's current value is
     * matched.
     */
    private int selectedIndex;
    private TermPlan termPlan;
    private Lesson lesson;
    /**
     * Holds -1 in current-lesson mode, which turns off both the previous-choice branch in onCreate
     * and the advance to the next lesson.
     */
    private int lessonIndex;

    
    
    /**
     * For next lesson
     */
    public AutoSelectLessonDialog(AutoFillTermPlanActivity activity, TermPlan termPlan, int startLessonIndex, boolean isAppending)
    {
        super(activity, android.R.style.Theme_Holo_Light_Dialog);
        List<Lesson> lessons = termPlan.getLessons();
        init(activity, termPlan, lessons.get(startLessonIndex), isAppending);
        // Assigned after init, which does not read it; onCreate, which does, only runs once the
        // dialog is shown.
        this.lessonIndex = startLessonIndex;
    }

    /**
     * For current lesson
     */
    public AutoSelectLessonDialog(AutoFillTermPlanActivity activity, TermPlan termPlan, Lesson lesson, boolean isAppending)
    {
        super(activity, android.R.style.Theme_Holo_Light_Dialog);
        init(activity, termPlan, lesson, isAppending);
        this.lessonIndex = -1;
    }

    private void init(AutoFillTermPlanActivity _activity, final TermPlan _termPlan, Lesson _lesson, boolean _isAppending)
    {
        activity = _activity;
        termPlan = _termPlan;
        lesson = _lesson;
        isAppending = _isAppending;
        // Each list starts with the "all" entry at index 0, followed by the entries for the plan's
        // colour; done falls back to index 0 when nothing is picked.
        skillAdapter = new ArrayAdapter<String>(activity, R.layout.form_popover_list_item, R.id.text_view, new ArrayList<String>());
        tacticAdapter = new ArrayAdapter<String>(activity, R.layout.form_popover_list_item, R.id.text_view, new ArrayList<String>());

        Resources res = activity.getResources();
        skillAdapter.add(res.getString(R.string.auto_select_all_skill));
        skillAdapter.addAll(WarmUpActivity.skillListByColor(_termPlan.getColorStringValue()));
        tacticAdapter.add(res.getString(R.string.auto_select_all_tactic));
        tacticAdapter.addAll(WarmUpActivity.tacticListByColor(_termPlan.getColorStringValue()));

        // Must run before setContentView in onCreate, as Android only accepts window features
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_select_lesson);
        setTitle("Auto-Fill");

        rootLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        Resources res = activity.getResources();
        popoverContentSize = new Point(res.getDimensionPixelSize(R.dimen.form_popover_width),
                res.getDimensionPixelSize(R.dimen.form_popover_height) + res.getDimensionPixelSize(R.dimen.top_bar_height));

        skillButton = (CusButton) findViewById(R.id.btn_select_primary_skill);
        tacticButton = (CusButton) findViewById(R.id.btn_select_primary_tactic);

        String content = "\n" + res.getString(R.string.auto_select_title) + " " + lesson.getName();
        // Only index 0 and -1 reset both buttons to "all" and save that. Any later index in the
        // walk restores the saved values, which are empty strings if nothing was stored.
        if (lessonIndex > 0)
        {
            String previousSkill = loadPreviousSkill();
            String previousTactic = loadPreviousTactic();
            content = res.getString(R.string.auto_select_previous_title, lesson.getName(), loadPreviousSkill(), loadPreviousTactic());
            skillButton.setText(setSkill(previousSkill));
            tacticButton.setText(setTactic(previousTactic));            
        }
        else
        {
            skillButton.setText(setSkill(res.getString(R.string.auto_select_all_skill)));
            tacticButton.setText(setTactic(res.getString(R.string.auto_select_all_tactic)));
            savePreviousSkill(res.getString(R.string.auto_select_all_skill));
            savePreviousTactic(res.getString(R.string.auto_select_all_tactic));
        }
        ((TextView) findViewById(com.privotra.newsroom.R.id.content)).setText(content);
        skillButton.setOnClickListener(v -> showPopover((CusButton) v, skillAdapter));
        tacticButton.setOnClickListener(v -> showPopover((CusButton) v, tacticAdapter));

        findViewById(R.id.btn_done).setOnClickListener(v -> {
            String skill = getSkillOrTacticFromButton(skillButton);
            String tactic = getSkillOrTacticFromButton(tacticButton);

            activity.autoSelectLesson(lesson, skill, tactic, isAppending);
            // With five lessons and index 3, done fills lesson 3, sets the index to 4 and queues
            // the dialog for lesson 4; at index 4 the walk stops. The queued call runs after this
            // dialog is dismissed.
            if (lessonIndex >= 0 && lessonIndex < termPlan.getLessons().size()-1)
            {
                lessonIndex++;
                rootLayout.postDelayed(() -> activity.startAutoSelectLesson(lessonIndex), 50);
            }
            dismiss();
        });

        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    // Strips the "label:" prefix from the button text
    private String getSkillOrTacticFromButton(CusButton button)
    {
        StringBuffer buffer = new StringBuffer(button.getText().toString());
        // Removes everything up to and including the first colon, so "Skill: Serve" gives "Serve".
        // With no colon, indexOf returns -1 and nothing is removed.
        buffer.delete(0, buffer.indexOf(":") + 1);
        return buffer.toString().trim();
    }

    private String setSkill(String skill)
    {
        // Builds "label value", the form that getSkillOrTacticFromButton splits back apart at the
        // colon.
        return new StringBuffer(activity.getResources().getString(R.string.auto_select_primary_skill)).append(" ").append(skill)
                .toString();
    }

    private String setTactic(String tactic)
    {
        return new StringBuffer(activity.getResources().getString(R.string.auto_select_primary_tactic)).append(" ").append(tactic)
                .toString();
    }

    private void showPopover(CusButton button, ArrayAdapter<String> adapter)
    {
        // Adds half the popover height to the root so the popover has room. popoverViewDidDismiss
        // subtracts the same amount, restoring the height because both use the same integer
        // division.
        rootLayout.getLayoutParams().height = rootLayout.getHeight() + popoverContentSize.y / 2;
        rootLayout.requestLayout();
        selectedButton = button;
        selectedAdapter = adapter;
        // Delayed so the resized layout is laid out before the popover is anchored to the button's
        // frame.
        rootLayout.postDelayed(() -> {
            PopoverView popoverView = new PopoverView(activity, R.layout.form_popover_list);
            popoverView.setDelegate(AutoSelectLessonDialog.this);
            popoverView.setContentSizeForViewInPopover(popoverContentSize);
            popoverView.showPopoverFromRectInViewGroup(rootLayout, PopoverView.getFrameForView(selectedButton),
                    15, true);
        }, 10);
    }

    @Override
    public void popoverViewWillShow(PopoverView view)
    {
    }

    @Override
    public void popoverViewDidShow(PopoverView view)
    {
        selectedIndex = -1;
        final ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(selectedAdapter);
        listView.setSelector(R.color.image_button_clicked);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            // ArrayAdapter reports an item's id as its position, so the id is used as an index
            // into selectedAdapter.
            selectedIndex = (int) id;
        });

        // Preselects the row whose text equals the value now shown on the button.
        String currentValue = getSkillOrTacticFromButton(selectedButton);
        for (int i = 0; i < selectedAdapter.getCount(); i++)
        {
            if (selectedAdapter.getItem(i).equals(currentValue))
            {
                selectedIndex = i;
                listView.setSelection(i);
                break;
            }
        }

        view.findViewById(R.id.btn_done).setOnClickListener(v -> {
            boolean isChanged = false;
            if (selectedAdapter.getCount() == 0)
            {
                view.dissmissPopover(true);
            }
            else
            {
                if (selectedIndex < 0)
                    selectedIndex = 0;

                if (!selectedButton.getText().equals(selectedAdapter.getItem(selectedIndex)))
                {
                    isChanged = true;
                }

                if (selectedIndex >= 0 && isChanged)
                {
                    // Buttons are compared by reference to decide which label and preference key
                    // to use.
                    if (selectedButton == skillButton)
                    {
                        String skill = selectedAdapter.getItem(selectedIndex);
                        selectedButton.setText(setSkill(skill));
                        savePreviousSkill(skill);
                    }
                    else if (selectedButton == tacticButton)
                    {
                        String tactic = selectedAdapter.getItem(selectedIndex);
                        selectedButton.setText(setTactic(tactic));
                        savePreviousTactic(tactic);
                    }
                }
                view.dissmissPopover(true);
            }
        });

        // Simulates a click on the preselected row after the list is populated. The id passed
        // equals the index, so the item listener keeps selectedIndex unchanged.
        listView.postDelayed(() -> {
            listView.performItemClick(null, selectedIndex, selectedIndex);
        }, 50);
    }

    @Override
    public void popoverViewWillDismiss(PopoverView view)
    {
    }

    @Override
    public void popoverViewDidDismiss(PopoverView view)
    {
        rootLayout.getLayoutParams().height -= popoverContentSize.y / 2;
    }

    private void savePreviousSkill(String skill)
    {
        // apply writes the change asynchronously, and the in-memory preferences see it at once, so
        // a load right after a save returns the new value.
        SharedPreferences sharedPref = getContext().getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(KEY_PRE_SKILL, skill);
        editor.apply();
    }
    
    private String loadPreviousSkill()
    {
        // Returns an empty string when no skill has been saved yet.
        return getContext().getSharedPreferences("", Context.MODE_PRIVATE).getString(KEY_PRE_SKILL, "");
    }
    
    private void savePreviousTactic(String tactic)
    {
        SharedPreferences sharedPref = getContext().getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(KEY_PRE_TACTIC, tactic);
        editor.apply();
    }
    private String loadPreviousTactic()
    {
        return getContext().getSharedPreferences("", Context.MODE_PRIVATE).getString(KEY_PRE_TACTIC, "");
    }
}
