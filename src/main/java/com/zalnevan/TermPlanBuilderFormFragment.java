/*
 * Builds the form screen for creating or editing a term plan, in one of two layouts chosen by
 * AppSwitchUtils.isTAHotShot: a full one with color, week count and overview rows, and a shorter
 * one. onCreateView picks create or edit mode from the arguments, and prepareForm builds the
 * ZFormItem rows once, since the instance is retained. prepareForm also wires popover pickers and
 * change listeners that enable rows step by step, then hands the rows to a ZFormAdapter. The
 * pickers share selectedFormItem and selectedFormLblResId, which showPopoverOfForm sets before
 * popoverViewDidShow fills the list. Saving goes through validate and then saveNewTermPlan or
 * updateTermPlan, which write the TermPlan and add or delete Lesson rows to match the week count.
 */
package com.zalnevan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.TermPlan;
import com.evneto.tahotshot.AutoFillTermPlanActivity;
import com.evneto.tahotshot.R;
import com.utils.AppSwitchUtils;
import com.utils.ModelCreation;
import com.utils.UIUtils;
import com.utils.Utilities;
import com.view.CusButton;
import com.view.PopoverView;
import com.privotra.support.form.ZFormAdapter;
import com.privotra.support.form.ZFormItem;
import com.privotra.support.form.ZFormItemBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TermPlanBuilderFormFragment extends Fragment implements PopoverView.PopoverViewDelegate{
    /**
     * Form rows; each is built once in prepareForm and kept across view recreation because the
     * fragment instance is retained.
     */
    private ZFormItem termPlanNameForm, authorForm, overviewForm, lessonTemplateForm, colorForm;
    /**
     * Stays null outside the TAHotShot layout; saveNewTermPlan and the template click handler
     * check for null to fall back to one lesson or to skip the lesson-count extra.
     */
    ZFormItem numOfWeeksForm=null;
    private ZFormItem lengOfLessonForm=null;
    private Point popoverContentSize;
    private ArrayAdapter<String> colorAdapter, numOfWeeksAdapter, lengOfLessonAdapter;
    private List<ZFormItem> formItems;
    /**
     * Popover state: selectedIndex is the entry chosen in the open list, selectedFormItem is the
     * row it edits, and selectedFormLblResId is the title resource that popoverViewDidShow uses to
     * pick the adapter.
     */
    private int selectedIndex;
    private ZFormItem selectedFormItem;
    private int selectedFormLblResId;
    private ListView formView;
    private ZFormAdapter formAdapter;
    private ZFormItemBuilder formTemplate;
    private ZFormAdapter.FormPopulator buttonForm,editTextForm;
    private boolean isTAHotShot;
    /**
     * Keys shared by the fragment arguments and the Intent sent to AutoFillTermPlanActivity.
     */
    public static final String EXTRA_TERM_PLAN_ID ="EXTRA_TERM_PLAN_ID",
                               EXTRA_TEMPLATE_TERM_PLAN_ID ="EXTRA_TEMPLATE_TERM_PLAN_ID",
                               EXTRA_NUMBER_OF_LESSONS = "EXTRA_NUMBER_OF_LESSONS",
                               EXTRA_MODE= "EXTRA_MODE";
    public static final int MODE_CREATE_TERM_PLAN=1,
                            MODE_EDIT_TERM_PLAN=2;
    /**
     * One of the MODE_ constants, set in onCreateView from whether an arguments bundle was given.
     */
    int mode;
    /**
     * Null in create mode until saveNewTermPlan inserts a row and assigns it here; after that,
     * updateOrSaveTermPlan updates this plan instead of inserting a second one.
     */
    TermPlan termPlan;
    private ArrayList<TermPlan> templateTermPlans;
    ListView templateListView;
    TemplateTermPlanAdapter templateTermPlanAdapter;
    private CusButton saveAsDraftBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so formItems and the other fields, across configuration
        // changes; prepareForm relies on this to skip rebuilding the rows.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootLayout=(RelativeLayout) inflater.inflate(R.layout.fragment_term_plan_builder_form,container,false);
        isTAHotShot= AppSwitchUtils.isTAHotShot(getActivity());
        UIUtils.setupNavigationBar((RelativeLayout) rootLayout.findViewById(R.id.navigation_bar),
                isTAHotShot ? getResources().getString(R.string.term_plan_builder) : getResources().getString(R.string.session_builder),
                true,false);
        // Any arguments bundle means edit mode; the id comes from EXTRA_TERM_PLAN_ID, and
        // Bundle.getLong yields 0 when that key is absent.
        Bundle bundle = getArguments();
        if(bundle != null){
            termPlan = TermPlan.findByID(bundle.getLong(EXTRA_TERM_PLAN_ID));
            mode = MODE_EDIT_TERM_PLAN;
        }
        else
            mode = MODE_CREATE_TERM_PLAN;
        formView=(ListView) rootLayout.findViewById(R.id.form_view);
        prepareForm(rootLayout);
        saveAsDraftBtn=(CusButton)rootLayout.findViewById(R.id.btn_save);
        // Because && binds tighter than ||, the button starts disabled when creating while
        // overview is still disabled, or when name and overview are both empty. In TAHotShot
        // create mode overview starts disabled, so the button waits for the unlock chain below.
        if(mode == MODE_CREATE_TERM_PLAN && !overviewForm.isEnabled() || (termPlanNameForm.getContent().isEmpty() && overviewForm.getContent().isEmpty()))
            saveAsDraftBtn.setEnabled(false,isTAHotShot? getResources().getColor(R.color.tahotshot_disable_color):getResources().getColor(R.color.cardio_disable_color));
        else
            saveAsDraftBtn.setEnabled(true, isTAHotShot?getResources().getColor(R.color.tahotshot_content_color):getResources().getColor(R.color.cardio_content_color));
        // A draft save runs only after validate passes, then leaves the screen through
        // onBackPressed in updateOrSaveTermPlan.
        saveAsDraftBtn.setOnClickListener(v -> { if (validate()) updateOrSaveTermPlan(true); });
        rootLayout.findViewById(R.id.layout_btn_save).setVisibility(View.GONE);
        return rootLayout;
    }

    private void prepareForm(RelativeLayout rootLayout) {
        final Resources res=getResources();
        // Every popover gets the configured width and a height equal to the configured popover
        // height plus the top bar height.
        popoverContentSize=new Point(res.getDimensionPixelSize(R.dimen.form_popover_width),
                res.getDimensionPixelSize(R.dimen.form_popover_height)
                +res.getDimensionPixelSize(R.dimen.top_bar_height));
        // Picker choices: weeks run 8 to 30 by 1, giving 23 entries; length runs 30 to 180 by 5,
        // giving 31 entries from "30" to "180".
        if(isTAHotShot) {
            colorAdapter = new ArrayAdapter<>(getActivity(), R.layout.form_popover_list_item, R.id.text_view, TermPlan.ALL_COLORS_FOR_DISPLAY);
            numOfWeeksAdapter = new ArrayAdapter<>(getActivity(), R.layout.form_popover_list_item, R.id.text_view, arrayOfIntString(8, 30, 1));
        }
        lengOfLessonAdapter= new ArrayAdapter<>(getActivity(), R.layout.form_popover_list_item, R.id.text_view, arrayOfIntString(30, 180, 5));
        // Reused across recreation, so the new adapter keeps showing the same template list.
        if (templateTermPlans == null) {
            templateTermPlans = new ArrayList<>();
        }
        templateTermPlanAdapter=new TemplateTermPlanAdapter(getActivity(),templateTermPlans);
        // First creation only: build the populators, rows and listeners. On a later onCreateView
        // of the retained instance, the else branch below only rebinds the popover clicks.
        if (formItems == null) {
            formItems = new ArrayList<>();
            // Both populators run the library populator passed to populateCustomForm and then
            // apply the app fonts.
            editTextForm=new ZFormAdapter.FormPopulator() {
                @Override
                public View populate(Context context, View convertView, ZFormItem item) {
                    populateCustomForm(context,convertView,item, ZFormAdapter.FORM_EDIT_TEXT);
                    return convertView;
                }
            };
            buttonForm =new ZFormAdapter.FormPopulator() {
                @Override
                public View populate(Context context, View convertView, ZFormItem item) {
                    populateCustomForm(context, convertView, item, ZFormAdapter.FORM_BUTTON);
                    return convertView;
                }
            };
            // Shared base: each row is a clone of this builder with its own title, layout and
            // populator.
            formTemplate=new ZFormItemBuilder().setTitleLayoutResId(R.id.title)
                    .setEditViewLayoutResId(R.id.edit_view)
                    .setAsteriskLayoutResId(R.id.asterisk)
                    .setEnabledTextColor(res.getColor(R.color.top_toolbar_background))
                    .setDisabledTextColor(res.getColor(R.color.weekend));
            // Rows appear in the order they are added, and setupButtonPopoverFormItem adds its own
            // row. So color comes first, and weeks and length sit between author and overview.
            if(isTAHotShot)
                colorForm = setupButtonPopoverFormItem(res, R.string.form_lbl_color, R.layout.form_item_button_popover, rootLayout, res.getString(R.string.form_default_color));
            termPlanNameForm=formTemplate.clone()
                    .setFormTitle(isTAHotShot ? getResources().getString(R.string.form_lbl_term_plan_name) : getResources().getString(R.string.form_lbl_session_name))
                    .setFormLayoutResId(R.layout.form_item_edit_text_singleline)
                    .setPopulator(editTextForm)
                    .setMandatory(true)
                    .build();
            formItems.add(termPlanNameForm);
            authorForm=formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_author))
                    .setFormLayoutResId(R.layout.form_item_edit_text_singleline)
                    .setPopulator(editTextForm)
                    .build();
            formItems.add(authorForm);
            if(isTAHotShot)
                numOfWeeksForm = setupButtonPopoverFormItem(res, R.string.form_lbl_number_of_weeks, R.layout.form_item_button_popover, rootLayout, "8");
            lengOfLessonForm= setupButtonPopoverFormItem(res, R.string.form_lbl_length_of_session, R.layout.form_item_button_popover, rootLayout, "30");
            // Overview is built in both layouts but added to formItems only in TAHotShot, so
            // validate checks its mandatory flag only there; saving still reads its content in
            // either layout.
            overviewForm=formTemplate.clone().setFormTitle(res.getString(R.string.form_lbl_overview))
                    .setFormLayoutResId(R.layout.form_item_edit_text_multiline)
                    .setPopulator(editTextForm)
                    .setMandatory(true)
                    .build();
            if(isTAHotShot)
                formItems.add(overviewForm);
            lessonTemplateForm=formTemplate.clone().
                    setFormTitle(res.getString(R.string.form_lbl_select_lesson_template))
                    .setFormLayoutResId(R.layout.form_item_list)
                    .setPopulator(new ZFormAdapter.FormPopulator() {
                        @Override
                        public View populate(Context context, View convertView, ZFormItem item) {
                            setupTitle(convertView,item);
                            setupAsterisk(convertView, item);
                            TextView textView=(TextView)convertView.findViewById(item.titleLayoutResId);
                            textView.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Medium));
                            // The list view is reassigned each time this row is populated, so
                            // updateTemplateListViewHeight always sizes the current one.
                            templateListView=(ListView) convertView.findViewById(item.editViewLayoutResId);
                            templateListView.setEnabled(item.isEnabled());
                            templateListView.setAdapter(templateTermPlanAdapter);
                            // ArrayAdapter ids equal positions, so id selects the tapped template.
                            // The plan is saved as a draft before leaving so its id can be sent.
                            // In create mode the template id is sent only when the template has a
                            // non-null name.
                            templateListView.setOnItemClickListener((parent, v, position, id) -> {
                                if (!validate())
                                    return;
                                TermPlan templateTermPlan = templateTermPlanAdapter.getItem((int) id);
                                Intent intent = new Intent(getActivity(), AutoFillTermPlanActivity.class);
                                if(mode == MODE_CREATE_TERM_PLAN) {
                                    saveNewTermPlan(true);
                                    if (templateTermPlan.getName() != null) {
                                        intent.putExtra(EXTRA_TEMPLATE_TERM_PLAN_ID, templateTermPlan.getId());
                                    }
                                } else if(mode == MODE_EDIT_TERM_PLAN)
                                    updateTermPlan(true);
                                intent.putExtra(EXTRA_TERM_PLAN_ID, termPlan.getId());
                                // The lesson count is sent only in TAHotShot; parseInt relies on
                                // the row holding a numeric string, which its default and every
                                // picker entry are.
                                if(numOfWeeksForm != null){
                                    intent.putExtra(EXTRA_NUMBER_OF_LESSONS, Integer.parseInt(numOfWeeksForm.getContent()));
                                }
                                intent.putExtra(EXTRA_MODE, mode);
                                // Started from the host activity, so the result is delivered to
                                // the activity's onActivityResult rather than to this fragment.
                                getActivity().startActivityForResult(intent, AutoFillTermPlanActivity.REQUEST_AUTO_FILL_TERM_PLAN);
                            });
                            updateTemplateListViewHeight();
                            return convertView;
                        }
                    })
                    .build();
            formItems.add(lessonTemplateForm);

            // Edit mode copies the stored plan into the rows; weeks shows the current lesson
            // count, and the plan itself becomes the only template entry.
            boolean isEditTermplan = mode == MODE_EDIT_TERM_PLAN;
            if(isEditTermplan){
                if (isTAHotShot) {
                    // Content must equal a picker entry exactly, case included, for
                    // setupListViewPopover to preselect it.
                    colorForm.setContent(Utilities.capitalizeFirstChar(termPlan.getColorStringValue()));
                    numOfWeeksForm.setContent(""+ termPlan.getLessons().size());
                }
                lengOfLessonForm.setContent("" + termPlan.getTimeLength());
                termPlanNameForm.setContent(termPlan.getName());
                authorForm.setContent(termPlan.getAuthor());
                overviewForm.setContent(termPlan.getOverview());
                templateTermPlanAdapter.add(termPlan);
                templateTermPlanAdapter.notifyDataSetChanged();
            }
            // TAHotShot create mode leaves these rows disabled, and the change listeners below
            // enable them in turn. Edit mode and the other layout enable every row at once.
            if(isTAHotShot) {
                termPlanNameForm.setEnabled(isEditTermplan);
                authorForm.setEnabled(isEditTermplan);
                numOfWeeksForm.setEnabled(isEditTermplan);
                lengOfLessonForm.setEnabled(isEditTermplan);
                overviewForm.setEnabled(isEditTermplan);
                lessonTemplateForm.setEnabled(isEditTermplan);

            } else {
                termPlanNameForm.setEnabled(true);
                authorForm.setEnabled(true);
                overviewForm.setEnabled(true);
                lessonTemplateForm.setEnabled(true);
                lengOfLessonForm.setEnabled(true);
            }
        }
        else
        {
            // Retained rows still hold click listeners bound to the previous rootLayout, so the
            // popover clicks are rebound to the new one.
            if(isTAHotShot) {
                colorForm.onClickListener= v -> showPopoverOfForm(colorForm, R.string.form_lbl_color, rootLayout, v);
                numOfWeeksForm.onClickListener= v -> showPopoverOfForm(numOfWeeksForm, R.string.form_lbl_number_of_weeks, rootLayout, v);
            }
            lengOfLessonForm.onClickListener = v -> showPopoverOfForm(lengOfLessonForm,R.string.form_lbl_length_of_session,rootLayout,v);
        }
        if(isTAHotShot) {
            // Picking a color names the plan from the color, the title string and today's date in
            // the EEE-MMM-dd-yyyy pattern. It also unlocks name, author and weeks, and reloads the
            // templates for the new color once the template list is active.
            colorForm.onChangedListener= v -> {
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE-MMM-dd-yyyy");
                termPlanNameForm.setContent(colorForm.getContent()+" "+  res.getString(R.string.title_term_plan)+" " + dateFormat.format(Calendar.getInstance().getTime()));
                termPlanNameForm.setEnabled(true);
                authorForm.setEnabled(true);
                numOfWeeksForm.setEnabled(true);
                if(mode == MODE_CREATE_TERM_PLAN && lessonTemplateForm.isEnabled()) {
                    templateTermPlanAdapter.clear();
                    updateTemplateLessonToCreateNew();
                    templateTermPlanAdapter.notifyDataSetChanged();
                    updateTemplateListViewHeight();
                }
            };
            // Length unlocks only after both name and weeks are flagged edited, whichever of the
            // two changes last.
            termPlanNameForm.onChangedListener= v -> {
                if (termPlanNameForm.isEdited && numOfWeeksForm.isEdited )
                    lengOfLessonForm.setEnabled(true);
            };
            numOfWeeksForm.onChangedListener= v -> {
                if (termPlanNameForm.isEdited && numOfWeeksForm.isEdited )
                    lengOfLessonForm.setEnabled(true);
            };
            // Length unlocks overview. The first overview change then enables saving and fills the
            // template list, and the isEnabled check keeps that from running twice.
            lengOfLessonForm.onChangedListener= v -> overviewForm.setEnabled(true);
            overviewForm.onChangedListener= v -> {
                if(!lessonTemplateForm.isEnabled()) {
                    saveAsDraftBtn.setEnabled(true,getResources().getColor(R.color.tahotshot_content_color));
                    lessonTemplateForm.setEnabled(true);
                    activateTemplateList();
                }
            };
        } else {
            // The other layout has no unlock chain; the save button simply follows whether the
            // name is empty.
            termPlanNameForm.onChangedListener= v -> updateItemsInCardio();
            overviewForm.onChangedListener= v ->updateItemsInCardio();
        }
        // Created on every call so the adapter binds the retained rows to the newly inflated
        // formView.
        formAdapter=new ZFormAdapter(getActivity(),formItems);
        formView.setAdapter(formAdapter);
    }

    /**
     * templatePopulator is the library's FORM_ populator, not one of the wrappers above, so the
     * wrappers do not call themselves.
     */
    private void populateCustomForm(Context context,View convertView,ZFormItem item, ZFormAdapter.FormPopulator templatePopulator){
        templatePopulator.populate(context,convertView, item);
        TextView textView = (TextView) convertView.findViewById(item.titleLayoutResId);
        textView.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Medium));
        textView = (TextView) convertView.findViewById(item.editViewLayoutResId);
        textView.setTypeface(Utilities.getFontFromAsset(getActivity(), R.string.GothamRnd_Book));
    }

    /**
     * Builds a picker row that opens a popover on click, seeds its content from the first vararg
     * if one is given, and appends the row to formItems, so call order sets row order.
     */
    private ZFormItem setupButtonPopoverFormItem(Resources resources, int lblResId, int layoutResId, RelativeLayout navigationView, String ... content) {
        ZFormItem formItem = formTemplate.clone().setFormTitle(resources.getString(lblResId))
                .setFormLayoutResId(layoutResId)
                .setPopulator(buttonForm)
                .build();
        formItem.onClickListener= v -> showPopoverOfForm(formItem,lblResId,navigationView,v);
        if(content != null && content.length > 0)
            formItem.setContent(content[0]);
        formItems.add(formItem);
        return formItem;
    }

    /**
     * Save is enabled only while the name is non-empty, and each call with a name refills the
     * template list.
     */
    private void updateItemsInCardio() {
        if(termPlanNameForm.getContent().length()>0) {
            saveAsDraftBtn.setEnabled(true, getResources().getColor(R.color.cardio_content_color));
            activateTemplateList();
        } else
            saveAsDraftBtn.setEnabled(false, getResources().getColor(R.color.cardio_disable_color));
    }

    /**
     * Refills the templates: create mode shows a blank entry followed by stored plans, and edit
     * mode shows only the plan being edited. The height is recomputed after the data changes.
     */
    private void activateTemplateList() {
        templateTermPlanAdapter.clear();
        if(mode == MODE_CREATE_TERM_PLAN)
            updateTemplateLessonToCreateNew();
        else{
            templateTermPlanAdapter.add(termPlan);
        }
        templateTermPlanAdapter.notifyDataSetChanged();
        updateTemplateListViewHeight();
    }
    /**
     * Each row counts as itemHeight plus 3 pixels. With itemHeight 40, a minimum of 100 and
     * padding 10, three rows give 120 + 9 = 129 and a height of 149. Two rows give 86, which falls
     * back to 100 + 20 = 120, the form_item_multiline size.
     */
    final void updateTemplateListViewHeight() {
        int totalItemHeight = templateTermPlanAdapter.getCount()*(templateTermPlanAdapter.itemHeight+3);
        if(totalItemHeight > templateTermPlanAdapter.minimumListViewHeight)
            templateListView.getLayoutParams().height= templateTermPlanAdapter.listViewPadding*2+totalItemHeight;
        else
            templateListView.getLayoutParams().height= templateTermPlanAdapter.minimumListViewHeight+2*templateTermPlanAdapter.listViewPadding ;
    }
    /**
     * Inserts when no plan exists yet and updates otherwise, then leaves the screen with a back
     * press.
     */
    private void updateOrSaveTermPlan(boolean isDraft){
        if(termPlan == null) {
            Log.d("DEV", "Save New Term Plan");
            saveNewTermPlan(isDraft);
        } else {
            Log.d("DEV", "Update Term Plan");
            updateTermPlan(isDraft);
        }
        getActivity().onBackPressed();
    }
    /**
     * Inserts the plan with name, color and length, then creates one Lesson per week named "Lesson
     * 1" upward, or a single lesson when there is no weeks row. Author and overview are set after
     * the insert, so the final update is what stores them. Colors are stored lower-cased, and the
     * other layout stores "NO_COLOR".
     */
    final void saveNewTermPlan(boolean isDraft) {
        int lengthLessons = Integer.parseInt(lengOfLessonForm.getContent());
        String color;
        if (isTAHotShot)
            color = colorForm.getContent().toLowerCase();
        else
            color = "NO_COLOR";
        Log.d("DEV", "Start insert Term Plan");
        termPlan = TermPlan.insert(null,termPlanNameForm.getContent(),
                color, lengthLessons, isDraft, getActivity());
        Log.d("DEV", "Done insert Term Plan");
        termPlan.setAuthor(authorForm.getContent());
        termPlan.setOverview(overviewForm.getContent());
        int numOfWeeks = 1;
        if(numOfWeeksForm != null)
            numOfWeeks = Integer.parseInt(numOfWeeksForm.getContent());
        for (int i = 0; i < numOfWeeks; i++) {
            Lesson lesson = ModelCreation.createNewLesson("Lesson " + (i + 1));
            lesson.setTermPlanID(termPlan.getId());
            Lesson.insert(lesson);
        }
        termPlan.update();
        Log.d("DEV", "Done config Term Plan");
    }
    /**
     * Writes every form value onto the loaded plan, then grows or shrinks its lessons to the week
     * count; outside TAHotShot the target is always one lesson.
     */
    final void updateTermPlan(boolean isDraft) {
        String color;
        int numOfWeeks = 1;
        int lengthLessons = Integer.parseInt(lengOfLessonForm.getContent());
        if(isTAHotShot) {
            numOfWeeks = Integer.parseInt(numOfWeeksForm.getContent());
            color = colorForm.getContent().toLowerCase();
        } else
            color = "NO_COLOR";
        termPlan.setColor(color);
        termPlan.setName(termPlanNameForm.getContent());
        termPlan.setAuthor(authorForm.getContent());
        termPlan.setTimeLength(lengthLessons);
        termPlan.setOverview(overviewForm.getContent());
        termPlan.setIsDraft(isDraft);
        int currentNumOfWeeks = termPlan.getLessons().size();
        // Growing appends lessons numbered after the existing ones; going from 8 to 10 adds
        // "Lesson 9" and "Lesson 10".
        if (currentNumOfWeeks < numOfWeeks) {
            for (int i = currentNumOfWeeks; i < numOfWeeks; i++) {
                Lesson lesson = ModelCreation.createNewLesson("Lesson " + (i + 1));
                lesson.setTermPlanID(termPlan.getId());
                Lesson.insert(lesson);
            }
        } else if (currentNumOfWeeks > numOfWeeks) {
            // Shrinking walks from the last index down to numOfWeeks, so going from 10 to 8
            // deletes index 9, then index 8, and the earliest lessons are kept.
            for (int i = currentNumOfWeeks - 1; i > numOfWeeks-1; i--) {
                Lesson lesson = termPlan.getLessons().get(i);
                lesson.delete();
            }
        }
        termPlan.update();
    }

    /**
     * The first entry is a new blank plan built from the blank-template string and the current app
     * id. Stored plans follow: TermPlan.getByColor for the chosen color in TAHotShot, or
     * TermPlan.filterByDraft over all plans otherwise, each called with false.
     */
    private void updateTemplateLessonToCreateNew() {
        String blankLessonTemplate = getResources().getString(R.string.form_blank_lesson_template);
        templateTermPlanAdapter.add(ModelCreation.createNewTermPlan(AppSwitchUtils.getCurrentAppId(getActivity()),
                blankLessonTemplate, null, null, null, 0, false, null));
        if(isTAHotShot)
            templateTermPlanAdapter.addAll(TermPlan.getByColor(colorForm.getContent().toLowerCase(), false));
        else
            templateTermPlanAdapter.addAll(TermPlan.filterByDraft(TermPlan.getAll(), false));
    }

    /**
     * Both fields must be set before the popover shows: popoverViewDidShow reads
     * selectedFormLblResId to choose the list, and the item click writes into selectedFormItem.
     */
    private void showPopoverOfForm(ZFormItem formItem,int formLblResId,RelativeLayout navigationView, View clickListener) {
        selectedFormItem = formItem;
        selectedFormLblResId = formLblResId;
        UIUtils.setupPopoverView(getActivity(), R.layout.form_popover_list, navigationView, clickListener, this, popoverContentSize);
    }

    /**
     * End is inclusive, and the list is empty when start exceeds end.
     */
    private ArrayList<String> arrayOfIntString(int start, int end, int step){
        ArrayList<String> arr = new ArrayList<>();
        for(int j=start;j<=end;j+=step)
            arr.add(""+j);
        return arr;
    }
    /**
     * The click handler copies the chosen entry into the row, marks the row edited, fires its
     * change listener and refreshes the form.
     */
    private void setupListViewPopover(final PopoverView popoverView, final ArrayAdapter<String> adapter) {
        selectedIndex = -1;
        ListView list = (ListView) popoverView.findViewById(R.id.list_view);
        list.setAdapter(adapter);
        list.setSelector(R.color.image_button_clicked);
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedIndex = (int) id;
            if ( (selectedIndex < 0) && !selectedFormItem.isEdited) {
                selectedIndex = 0;
            }
            if (selectedIndex >= 0) {
                selectedFormItem.isEdited = true;
                selectedFormItem.setContent(adapter.getItem(selectedIndex));
            }
            if (selectedFormItem.onChangedListener != null) {
                selectedFormItem.onChangedListener.onChanged(null);
            }
            formAdapter.notifyDataSetChanged();
        });
        // Preselects the entry equal to the row's current content, or the first entry when none
        // matches.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(selectedFormItem.getContent())) {
                selectedIndex = i;
                list.setSelection(i);
                break;
            }
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // Done only closes the popover. The value is already committed by the delayed click below,
        // so just opening a picker marks its row edited and fires its change listener.
        popoverView.findViewById(R.id.btn_done).setOnClickListener(v -> popoverView.dissmissPopover(true));
        // Apply the preselected value once the list has been laid out
        list.postDelayed(() -> list.performItemClick(null, selectedIndex, selectedIndex), 50);
    }

    /**
     * Stops at the first mandatory row whose content is null or empty and shows a single toast.
     */
    private boolean validate()
    {
        for(ZFormItem formItem:formItems)
            if(formItem.isMandatory && TextUtils.isEmpty(formItem.getContent()))
            {
                Toast.makeText(getActivity(),R.string.alert_asterisk_mandatory,Toast.LENGTH_SHORT).show();
                return false;
            }
        return true;
    }
    @Override
    public void popoverViewWillShow(PopoverView view) {

    }

    @Override
    public void popoverViewDidShow(PopoverView view) {
        // Picks the list by the title resource saved in showPopoverOfForm; any other title sets up
        // no list.
        if(selectedFormLblResId == R.string.form_lbl_color)
            setupListViewPopover(view, colorAdapter);
        else if(selectedFormLblResId == R.string.form_lbl_number_of_weeks)
            setupListViewPopover(view, numOfWeeksAdapter);
        else if(selectedFormLblResId == R.string.form_lbl_length_of_session)
            setupListViewPopover(view, lengOfLessonAdapter);
    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {

    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {

    }
    /**
     * Shows each TermPlan in the platform single-line layout, whose text comes from the item's
     * toString. The sizes are read once from resources for the height calculation.
     */
    class TemplateTermPlanAdapter extends ArrayAdapter<TermPlan>{
        int itemHeight, itemTextSize, listViewPadding, minimumListViewHeight;
        public TemplateTermPlanAdapter(Context context, List<TermPlan> objects) {
            super(context, android.R.layout.simple_list_item_1, objects);
            Resources res=TermPlanBuilderFormFragment.this.getResources();
            itemHeight= res.getDimensionPixelSize(R.dimen.tool_bar_image_button_height);
            itemTextSize= res.getDimensionPixelSize(R.dimen.tool_bar_text_size);
            listViewPadding= res.getDimensionPixelSize(R.dimen.form_item_padding);
            // The minimum excludes the padding, so adding 2 * listViewPadding back gives exactly
            // the multiline row size.
            minimumListViewHeight= res.getDimensionPixelSize(R.dimen.form_item_multiline)- 2*listViewPadding;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Height, colors and pixel text size are set on every bind, because recycled views
            // arrive from the superclass unchanged.
            TextView view= (TextView) super.getView(position, convertView, parent);
            view.getLayoutParams().height=itemHeight;
            view.setTextColor(Color.BLACK);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            view.setBackgroundColor(Color.WHITE);
            return view;
        }
    }
}
