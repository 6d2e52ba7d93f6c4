package com.zalnevan;

import android.view.View;
import android.widget.RelativeLayout;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener tied to one fragment and one RelativeLayout, both fixed when it is created. A
 * click calls _lambda$prepareForm$9 with that layout first and the clicked view second.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$10 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment arg$1;
    private final RelativeLayout arg$2;

    private ActivitiesBuilderFormFragment$$Lambda$10(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        this.arg$1 = activitiesBuilderFormFragment;
        this.arg$2 = relativeLayout;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$10(activitiesBuilderFormFragment, relativeLayout);
    }

    /**
     * Returns a fresh instance on each call. The layout passed here is the one handed on,
     * whichever view was actually clicked.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$10(activitiesBuilderFormFragment, relativeLayout);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$prepareForm$9(this.arg$2, view);
    }
}
