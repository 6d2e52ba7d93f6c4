package com.privotra.newsroom.greendao.dbmodel;

/**
 * A category of news on the news server.
 */
public class Category {
    private final long id;
    private final String name;

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
