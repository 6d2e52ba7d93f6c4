package com.zalnevan;

import android.view.View;

import com.privotra.support.form.ZFormItem;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Change listener capturing only the fragment. Every change event sends the changed view on to
 * _lambda$prepareForm$17.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$18 implements ZFormItem.OnChangedListener {
    private final ActivitiesBuilderFormFragment arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$18(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        this.arg$1 = activitiesBuilderFormFragment;
    }

    private static ZFormItem.OnChangedListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$18(activitiesBuilderFormFragment);
    }

    /**
     * Creates a new listener on each call rather than reusing one, since it carries the fragment
     * as state.
     */
    public static ZFormItem.OnChangedListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment) {
        return new ActivitiesBuilderFormFragment$$Lambda$18(activitiesBuilderFormFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void onChanged(View view) {
        this.arg$1._lambda$prepareForm$17(view);
    }
}
