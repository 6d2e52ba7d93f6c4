package com.zalnevan;

import android.view.View;
import android.widget.RelativeLayout;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener tied to one fragment and one RelativeLayout, both fixed at creation. A click
 * calls _lambda$prepareForm$3 with that layout, then the clicked view.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$4 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment arg$1;
    private final RelativeLayout arg$2;

    private ActivitiesBuilderFormFragment$$Lambda$4(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        this.arg$1 = activitiesBuilderFormFragment;
        this.arg$2 = relativeLayout;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$4(activitiesBuilderFormFragment, relativeLayout);
    }

    /**
     * A fresh instance per call. The layout given here is the one every later click acts on.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$4(activitiesBuilderFormFragment, relativeLayout);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$prepareForm$3(this.arg$2, view);
    }
}
