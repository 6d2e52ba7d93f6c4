package com.zalnevan;

import android.view.View;
import android.widget.RelativeLayout;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener holding a fragment and a RelativeLayout captured when it is made. Each click
 * passes that layout and the clicked view to _lambda$prepareForm$5.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$6 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment arg$1;
    private final RelativeLayout arg$2;

    private ActivitiesBuilderFormFragment$$Lambda$6(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        this.arg$1 = activitiesBuilderFormFragment;
        this.arg$2 = relativeLayout;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$6(activitiesBuilderFormFragment, relativeLayout);
    }

    /**
     * Builds a new listener on each call. The final fields keep the captured layout fixed for its
     * whole life.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$6(activitiesBuilderFormFragment, relativeLayout);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$prepareForm$5(this.arg$2, view);
    }
}
