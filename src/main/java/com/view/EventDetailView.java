/*
 * Shows the details of one scheduled event occurrence (event name, term plan, colour, length, date
 * and time range) and routes each action button to an edit or move fragment, a run or assign
 * activity, an email share of an exported file, or a confirmed delete. The host must call
 * setEventDate before any button is tapped, because onClick reads the event and eventDate fields
 * that call fills. Closing goes through the attached popover when there is one, otherwise through
 * the activity's back handling.
 */
package com.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnevan.AddEventFragment;
import com.zalnevan.CalendarFragment;
import com.zalnevan.MoveEventFragment;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.TermPlan;
import com.model.json.JSONUtil;
import com.evneto.tahotshot.AssignActivity;
import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.R;
import com.evneto.tahotshot.RunEventActivity;
import com.utils.UIUtils;
import com.utils.Utilities;

import java.io.File;

public class EventDetailView extends RelativeLayout implements View.OnClickListener {

    /**
     * When set, the done button and every action button dismiss this popover; when null, the done
     * button falls back to activity.onBackPressed.
     */
    public PopoverView popoverViewContainer;
    /**
     * Set only when the inflating context is a MainActivity; the done fallback and every branch of
     * onClick call through it, so a view built from another context would fail on those taps.
     */
    public MainActivity activity;
    private RelativeLayout topBar;
    private TextView termPlanTitleTv, termPlanTv, termPlanColorTv, lengthTv, dateTv, timeTv;
    /**
     * Both fields stay null until setEventDate runs.
     */
    private Event event;
    private EventDate eventDate;
    /**
     * Assigned by the host; when present on a tablet it is shown in place of this view for moving
     * the event.
     */
    public MoveEventView moveEventView;
    private final String TAG = "EventDetailBodyFragment";


    public EventDetailView(Context context) {
        super(context);

        init(context);
    }

    public EventDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EventDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        if (context instanceof MainActivity)
            activity = (MainActivity) context;
        Typeface gothamRndMedium = Utilities.getFontFromAsset(context, R.string.GothamRnd_Medium);
        Typeface gothamRndBook = Utilities.getFontFromAsset(context, R.string.GothamRnd_Book);

        // Passing this as root attaches the layout's children to this RelativeLayout, so it must
        // run before the findViewById calls below.
        inflate(context, R.layout.view_event_detail,this);
        topBar = findViewById(R.id.top_bar_edit_event);

        View doneBtn = findViewById(R.id.bt_done_event_detail);
        doneBtn.setOnClickListener(view -> {
            if (popoverViewContainer != null)
                popoverViewContainer.dissmissPopover(true);
            else
                activity.onBackPressed();
        });

        // Label views only get the medium font; the value views below get the book font and are
        // kept in fields for setEventDate to fill.
        setupTextView(R.id.tv_title_term_plan, gothamRndMedium);
        setupTextView(R.id.tv_title_colour, gothamRndMedium);
        setupTextView(R.id.tv_title_length, gothamRndMedium);
        setupTextView(R.id.tv_title_date, gothamRndMedium);
        setupTextView(R.id.tv_title_time, gothamRndMedium);

        termPlanTitleTv = setupTextView(R.id.tv_title_event_detail, gothamRndBook);
        termPlanTv = setupTextView(R.id.tv_title_term_plan_info, gothamRndBook);
        termPlanColorTv = setupTextView(R.id.tv_title_colour_info, gothamRndBook);
        lengthTv = setupTextView(R.id.tv_title_length_info, gothamRndBook);
        dateTv = setupTextView(R.id.tv_title_date_info, gothamRndBook);
        timeTv = setupTextView(R.id.tv_title_time_info, gothamRndBook);

        // Each action button reports to onClick, which dispatches on the view id, so a new button
        // needs both a line here and a case there.
        setupButton(R.id.bt_edit_event, gothamRndBook);
        setupButton(R.id.bt_run_event, gothamRndBook);
        setupButton(R.id.bt_share_event, gothamRndBook);
        setupButton(R.id.bt_move_event, gothamRndBook);
        setupButton(R.id.bt_assign_coach_event, gothamRndBook);
        setupButton(R.id.bt_assign_students, gothamRndBook);
        setupButton(R.id.bt_delete_event, gothamRndBook);
    }


    /**
     * Despite the parameter name, it applies whichever typeface the caller passes, including the
     * medium font for labels.
     */
    private TextView setupTextView(int resId, Typeface gothamRndBook) {
        TextView btn = (TextView) findViewById(resId);
        btn.setTypeface(gothamRndBook);
        return btn;
    }

    private Button setupButton(int resId, Typeface gothamRndBook) {
        Button btn = (Button) findViewById(resId);
        btn.setOnClickListener(this);
        btn.setTypeface(gothamRndBook);
        return btn;
    }

    /**
     * Looks up the event by the occurrence's event id, then the term plan by the event's term plan
     * id; neither lookup result is checked for null.
     */
    public void setEventDate(EventDate eventDate) {
        this.eventDate = eventDate;

        event = Event.findByID(eventDate.getEventID());
        TermPlan termPlan = TermPlan.findByID(event.getTermPlanID());
        termPlanTitleTv.setText(event.getName());
        termPlanTv.setText(termPlan.getName());
        termPlanColorTv.setText(termPlan.getColorStringValue());

        // Only term plans whose application id is 0 show the colour name in that colour; all
        // others show it in black.
        if (termPlan.getApplicationId() == 0) {
            termPlanColorTv.setTextColor(termPlan.getColorIntValue());
        } else {
            termPlanColorTv.setTextColor(Color.BLACK);
        }

        // The length is the lesson count, e.g. a term plan with 10 lessons shows "10 weeks".
        lengthTv.setText(termPlan.getLessons().size() + " weeks");
        dateTv.setText(CalendarFragment.DATE_FORMAT.format(eventDate.getStartTime()));
        // Start and end times use the same format, giving a range such as start " - " end.
        timeTv.setText(CalendarFragment.TIME_FORMAT.format(eventDate.getStartTime()) + " - " + CalendarFragment.TIME_FORMAT.format(eventDate.getEndTime()));
    }

    /**
     * Loads the occurrence by id and fills the views from it.
     */
    public void setEventDate(int eventDateId) {
        setEventDate(EventDate.findByID(eventDateId));
    }

    public void showTopBar() {
        topBar.setVisibility(View.VISIBLE);
    }

    public void hideTopBar() {
        topBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The popover is dismissed before the switch for every button, so it closes even when
        // sharing is later skipped for lack of permission.
        if (popoverViewContainer != null)
            popoverViewContainer.dissmissPopover(true);
        int id = view.getId();
        // The bundle is used only by the edit branch and the non-tablet move branch, both under
        // the key "event_date_id" as a long.
        Bundle data = new Bundle();
        switch (id) {
            case R.id.bt_edit_event:
                data.putLong("event_date_id", eventDate.getId());
                AddEventFragment editEventFragment = new AddEventFragment();
                editEventFragment.setArguments(data);
                activity.showSubFragmentContainer(editEventFragment);
                break;
            case R.id.bt_run_event:
                Intent intent = new Intent(activity, RunEventActivity.class);
                intent.putExtra("event_date_id", eventDate.getId());
                activity.startActivity(intent);

                break;
            case R.id.bt_share_event:
                // Without storage permission the share does nothing further in this view.
                if (Utilities.checkStoragePermission(activity)) {
                    // A null path means the export failed, which shows a toast instead of opening
                    // the share chooser.
                    String outputZipPath = JSONUtil.writeJSONFile(event);
                    if (outputZipPath == null)
                        Toast.makeText(activity, getResources().getString(R.string.alert_error_sharing_event), Toast.LENGTH_LONG).show();
                    else {
                        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("vnd.android.cursor.dir/email");

                        // The exported file is attached through a file URI.
                        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(outputZipPath)));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pdf_email_event_subject));
                        emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.pdf_email_event_content));

                        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    }
                }
                break;
            case R.id.bt_move_event:
                // On tablets the inline move view is shown when available, otherwise the move fragment is opened.
                if (Utilities.isTablet(activity) && moveEventView != null) {
                    moveEventView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                } else {
                    data.putLong("event_date_id", eventDate.getId());
                    MoveEventFragment moveEventFragment = new MoveEventFragment();
                    moveEventFragment.setArguments(data);
                    activity.showSubFragmentContainer(moveEventFragment);
                }
                break;
            case R.id.bt_assign_coach_event:
                // Coach and student assignment open the same activity and differ only in the
                // EXTRA_ACTION string.
                Intent assignCoachIntent = new Intent(activity, AssignActivity.class);
                assignCoachIntent.putExtra("EXTRA_EVENT_DATE_ID", eventDate.getId());
                assignCoachIntent.putExtra("EXTRA_ACTION", "ACTION_ASSIGN_COACH");
                activity.startActivity(assignCoachIntent);
                break;
            case R.id.bt_assign_students:
                Intent assignStudentIntent = new Intent(activity, AssignActivity.class);
                assignStudentIntent.putExtra("EXTRA_EVENT_DATE_ID", eventDate.getId());
                assignStudentIntent.putExtra("EXTRA_ACTION", "ACTION_ASSIGN_STUDENT");
                activity.startActivity(assignStudentIntent);
                break;
            case R.id.bt_delete_event:
                // Runs only after confirmation. It deletes, then closes this view the same way the
                // done button does where it has one, then reloads the current fragment.
                UIUtils.showConfirmDialog(activity, "", activity.getResources().getString(R.string.message_delete_event), yesBtn -> {
                    // Deletion happens before the view is closed and the fragment reloaded.
                    event.deleteEvent();
                    // The day view's inline detail hides its bar and is rebuilt by the reload, so
                    // only a detail with its bar is closed.
                    if (topBar.getVisibility() == VISIBLE)
                        findViewById(R.id.bt_done_event_detail).performClick();
                    activity.reloadFragment();
                });
                break;
        }
    }
}
