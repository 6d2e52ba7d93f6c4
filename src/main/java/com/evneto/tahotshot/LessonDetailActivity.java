/*
 * Shows one stored lesson's name, primary skill and primary tactics, found by the ID passed in the
 * launching intent. It styles the labels and values with fonts loaded from assets and closes when
 * the done button is tapped.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.greendao.dbmodel.Lesson;
import com.utils.AppSwitchUtils;
import com.utils.Utilities;

public class LessonDetailActivity extends Activity {

    public static final String LESSON_ID = "lessonID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSwitchUtils.setActivityThemeOnCreate(this);
        setContentView(R.layout.lesson_detail);
        // A missing extra yields 0, which is passed to Lesson.findByID as is.
        long lessonID = getIntent().getLongExtra(LESSON_ID, 0);
        Lesson lesson = Lesson.findByID(lessonID);

        ((TextView) findViewById(R.id.tv_title_name)).setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Medium));
        ((TextView) findViewById(R.id.tv_title_tactic)).setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Medium));
        ((TextView) findViewById(R.id.tv_title_skill)).setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Book));


        TextView tvName = (TextView)findViewById(R.id.tv_info_name);
        TextView tvSkill = (TextView)findViewById(R.id.tv_info_skill);
        TextView tvTactic = (TextView)findViewById(R.id.tv_info_tactic);
        tvName.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Book));
        tvSkill.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Book));
        tvTactic.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Book));

        // lesson is used without a null check, so the ID must match a stored lesson.
        tvName.setText(lesson.getName());

        // Skill and tactics are set only when they are non-null and non-empty; otherwise the text
        // from the layout stays.
        if (lesson.getPrimarySkill() != null&&lesson.getPrimarySkill().length() > 0)
            tvSkill.setText(lesson.getPrimarySkill());

        if (lesson.getPrimaryTactics() != null&&lesson.getPrimaryTactics().length() > 0)
            tvTactic.setText(lesson.getPrimaryTactics());

        // Done just closes the screen; nothing here is saved.
        findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
