package com.privotra.newsroom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.privotra.newsroom.greendao.dbmodel.Category;
import com.privotra.newsroom.greendao.dbmodel.News;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Talks to the news server. Lists are read with GET and the API key as a query parameter;
 * changes are POSTed as form fields with the API key and the editor's user name and password.
 * The server answers with JSON: a list of news {id, title, content, dateEffective (ms),
 * categoryID} or of categories {id, name}.
 * The server's address, the API key and the editor's credentials are settings: the system
 * properties newsroom.baseURL, newsroom.apiKey, newsroom.username and newsroom.password, or
 * whatever the program embedding the news room assigns.
 */
public class NewsRoomUtils {
    public static String baseURL = System.getProperty("newsroom.baseURL");
    public static String apiKey = System.getProperty("newsroom.apiKey");
    public static String username = System.getProperty("newsroom.username");
    public static String password = System.getProperty("newsroom.password");

    private static RequestQueue requestQueue;

    /** Told on the main thread how a request ended. */
    public interface NetworkResponseHandler {
        void onSuccess(Object response);

        void onFailure(VolleyError error);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    private static String withApiKey(String url, String apiKey) {
        return url + (url.contains("?") ? "&" : "?") + "apiKey=" + android.net.Uri.encode(apiKey);
    }

    /** Fills the list with the server's news, in place; the adapter is the list's, or null. */
    public static void requestAllNews(Context context, final List<News> out, BaseAdapter adapter, String apiKey, String url,
                                      final NetworkResponseHandler handler) {
        get(context, withApiKey(url, apiKey), handler, json -> {
            JSONArray array = new JSONArray(json);
            out.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                out.add(new News(item.getLong("id"), item.getString("title"), item.getString("content"),
                        new Date(item.getLong("dateEffective")), item.getLong("categoryID")));
            }
            News.keepFetched(out);
        });
    }

    /** Fills the list with the server's categories, in place; the adapter is the list's, or null. */
    public static void requestAllCategories(Context context, final List<Category> out, BaseAdapter adapter, String apiKey, String url,
                                            final NetworkResponseHandler handler) {
        get(context, withApiKey(url, apiKey), handler, json -> {
            JSONArray array = new JSONArray(json);
            out.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                out.add(new Category(item.getLong("id"), item.getString("name")));
            }
        });
    }

    public static void createOrUpdateNews(Context context, String apiKey, String username, String password, String title,
                                          String content, long dateEffective, long categoryID, String url,
                                          NetworkResponseHandler handler) {
        Map<String, String> fields = credentials(apiKey, username, password);
        fields.put("title", title);
        fields.put("content", content);
        fields.put("dateEffective", String.valueOf(dateEffective));
        fields.put("categoryID", String.valueOf(categoryID));
        post(context, url, fields, handler);
    }

    /** Deletes a news item or a category: the URL says which. */
    public static void delete(Context context, String apiKey, String username, String password, long id, String url,
                              NetworkResponseHandler handler) {
        Map<String, String> fields = credentials(apiKey, username, password);
        fields.put("id", String.valueOf(id));
        post(context, url, fields, handler);
    }

    /** Finishes the screen, telling its caller that the news must be loaded again. */
    public static void finishToReload(Activity activity) {
        Intent data = new Intent();
        data.putExtra("EXTRA_NEED_RELOAD", true);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private static Map<String, String> credentials(String apiKey, String username, String password) {
        Map<String, String> fields = new HashMap<>();
        fields.put("apiKey", apiKey);
        fields.put("username", username);
        fields.put("password", password);
        return fields;
    }

    private interface JsonReader {
        void read(String json) throws JSONException;
    }

    private static void get(Context context, String url, final NetworkResponseHandler handler, final JsonReader reader) {
        getRequestQueue(context).add(new StringRequest(Request.Method.GET, url, response -> {
            try {
                reader.read(response);
            } catch (JSONException e) {
                handler.onFailure(new VolleyError("Unreadable answer: " + e.getMessage()));
                return;
            }
            handler.onSuccess(response);
        }, handler::onFailure));
    }

    private static void post(Context context, String url, final Map<String, String> fields, final NetworkResponseHandler handler) {
        getRequestQueue(context).add(new StringRequest(Request.Method.POST, url, handler::onSuccess, handler::onFailure) {
            @Override
            protected Map<String, String> getParams() {
                return fields;
            }
        });
    }
}
