package com.zalnevan;

import android.app.Dialog;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that calls _lambda$null$4 on the populator with the Dialog captured when it was
 * made.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$5$$Lambda$8 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment$5 arg$1;
    private final Dialog arg$2;

    private ActivitiesBuilderFormFragment$5$$Lambda$8(ActivitiesBuilderFormFragment$5 activitiesBuilderFormFragment$5, Dialog dialog) {
        this.arg$1 = activitiesBuilderFormFragment$5;
        this.arg$2 = dialog;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment$5 activitiesBuilderFormFragment$5, Dialog dialog) {
        return new ActivitiesBuilderFormFragment$5$$Lambda$8(activitiesBuilderFormFragment$5, dialog);
    }

    /**
     * Builds a new listener on every call. Each one keeps its dialog and the populator referenced.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment$5 activitiesBuilderFormFragment$5, Dialog dialog) {
        return new ActivitiesBuilderFormFragment$5$$Lambda$8(activitiesBuilderFormFragment$5, dialog);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        // The captured dialog is passed ahead of the clicked view.
        this.arg$1._lambda$null$4(this.arg$2, v);
    }
}
