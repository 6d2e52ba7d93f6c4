/*
 * Robolectric tests that drive the activities builder form through MainActivity. Each test sets an
 * app id, opens the builder tab, clicks the second builder type and presses create new, then fills
 * rows by their localized titles. The helpers build a row view from the form's ListView adapter,
 * or take the laid-out child, and treat a popover as the last child added to the form's root view.
 * Results are checked by finding WarmUpActivity records of the current app by name. A minimal
 * content provider registered under the media store authority answers the image and video steps.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evneto.tahotshot.MainActivity;
import com.evneto.tahotshot.MainActivityTest;
import com.evneto.tahotshot.R;
import com.evneto.tahotshot.SplashScreenActivity;
import com.evneto.tahotshot.ViewLessonDetailsActivity;
import com.evneto.tahotshot.Wait;
import com.evneto.tahotshot.youtube.YoutubeUploadService;
import com.greendao.dbmodel.WarmUpActivity;
import com.privotra.support.form.ZFormItem;
import com.utils.AppSwitchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesBuilderTest {
    /**
     * openForm stores the chosen app id here before MainActivity opens; its parameter is also
     * named app, so it reaches the field through this.app.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openForm; tests read the current sub fragment and started activities from it, so
     * openForm must run first.
     */
    private MainActivity main;

    @Before
    public void seedContent() {
        // Sets up the splash activity before each test; later steps read non-draft records, such
        // as templates, which must exist by then.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
    }

    /**
     * Expects the app id to take effect at open time, so it is written before
     * MainActivityTest.open; tests pass 0 or 1, and only forms opened with 1 are given an activity
     * type row.
     */
    private ActivitiesBuilderFormFragment openForm(int app) {
        AppSwitchUtils.setCurrentAppId(this.app, app);
        main = MainActivityTest.open(SplashScreenActivity.BUTTON_ID_ACTIVITIES);
        main.findViewById(R.id.tab_builder).performClick();
        // Flushes posted work from the tab switch so the builder type list is populated before
        // position 1, the second type, is clicked.
        ShadowLooper.idleMainLooper();
        ((ListView) main.findViewById(R.id.lv_builder_types)).performItemClick(null, 1, 1);
        // The create button belongs to the type's list fragment, shown in the sub container after
        // the item click.
        MainActivityTest.sub(main).getView().findViewById(R.id.bt_create_new).performClick();
        // The cast fails the test if create new did not put the form into the sub container.
        return (ActivitiesBuilderFormFragment) MainActivityTest.sub(main);
    }

    /**
     * Compares each adapter item's formTitle with the localized title and builds that position's
     * view with no convertView, so rows scrolled off screen are found too. Throws AssertionError
     * when no item has the title.
     */
    static View row(Fragment form, int titleResId) {
        ListView list = form.getView().findViewById(R.id.form_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ZFormItem) list.getAdapter().getItem(i)).formTitle.equals(form.getString(titleResId))) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("No row " + form.getString(titleResId));
    }

    /** The row that the form's list shows on screen for that title. */
    static View shown(Fragment form, int titleResId) {
        // Child i of the list sits at adapter position firstVisiblePosition + i; only laid-out
        // rows are searched, unlike row, which asks the adapter for any position.
        ListView list = form.getView().findViewById(R.id.form_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ZFormItem) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).formTitle.equals(form.getString(titleResId))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("Not shown: " + form.getString(titleResId));
    }

    /**
     * Uses row, so the text goes into the edit_view of the view the adapter returns for that
     * title.
     */
    static void type(Fragment form, int titleResId, String text) {
        ((EditText) row(form, titleResId).findViewById(R.id.edit_view)).setText(text);
    }

    /** Opens a row's popover and taps the entries shown as the given texts. */
    static void pick(Fragment form, int titleResId, int buttonId, String... entries) {
        // buttonId chooses which control opens the popover: edit_view for single choices,
        // btn_equipment for the equipment list.
        row(form, titleResId).findViewById(buttonId).performClick();
        // Gives the popover 100 ms of main-looper time to be attached before it is looked up.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup root = (ViewGroup) form.getView();
        // The popover is taken to be the most recently added child of the fragment's root view.
        View popover = root.getChildAt(root.getChildCount() - 1);
        ListView list = popover.findViewById(R.id.list_view);
        for (String entry : entries) {
            // Each entry must be in the list: the scan compares toString from position 0 upward
            // with no bound of its own.
            int position = 0;
            while (!list.getAdapter().getItem(position).toString().equals(entry)) {
                position++;
            }
            // Entries are clicked in the order given, so a multi-choice popover receives each one
            // before done.
            list.performItemClick(null, position, position);
        }
        // Lets the item clicks finish on the main looper before done is pressed.
        ShadowLooper.idleMainLooper();
        popover.findViewById(R.id.btn_done).performClick();
    }

    /**
     * Opens a single-choice popover only to read the text of its first item, then closes it with
     * done without tapping anything, so a test can pick whatever the list offers at that moment
     * instead of a fixed text.
     */
    static String firstEntry(Fragment form, int titleResId) {
        row(form, titleResId).findViewById(R.id.edit_view).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup root = (ViewGroup) form.getView();
        View popover = root.getChildAt(root.getChildCount() - 1);
        String entry = ((ListView) popover.findViewById(R.id.list_view)).getAdapter().getItem(0).toString();
        popover.findViewById(R.id.btn_done).performClick();
        return entry;
    }

    /**
     * Linear search of the current app's records by exact name; returns null when none matches,
     * which the first test uses to show nothing was saved. With duplicate names the first in
     * getAllForCurrentApp order is returned.
     */
    private static WarmUpActivity stored(String name) {
        for (WarmUpActivity activity : WarmUpActivity.getAllForCurrentApp()) {
            if (name.equals(activity.getName())) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Fills every row except description, checks that saving is refused, then adds a description
     * and checks every stored field.
     */
    @Test
    public void aHotShotActivityIsBuiltThroughTheCascadeAndSavedOnlyWhenComplete() {
        ActivitiesBuilderFormFragment form = openForm(0);
        pick(form, R.string.form_lbl_color, R.id.edit_view, "Red");
        String skill = firstEntry(form, R.string.form_lbl_primary_skill_focus);
        pick(form, R.string.form_lbl_primary_skill_focus, R.id.edit_view, skill);
        type(form, R.string.form_lbl_activity_name, "Baseline Builder");
        type(form, R.string.form_lbl_author, "Coach Kim");
        String tactic = firstEntry(form, R.string.form_lbl_primary_tactical_focus);
        pick(form, R.string.form_lbl_primary_tactical_focus, R.id.edit_view, tactic);
        // Two equipment entries are chosen in the popover, then free text is typed into the same
        // row; the stored string is expected as the typed text first, then the picks in the order
        // chosen, joined by a comma and space: "Chalk, <red ball>, <cones>".
        pick(form, R.string.form_lbl_equipment_list, R.id.btn_equipment, app.getString(R.string.equipment_red_ball), app.getString(R.string.equipment_cones));
        type(form, R.string.form_lbl_equipment_list, "Chalk");

        // Description is still empty, so save-and-finish must show the mandatory-field toast, keep
        // this same form in the sub container and store nothing named Baseline Builder.
        form.getView().findViewById(R.id.bt_save_finish).performClick();
        assertEquals(app.getString(R.string.alert_asterisk_mandatory), ShadowToast.getTextOfLatestToast());
        assertSame(form, MainActivityTest.sub(main));
        assertEquals(null, stored("Baseline Builder"));

        // Description is the only row changed here, so it is the last mandatory field missing; the
        // second save returns to the builder list and stores a non-draft record.
        type(form, R.string.form_lbl_description, "Rally in a ladder");
        form.getView().findViewById(R.id.bt_save_finish).performClick();
        assertTrue(MainActivityTest.sub(main) instanceof ActivitiesBuilderFragment);
        WarmUpActivity saved = stored("Baseline Builder");
        assertFalse(saved.getIsDraft());
        // Colour was picked as Red but is stored in lower case.
        assertEquals("red", saved.getColor());
        assertEquals(skill, saved.getPrimarySkill());
        assertEquals(tactic, saved.getPrimaryTactics());
        assertEquals("Coach Kim", saved.getAuthor());
        assertEquals("Chalk, " + app.getString(R.string.equipment_red_ball) + ", " + app.getString(R.string.equipment_cones), saved.getEquipment());
        assertTrue(WarmUpActivity.getAllNotDraft().contains(saved));
    }

    @Test
    public void draftsAreListedReopenedPreviewedAndFilledFromATemplate() {
        ActivitiesBuilderFormFragment form = openForm(0);
        pick(form, R.string.form_lbl_color, R.id.edit_view, "Blue");
        type(form, R.string.form_lbl_activity_name, "Half Draft");
        // Save as draft stores the record with only colour and name filled and marks it as draft.
        form.getView().findViewById(R.id.bt_save_as_draft).performClick();
        assertTrue(stored("Half Draft").getIsDraft());

        ListView drafts = MainActivityTest.sub(main).getView().findViewById(R.id.lv_activities);
        // The new draft is expected at the last adapter position; its name view is built from the
        // adapter and clicked, which opens it in a new form instance.
        drafts.getAdapter().getView(drafts.getAdapter().getCount() - 1, null, drafts).findViewById(R.id.tv_activties_name).performClick();
        ActivitiesBuilderFormFragment edit = (ActivitiesBuilderFormFragment) MainActivityTest.sub(main);
        assertEquals("Half Draft", ((EditText) row(edit, R.string.form_lbl_activity_name).findViewById(R.id.edit_view)).getText().toString());

        // The template is the first non-draft blue record; picking it in the activity list row
        // fills the form, which is checked after saving by comparing description and primary
        // skill.
        WarmUpActivity template = WarmUpActivity.filterByColorNotDraft(WarmUpActivity.getAllNotDraft(), "Blue").get(0);
        pick(edit, R.string.form_lbl_activity_list, R.id.edit_view, template.getName());
        // btn_save is expected to start the lesson details activity with the stored draft's id as
        // the WARM_UP_ACTIVITY_ID extra; 0 is the default if the extra is absent.
        edit.getView().findViewById(R.id.btn_save).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewLessonDetailsActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals((long) stored("Half Draft").getId(), preview.getLongExtra("WARM_UP_ACTIVITY_ID", 0));

        // Save-and-finish on the reopened draft turns it into a non-draft under the same name.
        edit.getView().findViewById(R.id.bt_save_finish).performClick();
        WarmUpActivity saved = stored("Half Draft");
        assertFalse(saved.getIsDraft());
        assertEquals(template.getDescriptionWithoutHash(), saved.getDescriptionWithoutHash());
        assertEquals(template.getPrimarySkill(), saved.getPrimarySkill());
    }

    @Test
    public void aCardioNameUnlocksTheShownRowsAndTheTypeIsKeptWhenEditedAgain() {
        ActivitiesBuilderFormFragment form = openForm(1);
        // Forms opened with app id 1 have an activity type row; after Play Based is chosen, the
        // equipment button is expected disabled while the name is empty.
        pick(form, R.string.form_lbl_activity_type, R.id.edit_view, "Play Based");
        // Flushes the redraw so shown reads the rows as they are now laid out.
        ShadowLooper.idleMainLooper();
        assertFalse(shown(form, R.string.form_lbl_equipment_list).findViewById(R.id.btn_equipment).isEnabled());
        ((EditText) shown(form, R.string.form_lbl_activity_name).findViewById(R.id.edit_view)).setText("Fast Feet");
        // The name is set on the laid-out row, and the enabling is checked on the laid-out
        // equipment row, because those are the views the user would see change.
        assertTrue(shown(form, R.string.form_lbl_equipment_list).findViewById(R.id.btn_equipment).isEnabled());
        type(form, R.string.form_lbl_description, "Feet and fitness");
        form.getView().findViewById(R.id.bt_save_finish).performClick();
        WarmUpActivity saved = stored("Fast Feet");
        assertEquals(WarmUpActivity.TYPE_PLAY_BASED, saved.getActivityType());

        // Reopens the saved record through MainActivity; saving again after only a description
        // change must keep TYPE_PLAY_BASED and store the new description.
        main.showActivitiesBuilderFormFragment(saved);
        ActivitiesBuilderFormFragment edit = (ActivitiesBuilderFormFragment) MainActivityTest.sub(main);
        type(edit, R.string.form_lbl_description, "Feet, fitness and fun");
        edit.getView().findViewById(R.id.bt_save_finish).performClick();
        saved = stored("Fast Feet");
        assertEquals(WarmUpActivity.TYPE_PLAY_BASED, saved.getActivityType());
        assertEquals("Feet, fitness and fun", saved.getActivityDescription());
    }

    @Test
    public void aCardioBlankTemplateKeepsTheChosenTypesTemplates() {
        ActivitiesBuilderFormFragment form = openForm(1);
        pick(form, R.string.form_lbl_activity_type, R.id.edit_view, "Drill Based");
        // Picks the blank template first, then the first drill-based non-draft record; the second
        // pick needs that name still offered after the blank pick, and the row must end up showing
        // it.
        pick(form, R.string.form_lbl_activity_list, R.id.edit_view, WarmUpActivity.createBlankActivity().getName());
        WarmUpActivity drill = WarmUpActivity.filterByActivityType(WarmUpActivity.getAllNotDraft(), WarmUpActivity.TYPE_DRILL_BASED).get(0);
        pick(form, R.string.form_lbl_activity_list, R.id.edit_view, drill.getName());
        assertEquals(drill.getName(), ((TextView) row(form, R.string.form_lbl_activity_list).findViewById(R.id.edit_view)).getText().toString());
    }

    @Test
    public void imagesAndVideosAreTakenPickedShownRemovedAndUploaded() throws Exception {
        // Reports a camera to the package manager; tapping item 0 of the add-image dialog is then
        // expected to start an image capture request.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Registers MediaStoreStandIn under the media store authority so the form's media lookups
        // resolve inside the test.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ActivitiesBuilderFormFragment form = openForm(0);
        pick(form, R.string.form_lbl_color, R.id.edit_view, "Green");
        type(form, R.string.form_lbl_activity_name, "Snap Drill");

        View image = row(form, R.string.form_lbl_add_image);
        image.findViewById(R.id.bt_add_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent carries the output Uri; since no camera app runs, the test writes a 4
        // by 4 PNG to that path itself before delivering RESULT_OK.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output's parent directory may not exist in the test file system.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, image.findViewById(R.id.bt_show_image).getVisibility());
        // Saving as draft must keep an existing image file at the stored path.
        form.getView().findViewById(R.id.bt_save_as_draft).performClick();
        String imagePath = stored("Snap Drill").getImagePath();
        assertTrue(new File(imagePath).exists());

        // Reopens the draft; show_image must start an activity whose data is the stored file's
        // Uri, then remove_image clears the image, checked after the next save as an empty path.
        main.showActivitiesBuilderFormFragment(stored("Snap Drill"));
        form = (ActivitiesBuilderFormFragment) MainActivityTest.sub(main);
        image = row(form, R.string.form_lbl_add_image);
        image.findViewById(R.id.bt_show_image).performClick();
        assertEquals(Uri.fromFile(new File(imagePath)), shadowOf(main).getNextStartedActivity().getData());
        image.findViewById(R.id.bt_remove_image).performClick();

        File clip = File.createTempFile("clip", ".mp4");
        // Gives the clip file a few fixed bytes so it is not empty.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        View video = row(form, R.string.form_lbl_add_video);
        video.findViewById(R.id.bt_add_video).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the add-video dialog starts a library picker; the returned content Uri carries
        // the clip path as its path query parameter, which MediaStoreStandIn.query hands back.
        ShadowActivity.IntentForResult library = shadowOf(main).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/video/media?path=" + clip.getPath());
        shadowOf(main).receiveResult(library.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // A picked video makes the upload controls visible.
        assertEquals(View.VISIBLE, video.findViewById(R.id.layout_upload_youtube).getVisibility());
        form.getView().findViewById(R.id.bt_save_as_draft).performClick();
        assertEquals("", stored("Snap Drill").getImagePath());
        assertEquals(clip.getPath(), stored("Snap Drill").getVideoPath());

        main.showActivitiesBuilderFormFragment(stored("Snap Drill"));
        form = (ActivitiesBuilderFormFragment) MainActivityTest.sub(main);
        // The upload needs GET_ACCOUNTS and an account on the device; the chooser result returns
        // the account's name under the authAccount extra.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("coach@example.com", "com.google"));
        row(form, R.string.form_lbl_add_video).findViewById(R.id.bt_upload_youtube).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(picker);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", "coach@example.com"));
        // The last started service must be the upload service, and a start toast is shown.
        List<Intent> services = shadowOf(app).getAllStartedServices();
        Intent upload = services.get(services.size() - 1);
        assertEquals(YoutubeUploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals("Youtube Upload Started", ShadowToast.getTextOfLatestToast());

        // Robolectric only records startService calls, so the service is created and started by
        // hand; Wait.until then polls until a .json file in the uploads folder mentions the clip's
        // file name.
        File uploads = new File("target/youtube-uploads");
        Robolectric.buildService(YoutubeUploadService.class, upload).create().startCommand(0, 1);
        Wait.until(() -> {
            for (File kept : uploads.listFiles()) {
                if (kept.getName().endsWith(".json") && new String(Files.readAllBytes(kept.toPath())).contains(clip.getName())) {
                    return true;
                }
            }
            return false;
        });

        // A second upload tap needs no chooser: a new service intent reuses the account chosen
        // before and carries the clip's file Uri, while the earlier intent stays second to last.
        row(form, R.string.form_lbl_add_video).findViewById(R.id.bt_upload_youtube).performClick();
        ShadowLooper.idleMainLooper();
        services = shadowOf(app).getAllStartedServices();
        Intent again = services.get(services.size() - 1);
        assertEquals(upload, services.get(services.size() - 2));
        assertEquals("coach@example.com", again.getStringExtra("accountName"));
        assertEquals(Uri.fromFile(clip), again.getData());
    }

    /** The media store as far as the form uses it: scanning a file and a picked item's path. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Wraps arg as a file Uri under EXTRA_STREAM; method and extras are ignored, so every call
         * answers the same way.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        /**
         * Returns one row whose single value is the Uri's path query parameter, under whatever
         * columns were asked for; MatrixCursor.addRow rejects a row whose length differs from the
         * column count, so callers must ask for exactly one column.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{uri.getQueryParameter("path")});
            return cursor;
        }
        /**
         * The remaining operations report no type, insert nothing and change no rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
