/*
 * Backs a ListView with the given list of News itself, not a copy, so changes to that list show
 * once the adapter is told its data changed.
 */
package com.privotra.newsroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privotra.newsroom.greendao.dbmodel.News;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * The rows of the news list: title, date and the start of the content.
 */
public class NewsAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<News> news;

    public NewsAdapter(Context context, ArrayList<News> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public News getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's server id, not its position, so it stays with the item if the
        // list is reordered.
        return news.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and all three texts are set again so nothing of its previous
        // item stays.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.newsroom_item_news, parent, false);
        News item = news.get(position);
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.tv_date)).setText(DateFormat.getDateTimeInstance().format(item.getDateEffective()));
        ((TextView) row.findViewById(R.id.tv_content)).setText(item.getContent());
        return row;
    }
}
