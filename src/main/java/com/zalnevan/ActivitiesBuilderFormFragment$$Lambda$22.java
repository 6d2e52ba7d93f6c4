package com.zalnevan;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Runnable capturing the fragment, an ArrayAdapter and a ListView. run() calls
 * _lambda$setupListViewPopover$21 with the adapter and the list view, and nothing else.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$22 implements Runnable {
    private final ActivitiesBuilderFormFragment arg$1;
    private final ArrayAdapter arg$2;
    private final ListView arg$3;

    private ActivitiesBuilderFormFragment$$Lambda$22(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, ArrayAdapter arrayAdapter, ListView listView) {
        this.arg$1 = activitiesBuilderFormFragment;
        this.arg$2 = arrayAdapter;
        this.arg$3 = listView;
    }

    private static Runnable get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, ArrayAdapter arrayAdapter, ListView listView) {
        return new ActivitiesBuilderFormFragment$$Lambda$22(activitiesBuilderFormFragment, arrayAdapter, listView);
    }

    /**
     * Each call makes a new Runnable. The references are fixed here, so running it later still
     * acts on this adapter and list view.
     */
    public static Runnable lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, ArrayAdapter arrayAdapter, ListView listView) {
        return new ActivitiesBuilderFormFragment$$Lambda$22(activitiesBuilderFormFragment, arrayAdapter, listView);
    }

    @Override
    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$setupListViewPopover$21(this.arg$2, this.arg$3);
    }
}
