package com.zalnevan;

import android.view.View;

import com.privotra.support.form.ZFormItem;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$5 implements ZFormItem.OnChangedListener {
    /**
     * A single shared stateless instance: the listener captures nothing, so lambdaFactory$ always
     * returns this same object.
     */
    private static final ActivitiesBuilderFormFragment$$Lambda$5 instance = new ActivitiesBuilderFormFragment$$Lambda$5();

    private ActivitiesBuilderFormFragment$$Lambda$5() {
    }

    @Override
    @LambdaForm$Hidden
    public void onChanged(View view) {
        ActivitiesBuilderFormFragment._lambda$prepareForm$4(view);
    }

    public static ZFormItem.OnChangedListener lambdaFactory$() {
        return instance;
    }
}
