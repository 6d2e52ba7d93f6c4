package com.privotra.newsroom;

import android.widget.ListView;

import com.evneto.tahotshot.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The news room example (see the README): starts the news list against the news server, composes
 * one news item, prints the list, then opens the categories screen and prints its categories.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsRoomExample {

    @Test
    public void example() throws Exception {
        AddNewsActivity newsList = Robolectric.buildActivity(AddNewsActivity.class).setup().get();
        NewsRoomTest.compose(newsList, "Welcome to the club");
        System.out.println("News: " + NewsRoomTest.titles(newsList));

        AddCategoryActivity categories = Robolectric.buildActivity(AddCategoryActivity.class).setup().get();
        ListView list = categories.findViewById(R.id.list_categories);
        Wait.until(() -> list.getAdapter().getCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i > 0 ? ", " : "").append(list.getAdapter().getItem(i));
        }
        System.out.println("Categories: " + names);
    }
}
