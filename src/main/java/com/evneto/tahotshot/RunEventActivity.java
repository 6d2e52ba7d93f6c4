/*
 * Runs one scheduled event. It looks up the EventDate from the intent's ID, then its Event,
 * TermPlan and Lesson, and shows the weekday and time range, the plan's colour level and the
 * lesson's warm-up activities. A clock thread ticks about once a second and posts each tick to the
 * UI thread to show the time. When a tick lands exactly five minutes before the event's end, it
 * raises a dialog if the activity is resumed or a notification otherwise, and plays an alarm
 * sound. The switch and onDestroy stop the loop through stopThread, and counterThread lets a newly
 * started thread replace the old one.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.adapter.LessonAdapter;
import com.zalnevan.CalendarFragment;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.utils.AppSwitchUtils;
import com.utils.Utilities;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.List;

public class RunEventActivity extends Activity implements View.OnClickListener {
    TextView tvDate;
    TextView tvTime;
    TextView tvColor;
    Switch modeAlarm;
    /**
     * Set by the switch and onDestroy. A running loop sees it at its next check, up to a second
     * later.
     */
    boolean stopThread;
    // The one clock thread that ticks; an older one ends at its next check.
    volatile Thread counterThread;
    RecyclerView listLessonView;
    EventDate eventDate;
    /**
     * Kept so the anonymous listeners and runnables can pass this Activity as the Context for
     * their builders.
     */
    Activity activity;
    /**
     * True between onResume and onPause, it chooses a dialog over a notification for the alarm.
     */
    boolean isScreenOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSwitchUtils.setActivityThemeOnCreate(this);
        activity = this;
        setContentView(R.layout.activity_run);
        // Falls back to 0 when the extra is absent.
        long eventDateID = getIntent().getLongExtra("event_date_id", 0);

        // Each lookup needs the previous result, so the order of these calls is fixed.
        eventDate = EventDate.findByID(eventDateID);
        Event event = Event.findByID(eventDate.getEventID());
        TermPlan termPlan = TermPlan.findByID(event.getTermPlanID());
        Lesson lesson = eventDate.getLesson();
        tvColor = (TextView) findViewById(R.id.tv_color);
        tvDate = (TextView) findViewById(R.id.tv_title_date);
        tvTime = (TextView) findViewById(R.id.tv_current_time);
        modeAlarm = (Switch) findViewById(R.id.bt_switch);
        // The switch only starts or stops the clock loop. Turning it on again launches a new
        // thread, which takes over from any older one.
        modeAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Clearing the flag before starting keeps the new thread's loop condition true
                    // from its first check.
                    stopThread = false;
                    (counterThread = new Thread(runCounter)).start();
                } else {
                    stopThread = true;
                }
            }
        });
        // Display data
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        tvDate.setText(dayFormat.format(eventDate.getStartTime()) + " " + CalendarFragment.TIME_FORMAT.format(eventDate.getStartTime()) + " - " +
                CalendarFragment.TIME_FORMAT.format(eventDate.getEndTime()));
        // The plan's colour value both labels the level and, through COLOR_MAP, picks the text
        // colour.
        tvColor.setText(Utilities.capitalizeString(termPlan.getColorStringValue()) + " LEVEL");
        tvColor.setTextColor(TermPlan.COLOR_MAP.get(termPlan.getColorStringValue()));

        findViewById(R.id.bt_cancel).setOnClickListener(this);

        // A date past the plan's lessons, or a lesson without activities, runs with an empty list.
        List<WarmUpActivity> warmUpActivities = lesson == null || lesson.getWarmUpActivities() == null ? new ArrayList<>() : lesson.getWarmUpActivities();
        Log.d("HUNG", "warmUpActivities SIZE: " + warmUpActivities.size());
        listLessonView = (RecyclerView) findViewById(R.id.list_lesson);
        listLessonView.setLayoutManager(new LinearLayoutManager(this));
        listLessonView.setAdapter(new LessonAdapter(this, warmUpActivities));
        stopThread = false;
        (counterThread = new Thread(runCounter)).start();


    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, and it closes the screen.
        int id = v.getId();
        switch (id) {
            case R.id.bt_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    Runnable runCounter = new Runnable() {

        @Override
        public void run() {
            // The format object is used only by runnables this thread posts, which run one at a
            // time on the UI thread.
            final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            // The loop ends when stopped, or when a newer thread has become counterThread.
            while (!stopThread && Thread.currentThread() == counterThread) {
                Log.i("Quang", "on thread");
                // The time is sampled on the worker thread, so the display and alarm test use the
                // moment of sampling even if the post runs later.
                final Calendar currentCalendar = Calendar.getInstance();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        tvTime.setText(timeFormat.format(currentCalendar.getTime()));
                        // Minutes of the day: with an end at 10:03, the alarm fires when a tick
                        // lands on 09:58:00.
                        int currentMin = currentCalendar.get(Calendar.HOUR_OF_DAY) * 60 + currentCalendar.get(Calendar.MINUTE);
                        // Warn five minutes before the end, wrapping over midnight
                        if ((currentMin + 5) % (24 * 60) == eventDate.getEndTime().getHours() * 60 + eventDate.getEndTime().getMinutes() && currentCalendar.get(Calendar.SECOND) == 0) {
                            // A resumed screen gets a modal dialog. A paused or stopped one gets a
                            // notification with a fixed ID, so a later alarm replaces an earlier
                            // notification rather than adding one.
                            if(isScreenOn){
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        activity);

                                // set dialog message
                                alertDialogBuilder
                                        .setMessage("5 Minutes Left")
                                        .setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            // The OK button only dismisses the dialog.
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }else{
                                NotificationCompat.Builder notificationBuilder = new  NotificationCompat.Builder(activity);
                                notificationBuilder.setAutoCancel(true);
                                notificationBuilder.setContentTitle("Notification");
                                notificationBuilder.setContentText("5 Minutes Left");
                                notificationBuilder.setSmallIcon(R.drawable.app_icon);
                                NotificationManager manager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                manager.notify(10101010,notificationBuilder.build());

                            }


                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = new MediaPlayer();
                                }

                                // The offset and length locate alarm.mp3 inside the app package
                                // that the descriptor opens. The descriptor can be closed once
                                // setDataSource has returned.
                                AssetFileDescriptor descriptor = getAssets().openFd("alarm.mp3");
                                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                                descriptor.close();

                                // prepare() is synchronous, so the UI thread waits until the sound
                                // is ready.
                                mediaPlayer.prepare();
                                mediaPlayer.setVolume(1f, 1f);
                                mediaPlayer.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                try {
                    // The sleep paces the loop. An interrupt is logged and the loop keeps going.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        isScreenOn = true;

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing the flag here sends any alarm during a pause to the notification path.
        isScreenOn =  false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop clears the flag as well, so it stays false while the activity is not visible.
        isScreenOn = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the clock loop at its next check. Updates already posted to the UI thread still
        // run.
        stopThread = true;

    }
}
