/*
 * Builds, edits and saves one warm-up activity record through a list-based form, in a HotShot
 * layout with colour, skill, tactic, variation, teaching-point and question fields, or a shorter
 * Cardio layout chosen when the view is created. prepareForm builds the ZFormItem rows, and change
 * listeners on the items unlock later fields in stages: type first, then name, then the focus
 * fields, then the rest. Choice rows open a PopoverView whose list adapter is picked from the
 * label that showPopoverOfForm records, and a choice is written back into the row and fires its
 * listener. Image and video rows start camera or gallery activities whose results onActivityResult
 * turns into imagePath and videoPath, which the save routines store with the text fields. A
 * YouTube path checks Google Play services, picks and remembers an account, then starts
 * YoutubeUploadService, relaying authorisation requests that arrive by local broadcast back
 * through this fragment.
 */
package com.zalnevan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.model.FileUtil;
import com.evneto.tahotshot.R;
import com.evneto.tahotshot.ViewLessonDetailsActivity;
import com.evneto.tahotshot.youtube.UploadController;
import com.evneto.tahotshot.youtube.YoutubeUploadService;
import com.utils.AppSwitchUtils;
import com.utils.Converter;
import com.utils.UIUtils;
import com.utils.Utilities;
import com.view.CusButton;
import com.view.PopoverView;
import com.privotra.support.ZUIUtils;
import com.privotra.support.form.ZFormAdapter;
import com.privotra.support.form.ZFormItem;
import com.privotra.support.form.ZFormItemBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the popover delegate so the show and dismiss callbacks can fill and undo the popover's
 * list, and as the UploadController callback target so onConnected can start the upload once an
 * account is connected.
 */
public class ActivitiesBuilderFormFragment extends Fragment implements PopoverView.PopoverViewDelegate, UploadController.Callbacks {

    private final String TAG = "ActivitiesBuilderForm";
    private Bundle savedInstanceState;
    /**
     * Layout weight given to each row's title view by every populator here, so titles take the
     * same share of the row width whichever populator draws them.
     */
    private final float WEIGHT_TITLE = 0.35f;

    /**
     * Size passed to every popover: the configured popover width, and its height plus the top bar
     * height so the list area keeps its full height below the bar.
     */
    private Point popoverContentSize;
    private RelativeLayout rootLayout;
    private CusButton previewBtn;

    private List<ZFormItem> formItems;
    private ListView formView;
    private ZFormAdapter formAdapter;
    private ZFormItemBuilder formTemplate;
    private ZFormAdapter.FormPopulator editTextForm;
    private ZFormAdapter.FormPopulator buttonForm;

    private ArrayAdapter<String> typeAdapter;
    private ArrayAdapter<String> primarySkillFocusAdapter;
    private ArrayAdapter<String> primaryTacticalFocusAdapter;
    private ArrayAdapter<WarmUpActivity> activityListAdapter;

    private EquipmentAdapter equipmentListAdapter;
    private ArrayList<EquipmentItem> equipmentItems;

    /**
     * Row chosen in the current list popover; -1 means none. The activity-list change listener
     * reads it to fetch the chosen template, so it must be set before that listener fires.
     */
    private int selectedIndex;
    private ArrayAdapter selectedAdapter;
    /**
     * Label of the row whose popover is open; popoverViewDidShow and popoverViewDidDismiss compare
     * it with string resource ids to decide which adapter to show and what to undo.
     */
    private int selectedFormLblResId;
    /**
     * Form row that a single-choice popover writes its choice into.
     */
    private ZFormItem selectedFormItem;

    private ZFormItem typeForm;
    private ZFormItem activityListForm;
    private ZFormItem activityNameForm;
    private ZFormItem authorForm;
    private ZFormItem primarySkillFocusForm;
    private ZFormItem secondarySkillFocusForm;

    private ZFormItem primaryTacticalFocusForm;
    private ZFormItem secondaryTacticalFocusForm;
    private ZFormItem equipmentListFocusForm;
    private ZFormItem descriptionForm;
    private ZFormItem variationsForm;

    private ZFormItem keyTeachPointsForm;
    private ZFormItem focusQuestionsForm;

    public static final String ACCOUNT_KEY = "accountName";

    /**
     * Request codes 5 to 8 belong to the YouTube flow and are claimed by onYoutubeActivityResult;
     * they must stay distinct from the media codes 1 to 4 below, because onActivityResult runs its
     * media branch only when the YouTube handler did not claim the code.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 5;
    public static final int REQUEST_GMS_ERROR_DIALOG = 6;
    public static final int REQUEST_ACCOUNT_PICKER = 7;
    public static final int REQUEST_AUTHORIZATION = 8;
    public static final String EXTRA_ACTIVITY_ID = "EXTRA_ACTIVITY_ID";

    GoogleAccountCredential credential;
    WarmUpActivity warmUpActivity;
    String mChosenAccountName;

    UploadController mUploadsController;
    UploadBroadcastReceiver broadcastReceiver;

    /**
     * Media request codes; their values must not collide with the YouTube codes 5 to 8.
     */
    private final int REQUEST_LOAD_IMAGE = 1;
    private final int REQUEST_LOAD_VIDEO = 2;
    private final int REQUEST_CAMERA_CAPTURE_IMAGE = 3;
    private final int REQUEST_CAMERA_CAPTURE_VIDEO = 4;

    private ZFormItem addImageForm;
    private ZFormItem addVideoForm;
    ImageView imageActivity;
    /**
     * Target files for camera capture, worked out from the row's stored path each time an add
     * button is pressed.
     */
    String imageFilePath, videoFilePath;
    /**
     * Paths saved with the record; set from an edited record, a template, a capture or a pick, and
     * emptied by the remove buttons.
     */
    String imagePath, videoPath;

    /**
     * Only copied from an edited record or template and cleared on reset; nothing in this class
     * produces a new thumbnail.
     */
    private String videoThumbnailPath;

    LinearLayout layoutUploadYoutube;
    LinearLayout layoutShowRemoveVideo;
    TextView btShowImage, btAddImage, btRemoveImage;
    TextView btUploadYoutube;
    TextView btShowVideo, btAddVideo, btRemoveVideo;

    /**
     * Overwritten in onCreateView from AppSwitchUtils; it chooses between the HotShot and Cardio
     * layouts, colours and save routines.
     */
    private boolean isHotShot = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes, so on the next
        // onCreateView prepareForm finds formItems and the adapters already built and reuses them.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isHotShot = AppSwitchUtils.isTAHotShot(getActivity());
        this.savedInstanceState = savedInstanceState;
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_term_plan_builder_form, container, false);

        UIUtils.setupNavigationBar((RelativeLayout)rootLayout.findViewById(R.id.navigation_bar)
                , getResources().getString(R.string.activity_builder)
                , true
                , false
        );

        // prefill fields with WarmupActivity
        Bundle bundle = getArguments();
        // Without arguments, or when findByID returns nothing, warmUpActivity stays null and the
        // form starts as a new record.
        if (bundle != null) {
            warmUpActivity = WarmUpActivity.findByID(bundle.getLong(EXTRA_ACTIVITY_ID));
        }

        previewBtn = (CusButton) rootLayout.findViewById(R.id.btn_save);
        previewBtn.setText(R.string.preview);
        previewBtn.setOnClickListener((view) -> {
            // Preview needs a stored id, so a new activity is first saved as a draft, which also
            // sets warmUpActivity for the next lines.
            if (warmUpActivity == null) {
                saveWarmUpActivity(true);
            }
            Intent intent = new Intent(getActivity(), ViewLessonDetailsActivity.class);
            intent.putExtra("WARM_UP_ACTIVITY_ID", warmUpActivity.getId());
            startActivity(intent);
        });

        formView = (ListView) rootLayout.findViewById(R.id.form_view);

        prepareForm(rootLayout, savedInstanceState);

        // Preview starts disabled for a new record and is enabled later by the primary tactical
        // choice or by prefillFields; a record opened for editing can be previewed at once.
        if (warmUpActivity == null) {
            previewBtn.setEnabled(false, isHotShot ? getResources().getColor(R.color.tahotshot_disable_color)
                    : getResources().getColor(R.color.cardio_disable_color));
        } else {
            previewBtn.setEnabled(true, isHotShot ? getResources().getColor(R.color.tahotshot_content_color)
                    : getResources().getColor(R.color.cardio_content_color));
        }

        CusButton btSaveAsDraft = (CusButton) rootLayout.findViewById(R.id.bt_save_as_draft);
        btSaveAsDraft.setOnClickListener((view) -> {
            // Draft save skips validate, so mandatory fields may still be empty.
            saveWarmUpActivity(true);
            getActivity().onBackPressed();
        });

        CusButton btSaveFinish = (CusButton) rootLayout.findViewById(R.id.bt_save_finish);
        btSaveFinish.setOnClickListener(view -> {
            // Finishing needs every mandatory row filled; otherwise validate shows a toast and the
            // screen stays open.
            if(validate()) {
                saveWarmUpActivity(false);
                getActivity().onBackPressed();
            }
        });
        return rootLayout;
    }

    /**
     * Writes the form into warmUpActivity, creating the record first when none exists. The Cardio
     * layout goes to saveWarmUpActivityInCardio because its HotShot-only rows are never built and
     * their fields would be null.
     */
    private void saveWarmUpActivity(boolean isDraft){
        if (isHotShot) {
            // Free-text fields pass through Converter.replaceDelimiter before storage; author and
            // the typed equipment text do not.
            String name = Converter.replaceDelimiter(activityNameForm.getContent());
            String desc = Converter.replaceDelimiter(descriptionForm.getContent());
            String variations = Converter.replaceDelimiter(variationsForm.getContent());
            String teachPoint = Converter.replaceDelimiter(keyTeachPointsForm.getContent());
            String focusQuest = Converter.replaceDelimiter(focusQuestionsForm.getContent());
            String equipment = equipmentListFocusForm.getContent();
            String equipmentsFormList = getSelectedEquipmentsAsString();
            // Selected equipment names are appended only when something is selected, since with no
            // selection getSelectedEquipmentsAsString returns the default label. Example: typed
            // text "Rope" and selection "Cones, Balls" give "Rope, Cones, Balls"; empty typed text
            // gives just "Cones, Balls".
            if (!equipmentsFormList.equals(getResources().getString(R.string.form_default_equipment))) {
                if (!equipment.isEmpty()) {
                    equipment += ", ";
                }
                equipment += equipmentsFormList;
            }

            // insert is given the name and draft flag; the setters below then write every other
            // field, so they apply the same way to a new and an existing record.
            if (warmUpActivity == null) {
                warmUpActivity = WarmUpActivity.insert(null, name, isDraft, getActivity());
            }
            warmUpActivity.setName(name);
            warmUpActivity.setIsDraft(isDraft);
            warmUpActivity.setAuthor(authorForm.getContent());
            warmUpActivity.setVariations(variations);

            // The colour is stored lowercase and is also passed as the activity type; on edit it
            // is shown with its first letter raised, so lowercasing here returns it to its stored
            // form.
            String activityType = typeForm.getContent().toLowerCase();
            warmUpActivity.setColor(activityType);
            warmUpActivity.updateWarmUpActivity(
                    activityType,
                    primarySkillFocusForm.getContent(),
                    primaryTacticalFocusForm.getContent(),
                    desc,
                    secondarySkillFocusForm.getContent(),
                    secondaryTacticalFocusForm.getContent(),
                    equipment,
                    teachPoint,
                    focusQuest,
                    imagePath,
                    videoPath,
                    videoThumbnailPath
            );
        } else {
            saveWarmUpActivityInCardio(isDraft);
        }
    }

    /**
     * Cardio save follows the HotShot steps, but the focus, teaching-point and question columns
     * are written as empty strings and variations is not set.
     */
    private void saveWarmUpActivityInCardio(boolean isDraft) {
        // The shown type name is turned back into its stored type, which is then used both as
        // colour and as activity type.
        String activityType = WarmUpActivity.getTypeFromTypeName(typeForm.getContent());
        final String name = Converter.replaceDelimiter(activityNameForm.getContent());
        final String desc = Converter.replaceDelimiter(descriptionForm.getContent());
        String equipment = equipmentListFocusForm.getContent();
        String equipmentsFormList = getSelectedEquipmentsAsString();
        if (!equipmentsFormList.equals(getResources().getString(R.string.form_default_equipment))) {
            if (!equipment.isEmpty()) {
                equipment += ", ";
            }
            equipment += equipmentsFormList;
        }

        if (warmUpActivity == null) {
            warmUpActivity = WarmUpActivity.insert(null, name, isDraft, getActivity());
        }
        warmUpActivity.setName(name);
        warmUpActivity.setIsDraft(isDraft);
        warmUpActivity.setAuthor(authorForm.getContent());
        warmUpActivity.setColor(activityType);
        warmUpActivity.updateWarmUpActivity(
                activityType,
                "",
                "",
                desc,
                "",
                "",
                equipment,
                "",
                "",
                imagePath,
                videoPath,
                videoThumbnailPath
        );
    }

    @Override
    public void onConnected(String connectedAccountName) {
        mChosenAccountName = connectedAccountName;
        Log.d("DevA", "connected account name: " + connectedAccountName);
        uploadYoutubeVideo();
    }

    /**
     * On first run builds every row; when formItems survives from a retained instance it only
     * rebinds click listeners that capture the new rootLayout. In both cases a new ZFormAdapter is
     * made, change listeners are attached and the list view gets the adapter. The order rows are
     * added to formItems is the row order, which prefillFields counts on.
     */
    private void prepareForm(RelativeLayout rootLayout, Bundle savedInstanceState) {
        Resources res = getResources();
        // Example: with popover width 400 px, popover height 300 px and top bar 50 px, the size is
        // 400 by 350.
        popoverContentSize = new Point(res.getDimensionPixelSize(R.dimen.form_popover_width),
                res.getDimensionPixelSize(R.dimen.form_popover_height) + res.getDimensionPixelSize(R.dimen.top_bar_height));

        // Rebuilt on every call from the display array of colours (HotShot) or types (Cardio).
        typeAdapter = new ArrayAdapter<>(getActivity(), R.layout.form_popover_list_item, R.id.text_view, isHotShot ? TermPlan.ALL_COLORS_FOR_DISPLAY : TermPlan.ALL_TYPES_FOR_DISPLAY);

        // These adapters and lists are created only when absent, so a retained instance keeps
        // their contents and the equipment selections.
        if (activityListAdapter == null) {
            activityListAdapter = new ArrayAdapter(getActivity(), R.layout.form_popover_list_item, R.id.text_view, new ArrayList<WarmUpActivity>());
        }

        if (primarySkillFocusAdapter == null) {
            primarySkillFocusAdapter = new ArrayAdapter<String>(getActivity(), R.layout.form_popover_list_item, R.id.text_view, new ArrayList<String>());
        }

        if (primaryTacticalFocusAdapter == null) {
            primaryTacticalFocusAdapter = new ArrayAdapter<String>(getActivity(), R.layout.form_popover_list_item, R.id.text_view, new ArrayList<String>());
        }

        if (equipmentItems == null) {
            equipmentItems = new ArrayList<EquipmentItem>();
        }

        if (equipmentListAdapter == null) {
            equipmentListAdapter = new EquipmentAdapter(equipmentItems);
        }

        // True when an existing record is being edited; it decides whether the dependent rows
        // start enabled.
        boolean isEditTermplan = false;
        // formItems is null on first creation and after resetBlankActivity, which forces a full
        // rebuild.
        if (formItems == null) {
            formItems = new ArrayList<ZFormItem>();

            // Populator for plain text rows: styles the title, shows the row content and copies
            // each edit back into the item.
            editTextForm = new ZFormAdapter.FormPopulator() {
                @Override
                public View populate(Context context, View view, final ZFormItem item) {
                    setupTitle(view, item);

                    TextView titleView = (TextView) view.findViewById(item.titleLayoutResId);
                    ((LinearLayout.LayoutParams) titleView.getLayoutParams()).weight = WEIGHT_TITLE;
                    titleView.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Medium));

                    EditText editText = (EditText) view.findViewById(item.editViewLayoutResId);
                    editText.setEnabled(item.isEnabled());
                    editText.setText(item.getContent());
                    // The watcher is added after setText, so the setText call above does not reach
                    // it.
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            item.setContent(s.toString());
                            // Only edits to an enabled row mark it edited and fire its change
                            // listener, which is what unlocks the following rows.
                            if (item.isEnabled()) {
                                item.isEdited = true;
                                if (item.onChangedListener != null) {
                                    item.onChangedListener.onChanged(null);
                                }
                            }
                        }
                    });
                    editText.setTextColor(item.isEnabled() ? item.enabledTextColor : item.disabledTextColor);
                    return view;
                }
            };

            // Populator for choice rows: the adapter's FORM_BUTTON template draws the row, then
            // populateCustomForm restyles it.
            buttonForm = new ZFormAdapter.FormPopulator() {
                @Override
                public View populate(Context context, View view, ZFormItem item) {
                    populateCustomForm(context, view, item, ZFormAdapter.FORM_BUTTON);
                    return view;
                }
            };

            // Shared template; each row is a clone of it, so all rows use the same view ids and
            // enabled and disabled text colours.
            formTemplate = new ZFormItemBuilder()
                    .setTitleLayoutResId(R.id.title)
                    .setEditViewLayoutResId(R.id.edit_view)
                    .setAsteriskLayoutResId(R.id.asterisk)
                    .setEnabledTextColor(res.getColor(R.color.top_toolbar_background))
                    .setDisabledTextColor(res.getColor(R.color.weekend));

            // Activity Form	--> ZFormItem
            typeForm = setupButtonPopoverFormItem(res, isHotShot ? R.string.form_lbl_color : R.string.form_lbl_activity_type,
                    R.layout.form_item_button_popover, rootLayout, res.getString(isHotShot ? R.string.form_default_color : R.string.form_default_activity_type));

            // Name and description are the only rows marked mandatory, so they are the ones
            // validate checks.
            activityNameForm = formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_activity_name))
                    .setFormLayoutResId(R.layout.form_item_edit_text_singleline)
                    .setPopulator(editTextForm).setMandatory(true).build();
            formItems.add(activityNameForm);

            authorForm = formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_author))
                    .setFormLayoutResId(R.layout.form_item_edit_text_singleline)
                    .setPopulator(editTextForm).build();
            formItems.add(authorForm);


            // Template picker: its list is filled when a type is chosen, and picking an entry
            // copies that activity into the form.
            activityListForm = setupButtonPopoverFormItem(res, R.string.form_lbl_activity_list,
                    R.layout.form_item_button_popover, rootLayout, res.getString(R.string.form_default_activity_list));

            if (isHotShot) {
                primarySkillFocusForm = setupButtonPopoverFormItem(res, R.string.form_lbl_primary_skill_focus,
                        R.layout.form_item_button_popover, rootLayout, res.getString(R.string.form_default_primary_focus));
                secondarySkillFocusForm = setupButtonPopoverFormItem(res, R.string.form_lbl_secondary_skill_focus,
                        R.layout.form_item_button_popover, rootLayout, res.getString(R.string.form_default_secondary_focus));

                primaryTacticalFocusForm = setupButtonPopoverFormItem(res, R.string.form_lbl_primary_tactical_focus,
                        R.layout.form_item_button_popover, rootLayout, res.getString(R.string.form_default_primary_focus));
                secondaryTacticalFocusForm = setupButtonPopoverFormItem(res, R.string.form_lbl_secondary_tactical_focus,
                        R.layout.form_item_button_popover, rootLayout, res.getString(R.string.form_default_secondary_focus));
            }

            // Fills equipmentItems from WarmUpActivity.ALL_EQUIPMENTS before the equipment row is
            // built.
            prepareAllEquipments();
            // The equipment row has both a free-text field and a button; the button shows the
            // current selection and a tap opens the multi-select popover.
            equipmentListFocusForm = formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_equipment_list))
                    .setFormLayoutResId(R.layout.form_item_edit_text_list_view)
                    .setOnClickListener((view) -> {
                        showPopoverOfForm(equipmentListFocusForm, R.string.form_lbl_equipment_list, rootLayout, view);
                    })
                    .setPopulator(new ZFormAdapter.FormPopulator() {
                        @Override
                        public View populate(Context context, View view, final ZFormItem item) {
                            setupTitle(view, item);

                            TextView titleView = (TextView) view.findViewById(item.titleLayoutResId);
                            ((LinearLayout.LayoutParams) titleView.getLayoutParams()).weight = WEIGHT_TITLE;
                            titleView.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Medium));

                            EditText editText = (EditText) view.findViewById(item.editViewLayoutResId);
                            editText.setEnabled(item.isEnabled());
                            Log.i(TAG," content equipment " + item.getContent());
                            editText.setText(item.getContent());
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence
                                                                      s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s,
                                                          int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    item.setContent(s.toString());
                                    if (item.isEnabled()) {
                                        item.isEdited = true;
                                        if (item.onChangedListener != null) {
                                            item.onChangedListener.onChanged(null);
                                        }
                                    }
                                }
                            });

                            // The button text is recomputed on every bind, so
                            // formAdapter.notifyDataSetChanged after a toggle is what makes it
                            // show the new selection.
                            Button button = (Button) view.findViewById(R.id.btn_equipment);
                            button.setEnabled(item.isEnabled());
                            button.setText(getSelectedEquipmentsAsString());
                            button.setOnClickListener(item.onClickListener);
                            button.setTextColor(item.isEnabled() ? item.enabledTextColor : item.disabledTextColor);
                            return null;
                        }
                    }).build();

            formItems.add(equipmentListFocusForm);
            descriptionForm = formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_description))
                    .setFormLayoutResId(R.layout.form_item_edit_text_multiline)
                    .setMandatory(true)
                    .setPopulator(editTextForm).build();
            formItems.add(descriptionForm);

            if (isHotShot) {
                variationsForm = formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_variations))
                        .setFormLayoutResId(R.layout.form_item_edit_text_multiline)
                        .setPopulator(editTextForm).build();
                formItems.add(variationsForm);

                keyTeachPointsForm = formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_key_teaching_points))
                        .setFormLayoutResId(R.layout.form_item_edit_text_multiline)
                        .setPopulator(editTextForm).build();
                formItems.add(keyTeachPointsForm);

                focusQuestionsForm = formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_focus_question))
                        .setFormLayoutResId(R.layout.form_item_edit_text_multiline)
                        .setPopulator(editTextForm).build();
                formItems.add(focusQuestionsForm);
            }

            // Held in a final local because the image and video populators and their click
            // handlers use it later.
            final Activity activity = getActivity();
            addImageForm = formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_add_image))
                    .setFormLayoutResId(R.layout.form_item_image)
                    .setPopulator(new ZFormAdapter.FormPopulator() {
                        @Override
                        public View populate(Context context, View view, final ZFormItem item) {
                            setupTitle(view, item);
                            TextView titleView = (TextView) view.findViewById(item.titleLayoutResId);
                            ((LinearLayout.LayoutParams) titleView.getLayoutParams()).weight = WEIGHT_TITLE;
                            titleView.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Medium));

                            // The image and button views are kept in fields so onActivityResult
                            // and prefillFields can update them after a capture, pick or template
                            // choice.
                            imageActivity = (ImageView) view.findViewById(R.id.imageActivity);
                            imageActivity.setImageDrawable(item.getImageDrawable(activity));

                            btShowImage = (TextView) view.findViewById(R.id.bt_show_image);
                            btShowImage.setOnClickListener(v -> {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Opens the current imagePath in an external viewer.
                                intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
                                startActivity(intent);
                            });

                            btAddImage = (TextView) view.findViewById(R.id.bt_add_image);
                            btAddImage.setOnClickListener(v -> {
                                boolean cameraInstalled = Utilities.cameraInstalled(activity);
                                // The capture target is resolved from the row's stored image path
                                // through a content URI to a file path; the same value is also
                                // stored into the row before a gallery pick.
                                imageFilePath = ZUIUtils.getRealPathFromURI(FileUtil.getContentURI(item.getImagePath(), false), getActivity());

                                String[] options = {activity.getString(R.string.take_photo), activity.getString(R.string.choose_existing_photo)};
                                new AlertDialog.Builder(activity).setItems(options, (dialog, which) -> {
                                    // Option 0 acts only when a camera is present; without one,
                                    // choosing it does nothing.
                                    if (which == 0 && cameraInstalled) {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageFilePath)));
                                        startActivityForResult(intent, REQUEST_CAMERA_CAPTURE_IMAGE);
                                    } else if (which == 1) {
                                        item.setImagePath(imageFilePath);
                                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(i, REQUEST_LOAD_IMAGE);
                                    }
                                }).show();
                            });

                            btRemoveImage = (TextView) view.findViewById(R.id.bt_remove_image);
                            // Remove empties imagePath; the stored record changes on the next save.
                            btRemoveImage.setOnClickListener(v -> {
                                        // The default picture replaces the shown image, and the
                                        // show and remove buttons hide until another image is set.
                                        imageActivity.setImageResource(R.drawable.activity_default_pic);
                                        imagePath = "";
                                        btShowImage.setVisibility(View.GONE);
                                        btRemoveImage.setVisibility(View.GONE);
                                    }
                            );

                            // Show and remove buttons follow the stored record's image path, not
                            // the imagePath field, so a new record starts with them hidden.
                            if (warmUpActivity == null || warmUpActivity.getImagePath() == null || warmUpActivity.getImagePath().isEmpty()) {
                                btShowImage.setVisibility(View.GONE);
                                btRemoveImage.setVisibility(View.GONE);
                            } else {
                                btShowImage.setVisibility(View.VISIBLE);
                                btRemoveImage.setVisibility(View.VISIBLE);
                                imageActivity.setImageDrawable(item.getImageDrawable(activity));
                            }
                            return view;
                        }
                    }).build();
            formItems.add(addImageForm);

            addVideoForm = formTemplate.clone()
                    .setFormTitle(res.getString(R.string.form_lbl_add_video))
                    .setFormLayoutResId(R.layout.form_item_video)
                    .setPopulator(new ZFormAdapter.FormPopulator() {
                        @Override
                        public View populate(Context context, View view, ZFormItem item) {

                            setupTitle(view, item);
                            TextView titleView = (TextView) view.findViewById(item.titleLayoutResId);
                            ((LinearLayout.LayoutParams) titleView.getLayoutParams()).weight = WEIGHT_TITLE;
                            titleView.setTypeface(Utilities.getFontFromAsset(activity, R.string.GothamRnd_Medium));

                            btShowVideo = (TextView) view.findViewById(R.id.bt_show_video);
                            btShowVideo.setOnClickListener(v -> {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/*");
                                startActivity(intent);
                            });

                            btAddVideo = (TextView) view.findViewById(R.id.bt_add_video);
                            btAddVideo.setOnClickListener(v -> {
                                boolean cameraInstalled = Utilities.cameraInstalled(activity);
                                // As with images, the capture target comes from the row's stored
                                // video path.
                                videoFilePath = ZUIUtils.getRealPathFromURI(FileUtil.getContentURI(item.getVideoPath(), true), getActivity());

                                String[] options = {activity.getString(R.string.take_video), activity.getString(R.string.choose_existing_video)};
                                new AlertDialog.Builder(activity).setItems(options, (dialog, which) -> {
                                    if (which == 0 && cameraInstalled) {
                                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoFilePath)));
                                        startActivityForResult(intent, REQUEST_CAMERA_CAPTURE_VIDEO);
                                    } else if (which == 1) {
                                        item.setVideoPath(videoFilePath);
                                        Intent i = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(i, REQUEST_LOAD_VIDEO);
                                    }
                                }).show();
                            });

                            btRemoveVideo = (TextView) view.findViewById(R.id.bt_remove_video);
                            btRemoveVideo.setOnClickListener(v -> {
                                // Empties videoPath; the stored record changes on the next save.
                                videoPath = "";
                                // Hiding both groups also removes the YouTube button, since no
                                // video is left to upload.
                                layoutShowRemoveVideo.setVisibility(View.GONE);
                                layoutUploadYoutube.setVisibility(View.GONE);
                            });

                            layoutUploadYoutube = (LinearLayout) view.findViewById(R.id.layout_upload_youtube);
                            btUploadYoutube = (TextView) view.findViewById(R.id.bt_upload_youtube);
                            // Order matters: setupYoutubeUpload builds credential and
                            // mUploadsController, which the checks below use.
                            btUploadYoutube.setOnClickListener(v -> {
                                Utilities.hideKeyboard(getActivity());
                                Log.d("DevA", "upload to youtube button pressed!");
                                setupYoutubeUpload();
                                //Add youtube account to use services
                                if (Build.VERSION.SDK_INT < 23) {
                                    // Below API 23 GET_ACCOUNTS needs no runtime grant; after the
                                    // Play services check, an account is picked only when none is
                                    // selected.
                                    if (!checkGooglePlayServicesAvailable()) {
                                        return;
                                    }
                                    haveGooglePlayServices();
                                } else {
                                    if (!checkGooglePlayServicesAvailable()) {
                                        return;
                                    }
                                    // From API 23 GET_ACCOUNTS must be granted at run time;
                                    // without it a request is made and this handler ends there.
                                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, Utilities.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS_FOR_ACCOUNTS);
                                    } else {
                                        // With an account already chosen the controller connects
                                        // and onConnected starts the upload; otherwise the picker
                                        // result starts it through onYoutubeActivityResult.
                                        if (credential.getSelectedAccountName() == null) {
                                            chooseAccount();
                                        } else {
                                            mUploadsController.connect();
                                        }
                                    }
                                }
                            });

                            layoutShowRemoveVideo = (LinearLayout) view.findViewById(R.id.layout_show_remove_video);

                            // Video controls follow the stored record's video path, as the image
                            // buttons do.
                            if (warmUpActivity == null) {
                                layoutShowRemoveVideo.setVisibility(View.GONE);
                                layoutUploadYoutube.setVisibility(View.GONE);
                            } else if (warmUpActivity.getVideoPath() == null || warmUpActivity.getVideoPath().isEmpty()) {
                                layoutShowRemoveVideo.setVisibility(View.GONE);
                                layoutUploadYoutube.setVisibility(View.GONE);
                            } else {
                                layoutShowRemoveVideo.setVisibility(View.VISIBLE);
                                layoutUploadYoutube.setVisibility(View.VISIBLE);
                            }
                            return view;
                        }
                    })
                    .setOnChangedListener(v -> {

                    })
                    .build();
            formItems.add(addVideoForm);

            formAdapter = new ZFormAdapter(getActivity(), formItems);
            // An existing record switches the form to edit mode: the type is shown from the record
            // and every row is prefilled and enabled.
            isEditTermplan = (warmUpActivity != null);
            if (isEditTermplan) {
                // Stored colour is lowercase, so the first letter is raised; a Cardio type shows its
                // display name.
                typeForm.setContent(isHotShot ? Utilities.capitalizeFirstChar(warmUpActivity.getColor()) : WarmUpActivity.getTypeNameFromType(warmUpActivity.getActivityType()));
                prefillFields(warmUpActivity, true);
            }

            // For a new record these rows start disabled and the change listeners below enable
            // them in stages; for an edited record prefillFields has already enabled them and
            // these calls keep them enabled.
            activityNameForm.setEnabled(isEditTermplan);
            authorForm.setEnabled(isEditTermplan);
            activityListForm.setEnabled(isEditTermplan);
            equipmentListFocusForm.setEnabled(isEditTermplan);
            descriptionForm.setEnabled(isEditTermplan);
            if (isHotShot) {
                primarySkillFocusForm.setEnabled(isEditTermplan);
                secondarySkillFocusForm.setEnabled(isEditTermplan);
                primaryTacticalFocusForm.setEnabled(isEditTermplan);
                secondaryTacticalFocusForm.setEnabled(isEditTermplan);
                variationsForm.setEnabled(isEditTermplan);
                keyTeachPointsForm.setEnabled(isEditTermplan);
                focusQuestionsForm.setEnabled(isEditTermplan);
            }
        } else {
            // Retained rows keep their old click listeners, which capture the previous rootLayout,
            // so the popover-opening listeners are replaced with ones bound to the new layout. The
            // type row uses the colour label here, which popoverViewDidShow routes to typeAdapter
            // just as it does the activity-type label.
            typeForm.onClickListener = (view) -> {
                showPopoverOfForm(typeForm, R.string.form_lbl_color, rootLayout, view);
            };

            activityListForm.onClickListener = (view) -> {
                showPopoverOfForm(activityListForm, R.string.form_lbl_activity_list, rootLayout, view);
            };

            if (isHotShot) {
                primarySkillFocusForm.onClickListener = (view) -> {
                    showPopoverOfForm(primarySkillFocusForm, R.string.form_lbl_primary_skill_focus, rootLayout, view);
                };
                secondarySkillFocusForm.onClickListener = (view) -> {
                    showPopoverOfForm(secondarySkillFocusForm, R.string.form_lbl_secondary_skill_focus, rootLayout, view);
                };
                primaryTacticalFocusForm.onClickListener = (view) -> {
                    showPopoverOfForm(primaryTacticalFocusForm, R.string.form_lbl_primary_tactical_focus, rootLayout, view);
                };
                secondaryTacticalFocusForm.onClickListener = (view) -> {
                    showPopoverOfForm(secondaryTacticalFocusForm, R.string.form_lbl_secondary_tactical_focus, rootLayout, view);
                };
            }

            equipmentListFocusForm.onClickListener = (view) -> {
                showPopoverOfForm(equipmentListFocusForm, R.string.form_lbl_equipment_list, rootLayout, view);
            };
            formAdapter = new ZFormAdapter(getActivity(), formItems);
        }

        // set onChangedListener for each FormItem
        typeForm.onChangedListener = (sender) -> {
            // Choosing a type unlocks the name, author and template rows (and the skill rows in
            // HotShot), proposes a name, and refills the template and skill lists for that type.
            activityNameForm.setEnabled(true);
            authorForm.setEnabled(true);
            activityListForm.setEnabled(true);

            if (isHotShot) {
                primarySkillFocusForm.setEnabled(true);
                secondarySkillFocusForm.setEnabled(true);
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE-MMM-dd-yyyy");
            // The proposed name is the type, the activity_2 string and the current date as
            // abbreviated weekday, abbreviated month, day and four-digit year joined by hyphens.
            activityNameForm.setContent(typeForm.getContent() + " " + res.getString(R.string.activity_2) + " " + dateFormat.format(Calendar.getInstance().getTime()));

            List<WarmUpActivity> tempActivities = WarmUpActivity.getAllNotDraft();
            Log.d("DevA", "Temp activityListAdapter Count - " + tempActivities.size());
            activityListAdapter.clear();
            // A blank entry is always first, so picking it lets resetBlankActivity clear the form;
            // the other entries are non-draft activities of the chosen colour or type.
            activityListAdapter.add(WarmUpActivity.createBlankActivity());
            // The cardio branch reads the type from the type's shown name, so a replay after the
            // blank template filters by the same type.
            activityListAdapter.addAll(isHotShot ? WarmUpActivity.filterByColorNotDraft(tempActivities, typeForm.getContent()) :
                    WarmUpActivity.filterByActivityType(tempActivities, WarmUpActivity.getTypeFromTypeName(typeForm.getContent())));

            // Skill choices depend on the colour, and both skill popovers read this refreshed
            // adapter.
            primarySkillFocusAdapter.clear();
            primarySkillFocusAdapter.addAll(WarmUpActivity.skillListByColor(typeForm.getContent()));
        };

        if (isHotShot) {
            // HotShot tactical rows unlock only once the name is filled and a primary skill has
            // been chosen; this listener and the skill listener below each check both conditions
            // (the name by content here, by isEdited below), so either order of input works.
            activityNameForm.onChangedListener = (sender) -> {
                if (!activityNameForm.getContent().isEmpty() && primarySkillFocusForm.isEdited) {
                    primaryTacticalFocusForm.setEnabled(true);
                    secondaryTacticalFocusForm.setEnabled(true);
                    primaryTacticalFocusAdapter.clear();
                    primaryTacticalFocusAdapter.addAll(WarmUpActivity.tacticListByColor(typeForm.getContent()));
                }
            };

            primarySkillFocusForm.onChangedListener = (sender) -> {
                if (activityNameForm.isEdited && primarySkillFocusForm.isEdited) {
                    primaryTacticalFocusForm.setEnabled(true);
                    secondaryTacticalFocusForm.setEnabled(true);
                    primaryTacticalFocusAdapter.clear();
                    primaryTacticalFocusAdapter.addAll(WarmUpActivity.tacticListByColor(typeForm.getContent()));
                }
            };
            // Choosing a primary tactic unlocks every remaining HotShot row and the preview
            // button.
            primaryTacticalFocusForm.onChangedListener = (sender) -> {
                equipmentListFocusForm.setEnabled(true);
                descriptionForm.setEnabled(true);
                variationsForm.setEnabled(true);
                keyTeachPointsForm.setEnabled(true);
                focusQuestionsForm.setEnabled(true);
                previewBtn.setEnabled(true, isHotShot ? getResources().getColor(R.color.tahotshot_content_color) : getResources().getColor(R.color.cardio_content_color));
            };
        } else {
            // Cardio has no focus rows, so a non-empty name directly unlocks equipment and
            // description.
            activityNameForm.onChangedListener = (sender) -> {
                if (!activityNameForm.getContent().isEmpty()) {
                    equipmentListFocusForm.setEnabled(true);
                    descriptionForm.setEnabled(true);
                }
            };
        }

        activityListForm.onChangedListener = (sender) -> {
            // selectedIndex was set by the popover tap before this listener fired, so it names the
            // chosen row.
            WarmUpActivity templateWarmUpActivity = activityListAdapter.getItem(selectedIndex);
            WarmUpActivity BlankActivity = WarmUpActivity.createBlankActivity();
            // The blank entry is recognised by name, compared without case against a freshly made
            // blank activity.
            if(templateWarmUpActivity.getName().equalsIgnoreCase(BlankActivity.getName())) {
                resetBlankActivity();
            } else {
                // isEditing false keeps the proposed name and the current template list, copying
                // only the other fields and the media paths.
                prefillFields(templateWarmUpActivity, false);
                imagePath = templateWarmUpActivity.getImagePath();
                videoPath = templateWarmUpActivity.getVideoPath();
                videoThumbnailPath = templateWarmUpActivity.getVideoThumbnailPath();
            }
        };
        formView.setAdapter(formAdapter);
    }

    /**
     * Returns the form to a fresh state for the current type. The record being edited, if any, is
     * deleted, the form is rebuilt from scratch, and the type and name listeners are replayed so
     * the same rows unlock and the lists refill.
     */
    private void resetBlankActivity() {
        System.out.println("Blank activity");
        String currentContent = typeForm.getContent();
        // Clearing formItems makes prepareForm rebuild every row instead of only rebinding
        // listeners.
        formItems = null;
        if(warmUpActivity != null) {
            warmUpActivity.delete();
        }

        warmUpActivity = null;
        previewBtn.setEnabled(false, isHotShot ? getResources().getColor(R.color.tahotshot_disable_color) : getResources().getColor(R.color.cardio_disable_color));

        // With warmUpActivity now null, the rebuild runs in new-record mode and leaves the
        // dependent rows disabled.
        prepareForm(rootLayout, savedInstanceState);
        typeForm.isEdited = true;
        // Restored after prepareForm because the rebuild replaced typeForm with a new item holding
        // the default label.
        typeForm.setContent(currentContent);
        // Replaying the listeners by hand re-enables the rows the type choice unlocks, renews the
        // proposed name and refills the lists.
        typeForm.onChangedListener.onChanged(null);
        activityNameForm.onChangedListener.onChanged(null);
        // Media paths are cleared so the discarded record's or template's files are not saved with
        // the new one.
        imagePath = null;
        videoPath = null;
        videoThumbnailPath = null;
    }

    /**
     * Runs the adapter's template populator first, then overrides its title weight and fonts; the
     * layout params are set again so the new weight is applied.
     */
    final void populateCustomForm(Context context, View view, ZFormItem item, ZFormAdapter.FormPopulator templatePopulator) {
        templatePopulator.populate(context, view, item);

        TextView titleView = (TextView) view.findViewById(item.titleLayoutResId);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.weight = WEIGHT_TITLE;
        titleView.setLayoutParams(layoutParams);
        titleView.setTypeface(Utilities.getFontFromAsset(getActivity(),R.string.GothamRnd_Medium));

        TextView editView = (TextView) view.findViewById(item.editViewLayoutResId);
        editView.setTypeface(Utilities.getFontFromAsset(getActivity(),R.string.GothamRnd_Book));
    }

    /**
     * Builds a choice row from the template, makes a tap open the popover keyed by titleResId,
     * uses the first content argument as the default label, and appends the row to formItems, so
     * the order of calls sets the row order.
     */
    private ZFormItem setupButtonPopoverFormItem(Resources res, int titleResId, int layoutResId, RelativeLayout rootLayout, String... content) {
        ZFormItem formItem = formTemplate.clone().setFormTitle(res.getString(titleResId)).setFormLayoutResId(layoutResId).setPopulator(buttonForm).build();
        formItem.onClickListener = (view) -> {
            showPopoverOfForm(formItem, titleResId, rootLayout, view);
        };
        // Content arguments after the first are ignored; with none, the row keeps its template
        // content.
        if (content != null && content.length > 0) {
            formItem.setContent(content[0]);
        }
        formItems.add(formItem);
        return formItem;
    }

    /**
     * Copies a record into the form and enables every row. With isEditing true (opening a saved
     * record) the name is copied and the template list refilled; with false (applying a template)
     * the name and list chosen so far are kept.
     */
    private void prefillFields(WarmUpActivity prefilledWarmUpActivity, boolean isEditing) {
        if(isEditing) {
            activityNameForm.setContent(prefilledWarmUpActivity.getNameWithoutHash());

            List<WarmUpActivity> tempActivities = WarmUpActivity.getAllNotDraft();
            Log.d("DevA", "Temp activityListAdapter Count - " + tempActivities.size());
            activityListAdapter.clear();
            activityListAdapter.add(WarmUpActivity.createBlankActivity());
            activityListAdapter.addAll(isHotShot ? WarmUpActivity.filterByColorNotDraft(tempActivities, typeForm.getContent()) :
                    WarmUpActivity.filterByActivityType(tempActivities, WarmUpActivity.getTypeFromTypeName(typeForm.getContent())));
        }

        activityNameForm.setEnabled(true);
        authorForm.setEnabled(true);
        activityListForm.setEnabled(true);
        equipmentListFocusForm.setEnabled(true);
        descriptionForm.setEnabled(true);

        if (isHotShot) {
            primarySkillFocusForm.setEnabled(true);
            secondarySkillFocusForm.setEnabled(true);

            primaryTacticalFocusForm.setEnabled(true);
            secondaryTacticalFocusForm.setEnabled(true);
            variationsForm.setEnabled(true);
            keyTeachPointsForm.setEnabled(true);
            focusQuestionsForm.setEnabled(true);
            primarySkillFocusForm.setContent(prefilledWarmUpActivity.getPrimarySkill());
            secondarySkillFocusForm.setContent(prefilledWarmUpActivity.getSecondarySkill());
            primaryTacticalFocusForm.setContent(prefilledWarmUpActivity.getPrimaryTactics());
            secondaryTacticalFocusForm.setContent(prefilledWarmUpActivity.getSecondaryTactics());
            variationsForm.setContent(prefilledWarmUpActivity.getVariationsWithoutHash());
            keyTeachPointsForm.setContent(prefilledWarmUpActivity.getTeachingPointsWithoutHash());
            focusQuestionsForm.setContent(prefilledWarmUpActivity.getFocusQuestionWithoutHash());
        }

        // Prefilling always leaves preview enabled, in both layouts.
        previewBtn.setEnabled(true, isHotShot ? getResources().getColor(R.color.tahotshot_content_color) : getResources().getColor(R.color.cardio_content_color));

        authorForm.setContent(prefilledWarmUpActivity.getAuthor());


        // Stored equipment uses Converter.DELIMITER between entries; the form shows one entry per
        // line.
        String equipment = prefilledWarmUpActivity.getEquipment().replace(Converter.DELIMITER, "\n");
        equipmentListFocusForm.setContent(equipment);
        descriptionForm.setContent(prefilledWarmUpActivity.getDescriptionWithoutHash());
        // Enables rows from adapter position 6 on; in formItems' insertion order position 6 is the
        // primary tactical row in the HotShot layout and the image row in the Cardio layout.
        for (int i = 6; i < formAdapter.getCount(); i++) {
            formAdapter.getItem(i).setEnabled(true);
        }

        // Both focus adapters are refilled from the type row's content, so a template shows the
        // lists for the type already chosen.
        primarySkillFocusAdapter.clear();
        primarySkillFocusAdapter.addAll(WarmUpActivity.skillListByColor(typeForm.getContent()));

        primaryTacticalFocusAdapter.clear();
        primaryTacticalFocusAdapter.addAll(WarmUpActivity.tacticListByColor(typeForm.getContent()));

        // Add Image and video in edit form
        imagePath = prefilledWarmUpActivity.getImagePath();
        videoPath = prefilledWarmUpActivity.getVideoPath();
        videoThumbnailPath = prefilledWarmUpActivity.getVideoThumbnailPath();
        Log.i("DevB","ImagePath " +prefilledWarmUpActivity.getImagePath());
        Log.i("DevB","videoPath " +prefilledWarmUpActivity.getVideoPath());

        // The image and video views exist only after their rows have been drawn; on the first
        // prepareForm they are still null and the populators set visibility themselves when the
        // rows bind.
        if (btShowImage != null) {
            btShowImage.setVisibility(View.VISIBLE);
            btRemoveImage.setVisibility(View.VISIBLE);
            btAddImage.setClickable(true);
            if (layoutShowRemoveVideo != null) {
                layoutShowRemoveVideo.setVisibility(View.VISIBLE);
                btAddVideo.setClickable(true);
            }
            // The image view is rotated by the angle ZUIUtils reads from the file before the
            // drawable is set.
            int rotation = ZUIUtils.getOrientationDegree(prefilledWarmUpActivity.getImagePath());
            ZUIUtils.setImageViewRotation(imageActivity,rotation);
            imageActivity.setImageDrawable(prefilledWarmUpActivity.getImageDrawable(getActivity()));
        }
    }

    /**
     * Appends one unselected item per resource id in WarmUpActivity.ALL_EQUIPMENTS, using its
     * string as the name.
     */
    private void prepareAllEquipments() {
        for (int id : WarmUpActivity.ALL_EQUIPMENTS) {
            equipmentItems.add(new EquipmentItem(getResources().getString(id)));
        }
    }

    /**
     * Joins the names of selected equipment with ", ", or returns the default equipment label when
     * nothing is selected. Each name is added with a leading ", " and the first two characters are
     * cut at the end: selecting A and B gives ", A, B", then "A, B".
     */
    private String getSelectedEquipmentsAsString() {
        StringBuffer equipments = new StringBuffer();
        for (int i = 0; i < equipmentListAdapter.getCount(); i++) {
            EquipmentItem item = equipmentListAdapter.getItem(i);
            if (item.isSelected) {
                equipments.append(", ").append(item.name);
            }
        }

        String result;
        if (equipments.length() <= 0) {
            result = getResources().getString(R.string.form_default_equipment);
        } else {
            equipments.delete(0, 2);
            result = equipments.toString();
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * One equipment choice; isSelected is toggled by the equipment popover and read when the
     * selection string is built.
     */
    class EquipmentItem {
        boolean isSelected;
        String name;

        public EquipmentItem(String name) {
            this.name = name;
        }

        /**
         * toString is the text the ArrayAdapter shows in each row.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Adapter for the equipment popover over the shared equipmentItems list, so a toggle changes
     * the same objects the save path reads.
     */
    class EquipmentAdapter extends ArrayAdapter<EquipmentItem> {
        /**
         * Tick size is half the row height, e.g. a 48 px row gives a 24 px tick.
         */
        int tickViewSize = getResources().getDimensionPixelSize(R.dimen.item_equipment_height) / 2;
        List<EquipmentItem> tempEquipments = new ArrayList<EquipmentItem>();

        public EquipmentAdapter(List<EquipmentItem> objects) {
            super(getActivity(), R.layout.item_equipment, R.id.text_view, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base ArrayAdapter inflates or reuses the row and sets the name text; tick and
            // background are then set for both states so a reused row never keeps the previous
            // state.
            RelativeLayout view = (RelativeLayout) super.getView(position, convertView, parent);

            // update size of the tick view
            View tickView = view.findViewById(R.id.tick);
            tickView.getLayoutParams().width = tickViewSize;
            tickView.getLayoutParams().height = tickViewSize;

            if (getItem(position).isSelected) {
                view.findViewById(R.id.tick).setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.color.image_button_disabled);
            } else {
                view.findViewById(R.id.tick).setVisibility(View.GONE);
                view.setBackground(null);
            }
            return view;
        }
    }

    /**
     * The chosen row and label are stored before the popover is built, because popoverViewDidShow
     * reads them to pick the list to show.
     */
    private void showPopoverOfForm(ZFormItem formItem, int labelResId, RelativeLayout rootLayout, View ownerView) {
        selectedFormItem = formItem;
        selectedFormLblResId = labelResId;
        UIUtils.setupPopoverView(getActivity(), R.layout.form_popover_list, rootLayout, ownerView, this, popoverContentSize);
    }

    /**
     * Fills a single-choice popover and wires a tap to copy the chosen entry into
     * selectedFormItem, firing its change listener only when the value differs. After 50 ms it
     * replays a tap on the row matching the current content, or on -1 when none matches, which the
     * tap handler ignores.
     */
    private void setupListViewPopover(final PopoverView view, final ArrayAdapter adapter) {
        // select none until the current content is found in the list
        selectedIndex = -1;
        final ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setSelector(R.color.image_button_clicked);

        listView.setOnItemClickListener((parent, v, position, id) -> {
            // ArrayAdapter ids equal positions, so the id is used as the index.
            selectedIndex = (int) id;
            if (selectedIndex >= 0) {
                // Content is compared with the entry object; when they are equal the row stays
                // untouched and no listener fires, so the replayed tap on the current value does
                // not fire the change listener again.
                boolean contentChanged = !selectedFormItem.getContent().equals(adapter.getItem(selectedIndex));
                if (selectedIndex >= 0 && contentChanged) {
                    selectedFormItem.isEdited = true;
                    selectedFormItem.setContent(adapter.getItem(selectedIndex).toString());
                }
                if (selectedFormItem.onChangedListener != null && contentChanged) {
                    selectedFormItem.onChangedListener.onChanged(null);
                }
                formAdapter.notifyDataSetChanged();
            }
        });

        // Finds the first entry equal to the current content; when nothing matches, selectedIndex
        // stays -1.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(selectedFormItem.getContent())) {
                selectedIndex = i;
                listView.setSelection(i);
                break;
            }
        }

        view.findViewById(R.id.btn_done).setOnClickListener((closeDoneView) -> {
            view.dissmissPopover(true);
        });
        // The tap is posted 50 ms later; an empty adapter gets no tap.
        listView.postDelayed(() -> {
            if (adapter.getCount() > 0) {
                listView.performItemClick(null, selectedIndex, selectedIndex);
            }
        }, 50);
    }

    @Override
    public void popoverViewWillShow(PopoverView view) {

    }

    @Override
    public void popoverViewDidShow(PopoverView view) {
        // Colour and activity type share typeAdapter; the primary and secondary skill rows share
        // one adapter, and so do the two tactical rows, so both choices of a pair come from the
        // same list.
        if (selectedFormLblResId == R.string.form_lbl_color || selectedFormLblResId == R.string.form_lbl_activity_type) {
            setupListViewPopover(view, typeAdapter);

        } else if (selectedFormLblResId == R.string.form_lbl_activity_list) {
            setupListViewPopover(view, activityListAdapter);

        } else if (selectedFormLblResId == R.string.form_lbl_primary_skill_focus || selectedFormLblResId == R.string.form_lbl_secondary_skill_focus) {
            setupListViewPopover(view, primarySkillFocusAdapter);

        } else if (selectedFormLblResId == R.string.form_lbl_primary_tactical_focus || selectedFormLblResId == R.string.form_lbl_secondary_tactical_focus) {
            setupListViewPopover(view, primaryTacticalFocusAdapter);

        } else if (selectedFormLblResId == R.string.form_lbl_equipment_list) {
            // Equipment is multi-select: each tap flips one item and the popover stays open until
            // Done.
            final ListView listView = (ListView) view.findViewById(R.id.list_view);
            listView.setAdapter(equipmentListAdapter);
            listView.setOnItemClickListener((parent, v, position, id) -> {
                EquipmentItem equipmentItem = equipmentListAdapter.getItem((int) id);
                equipmentItem.isSelected = !equipmentItem.isSelected;
                equipmentListAdapter.notifyDataSetChanged();
                if (equipmentListAdapter.tempEquipments.contains(equipmentItem)) {
                    equipmentListAdapter.tempEquipments.remove(equipmentItem);
                } else {
                    equipmentListAdapter.tempEquipments.add(equipmentItem);
                }
                equipmentListAdapter.tempEquipments.clear();
                // Refreshing the form rebinds the equipment row, which recomputes its button text
                // from the selection.
                formAdapter.notifyDataSetChanged();
            });
            view.findViewById(R.id.btn_done).setOnClickListener((closeDoneView) -> {
                view.dissmissPopover(true);
            });
        }
    }

    /**
     * Returns false at the first mandatory row whose content is null or empty, after one toast;
     * true when every mandatory row has content.
     */
    private boolean validate(){
        boolean valid = false;
        for(ZFormItem formItem : formItems) {
            if(formItem.isMandatory && TextUtils.isEmpty(formItem.getContent())) {
                Toast.makeText(getActivity(), R.string.alert_asterisk_mandatory, Toast.LENGTH_SHORT).show();
                return valid;
            }
        }
        valid = true;
        return valid;
    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {

    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {
        // For the equipment popover, flips back each item still listed in tempEquipments and then
        // empties the list.
        if (selectedFormLblResId == R.string.form_lbl_equipment_list) {
            for (EquipmentItem item : equipmentListAdapter.tempEquipments) {
                item.isSelected = !item.isSelected;
            }
            equipmentListAdapter.tempEquipments.clear();
        }
    }

    /**
     * Handles results for the four YouTube request codes and returns true for them; any other code
     * returns false so onActivityResult treats it as a media result.
     */
    private boolean onYoutubeActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = true;
        Log.i("DevA", " Request Code " + requestCode + "Result Code " + resultCode + " data " + data);
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // Play services result: on success continue to account selection, otherwise check
                // again, which may show the dialog once more.
                if (resultCode == Activity.RESULT_OK) {
                    haveGooglePlayServices();
                } else {
                    checkGooglePlayServicesAvailable();
                }
                break;
            case REQUEST_AUTHORIZATION:
                // A refused authorisation sends the user back to the account picker; a granted one
                // needs no action here.
                if (resultCode != Activity.RESULT_OK) {
                    chooseAccount();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                Log.d("DevA", "onActivityResult, request account picker: " + data);
                // The picker returns the account name under the "authAccount" extra; it is set on
                // the credential and saved to preferences before the upload starts.
                if (resultCode == Activity.RESULT_OK && data != null &&
                        data.getExtras() != null) {
                    String accountName =
                            data.getExtras().getString("authAccount");
                    if (accountName != null) {
                        mChosenAccountName = accountName;
                        credential.setSelectedAccountName(accountName);
                        saveAccount();
                    }
                    Log.d("DevA", "onActivityResult, request account picker 2");
                    uploadYoutubeVideo();
                }
                break;
            // Claimed so it never reaches the media branch; nothing else is done.
            case REQUEST_GMS_ERROR_DIALOG:
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Starts YoutubeUploadService with the file URI of videoPath as data and the chosen account in
     * the ACCOUNT_KEY extra. A missing file is only logged; the service is started either way.
     */
    private void uploadYoutubeVideo() {
        Uri mFileUri = Uri.fromFile(new File(videoPath));
        File file = new File(mFileUri.getPath());
        Log.d("DevA", "uploadYoutubeVideo: " + mFileUri);
        if (!file.exists()) {
            Log.e("DevA", "something was wrong with the file uri");
        }
        Intent uploadIntent = new Intent(getActivity(), YoutubeUploadService.class);
        uploadIntent.setData(mFileUri);
        uploadIntent.putExtra(ACCOUNT_KEY, mChosenAccountName);
        Log.d("DevA", "Youtube upload intent: " + uploadIntent + " " + mChosenAccountName);
        getActivity().startService(uploadIntent);
        Toast.makeText(getActivity(), "Youtube Upload Started", Toast.LENGTH_LONG).show();
    }

    /**
     * Copies a captured file into the activity image directory under the same name and returns the
     * new path, or null when the source file does not exist. Example: a capture at
     * some/dir/clip.mp4 becomes the activity image directory plus "/clip.mp4".
     */
    private String copyActivityImageVideoIntoInternal(String externalFilePath) {
        File externalFile = new File(externalFilePath);
        String externalName = externalFile.getName();
        String internalStorage = null;
        if (!externalFile.exists()) {
            internalStorage = null;
        } else {
            internalStorage = FileUtil.getActivityImageDir() + "/" + externalName;
            File internalFile = new File(internalStorage);
            FileUtil.copyFiles(externalFile, internalFile);
            // The source is only marked with deleteOnExit, not deleted now.
            externalFile.deleteOnExit();
        }
        return internalStorage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The YouTube handler runs first on every result, whatever the result code.
        boolean isYoutubeProcessing = onYoutubeActivityResult(requestCode, resultCode, data);

        Context context = getActivity();
        // Cancelled or failed results leave the paths and views unchanged.
        if (resultCode != Activity.RESULT_OK) {
            Log.d("DevA", "Result not OK");
        } else if (!isYoutubeProcessing) {
            // A captured video is copied into internal storage, videoPath points at the copy, and
            // both video control groups are shown.
            if (requestCode == REQUEST_CAMERA_CAPTURE_VIDEO) {
                videoPath = copyActivityImageVideoIntoInternal(videoFilePath);
                layoutShowRemoveVideo.setVisibility(View.VISIBLE);
                layoutUploadYoutube.setVisibility(View.VISIBLE);
            } else {

                // A captured image is copied, decoded, rotated to its stored orientation and
                // shown, and imagePath points at the copy.
                if (requestCode == REQUEST_CAMERA_CAPTURE_IMAGE) {
                    imagePath = copyActivityImageVideoIntoInternal(imageFilePath);
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    int rotation = ZUIUtils.getOrientationDegree(imagePath);
                    ZUIUtils.setImageViewRotation(imageActivity,rotation);
                    imageActivity.setImageBitmap(bitmap);
                    btShowImage.setVisibility(View.VISIBLE);
                    btRemoveImage.setVisibility(View.VISIBLE);
                }

                // Only the two LOAD request codes carry a picked Uri to resolve.
                if (data != null && (requestCode == REQUEST_LOAD_IMAGE || requestCode == REQUEST_LOAD_VIDEO)) {
                    Uri selectedImage = data.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The picked Uri is resolved to a file path through its data column;
                    // MediaStore.Images.Media.DATA is the shared MediaColumns data column, so it
                    // also resolves picked videos.
                    Cursor cursor = context.getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String dataPath = cursor.getString(columnIndex);
                    cursor.close();
                    // A picked image is used in place, without copying, unlike a captured one; a
                    // picked video below is handled the same way.
                    if (requestCode == REQUEST_LOAD_IMAGE) {
                        imagePath = dataPath;
                        int rotation = ZUIUtils.getOrientationDegree(imagePath);
                        ZUIUtils.setImageViewRotation(imageActivity,rotation);
                        imageActivity.setImageDrawable(Drawable.createFromPath(dataPath));
                        btShowImage.setVisibility(View.VISIBLE);
                        btRemoveImage.setVisibility(View.VISIBLE);
                    }
                    if (requestCode == REQUEST_LOAD_VIDEO) {
                        videoPath = dataPath;
                        layoutShowRemoveVideo.setVisibility(View.VISIBLE);
                        layoutUploadYoutube.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Returns false only for a user-recoverable status, after showing the fix-up dialog; success
     * and non-recoverable statuses both return true.
     */
    private boolean checkGooglePlayServicesAvailable() {
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
            return false;
        }
        return true;
    }

    /**
     * Posts to the UI thread so it can be called from any thread; the dialog's result comes back
     * with REQUEST_GOOGLE_PLAY_SERVICES.
     */
    public void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        getActivity().runOnUiThread((new Runnable() {
            @Override
            public void run() {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode,
                        getActivity(),
                        REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        }));
    }

    /**
     * Continues once Play services are confirmed; with an account already set it does nothing
     * further.
     */
    private void haveGooglePlayServices() {
        // check if there is already an account selected
        if (credential.getSelectedAccountName() == null) {
            // ask user to choose account
            chooseAccount();
        }
    }

    /**
     * The picker result comes back with REQUEST_ACCOUNT_PICKER.
     */
    private void chooseAccount() {
        Log.d(TAG, "chooseAccount");
        startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    /**
     * commit writes the name to default shared preferences synchronously; loadAccount reads it
     * back under the same key.
     */
    private void saveAccount() {
        Log.d(TAG, "saveAccount");
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sp.edit().putString(ACCOUNT_KEY, mChosenAccountName).commit();
    }

    /**
     * Sets up the upload: the credential, with the account chosen before, the controller that
     * connects it, and the receiver of the upload service's requests for authorisation.
     */
    private void setupYoutubeUpload() {
        mUploadsController = new UploadController(getActivity(), this, getActivity());
        // The credential requests the upload service's OAuth2 scopes and retries with exponential
        // back-off.
        credential = GoogleAccountCredential.usingOAuth2(getActivity().getApplicationContext(), Arrays.asList(YoutubeUploadService.SCOPES));
        credential.setBackOff(new ExponentialBackOff());
        // A name saved earlier is restored, so later uploads can skip the picker.
        loadAccount();
        if (mChosenAccountName != null) {
            credential.setSelectedAccountName(mChosenAccountName);
        }
        // Registered once per instance; later button presses reuse the same receiver.
        if (broadcastReceiver == null) {
            broadcastReceiver = new UploadBroadcastReceiver();
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,
                    new IntentFilter(REQUEST_AUTHORIZATION_INTENT));
        }
    }

    /**
     * Reads the saved account name, leaving null when none has been saved.
     */
    final void loadAccount() {
        Log.d(TAG, "loadAccount");
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mChosenAccountName = sp.getString(ACCOUNT_KEY, null);
    }

    /**
     * Handles local broadcasts with the REQUEST_AUTHORIZATION_INTENT action, starting the carried
     * Intent for result so the answer returns as REQUEST_AUTHORIZATION.
     */
    class UploadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REQUEST_AUTHORIZATION_INTENT)) {
                Log.d(TAG, "Request auth received - executing the intent");
                // The Intent to run travels as a Parcelable extra under
                // REQUEST_AUTHORIZATION_INTENT_PARAM.
                Intent toRun = intent.getParcelableExtra(REQUEST_AUTHORIZATION_INTENT_PARAM);
                startActivityForResult(toRun, REQUEST_AUTHORIZATION);
            }
        }
    }

    /**
     * Action and extra key shared by the local broadcast and this receiver; both sides must use
     * the same strings.
     */
    static final String REQUEST_AUTHORIZATION_INTENT = "com.google.example.yt.RequestAuth";
    static final String REQUEST_AUTHORIZATION_INTENT_PARAM = "com.google.example.yt.RequestAuth.param";

}
