/*
 * Shows the details of one warm-up activity record, looked up by the id passed in the launching
 * intent, with a favourite toggle, a share action and an expandable list of detail fields.
 * onCreate loads the record, wraps it in an ActivityDetailsController and hands that controller to
 * a nested adapter that builds one list group per controller entry, picking a row layout per entry
 * kind. Sharing runs in the background, either rendering a PDF or writing a JSON export, then
 * hands the resulting file URI to a system chooser. Title colours come from the record, and a read
 * event is logged once the screen is built.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.model.ActivityDetailsController;
import com.model.PDFActivityRenderer;
import com.model.json.JSONUtil;
import com.utils.AppSwitchUtils;
import com.utils.DataUtils;
import com.utils.UIUtils;
import com.utils.Utilities;
import com.view.CusImageButton;
import com.privotra.support.ZApplication;
import com.privotra.support.ZUIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The launching intent must carry EXTRA_WARM_UP_ACTIVITY_ID; every other field is derived from the
 * record it resolves to.
 */
public class ViewLessonDetailsActivity extends Activity {
    /**
     * Extras key under which the record id is stored as a long.
     */
    public static final String EXTRA_WARM_UP_ACTIVITY_ID = "WARM_UP_ACTIVITY_ID";

    /**
     * Set once in onCreate and read later by the share tasks, the favourite listener and the
     * read-event logging.
     */
    public WarmUpActivity warmUpActivity;

    /**
     * Supplies the entries that the adapter turns into list groups; it is built from
     * warmUpActivity.
     */
    private ActivityDetailsController detailsController;
    private ExpandableLessonFieldAdapter adapter;
    private ExpandableListView lessonFieldsLv;
    /**
     * Chooses the subtitle format: the colour and age range when true, the activity type name
     * otherwise.
     */
    private boolean isHotshot;

    /**
     * Event name sent with FlurryAgent.logEvent when the screen opens.
     */
    public static final String ACTIVITY_READ_LOG = "Activity_Read";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any theme it applies is already in place when the layout
        // is inflated.
        AppSwitchUtils.setActivityThemeOnCreate(this);

        setContentView(R.layout.activity_view_lesson);
        getWindow().setBackgroundDrawable(null);

        Bundle intentParams = getIntent().getExtras();
        // getLong falls back to 0 when the key is absent, so callers must pass an id that findByID
        // resolves; the record is used straight away on the next lines.
        long warmUpActivityId = intentParams.getLong(EXTRA_WARM_UP_ACTIVITY_ID);
        warmUpActivity = WarmUpActivity.findByID(warmUpActivityId);
        isHotshot = AppSwitchUtils.isTAHotShot(this);

        final Drawable favouriteDrawable = getResources().getDrawable(R.drawable.favorite_icon);
        final Drawable unfavouriteDrawable = getResources().getDrawable(R.drawable.unfavorite_icon);

        final CusImageButton favouriteBtn = (CusImageButton) findViewById(R.id.btn_favourite);

        // Replaces a null favourite flag with false, so later unboxing in the ternaries and the
        // toggle cannot hit null. For example, a record stored with no flag shows the unfavourite
        // icon.
        warmUpActivity.setIsFavorite(warmUpActivity.getIsFavorite() == null ? false : warmUpActivity.getIsFavorite());
        favouriteBtn.setImageDrawable(warmUpActivity.getIsFavorite() ? favouriteDrawable : unfavouriteDrawable);

        // Traced cases: below API 19 with a default record the listener is null; API 19 or higher
        // with a non-default record offers a choice; a default record on API 19 or higher, or any
        // record below API 19, goes straight to sharePdf.
        View.OnClickListener shareBtnListener = Build.VERSION.SDK_INT < 19 && warmUpActivity.getIsDefault() ? null : v -> {
            if(Build.VERSION.SDK_INT >= 19) {
                if(!warmUpActivity.getIsDefault()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(R.string.alert_share_activity)
                            .setItems(R.array.share_activity_actions_array, (dialog, which) -> {
                                // Item 0 of the share actions array shares the PDF; any other item
                                // shares the JSON export.
                                if(which == 0) sharePdf();
                                else shareActivity();
                                dialog.cancel();
                            })
                            .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
                    builder.create().show();
                }
                else sharePdf();
            }
            else sharePdf();
        };

        RelativeLayout barLayout = (RelativeLayout) findViewById(R.id.navigation_bar);
        // Builds the navigation bar with the screen title, the share listener (possibly null) and
        // the favourite toggle.
        UIUtils.setupNavigationBarWithActionOptions(
                barLayout,
                getResources().getString(R.string.activity_2),
                shareBtnListener,
                v -> {
                    // Flips the stored flag, then picks the icon from the new value, so the icon
                    // always matches what was just saved.
                    warmUpActivity.setFavorite(!warmUpActivity.getIsFavorite());
                    favouriteBtn.setImageDrawable(!warmUpActivity.getIsFavorite() ? unfavouriteDrawable : favouriteDrawable);
                }
        );

        // The controller has to exist before the adapter, because the adapter reads its entries on
        // every call.
        detailsController = new ActivityDetailsController(this, warmUpActivity);
        lessonFieldsLv = (ExpandableListView) findViewById(R.id.lesson_fields);
        adapter = new ExpandableLessonFieldAdapter(this, detailsController);
        lessonFieldsLv.setAdapter(adapter);

        // In the cardio build every group starts expanded. The count is read once here, so groups
        // added later would not be expanded automatically.
        if(AppSwitchUtils.isCardio(this))
            for(int i=0; i<adapter.getGroupCount(); i++)
                lessonFieldsLv.expandGroup(i);

        lessonFieldsLv.setOnTouchListener((v, e) -> {
            // Disallow the touch request for parent scroll on touch of child view
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event unconsumed, so the list still scrolls and expands
            // groups as usual.
            return false;
        });
        // One colour is shared by the title background, the subtitle text and the subtitle wrapper
        // background.
        int termPlanColor = warmUpActivity.getColorIntValue();

        TextView titleBar = (TextView) findViewById(R.id.title_bar);
        titleBar.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Book));
        titleBar.setBackgroundColor(termPlanColor);
        titleBar.setText(detailsController.getTitle());

        TextView subTitleBar = (TextView) findViewById(R.id.sub_title_bar);
        if(isHotshot) {
            String color = warmUpActivity.getColor();
            // AGE_RANGES maps the stored colour string to a string resource id. The lookup uses
            // the raw colour, before it is capitalised below.
            String ageRange = getResources().getString(TermPlan.AGE_RANGES.get(color));
            // Upper-cases only the first character, so a stored "abc" becomes "Abc". This needs a
            // non-empty colour, since substring(0,1) throws on an empty string.
            color = color.substring(0,1).toUpperCase() + color.substring(1);
            subTitleBar.setText(String.format("%s %s", color, ageRange));
        }
        else
            subTitleBar.setText(WarmUpActivity.getTypeNameFromType(warmUpActivity.getActivityType()));
        subTitleBar.setTextColor(termPlanColor);
        subTitleBar.setTypeface(Utilities.getFontFromAsset(this, R.string.GothamRnd_Medium));
        findViewById(R.id.sub_title_bar_wrapper).setBackgroundColor(termPlanColor);
        if(warmUpActivity != null) {
            // The anonymous HashMap subclass fills the event parameters: the record's name and
            // colour, plus the current app name under "Target".
            FlurryAgent.logEvent(ACTIVITY_READ_LOG, new HashMap<String, String>() {{
                put("name", ViewLessonDetailsActivity.this.warmUpActivity.getName());
                put("color", ViewLessonDetailsActivity.this.warmUpActivity.getColor());
                put("Target", AppSwitchUtils.getCurrentAppName(ZApplication.getAppContext()));
            }});
        }
    }

    /**
     * Does nothing unless checkStoragePermission returns true. Otherwise it renders the PDF off
     * the main thread and offers it for sending.
     */
    private void sharePdf() {
        if(Utilities.checkStoragePermission(this)) {
            AsyncTask<Object, Object, Uri> task = new AsyncTask<Object, Object, Uri>() {
                private ProgressDialog dialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog is built in onPreExecute, which runs on the UI thread.
                    // Orientation stays locked until onPostExecute unlocks it, on both outcomes.
                    dialog = new ProgressDialog(ViewLessonDetailsActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage("Loading. Please wait...");
                    dialog.setIndeterminate(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    Utilities.lockOrientation(ViewLessonDetailsActivity.this);
                }

                @Override
                protected Uri doInBackground(Object[] params) {
                    PDFActivityRenderer renderer = new PDFActivityRenderer(ViewLessonDetailsActivity.this, warmUpActivity);
                    // The output file is named after the record, so a record named "Demo" is
                    // written as "Demo.pdf".
                    renderer.setOutputFileName(String.format("%s.pdf", warmUpActivity.getName()));

                    Uri uri = null;
                    // Any exception from drawPDF or getOutputUri is swallowed and leaves uri null,
                    // which onPostExecute reports with the PDF error toast.
                    try {
                        renderer.drawPDF();
                        uri = renderer.getOutputUri();
                    }

                    catch (Exception e) {}
                    return uri;
                }

                @Override
                protected void onPostExecute(Uri uri) {
                    super.onPostExecute(uri);
                    dialog.dismiss();
                    // A null URI means rendering failed. Both branches unlock orientation before
                    // showing a toast or starting the share intent.
                    if (uri == null) {
                        Utilities.unlockOrientation(ViewLessonDetailsActivity.this);
                        Toast.makeText(ViewLessonDetailsActivity.this.getApplicationContext(), getResources().getString(R.string.pdf_generate_error), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.unlockOrientation(ViewLessonDetailsActivity.this);
                        // Uses ACTION_SEND_MULTIPLE with a one-element EXTRA_STREAM list, plus the
                        // same subject and body strings as the JSON share.
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pdf_email_activity_subject));
                        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.pdf_email_activity_content));
                        ArrayList<Uri> uris = new ArrayList<Uri>();
                        uris.add(uri);
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        startActivity(Intent.createChooser(intent, "Send email..."));
                    }
                }
            };
            task.execute();
        }
    }

    /**
     * Unlike sharePdf, this runs without a storage-permission check. JSONUtil.writeJSONFile
     * returns an output path, or null on failure.
     */
    private void shareActivity() {
        AsyncTask<Object, Object, Uri> task = new AsyncTask<Object, Object, Uri>() {
            private ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(ViewLessonDetailsActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Loading. Please wait...");
                dialog.setIndeterminate(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Utilities.lockOrientation(ViewLessonDetailsActivity.this);
            }

            @Override
            protected Uri doInBackground(Object[] params) {
                String outputZipPath = JSONUtil.writeJSONFile(warmUpActivity);
                // A null path becomes a null URI, which takes the error-toast branch. Otherwise
                // the path is wrapped as a file URI.
                return outputZipPath == null ? null : Uri.fromFile(new File(outputZipPath));
            }

            @Override
            protected void onPostExecute(Uri uri) {
                super.onPostExecute(uri);
                dialog.cancel();
                // Orientation is unlocked before branching, so both the success and the failure
                // path release it.
                Utilities.unlockOrientation(ViewLessonDetailsActivity.this);
                if(uri != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.pdf_email_activity_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.pdf_email_activity_content));
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    uris.add(uri);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(Intent.createChooser(intent, "Send email..."));
                }
                else {
                    Toast.makeText(
                            ViewLessonDetailsActivity.this,
                            getResources().getString(R.string.alert_error_sharing_event),
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        };
        task.execute();
    }

    /**
     * Takes a View so it can serve as a click handler; it finishes the screen directly rather than
     * calling the default back handling.
     */
    public void onBackPressed(View v) {
        this.finish();
    }

    /**
     * Delegates to the framework's no-argument onBackPressed.
     */
    public void backButtonClicked(View v) {
        this.onBackPressed();
    }

    /**
     * Shows one group per controller entry. getGroupType maps each entry to an ItemType that
     * selects its layout and binding, and only EXPANDABLE groups render child rows.
     */
    static class ExpandableLessonFieldAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        private Activity activity;
        private ActivityDetailsController controller;

        public ExpandableLessonFieldAdapter(Activity activity, ActivityDetailsController controller) {
            this.activity = activity;
            this.controller = controller;
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getGroupTypeCount() {
            // Returns five. Because groups report their type, the list hands getGroupView a
            // recycled view of the same type only, which is why convertView is reused without
            // checking its layout.
            return ItemType.values().length;
        }

        @Override
        public int getGroupCount() {
            return this.controller.getEntries().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of the entry's item list. Entries without items report
            // as non-expandable in getGroupType.
            return getGroup(groupPosition).getItems().size();
        }

        @Override
        public ActivityDetailsController.Entry getGroup(int groupPosition) {
            return this.controller.getEntries().get(groupPosition);
        }


        @Override
        public String getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The id is the product of the 1-based positions, so group 2, child 3 gives 3 * 4 =
            // 12.
            return (groupPosition + 1) * (childPosition + 1);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getGroupType(int position) {
            // The checks run in order, so a non-empty item list wins over any title match. For
            // example, an entry titled with the image header but carrying items is still
            // EXPANDABLE.
            ActivityDetailsController.Entry entry = getGroup(position);
            if (entry.items != null && !entry.items.isEmpty()) // Item is Expandable Listview
                return ItemType.EXPANDABLE.getValue();
            else if (entry.title.equals(activity.getString(R.string.ActivityDetails_header_image))) // Is imageview
                return ItemType.IMAGE.getValue();
            else if (entry.title.equals(activity.getString(R.string.ActivityDetails_header_video))) // Is videoview
                return ItemType.VIDEO.getValue();
            else if (Arrays.asList(
                    activity.getString(R.string.ActivityDetails_header_primary_skill),
                    activity.getString(R.string.ActivityDetails_header_second_skill)
            ).contains(entry.title))
                return ItemType.APP_LINKABLE.getValue();

            return ItemType.TEXTFIELD.getValue();
        }

        /**
         * First opens the path as a content-resolver URI. If the file is not found or decoding
         * yields null, it falls back to reading it as a plain file path, and it returns null if
         * both attempts fail.
         */
        private Drawable getWarmUpImageResourceDrawable(String imagePath) {
            Drawable drawable = null;
            try {
                InputStream stream = activity.getContentResolver().openInputStream(Uri.parse(imagePath));
                drawable = Drawable.createFromStream(stream, imagePath);
            } catch(FileNotFoundException fnf) {}

            if(drawable == null)
                drawable = Drawable.createFromPath(imagePath);
            return drawable;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

            final ActivityDetailsController.Entry entry = getGroup(groupPosition);
            int typeInt = getGroupType(groupPosition);
            ItemType type = ItemType.getType(typeInt);

            // A layout is inflated only when no recycled view is given; a recycled view already
            // has the layout for this type.
            if (convertView == null) {
                switch (type) {
                    case TEXTFIELD:
                        convertView = inflater.inflate(R.layout.item_type_textfield, parent, false);
                        break;
                    case IMAGE:
                        convertView = inflater.inflate(R.layout.item_type_image, parent, false);
                        break;
                    case VIDEO:
                        convertView = inflater.inflate(R.layout.item_type_video, parent, false);
                        break;
                    case EXPANDABLE:
                        convertView = inflater.inflate(R.layout.item_type_expandable, parent, false);
                        break;
                    case APP_LINKABLE:
                        convertView = inflater.inflate(R.layout.item_type_app_link, parent, false);
                        break;
                }
            }

            // Four types have a title view to fill; IMAGE rows have none.
            switch (type) {
                case APP_LINKABLE:
                case TEXTFIELD:
                case VIDEO:
                case EXPANDABLE:
                    View title = convertView.findViewById(R.id.title);
                    if (title != null) {
                        ((TextView) title).setText(entry.title);
                        ((TextView) title).setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Medium));
                    }
                    break;
            }

            switch (type) {
                case APP_LINKABLE:
                    View content = convertView.findViewById(R.id.content);
                    if(content != null) {
                        ((TextView) content).setText(entry.content);
                        ((TextView) content).setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Medium));
                    }

                    ImageView icon = convertView.findViewById(R.id.icon);
                    if(icon != null) {
                        // Videos are looked up by the skill text and the record's colour. A null
                        // or empty list hides the icon, and the break leaves the switch without
                        // attaching a click listener.
                        List<String> list = DataUtils.getVideosForSkill(activity, entry.content, controller.getActivity().getColor());
                        if(list == null || list.isEmpty()) {
                            icon.setVisibility(View.GONE);
                            break;
                        }
                        final String [] videos = new String [list.size()];
                        // A one-element array lets the dialog lambdas share the chosen index; -1
                        // means nothing was picked, and then OK just dismisses the dialog.
                        final int [] selected = {-1};
                        list.toArray(videos);
                        icon.setOnClickListener((v) -> {
                            new AlertDialog.Builder(activity)
                                .setTitle("Choose a video to open")
                                .setSingleChoiceItems(videos, -1, (d,i) -> selected[0] = i)
                                .setPositiveButton("OK", (d,i) -> {
                                    if(selected[0] >= 0) {
                                        String selectedVideo = videos[selected[0]];
                                        Intent intent = DataUtils.getTATechniqueIntentForVideo(selectedVideo);
                                        // Starts the intent only if some installed activity
                                        // resolves it; otherwise a short toast is shown and
                                        // nothing is launched.
                                        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                        boolean isIntentSafe = activities.size() > 0;
                                        if(isIntentSafe)
                                            activity.startActivity(intent);
                                        else
                                            Toast.makeText(activity, "Supported version of Example Sports Technique app not found!", Toast.LENGTH_SHORT).show();
                                    }
                                    d.dismiss();
                                })
                                .setNegativeButton("Cancel", (d,i) -> d.dismiss())
                                .create()
                                .show();
                        });
                    }

                    break;
                case TEXTFIELD:
                    content = convertView.findViewById(R.id.content);
                    ((TextView) content).setText(entry.content);
                    ((TextView) content).setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Medium));

                    break;
                case IMAGE:
                    content = convertView.findViewById(R.id.image);
                    Drawable warmUpImageDrawable = getWarmUpImageResourceDrawable(entry.content);

                    if (warmUpImageDrawable != null) {
                        ((ImageView) content).setImageDrawable(warmUpImageDrawable);
                        // The rotation is read from the image path's orientation data and applied
                        // to the view, so photos display upright.
                        int rotation = ZUIUtils.getOrientationDegree(entry.content);
                        ZUIUtils.setListViewImageRotation(((ImageView) content), rotation);

                        // Tapping the image opens MultitouchImageViewActivity, passing the same
                        // path as EXTRA_IMAGE_URI.
                        content.setOnClickListener(v -> {
                            final Intent openMultiImagesActivity = new Intent(activity, MultitouchImageViewActivity.class);
                            openMultiImagesActivity.putExtra("EXTRA_IMAGE_URI", entry.content);
                            activity.startActivity(openMultiImagesActivity);
                        });
                    }
                    break;
                case VIDEO:
                    content = convertView.findViewById(R.id.icon);
                    // An entry with null or empty video content shows no video icon.
                    if (entry.content == null || entry.content.isEmpty()) // Has no video
                        content.setVisibility(View.GONE);
                    else {
                        content.setVisibility(View.VISIBLE);
                        // Opens the entry's video URI through UIUtils when the icon is tapped.
                        content.setOnClickListener(v -> {
                            UIUtils.openVideoActivityForUri(activity, entry.content);
                        });
                    }

                    break;
                case EXPANDABLE:
                    // Shows the minus icon while the group is expanded and the plus icon while it
                    // is collapsed, matching the state the list passes in.
                    Drawable drawable = activity.getResources().getDrawable(isExpanded ?
                            R.drawable.minus_icon :
                            R.drawable.plus_icon);
                    icon = convertView.findViewById(R.id.icon);
                    if(icon != null)
                        icon.setImageDrawable(drawable);
                    // A clickable row would take the click itself; keeping it unclickable lets the
                    // list handle the tap and expand or collapse the group.
                    convertView.setClickable(false);
                    icon.setVisibility(View.VISIBLE);
                    break;
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            String child = getChild(groupPosition, childPosition);
            int typeInt = getGroupType(groupPosition);
            ItemType type = ItemType.getType(typeInt);

            // Only EXPANDABLE groups have children. Any entry with a non-empty item list is typed
            // EXPANDABLE, so other types report zero children and never reach this method.
            if (type == ItemType.EXPANDABLE) {
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.simple_expandable_list_item, parent,
                            false);
                TextView textView = (TextView) convertView.findViewById(R.id.child_textview);
                // A recycled view without child_textview is replaced with a fresh inflation, so
                // textView is non-null below.
                if (textView == null) {
                    convertView = inflater.inflate(R.layout.simple_expandable_list_item, parent, false);
                    textView = (TextView) convertView.findViewById(R.id.child_textview);
                }
                // Children are numbered from 1, so the first item "Stretch" shows as "1. Stretch".
                textView.setText(String.format("%d. %s", childPosition + 1, child));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are display-only and never selectable.
            return false;
        }

        /**
         * The values run from 0 to 4 without gaps. This matches getGroupTypeCount, whose type
         * numbers must lie between 0 and the count minus one.
         */
        enum ItemType {
            TEXTFIELD(0), IMAGE(1), VIDEO(2), EXPANDABLE(3), APP_LINKABLE(4);
            private int value;

            ItemType(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }

            public static ItemType getType(int value) {
                for (ItemType itemType : ItemType.values()) {
                    if (itemType.getValue() == value) return itemType;
                }
                // Any value outside 0 to 4 maps to EXPANDABLE.
                return EXPANDABLE; // default
            }
        }
    }
}
