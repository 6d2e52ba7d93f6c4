package com.zalnevan;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that calls _lambda$populate$7 on the populator it was built with.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$5$$Lambda$5 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment$5 arg$1;

    private ActivitiesBuilderFormFragment$5$$Lambda$5(ActivitiesBuilderFormFragment$5 activitiesBuilderFormFragment$5) {
        this.arg$1 = activitiesBuilderFormFragment$5;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment$5 activitiesBuilderFormFragment$5) {
        return new ActivitiesBuilderFormFragment$5$$Lambda$5(activitiesBuilderFormFragment$5);
    }

    /**
     * Builds a new listener on every call. The populator stays referenced as long as the view
     * keeps this listener.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment$5 activitiesBuilderFormFragment$5) {
        return new ActivitiesBuilderFormFragment$5$$Lambda$5(activitiesBuilderFormFragment$5);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        this.arg$1._lambda$populate$7(v);
    }
}
