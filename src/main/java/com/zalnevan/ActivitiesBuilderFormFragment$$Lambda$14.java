package com.zalnevan;

import android.view.View;

import com.privotra.support.form.ZFormItem;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Change listener that captures only the fragment. Every change event forwards the changed view to
 * _lambda$prepareForm$13.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$14 implements ZFormItem.OnChangedListener {
    private final ActivitiesBuilderFormFragment arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$14(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        this.arg$1 = activitiesBuilderFormFragment;
    }

    private static ZFormItem.OnChangedListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$14(activitiesBuilderFormFragment);
    }

    /**
     * A new listener object is made on each call, unlike the single shared instance returned by
     * Lambda$5.
     */
    public static ZFormItem.OnChangedListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$14(activitiesBuilderFormFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onChanged(View view) {
        this.arg$1._lambda$prepareForm$13(view);
    }
}
