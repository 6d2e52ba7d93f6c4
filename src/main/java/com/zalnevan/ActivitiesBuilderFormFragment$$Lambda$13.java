package com.zalnevan;

import android.content.res.Resources;
import android.view.View;

import com.privotra.support.form.ZFormItem;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Change listener for a ZFormItem that keeps the fragment and a Resources object from creation.
 * onChanged hands both the Resources and the changed view to _lambda$prepareForm$12.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$13 implements ZFormItem.OnChangedListener {
    private final ActivitiesBuilderFormFragment arg$1;
    private final Resources arg$2;

    private ActivitiesBuilderFormFragment$$Lambda$13(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, Resources resources) {
        this.arg$1 = activitiesBuilderFormFragment;
        this.arg$2 = resources;
    }

    private static ZFormItem.OnChangedListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, Resources resources) {
        return new ActivitiesBuilderFormFragment$$Lambda$13(activitiesBuilderFormFragment, resources);
    }

    public static ZFormItem.OnChangedListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, Resources resources) {
        return new ActivitiesBuilderFormFragment$$Lambda$13(activitiesBuilderFormFragment, resources);
    }

    @Override
    @LambdaForm$Hidden
    public void onChanged(View view) {
        // Resources come first and the view second. The Resources reference stored at creation is
        // used on every change event.
        this.arg$1._lambda$prepareForm$12(this.arg$2, view);
    }
}
