package com.zalnevan;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that forwards each click, with the clicked view, to _lambda$onCreateView$1. It
 * keeps the fragment strongly reachable while the view holds it.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$2 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$2(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        this.arg$1 = activitiesBuilderFormFragment;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$2(activitiesBuilderFormFragment);
    }

    /**
     * Every call returns a new instance, so listeners from this factory are never shared objects.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$2(activitiesBuilderFormFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onCreateView$1(view);
    }
}
