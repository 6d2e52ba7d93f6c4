/*
 * Builds a form for a news item's title, content, effective date and time, and category, and sends
 * it to the server as a create, update or delete request. onCreate looks up the item named in the
 * intent, wires the controls, then fills the form from that item when one was found. A single
 * Calendar holds the chosen moment: the date and time pickers write into it, setTimeAndDate
 * renders it into two labels, and the add button reads it as milliseconds. The category list loads
 * asynchronously, and in edit mode its success callback clicks the stored category so the
 * selection matches the item.
 */
package com.privotra.newsroom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.VolleyError;
import com.privotra.newsroom.greendao.dbmodel.Category;
import com.privotra.newsroom.greendao.dbmodel.News;
import com.privotra.newsroom.utils.NewsRoomUtils;
import com.privotra.newsroom.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen for writing a news item or, when EXTRA_NEWS_ID names an existing one, editing or deleting
 * it. A null editingNews means create mode throughout.
 */
public class ComposeNewsActivity extends AppCompatActivity {
    public final static String EXTRA_NEWS_ID = "EXTRA_NEWS_ID";
    /**
     * Starts at the moment the activity is created. The pickers change only date, hour and minute
     * fields, so seconds and milliseconds from creation time carry into the submitted value unless
     * edit mode replaces the whole time from the stored item.
     */
    private Calendar calendar = Calendar.getInstance();
    private TextView tvDate, tvTime;

    private EditText etTitle, etContent;
    /**
     * Stays null until a list row is clicked, either by the user or by the delayed click in
     * loadCategory. While null, the add button does nothing.
     */
    private Category selectedCategory;
    ListView categoryLv;
    ArrayAdapter<Category> adapterCategories;
    ArrayList<Category> listDataCategories;
    News editingNews;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsroom_activity_compose_news);

        // Uses -1 when the intent carries no id. Whatever findByID returns for it decides create
        // or edit mode below.
        long id = getIntent().getLongExtra(EXTRA_NEWS_ID, -1);
        editingNews = News.findByID(id);

        tvDate = (TextView)findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        // Fills the labels with the current time now. Edit mode calls this again later, after
        // loading the stored date.
        setTimeAndDate();

        etTitle = (EditText)findViewById(R.id.et_title);
        etContent = (EditText)findViewById(R.id.et_content);

        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Button addBtn = (Button) findViewById(R.id.bt_add);
        final View deleteBtn = findViewById(R.id.bt_delete);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newsTitle = etTitle.getText().toString();
                String newsContent = etContent.getText().toString();

                // Incomplete input is dropped silently, with no message to the user.
                if(newsTitle.isEmpty() || newsContent.isEmpty()){
                    return;
                }

                if(selectedCategory == null){
                    return;
                }
                // Reads the calendar only at tap time, so any picker changes made before this
                // point are included.
                long dateEffective = calendar.getTimeInMillis();
                long categoryID = selectedCategory.getId();
                String requestURL = null;
                // The same handler serves both modes. Only the endpoint differs: create, or update
                // with the item's id appended to the path.
                if(editingNews == null){
                    requestURL = NewsRoomUtils.baseURL + "/news/create";
                }
                else{
                    requestURL = NewsRoomUtils.baseURL + "/news/update/" + editingNews.getId();
                }
                NewsRoomUtils.createOrUpdateNews(ComposeNewsActivity.this,
                        NewsRoomUtils.apiKey,
                        NewsRoomUtils.username,
                        NewsRoomUtils.password,
                        newsTitle,
                        newsContent,
                        dateEffective,
                        categoryID,
                        requestURL,
                        new NewsRoomUtils.NetworkResponseHandler() {
                            @Override
                            public void onSuccess(Object response) {
                                // Picks the success message by mode. The reload only starts when
                                // the user taps the dialog, not as soon as the request succeeds.
                                UIUtils.showWarningDialog(ComposeNewsActivity.this, "",
                                        getResources().getString(editingNews == null ? R.string.message_add_news_successful : R.string.message_update_news_successful),
                                        new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NewsRoomUtils.finishToReload(ComposeNewsActivity.this);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(VolleyError response) {
                                // Creating or Updating News failed
                                UIUtils.showAlertDialog(ComposeNewsActivity.this,
                                    getResources().getString(R.string.alert_problem_loading_data)
                                );
                            }
                        });
            }
        });

        findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping empty space in the root layout hides the soft keyboard. When no view
                // holds focus, there is no window token to pass, so nothing is done.
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if(focused != null){
                    inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(ComposeNewsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is
                        // stored unchanged. The hour and minute already in the calendar are kept.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        setTimeAndDate();
                    }
                },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false for is24HourView gives a 12-hour picker. Either way, the callback
                // still receives hourOfDay in the 0 to 23 range that HOUR_OF_DAY expects.
                TimePickerDialog dialog = new TimePickerDialog(ComposeNewsActivity.this, 0, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        setTimeAndDate();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
                dialog.show();
            }
        });

        categoryLv = (ListView) findViewById(R.id.list_categories);
        categoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the object from the backing list itself, because getView highlights a row
                // by reference equality with this field. The following notifyDataSetChanged
                // redraws the rows so the highlight moves here.
                selectedCategory = listDataCategories.get(position);
                Log.d("NEWSROOM", "Click at ID: " + selectedCategory.getId());
                adapterCategories.notifyDataSetChanged();
            }
        });

        listDataCategories = new ArrayList<>();
        adapterCategories = new ArrayAdapter<Category>(ComposeNewsActivity.this, R.layout.newsroom_item_categories_black, listDataCategories){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                Category category = listDataCategories.get(position);
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // The else branch clears the background, so a recycled convertView that was
                // highlighted for another row does not stay highlighted.
                if(selectedCategory == category){
                    tv.setBackgroundResource(R.color.newsroom_image_button_clicked);
                }
                else {
                    tv.setBackgroundColor(Color.TRANSPARENT);
                }
                return tv;
            }
        };
        // Runs after the adapter exists, so the callbacks in loadCategory can notify it.
        // setAdapter follows on the next line, while the request is still in flight.
        loadCategory();
        categoryLv.setAdapter(adapterCategories);

        if(editingNews != null){
            etTitle.setText(editingNews.getTitle());
            etContent.setText(editingNews.getContent());
            // Replaces the whole calendar time with the stored date, including seconds. The labels
            // set earlier still show the current time, so they are refreshed here.
            calendar.setTime(editingNews.getDateEffective());
            setTimeAndDate();

            addBtn.setText(getResources().getString(R.string.done));
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting needs confirmation first, then sends the item's id both as an
                    // argument and in the delete path. Success leads to the same tap-to-reload
                    // dialog used for saving.
                    UIUtils.showConfirmDialog(ComposeNewsActivity.this, "",
                            getResources().getString(R.string.confirm_delete_news),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NewsRoomUtils.delete(ComposeNewsActivity.this,
                                        NewsRoomUtils.apiKey,
                                        NewsRoomUtils.username,
                                        NewsRoomUtils.password,
                                        editingNews.getId(),
                                        NewsRoomUtils.baseURL + "/news/delete/" + editingNews.getId(),
                                        new NewsRoomUtils.NetworkResponseHandler() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                UIUtils.showWarningDialog(ComposeNewsActivity.this, "",
                                                        getResources().getString(R.string.message_delete_news_successful),
                                                        new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        NewsRoomUtils.finishToReload(ComposeNewsActivity.this);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(VolleyError response) {
                                                // DELETE NEWS FAILED
                                                UIUtils.showAlertDialog(ComposeNewsActivity.this,
                                                        getResources().getString(R.string.alert_problem_loading_data)
                                                );
                                            }
                                        });
                            }
                        });
                }
            });
        }
        else {
            addBtn.setText(getResources().getString(R.string.add));
            // INVISIBLE rather than GONE keeps the button's space in the layout while it is
            // hidden.
            deleteBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void loadCategory(){
        // The null branch only guards direct calls, since onCreate creates the list before calling
        // this. Clearing the list reuses the object the adapter is bound to.
        if(listDataCategories == null){
            listDataCategories = new ArrayList<>();
        }
        else{
            listDataCategories.clear();
        }

        NewsRoomUtils.requestAllCategories(ComposeNewsActivity.this, listDataCategories, adapterCategories, NewsRoomUtils.apiKey,
                NewsRoomUtils.baseURL + "/categories/list", new NewsRoomUtils.NetworkResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        // Notifying on both success and failure makes the list redraw after the
                        // clear above, even when the request fails.
                        if(adapterCategories != null){
                            adapterCategories.notifyDataSetChanged();
                        }
                        if(editingNews != null){
                            Log.d("NEWSROOM", "CURRENT CATEGORY ID: " + editingNews.getCategoryID());
                            for(int i = 0; i < listDataCategories.size(); i ++){
                                Log.d("NEWSROOM", "Category ID: " + listDataCategories.get(i).getId());
                                // Stops at the first category whose id matches. When none matches,
                                // nothing is selected and selectedCategory stays null.
                                if(listDataCategories.get(i).getId() == editingNews.getCategoryID()){
                                    categoryLv.setSelection(i);
                                        final int idx = i;
                                        // select the news' category once the list has laid out
                                        categoryLv.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Log.d("NEWSROOM", "Perform Click.");
                                                categoryLv.requestFocus();
                                                // Passing null as the view still fires the item
                                                // click listener, which sets selectedCategory and
                                                // redraws the highlight. Until these 500 ms pass,
                                                // the add button does nothing in edit mode.
                                                categoryLv.performItemClick(null, idx, idx);
                                            }
                                        }, 500);
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError response) {
                        if(adapterCategories != null){
                            adapterCategories.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void setTimeAndDate(){
        // The leading and trailing spaces are part of the label text. Both patterns format with
        // the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat(" EEE MMM dd ");
        tvDate.setText(dateFormat.format(calendar.getTime()));

        // hh counts hours 1–12, so 14:30 shows " 02 30 PM " and 12:05 shows " 12 05 PM ".
        SimpleDateFormat timeFormat = new SimpleDateFormat(" hh mm a ");
        tvTime.setText(timeFormat.format(calendar.getTime()));
        // Logs the exact millisecond value that the add button would send if tapped now.
        Log.d("NEWSROOM", "Calendar in Milliseconds: " + calendar.getTimeInMillis());
    }
}
