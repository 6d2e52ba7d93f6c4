package com.zalnevan;

import android.view.View;

import com.privotra.support.form.ZFormItem;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Change listener holding just the fragment. The changed view is forwarded to
 * _lambda$prepareForm$15 on every event.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$16 implements ZFormItem.OnChangedListener {
    private final ActivitiesBuilderFormFragment arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$16(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        this.arg$1 = activitiesBuilderFormFragment;
    }

    private static ZFormItem.OnChangedListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$16(activitiesBuilderFormFragment);
    }

    /**
     * Returns a new instance per call. Instances are never shared, so comparing two of them by
     * identity is always false.
     */
    public static ZFormItem.OnChangedListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$16(activitiesBuilderFormFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onChanged(View view) {
        this.arg$1._lambda$prepareForm$15(view);
    }
}
