/*
 * Shows a list of categories fetched from the server, with pull-to-refresh and long-press deletion
 * behind a confirmation dialog. The category list is kept across configuration changes through the
 * retained non-configuration instance, so it is only fetched on first creation, on refresh, or
 * after a child screen asks for a reload. loadCategory clears that shared list and hands it to the
 * request helper, whose callbacks refresh the adapter. The isLoading flag lets onResume show the
 * progress dialog and lock orientation until a callback dismisses it. When needReloading is set,
 * leaving the screen goes through NewsRoomUtils.finishToReload instead of a plain finish.
 */
package com.privotra.newsroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.privotra.newsroom.greendao.dbmodel.Category;
import com.privotra.newsroom.utils.NewsRoomUtils;
import com.privotra.newsroom.utils.UIUtils;

import java.util.ArrayList;

public class AddCategoryActivity extends AppCompatActivity {
    private ListView listCategories;
    private ArrayList<Category> listDataCategories;
    private ArrayAdapter adapterCategories;
    private ProgressDialog progressDialog;

    /**
     * Set by a child screen's result or after a successful delete, and read only when the user
     * goes back.
     */
    boolean needReloading;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsroom_activity_add_category);

        findViewById(R.id.bt_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.bt_add).setOnClickListener(v -> {
        });

        listCategories = (ListView) findViewById(R.id.list_categories);
        // After a rotation this returns the list retained by
        // onRetainCustomNonConfigurationInstance, so the data is reused and not fetched again.
        listDataCategories = (ArrayList<Category>) getLastCustomNonConfigurationInstance();
        if (listDataCategories == null) {
            listDataCategories  = new ArrayList<>();
            // This runs before the adapter and progress dialog exist, so the helper gets a null
            // adapter. The null checks in loadCategory and its callbacks cover this case, and
            // onResume then shows the dialog because isLoading is already true.
            loadCategory();
        }
        adapterCategories = new ArrayAdapter(this, R.layout.newsroom_item_categories_black, R.id.text_view, listDataCategories);
        listCategories.setAdapter(adapterCategories);
        // A long press deletes the category after confirming.
        listCategories.setOnItemLongClickListener((parent, view, position, id) -> {
            deleteCategory(listDataCategories.get(position).getId());
            return true;
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.news_loading));
        progressDialog.setCancelable(false);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadCategory();
            // The spinner is hidden after a fixed 1000 ms, whether or not the request has
            // finished, since the progress dialog already shows loading.
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 1000);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoading) {
            progressDialog.show();
            UIUtils.lockOrientation(this);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return listDataCategories;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 123 that carry data are handled. A true EXTRA_NEED_RELOAD
        // is remembered for the back action and also triggers a fresh fetch.
        if (requestCode == 123 && data != null) {
            boolean needReloading = data.getBooleanExtra("EXTRA_NEED_RELOAD", false);
            if (needReloading) {
                this.needReloading = true;
                loadCategory();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (needReloading) NewsRoomUtils.finishToReload(this);
        else finish();
    }

    private void loadCategory() {
        // The list is emptied first so the helper fills it from scratch, and the adapter is
        // notified so the old rows disappear at once.
        listDataCategories.clear();
        if (adapterCategories != null) adapterCategories.notifyDataSetChanged();
        isLoading = true;
        NewsRoomUtils.requestAllCategories(this, listDataCategories, adapterCategories, NewsRoomUtils.apiKey, NewsRoomUtils.baseURL + "/categories/list", new NewsRoomUtils.NetworkResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                if (adapterCategories != null) adapterCategories.notifyDataSetChanged();

                isLoading = false;
                // The dialog and orientation lock were set in onResume, so both are released
                // together.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    UIUtils.unlockOrientation(AddCategoryActivity.this);
                }

                Log.d("NEWSROOM", "Category List Size: " + listDataCategories.size());
                Log.d("NEWSROOM", "Category Adapter Size: " + adapterCategories.getCount());
            }

            @Override
            public void onFailure(VolleyError response) {
                if (adapterCategories != null) adapterCategories.notifyDataSetChanged();

                isLoading = false;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    UIUtils.unlockOrientation(AddCategoryActivity.this);
                }
                UIUtils.showAlertDialog(AddCategoryActivity.this, AddCategoryActivity.this.getResources().getString(R.string.alert_problem_loading_data));
            }
        });
    }

    /**
     * Once the user confirms, the id is sent both as an argument and in the delete URL, together
     * with the stored credentials. On success, closing the warning dialog only sets needReloading.
     * The list shown here is not fetched again in this method.
     */
    private void deleteCategory(final long categoryId) {
        UIUtils.showConfirmDialog(this, "", getResources().getString(R.string.confirm_delete_news), v -> {
            NewsRoomUtils.delete(this, NewsRoomUtils.apiKey, NewsRoomUtils.username, NewsRoomUtils.password, categoryId, NewsRoomUtils.baseURL + "/categories/delete/" + categoryId, new NewsRoomUtils.NetworkResponseHandler() {
                @Override
                public void onSuccess(Object response) {
                    UIUtils.showWarningDialog(AddCategoryActivity.this, "", getResources().getString(R.string.message_delete_category_successful), v1 -> {
                        AddCategoryActivity.this.needReloading = true;
                    });
                }

                @Override
                public void onFailure(VolleyError response) {
                    UIUtils.showAlertDialog(AddCategoryActivity.this, AddCategoryActivity.this.getResources().getString(R.string.alert_problem_loading_data));
                }
            });
        });
    }
}
