package com.zalnevan;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that passes each click, with the clicked view, to _lambda$onCreateView$2. It
 * keeps the fragment reachable while attached to a view.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$3 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$3(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        this.arg$1 = activitiesBuilderFormFragment;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$3(activitiesBuilderFormFragment);
    }

    /**
     * Each call creates a distinct instance, so listeners from this factory are never the same
     * object.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$3(activitiesBuilderFormFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$onCreateView$2(view);
    }
}
