package com.zalnevan;

import android.content.Context;
import android.view.View;

import com.evneto.tahotshot.youtube.UploadController;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that calls _lambda$populate$0 on the populator, passing the Context and
 * UploadController.Callbacks captured when it was made.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$5$$Lambda$1 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment$5 arg$1;
    private final Context arg$2;
    private final UploadController.Callbacks arg$3;

    private ActivitiesBuilderFormFragment$5$$Lambda$1(ActivitiesBuilderFormFragment$5 activitiesBuilderFormFragment$5, Context context, UploadController.Callbacks callbacks) {
        this.arg$1 = activitiesBuilderFormFragment$5;
        this.arg$2 = context;
        this.arg$3 = callbacks;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment$5 activitiesBuilderFormFragment$5, Context context, UploadController.Callbacks callbacks) {
        return new ActivitiesBuilderFormFragment$5$$Lambda$1(activitiesBuilderFormFragment$5, context, callbacks);
    }

    /**
     * Builds a new listener on every call. The captured context and callbacks stay referenced for
     * as long as the view keeps this listener.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment$5 activitiesBuilderFormFragment$5, Context context, UploadController.Callbacks callbacks) {
        return new ActivitiesBuilderFormFragment$5$$Lambda$1(activitiesBuilderFormFragment$5, context, callbacks);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        // Argument order matters: context, callbacks, then the clicked view.
        this.arg$1._lambda$populate$0(this.arg$2, this.arg$3, v);
    }
}
