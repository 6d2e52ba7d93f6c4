/*
 * Robolectric tests of SettingsActivity: checking and saving the profile, adding, editing,
 * importing from a contact and deleting coaches, resetting a swiped row, and the same add, edit
 * and delete cycle for venues and students. Child screens are started for a result; child builds
 * one from the started intent, and giveBack checks it finished and hands its result back. rows
 * reads every list row through MainActivityTest.row.
 */
package com.evneto.tahotshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.greendao.dbmodel.Coach;
import com.greendao.dbmodel.Student;
import com.greendao.dbmodel.Venue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void seedContent() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Clears the starts made while seeding, so peeks below see only what each test starts.
        shadowOf(app).clearNextStartedActivities();
    }

    private static SettingsActivity settings() {
        // Settings is reached as a user would, through MainActivity's settings button, which
        // starts it.
        MainActivity main = MainActivityTest.open(SplashScreenActivity.BUTTON_ID_SETTINGS);
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Runs the screen that the settings started for a result, and hands its result back. */
    private static <T extends Activity> T child(SettingsActivity settings, Class<T> type) {
        // Peeking leaves the record in place so that giveBack can take it later.
        ShadowActivity.IntentForResult started = shadowOf(settings).peekNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private static void giveBack(SettingsActivity settings, Activity child) {
        // A finished child means its save passed validation.
        assertTrue(child.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Running the looper lets the settings lists refresh with the returned data.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> rows(SettingsActivity settings, int listId) {
        RecyclerView list = settings.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) MainActivityTest.row(list, i).findViewById(R.id.text_view)).getText().toString());
        }
        return rows;
    }


    @Test
    public void theProfileIsCheckedSavedAndShownAgain() {
        SettingsActivity settings = settings();
        type(settings, R.id.settings_last_name, "Lee");
        settings.saveProfile(null);
        // A missing first name is reported before the email is checked.
        assertEquals(app.getString(R.string.alert_mantatory_first_name), ShadowToast.getTextOfLatestToast());
        type(settings, R.id.settings_first_name, "Kim");
        type(settings, R.id.settings_email, "kim.example.com");
        settings.saveProfile(null);
        assertEquals(app.getString(R.string.alert_invalid_email), ShadowToast.getTextOfLatestToast());
        // Surrounding spaces and capitals are allowed; the saved email is trimmed and lower-cased,
        // as the check on the reopened screen shows.
        type(settings, R.id.settings_email, " Kim@Example.com ");
        type(settings, R.id.settings_business_name, "Kim Tennis");
        settings.saveProfile(null);
        assertEquals(app.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());

        SettingsActivity again = settings();
        assertEquals("Kim", ((EditText) again.findViewById(R.id.settings_first_name)).getText().toString());
        assertEquals("kim@example.com", ((EditText) again.findViewById(R.id.settings_email)).getText().toString());
        assertEquals("Kim Tennis", ((EditText) again.findViewById(R.id.settings_business_name)).getText().toString());
    }

    @Test
    public void coachesAreAddedEditedImportedFromAContactAndSwipedAway() {
        SettingsActivity settings = settings();
        settings.addCoach(null);
        AddCoachActivity add = child(settings, AddCoachActivity.class);
        type(add, R.id.add_coach_first_name, "Sam");
        type(add, R.id.add_coach_last_name, "Ortiz");
        type(add, R.id.add_coach_email, "sam@example.com");
        type(add, R.id.add_coach_phone, "phone");
        add.onSaveButtonClicked(null);
        // "phone" fails the mobile check, while "0412 345 678" with spaces passes.
        assertEquals(app.getString(R.string.alert_invalid_mobile), ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_coach_phone, "0412 345 678");
        add.onSaveButtonClicked(null);
        giveBack(settings, add);
        assertTrue(rows(settings, R.id.settings_list_coaches).contains("Sam Ortiz"));

        RecyclerView coaches = settings.findViewById(R.id.settings_list_coaches);
        // Tapping a row's text opens AddCoachActivity filled with that coach's details.
        MainActivityTest.row(coaches, rows(settings, R.id.settings_list_coaches).indexOf("Sam Ortiz")).findViewById(R.id.text_view).performClick();
        AddCoachActivity edit = child(settings, AddCoachActivity.class);
        assertEquals("sam@example.com", ((EditText) edit.findViewById(R.id.add_coach_email)).getText().toString());
        type(edit, R.id.add_coach_last_name, "Ortega");
        edit.onSaveButtonClicked(null);
        giveBack(settings, edit);
        assertTrue(rows(settings, R.id.settings_list_coaches).contains("Sam Ortega"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission is granted and the test contacts provider is registered under the
        // contacts authority, so the picked contact can be read.
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        settings.addCoachFromContact(null);
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        // The picker asks for phone rows.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.intent.getData());
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "42")));
        AddCoachActivity imported = child(settings, AddCoachActivity.class);
        // The name and number shown come from the test contacts provider.
        assertEquals("Dana", ((EditText) imported.findViewById(R.id.add_coach_first_name)).getText().toString());
        assertEquals("0400 111 222", ((EditText) imported.findViewById(R.id.add_coach_phone)).getText().toString());
        type(imported, R.id.add_coach_last_name, "Reyes");
        imported.onSaveButtonClicked(null);
        giveBack(settings, imported);
        List<String> names = rows(settings, R.id.settings_list_coaches);
        assertTrue(names.contains("Dana Reyes"));

        // The delete button removes the coach from the list and from the database.
        MainActivityTest.row(coaches, names.indexOf("Sam Ortega")).findViewById(R.id.bt_delete).performClick();
        assertTrue(!rows(settings, R.id.settings_list_coaches).contains("Sam Ortega"));
        for (Coach coach : Coach.getAll()) {
            assertTrue(!"Ortega".equals(coach.getSurname()));
        }
    }

    /** Drags the shown row leftwards by its delete button's width, as a finger would. */
    private static void swipe(View row) {
        // Starts 10 pixels inside the right edge and ends one delete-button width further left.
        float from = row.getWidth() - 10, to = from - row.findViewById(R.id.bt_delete).getWidth();
        long time = SystemClock.uptimeMillis();
        // Down, a 30 pixel move, a move to the end and up, all at one time stamp and a fixed y of
        // 10.
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, from - 30}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            row.dispatchTouchEvent(MotionEvent.obtain(time, time, (int) step[0], step[1], 10, 0));
        }
    }

    @Test
    public void aRowThatTakesASwipedAwayRowsPlaceIsShownClosed() {
        // Two coaches exist before the screen opens, so the list shows two rows.
        Coach.insert("Ana");
        Coach.insert("Ben");
        SettingsActivity settings = settings();
        ShadowLooper.idleMainLooper();
        RecyclerView coaches = settings.findViewById(R.id.settings_list_coaches);
        // The second row's name is read before the first is deleted, so the row that takes its
        // place can be checked.
        String second = ((TextView) coaches.getChildAt(1).findViewById(R.id.text_view)).getText().toString();
        swipe(coaches.getChildAt(0));
        // A negative translation means the text slid left, uncovering the delete button.
        assertTrue(coaches.getChildAt(0).findViewById(R.id.text_view).getTranslationX() < 0);
        coaches.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, coaches.getChildCount());
        // The row now at the top shows the second coach and is not left slid open.
        TextView left = coaches.getChildAt(0).findViewById(R.id.text_view);
        assertEquals(second, left.getText().toString());
        assertEquals(0f, left.getTranslationX(), 0f);

        swipe(coaches.getChildAt(0));
        coaches.getChildAt(0).findViewById(R.id.bt_delete).performClick();
        // Deleting the remaining row leaves no coaches stored.
        assertTrue(Coach.getAll().isEmpty());
    }

    @Test
    public void venuesAreAddedFromThePresetListEditedAndDeleted() {
        SettingsActivity settings = settings();
        settings.addVenue(null);
        AddVenueActivity add = child(settings, AddVenueActivity.class);
        add.onSaveButtonClicked(null);
        // Saving with nothing filled in shows alert_mantatory_all.
        assertEquals(app.getString(R.string.alert_mantatory_all), ShadowToast.getTextOfLatestToast());
        ListView presets = add.findViewById(R.id.venue_chooser);
        int all = presets.getAdapter().getCount();
        String first = presets.getAdapter().getItem(0).toString();
        // The suburb is the text after the last ", " in the first preset; for "Court, Town" it is
        // "Town".
        String suburb = first.substring(first.lastIndexOf(", ") + 2);
        // A lower-case search still keeps presets whose text holds the suburb as written, so the
        // filter ignores case and shrinks the list.
        type(add, R.id.search_edittext, suburb.toLowerCase());
        assertTrue(presets.getAdapter().getCount() < all);
        for (int i = 0; i < presets.getAdapter().getCount(); i++) {
            assertTrue(presets.getAdapter().getItem(i).toString().contains(suburb));
        }
        presets.performItemClick(null, 0, 0);
        // Picking a preset fills the suburb and name fields, and the saved venue is looked up by
        // that name.
        assertEquals(suburb, ((EditText) add.findViewById(R.id.add_venue_suburb)).getText().toString());
        String name = ((EditText) add.findViewById(R.id.add_venue_name)).getText().toString().trim();
        add.onSaveButtonClicked(null);
        giveBack(settings, add);
        // indexOf gives -1 when the saved venue is missing from the list.
        int at = rows(settings, R.id.settings_list_venues).indexOf(name);
        assertTrue(at >= 0);

        RecyclerView venues = settings.findViewById(R.id.settings_list_venues);
        MainActivityTest.row(venues, at).findViewById(R.id.text_view).performClick();
        AddVenueActivity edit = child(settings, AddVenueActivity.class);
        type(edit, R.id.add_venue_name, "Zeta Courts");
        edit.onSaveButtonClicked(null);
        giveBack(settings, edit);
        List<String> names = rows(settings, R.id.settings_list_venues);
        assertTrue(names.contains("Zeta Courts"));

        MainActivityTest.row(venues, names.indexOf("Zeta Courts")).findViewById(R.id.bt_delete).performClick();
        for (Venue venue : Venue.getAll()) {
            assertTrue(!"Zeta Courts".equals(venue.getName()));
        }
    }

    @Test
    public void studentsNeedTheirNamesAndValidParentContactsAndAreEditedAndDeleted() {
        SettingsActivity settings = settings();
        settings.addStudent(null);
        AddStudentActivity add = child(settings, AddStudentActivity.class);
        type(add, R.id.add_student_firstname, "Mia");
        add.onSaveButtonClicked(null);
        // A missing last name shows alert_asterisk_mandatory.
        assertEquals(app.getString(R.string.alert_asterisk_mandatory), ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_student_lastname, "Chen");
        type(add, R.id.add_parent_email, "parent@");
        add.onSaveButtonClicked(null);
        assertEquals(app.getString(R.string.alert_invalid_email), ShadowToast.getTextOfLatestToast());
        // An empty parent email passes, while "parent@" failed above.
        type(add, R.id.add_parent_email, "");
        ((Spinner) add.findViewById(R.id.add_student_stage)).setSelection(2);
        ShadowLooper.idleMainLooper();
        add.onSaveButtonClicked(null);
        giveBack(settings, add);
        // The newest student is taken as the last one getAll returns.
        Student mia = Student.getAll().get(Student.getAll().size() - 1);
        assertEquals("Orange", mia.getStage());
        List<String> names = rows(settings, R.id.settings_list_students);
        assertTrue(names.contains("Mia Chen"));

        RecyclerView students = settings.findViewById(R.id.settings_list_students);
        MainActivityTest.row(students, names.indexOf("Mia Chen")).findViewById(R.id.text_view).performClick();
        AddStudentActivity edit = child(settings, AddStudentActivity.class);
        assertEquals(2, ((Spinner) edit.findViewById(R.id.add_student_stage)).getSelectedItemPosition());
        type(edit, R.id.add_parent_phone, "0499 000 111");
        edit.onSaveButtonClicked(null);
        giveBack(settings, edit);
        // The parent phone typed on the edit screen is saved to the same student.
        assertEquals("0499 000 111", Student.findByID(mia.getId()).getParentMobile());

        MainActivityTest.row(students, rows(settings, R.id.settings_list_students).indexOf("Mia Chen")).findViewById(R.id.bt_delete).performClick();
        // Deleting the row removes the student from the database.
        assertNull(Student.findByID(mia.getId()));
    }

    /** The phone's contacts, as far as a picked phone row and its contact are read: one contact. */
    public static class ContactsStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query answers one row with one value, chosen by the first requested column and the
         * URI path.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            String path = uri.getPath();
            // A CONTACT_ID column gives "7"; a path under /contacts gives "Dana"; a path with
            // "emails" gives an email; any other path gives the phone number.
            cursor.addRow(new Object[]{columns[0].equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) ? "7"
                    : path.startsWith("/contacts") ? "Dana" : path.contains("emails") ? "dana@example.com" : "0400 111 222"});
            return cursor;
        }
        /**
         * Only queries are used, so the other operations return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
