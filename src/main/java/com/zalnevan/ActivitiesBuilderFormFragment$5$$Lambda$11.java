package com.zalnevan;

import android.app.Dialog;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Holds only a dialog and calls a static method of the populator, so no populator instance is
 * kept.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$5$$Lambda$11 implements View.OnClickListener {
    private final Dialog arg$1;

    private ActivitiesBuilderFormFragment$5$$Lambda$11(Dialog dialog) {
        this.arg$1 = dialog;
    }

    private static View.OnClickListener get$Lambda(Dialog dialog) {
        return new ActivitiesBuilderFormFragment$5$$Lambda$11(dialog);
    }

    /**
     * Builds a new listener on every call, bound to the given dialog.
     */
    public static View.OnClickListener lambdaFactory$(Dialog dialog) {
        return new ActivitiesBuilderFormFragment$5$$Lambda$11(dialog);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        ActivitiesBuilderFormFragment$5._lambda$null$3(this.arg$1, v);
    }
}
