package com.zalnevan;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Item-click listener for a popover list. It keeps the ArrayAdapter given at creation and passes
 * it, with the four click arguments, to _lambda$setupListViewPopover$19.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$20 implements AdapterView.OnItemClickListener {
    private final ActivitiesBuilderFormFragment arg$1;
    private final ArrayAdapter arg$2;

    private ActivitiesBuilderFormFragment$$Lambda$20(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, ArrayAdapter arrayAdapter) {
        this.arg$1 = activitiesBuilderFormFragment;
        this.arg$2 = arrayAdapter;
    }

    private static AdapterView.OnItemClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, ArrayAdapter arrayAdapter) {
        return new ActivitiesBuilderFormFragment$$Lambda$20(activitiesBuilderFormFragment, arrayAdapter);
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, ArrayAdapter arrayAdapter) {
        return new ActivitiesBuilderFormFragment$$Lambda$20(activitiesBuilderFormFragment, arrayAdapter);
    }

    @Override
    @LambdaForm$Hidden
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The adapter passed is the captured one, not the one adapterView reports. Position i and
        // row id j are passed through unchanged.
        this.arg$1._lambda$setupListViewPopover$19(this.arg$2, adapterView, view, i, j);
    }
}
