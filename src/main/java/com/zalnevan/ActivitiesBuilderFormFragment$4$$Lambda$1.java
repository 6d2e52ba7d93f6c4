package com.zalnevan;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener for the show-image button. It calls _lambda$populate$0 on the populator, which
 * opens the full-screen viewer.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$4$$Lambda$1 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment$4 arg$1;

    private ActivitiesBuilderFormFragment$4$$Lambda$1(ActivitiesBuilderFormFragment$4 activitiesBuilderFormFragment$4) {
        this.arg$1 = activitiesBuilderFormFragment$4;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment$4 activitiesBuilderFormFragment$4) {
        return new ActivitiesBuilderFormFragment$4$$Lambda$1(activitiesBuilderFormFragment$4);
    }

    /**
     * Builds a new listener on every call. The populator, and through it the fragment, stays
     * referenced as long as the button keeps this listener.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment$4 activitiesBuilderFormFragment$4) {
        return new ActivitiesBuilderFormFragment$4$$Lambda$1(activitiesBuilderFormFragment$4);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        this.arg$1._lambda$populate$0(v);
    }
}
