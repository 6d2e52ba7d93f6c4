package com.zalnevan;

import android.view.View;

import com.privotra.support.form.ZFormItem;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Change listener that captures only the fragment. Each change event passes the changed view to
 * _lambda$prepareForm$14.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$15 implements ZFormItem.OnChangedListener {
    private final ActivitiesBuilderFormFragment arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$15(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        this.arg$1 = activitiesBuilderFormFragment;
    }

    private static ZFormItem.OnChangedListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$15(activitiesBuilderFormFragment);
    }

    /**
     * Each call builds a new object holding a strong reference to the fragment, unlike the shared
     * stateless Lambda$5.
     */
    public static ZFormItem.OnChangedListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$15(activitiesBuilderFormFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onChanged(View view) {
        this.arg$1._lambda$prepareForm$14(view);
    }
}
