/*
 * Round-trips records through JSONUtil's export files. Each test creates data, writes it to a file
 * and deletes the originals. It then reads the file back and checks the returned tab ID, and that
 * the restored records match by UUID. The cases are an activity whose description holds brackets,
 * braces, quotes and a run of # signs, and an event with its coach, student, default plan and
 * repeated dates. The last two are an event on a user plan with a slash in its name and an
 * activity image, and a hand-built zip whose media entry has no folder entry of its own.
 */
package com.model.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evneto.tahotshot.R;
import com.greendao.dbmodel.Coach;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.EventStudents;
import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.Student;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.model.FileUtil;
import com.utils.Converter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a local date at minute zero. clear() first drops every field of the current time, so
     * seconds and milliseconds are zero too and equal arguments give equal Dates. The month is a
     * zero-based Calendar constant.
     */
    private static Date at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTime();
    }

    @Test
    public void activityFileImportsTheSameActivity() {
        WarmUpActivity activity = WarmUpActivity.insert(null, "Shadow Swing", false, context);
        activity.setColor("red");
        activity.setActivityType("red");
        // The description mixes quotes, brackets, braces and # signs to show they survive the
        // write and read unchanged.
        activity.setActivityDescription("Swing [x2], then {rest}, \"slow\" ############ Then with one");
        activity.update();
        String uuid = activity.getUUID();
        String file = JSONUtil.writeJSONFile(activity);
        // With the original deleted before import, the record found afterwards can only come from
        // the file.
        activity.delete();

        // readJSONFile returns the tab ID for the kind of data it read; an activity file gives the
        // activities tab.
        assertEquals(R.id.tab_activities, JSONUtil.readJSONFile(file));

        // Looked up by the UUID saved before the delete, because the import is expected to keep
        // it.
        WarmUpActivity imported = WarmUpActivity.findByUUID(uuid);
        assertEquals("Shadow Swing", imported.getName());
        assertEquals(0, imported.getApplicationId().intValue());
        assertEquals("red", imported.getColor());
        assertEquals("Swing [x2], then {rest}, \"slow\" ############ Then with one", imported.getActivityDescription());
    }

    @Test
    public void eventFileImportsDatesPeopleAndDefaultPlan() {
        Converter.parseActivities(0);
        Converter.parseTermPlans(0);
        TermPlan plan = TermPlan.findByTermPlanID("RTP1");
        Coach coach = Coach.insert("Anna");
        Student student = Student.insertStudent("Sam", "Lee");
        String studentUuid = student.getUUID();
        student.setDateOfBirth(at(2015, Calendar.MARCH, 15, 0));
        student.update();
        // A one-hour event on the red plan RTP1, from 16:00 to 17:00 on 1 December 2026.
        Event event = Event.insert(null, "Tuesday squad", plan, at(2026, Calendar.DECEMBER, 1, 16), at(2026, Calendar.DECEMBER, 1, 17));
        event.updateEvent(Collections.singletonList(student), coach);
        String uuid = event.getUUID();
        // Reloaded by ID, so the written event carries the student and coach just set by
        // updateEvent.
        String file = JSONUtil.writeJSONFile(Event.findByID(event.getId()));
        event.deleteEvent();
        plan.deleteTermPlan();
        coach.delete();
        // Event, plan, coach and student are all deleted, so each one must come back from the
        // file.
        student.delete();

        assertEquals(R.id.tab_schedule, JSONUtil.readJSONFile(file));

        Event imported = Event.findByUUID(uuid);
        assertEquals("Tuesday squad", imported.getName());
        assertEquals("RTP1", imported.getTermPlan().getTermPlanID());
        // The restored plan holds its 4 lessons, and the coach is matched by first name.
        assertEquals(4, imported.getTermPlan().getLessons().size());
        assertEquals("Anna", imported.getCoach().getFirstName());
        List<Student> students = EventStudents.getAssociateStudents(imported.getId());
        // The student's birth date and UUID survive exactly; at() builds the same Date with no
        // stray seconds.
        assertEquals(at(2015, Calendar.MARCH, 15, 0), students.get(0).getDateOfBirth());
        assertEquals(studentUuid, students.get(0).getUUID());
        List<EventDate> dates = imported.getEventDates();
        // Four dates come back. The second is one week after the first: 8 December, 16:00 to
        // 17:00.
        assertEquals(4, dates.size());
        assertEquals(at(2026, Calendar.DECEMBER, 8, 16), dates.get(1).getStartTime());
        assertEquals(at(2026, Calendar.DECEMBER, 8, 17), dates.get(1).getEndTime());
    }

    @Test
    public void eventOfOwnPlanNamedWithASlashImportsActivitiesWithoutAndWithImage() throws Exception {
        // Writes a three-byte file under the SD card's DCIM folder, creating the folder first, to
        // serve as the activity image.
        File picture = new File(FileUtil.getSdCardPath(), "DCIM/serve.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        WarmUpActivity mine = WarmUpActivity.insert(null, "My Drill", false, context);
        // A new activity has no image path, so one exported activity goes without an image and the
        // other with one.
        assertNull(mine.getImagePath());
        WarmUpActivity pictured = WarmUpActivity.insert(null, "My Serve", false, context);
        pictured.setImagePath(picture.getAbsolutePath());
        pictured.update();
        TermPlan plan = TermPlan.insert(null, "My Plan", "blue", 30, false, context);
        // Gives the user plan one lesson, which is re-read by ID below before activities are added
        // to it.
        plan.fillInLessons(1);
        // The lesson lists My Drill first, then My Serve; the first position is checked after
        // import.
        TermPlan.findByID(plan.getId()).getLessons().get(0).createLessonActivities(Arrays.asList(mine, pictured));
        Event event = Event.insert(null, "Mon/Wed squad", TermPlan.findByID(plan.getId()), at(2026, Calendar.JUNE, 2, 9), at(2026, Calendar.JUNE, 2, 10));
        String file = JSONUtil.writeJSONFile(Event.findByID(event.getId()));
        event.deleteEvent();
        // The picture is deleted too, so the image found after import must come from the exported
        // file.
        picture.delete();

        assertEquals(R.id.tab_schedule, JSONUtil.readJSONFile(file));
        Event imported = Event.findByUUID(event.getUUID());
        // The slash in the event name survives the round trip.
        assertEquals("Mon/Wed squad", imported.getName());
        Lesson lesson = imported.getTermPlan().getLessons().get(0);
        assertEquals("My Drill", lesson.getOrderedLessonActivities().get(0).getWarmUpActivity().getName());
        File image = new File(WarmUpActivity.findByID(pictured.getId()).getImagePath());
        // The imported image lies in the activity image folder and keeps its 3 bytes.
        assertEquals(new File(FileUtil.getActivityImageDir()), image.getParentFile());
        assertEquals(3, image.length());
    }

    @Test
    public void archiveWithFilesInAFolderWithoutItsEntryImports() throws Exception {
        WarmUpActivity lob = WarmUpActivity.insert(null, "Lob Ladder", false, context);
        // Only the activity's JSON is kept before the activity is deleted, so the import has to
        // recreate it.
        String json = WarmUpActivityJSON.toJSON(lob).toString();
        lob.delete();
        File archive = new File(context.getCacheDir(), "Lob.tahotshot");
        // Writes media/lob.jpg with no media/ folder entry, Lob.json holding the JSON, and an
        // empty Activity.type. Only the JSON entry gets bytes.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            for (String name : new String[]{"media/lob.jpg", "Lob.json", "Activity.type"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.equals("Lob.json") ? json.getBytes("UTF-8") : new byte[0]);
            }
        }

        // Reading the archive gives the activities tab and restores Lob Ladder under its UUID.
        assertEquals(R.id.tab_activities, JSONUtil.readJSONFile(archive.getPath()));
        assertEquals("Lob Ladder", WarmUpActivity.findByUUID(lob.getUUID()).getName());
    }
}
