package com.privotra.newsroom.greendao.dbmodel;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A news item of the news server. The items fetched last are kept, so a screen can find one by
 * its id.
 */
public class News {
    private static final Map<Long, News> fetched = new HashMap<>();

    private final long id;
    private final String title;
    private final String content;
    private final Date dateEffective;
    private final long categoryID;

    public News(long id, String title, String content, Date dateEffective, long categoryID) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.dateEffective = dateEffective;
        this.categoryID = categoryID;
    }

    /** Keeps the fetched items in place of those kept before. */
    public static synchronized void keepFetched(Iterable<News> news) {
        fetched.clear();
        for (News item : news) {
            fetched.put(item.id, item);
        }
    }

    /** A news item fetched last, or null. */
    public static synchronized News findByID(long id) {
        return fetched.get(id);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Date getDateEffective() {
        return dateEffective;
    }

    public long getCategoryID() {
        return categoryID;
    }
}
