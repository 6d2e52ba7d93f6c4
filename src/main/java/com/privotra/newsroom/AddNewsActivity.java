/*
 * Lists news items fetched from the server and opens the composer either blank or for a tapped
 * item, both under request code 123. The list object survives configuration changes through the
 * non-configuration instance, so a fresh fetch happens in onCreate only when none was retained.
 * loadNews empties that shared list and hands it, with the adapter, to
 * NewsRoomUtils.requestAllNews, whose callbacks refresh the adapter, clear isLoading and dismiss
 * the progress dialog. A composer result asking for a reload triggers loadNews and makes the back
 * button leave through NewsRoomUtils.finishToReload instead of a plain finish.
 */
package com.privotra.newsroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.privotra.newsroom.greendao.dbmodel.News;
import com.privotra.newsroom.utils.NewsRoomUtils;
import com.privotra.newsroom.utils.UIUtils;

import java.util.ArrayList;

/**
 * Activity listing the news, from which a news can be composed or edited.
 */
public class AddNewsActivity extends AppCompatActivity {

    private NewsAdapter adapterNews;

    private ListView listNews;
    private ArrayList<News> listDataNews;

    // progress dialog used when an async operation is running
    private ProgressDialog progressDialog;
    /**
     * Set true by loadNews and false by either callback; onResume reads it to decide whether to
     * show the progress dialog.
     */
    private boolean isLoading;
    /**
     * Once set by a composer result it stays true for the life of this activity, so every later
     * back press goes through finishToReload.
     */
    private boolean needReloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsroom_activity_add_news);

        // back button
        findViewById(R.id.bt_back).setOnClickListener(v -> onBackPressed());

        // compose button
        findViewById(R.id.bt_compose).setOnClickListener(v -> {
            Intent composeActivity = new Intent(AddNewsActivity.this, ComposeNewsActivity.class);
            startActivityForResult(composeActivity, 123);
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.news_loading));
        progressDialog.setCancelable(false);

        listNews = (ListView) findViewById(R.id.list_news);

        // Returns the list handed out by onRetainCustomNonConfigurationInstance before a
        // configuration change, or null on a first launch.
        listDataNews = (ArrayList<News>) getLastCustomNonConfigurationInstance();

        if(listDataNews == null){
            listDataNews = new ArrayList<News>();
            // Runs before the adapter exists, so requestAllNews gets a null adapter here; the
            // callbacks read the field, which is assigned by the time they fire.
            loadNews();
        }

        adapterNews = new NewsAdapter(this, listDataNews);
        listNews.setAdapter(adapterNews);

        listNews.setOnItemClickListener((parent, view, position, id) -> {
            Intent composeIntent = new Intent(AddNewsActivity.this, ComposeNewsActivity.class);
            // Position indexes listDataNews directly because the adapter was built on this same
            // list.
            composeIntent.putExtra("EXTRA_NEWS_ID", listDataNews.get(position).getId());
            startActivityForResult(composeIntent, 123);
        });


        // setup the swipe to refresh
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadNews();
            // The indicator is hidden after a fixed 1000 ms, whether or not the request has
            // completed.
            new Handler().postDelayed(() -> {
                // hide the refresh indicator
                swipeRefreshLayout.setRefreshing(false);
            }, 1000);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With a load in progress, the dialog is shown and orientation locked until a callback
        // dismisses and unlocks.
        if(isLoading){
            progressDialog.show();
            UIUtils.lockOrientation(this);
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Retaining the list lets a rotated activity reuse the loaded items without fetching
        // again.
        return listDataNews;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving without an intent are skipped, so the flag is not touched.
        if(requestCode == 123 && data != null){
            boolean needReloading = data.getBooleanExtra("EXTRA_NEED_RELOAD", false);
            if(needReloading){
                this.needReloading = true;
                loadNews();
            }

        }

    }

    @Override
    public void onBackPressed() {
        if(needReloading){
            NewsRoomUtils.finishToReload(this);
        }else{
            finish();
        }

    }

    /**
     * Loads the news list.
     */
    private void loadNews(){
        // Covers a call made before onCreate has assigned the list; otherwise the existing
        // instance is reused.
        if(listDataNews == null){
            listDataNews = new ArrayList<>();
        }else{
            // Cleared in place rather than replaced, because the adapter holds this same list
            // instance, which is told of the change.
            listDataNews.clear();
            if (adapterNews != null) adapterNews.notifyDataSetChanged();
        }

        isLoading = true;

        NewsRoomUtils.requestAllNews(AddNewsActivity.this, listDataNews, adapterNews, NewsRoomUtils.apiKey, NewsRoomUtils.baseURL + "/news/list",
                new NewsRoomUtils.NetworkResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {

                        if (adapterNews != null) {
                            adapterNews.notifyDataSetChanged();
                        }

                        isLoading = false;

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            // Releases the orientation lock taken in onResume while loading.
                            UIUtils.unlockOrientation(AddNewsActivity.this);
                        }

                    }

                    @Override
                    public void onFailure(VolleyError response) {
                        if (adapterNews != null) {
                            adapterNews.notifyDataSetChanged();
                        }

                        isLoading = false;

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            UIUtils.unlockOrientation(AddNewsActivity.this);
                        }

                        // The list has already been cleared, so after a failure it stays empty
                        // under the alert.
                        UIUtils.showAlertDialog(AddNewsActivity.this,
                                AddNewsActivity.this.getResources().getString(R.string.alert_problem_loading_data));
                    }
                });

    }
}
