package com.zalnevan;

import android.view.View;
import android.widget.AdapterView;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Item-click listener that captures only the fragment. It forwards adapterView, view, position i
 * and id j unchanged to _lambda$popoverViewDidShow$22.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$23 implements AdapterView.OnItemClickListener {
    private final ActivitiesBuilderFormFragment arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$23(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        this.arg$1 = activitiesBuilderFormFragment;
    }

    private static AdapterView.OnItemClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$23(activitiesBuilderFormFragment);
    }

    /**
     * Returns a new instance on every call, and the instance holds a strong reference to the
     * fragment.
     */
    public static AdapterView.OnItemClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$23(activitiesBuilderFormFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.arg$1._lambda$popoverViewDidShow$22(adapterView, view, i, j);
    }
}
