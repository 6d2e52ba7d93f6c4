/*
 * Shows the help as a vertical list by handing seven image file names to PdfAdapter inside a
 * RecyclerView. How each name becomes a picture is left to the adapter.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.adapter.PdfAdapter;
import com.utils.AppSwitchUtils;

import java.util.Arrays;

public class PdfViewActivityWithImageView extends Activity {

    /**
     * The array order is the list order, since Arrays.asList keeps the elements in place.
     */
    private final String[] HOTSHOT_HELP_IMAGES = new String[]{"hotshots_help_1.jpg", "hotshots_help_2.jpg", "hotshots_help_3.jpg", "hotshots_help_4.jpg",
            "hotshots_help_5.jpg", "hotshots_help_6.jpg", "hotshots_help_7.jpg"};

    private int currZoomLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSwitchUtils.setActivityThemeOnCreate(this);

        setContentView(R.layout.pdf_list_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A LinearLayoutManager with no orientation stacks the items vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PdfAdapter(Arrays.asList(HOTSHOT_HELP_IMAGES)));

    }
}
