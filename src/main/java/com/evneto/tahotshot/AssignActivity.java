/*
 * Lets the user pick either one coach or a set of students for a stored event date, then saves the
 * choice for the whole event or only for that date. onCreate reads the action and date ID from the
 * intent, loads the date and its student links, and builds the matching adapter, whose constructor
 * pre-ticks the current coach or students by comparing full names. List taps toggle ticks through
 * onPositionSelected. The done button reads getSelectedItems and writes through the event or
 * event-date model, and for a coach it also opens an email composer. The adapter reads the
 * activity's action, list, eventDate and listStudent fields, so these must be set before it is
 * built.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.greendao.dbmodel.Coach;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.EventDateStudents;
import com.greendao.dbmodel.Student;
import com.utils.AppSwitchUtils;
import com.privotra.support.ZBaseAdapter;
import com.privotra.support.ZCollections;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AssignActivity extends Activity {

    public static final String ACTION_ASSIGN_COACH = "ACTION_ASSIGN_COACH";
    public static final String ACTION_ASSIGN_STUDENT = "ACTION_ASSIGN_STUDENT";
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_EVENT_DATE_ID = "EXTRA_EVENT_DATE_ID";

    /**
     * Holds ACTION_ASSIGN_COACH for the coach flow; any other value runs the student flow. It is
     * checked again in the adapter and in onDoneButtonPressed.
     */
    private String action;
    private EventDate eventDate;
    private RadioGroup radioGroup;

    private ListView listView;
    /**
     * Raw list shared with the adapter. It holds Coach or Student objects depending on action, and
     * the adapter's preselection scans it by index.
     */
    private List list;
    private AssignAdapter adapter;

    /**
     * Student links of this date, loaded in onCreate and read by the adapter to pre-tick students.
     */
    private List<EventDateStudents> listStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSwitchUtils.setActivityThemeOnCreate(this);
        setContentView(R.layout.activity_assign);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        // getExtras() is dereferenced directly, so the launching intent must carry both extras.
        // The action string decides the whole screen.
        action = getIntent().getExtras().getString(EXTRA_ACTION);
        long eventDateId = getIntent().getExtras().getLong(EXTRA_EVENT_DATE_ID);
        // These lookups must run before an adapter is constructed, because its constructor reads
        // eventDate, listStudent and list to pre-tick rows.
        eventDate = EventDate.findByID(eventDateId);
        listStudent = EventDateStudents.findByEventDateID(eventDateId);

        if (action.equals(ACTION_ASSIGN_COACH)) {
            list = new LinkedList<Coach>(Coach.getAll());
            adapter = new AssignCoachAdapter(this, list);
            // Mode is set after construction, so it governs later taps but not the preselection
            // already done in the constructor.
            adapter.setMode(AssignAdapter.MODE_SINGLE);
            tvTitle.setText("Assign Coach");
        } else {
            list = new LinkedList<Student>(Student.getAll());
            adapter = new AssignStudentAdapter(this, list);
            adapter.setMode(AssignAdapter.MODE_MULTIPLE);
            tvTitle.setText("Assign Students");
        }

        listView = (ListView)findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        // Taps only toggle ticks in the adapter; nothing is saved until the done button is
        // pressed.
        listView.setOnItemClickListener((AdapterView<?> parent, final View view, int position, long id) -> {
            adapter.onPositionSelected(position);
        });

        radioGroup = (RadioGroup)findViewById(R.id.radio_group);
    }

    public void backButtonClicked(View v) {
        finish();
    }

    /**
     * Saves the selection and closes the screen. For coaches, an empty selection just finishes.
     * Otherwise the first selected coach is confirmed in a dialog, where either answer finishes
     * the screen but only Yes saves and opens email. For students the selection is saved at once,
     * even when it is empty, and the event's current coach is kept.
     */
    public void onDoneButtonPressed(View v) {
        Event event = eventDate.getEvent();
        if (action.equals(ACTION_ASSIGN_COACH)) {

            List<Coach> coaches = adapter.getSelectedItems();

            if (!coaches.isEmpty()) {

                Coach coach = coaches.get(0);

                new AlertDialog.Builder(this)
                        .setTitle(null)
                        .setMessage(String.format("Do you want to share this event to %s", coach.getFullName()))
                        .setPositiveButton("Yes", (dialog, whichButton) -> {
                            // The event's or this date's current students are passed back in, so
                            // only the coach changes.
                            if (radioGroup.getCheckedRadioButtonId() == R.id.all_session_radio) {
                                event.updateEvent(event.getStudents(), coach);
                            } else {
                                eventDate.updateEventDate(EventDateStudents.getAssociateStudents(eventDate.getId()), coach);
                            }

                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:"));
                            intent.setType("vnd.android.cursor.dir/email");
                            String to[] = {coach.getEmail()};
                            intent.putExtra(Intent.EXTRA_EMAIL, to);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "New class assignment");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            // resolveActivity returns null when no installed app handles the
                            // intent, so the chooser is opened only when some app can take it.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(Intent.createChooser(intent, "Choose your email application"));
                            } else {
                                // fall back to ACTION_SEND when nothing handles ACTION_SENDTO
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setData(Uri.parse("mailto:"));
                                sendIntent.setType("vnd.android.cursor.dir/email");
                                String sendTo[] = {coach.getEmail()};
                                sendIntent.putExtra(Intent.EXTRA_EMAIL, sendTo);
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "New class assignment");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(Intent.createChooser(sendIntent, "Choose your email application"));
                                }
                            }

                            // Runs whether or not any email app was found, because the assignment
                            // was already saved above.
                            finish();
                        })
                        .setNegativeButton("No", (dialog, whichButton) -> {
                            finish();
                        })
                        .show();
            } else {
                finish();
            }
        } else {
            List<Student> students = adapter.getSelectedItems();
            Coach coach = null;
            // getCoachID() can be null for an event with no coach; coach then stays null and is
            // passed on as is.
            if (event.getCoachID() != null) {
                coach = Coach.findByID(event.getCoachID());
            }
            // The all-sessions radio button applies the student list to the event as a whole. Any
            // other choice, including none checked, changes only this date.
            if (radioGroup.getCheckedRadioButtonId() == R.id.all_session_radio) {
                event.updateEvent(students, coach);
            } else {
                // This date keeps its own coach.
                eventDate.updateEventDate(students, eventDate.getCoach());
            }
            finish();
        }
    }


    private class AssignStudentAdapter extends AssignAdapter<Student> {

        public AssignStudentAdapter(Context context, List<Student> list) {
            super(context, list);
        }

        @Override
        protected void updateView(TextView tv, Student item) {
            tv.setText(item.getFullName());
        }
    }

    private class AssignCoachAdapter extends AssignAdapter<Coach> {

        public AssignCoachAdapter(Context context, List<Coach> list) {
            super(context, list);
        }

        @Override
        protected void updateView(TextView tv, Coach item) {
            tv.setText(item.getFullName());
        }
    }

    /**
     * Tick-list adapter shared by both flows. It keeps selected row positions rather than items,
     * and subclasses only supply the row text through updateView. The preselection indexes the
     * activity's list field, which is the same list handed to the constructor.
     */
    abstract class AssignAdapter<T> extends ZBaseAdapter<T> {

        public static final String MODE_SINGLE = "MODE_SINGLE";
        public static final String MODE_MULTIPLE = "MODE_MULTIPLE";

        /**
         * Row indices in the order they were selected; getSelectedItems returns items in this
         * order.
         */
        private List<Integer> selectedPositions = new LinkedList<>();
        private String mode = MODE_SINGLE;

        public AssignAdapter(Context context, List<T> list) {
            super(context, list);
            updateSelectedPosition();
        }

        /**
         * Pre-ticks rows by a case-insensitive match of a full name against each row's toString().
         * Coach mode ticks every row matching the date's coach. Student mode ticks every row
         * matching any linked student and skips links with no student. Example: two linked
         * students matching rows 1 and 3 give [1, 3].
         */
        private void updateSelectedPosition() {
            if (action.equals(ACTION_ASSIGN_COACH)) {
                for (int pos = 0; pos < list.size(); pos++) {
                    if (eventDate.getCoach() != null && eventDate.getCoach().getFullName().equalsIgnoreCase(list.get(pos).toString())) {
                        selectedPositions.add(pos);
                    }
                }
            } else {
                for (EventDateStudents eventDateStudents: listStudent) {
                    for (int pos = 0; pos < list.size(); pos++) {
                        if (eventDateStudents.getStudent() != null && eventDateStudents.getStudent().getFullName().equalsIgnoreCase(list.get(pos).toString())) {
                            selectedPositions.add(pos);
                        }
                    }
                }
            }
        }


        public List<Integer> getSelectedPositions() {
            return selectedPositions;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        /**
         * Toggles a row, redraws, and returns true when the row became selected. Example: in
         * single mode with [2], tapping 5 gives [5]. In multiple mode with [2], tapping 5 gives
         * [2, 5], then tapping 2 gives [5] and returns false.
         */
        public boolean onPositionSelected(int position) {
            if (selectedPositions.contains(position)) {
                Iterator<Integer> itr = selectedPositions.iterator();
                while (itr.hasNext()) {
                    Integer item = itr.next();
                    // The Integer is unboxed, so this compares by value, and the loop removes the
                    // first matching entry.
                    if (item == position) {
                        itr.remove();
                        break;
                    }
                }
                notifyDataSetChanged();
                return false;
            } else {
                if (mode.equals(MODE_SINGLE))
                    selectedPositions.clear();

                selectedPositions.add(position);
                notifyDataSetChanged();
                return true;
            }
        }


        /**
         * Maps each stored position back to its item via getItem; an empty selection gives an
         * empty list.
         */
        public List<T> getSelectedItems() {
            final List<T> items = new LinkedList<>();
            ZCollections.forEach(selectedPositions, (Integer position) -> {
                items.add(getItem(position));
            });

            return items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            T item = getItem(position);
            // Recycled rows keep their old image, so the tick is set or cleared below in both
            // cases.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.layout_checkbox_list_item, parent, false);

            TextView tv = (TextView) convertView.findViewById(R.id.textview);
            ImageView cb = (ImageView) convertView.findViewById(R.id.imageview);
            if (selectedPositions.contains(position)) {
                cb.setImageDrawable(context.getResources().getDrawable(R.drawable.tick));
            } else {
                cb.setImageDrawable(null);
            }

            // Subclasses set the row text; both adapters here show the full name.
            this.updateView(tv, item);

            return convertView;
        }

        protected abstract void updateView(TextView tv, T item);
    }
}
