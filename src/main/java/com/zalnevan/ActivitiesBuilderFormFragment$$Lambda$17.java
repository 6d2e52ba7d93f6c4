package com.zalnevan;

import android.view.View;

import com.privotra.support.form.ZFormItem;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Change listener that keeps only the fragment. Each change forwards the changed view to
 * _lambda$prepareForm$16.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$17 implements ZFormItem.OnChangedListener {
    private final ActivitiesBuilderFormFragment arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$17(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        this.arg$1 = activitiesBuilderFormFragment;
    }

    private static ZFormItem.OnChangedListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$17(activitiesBuilderFormFragment);
    }

    /**
     * A fresh object is built on every call, and it keeps the fragment reachable while the form
     * item holds it.
     */
    public static ZFormItem.OnChangedListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$17(activitiesBuilderFormFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onChanged(View view) {
        this.arg$1._lambda$prepareForm$16(view);
    }
}
