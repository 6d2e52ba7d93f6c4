package com.zalnevan;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that sends each click, with the clicked view, to _lambda$onCreateView$0. It holds
 * a strong reference to the fragment for as long as a view keeps this listener.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$1 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$1(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        this.arg$1 = activitiesBuilderFormFragment;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$1(activitiesBuilderFormFragment);
    }

    /**
     * Every call returns a new instance, so two listeners made by this factory are never the same
     * object.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$1(activitiesBuilderFormFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onCreateView$0(view);
    }
}
