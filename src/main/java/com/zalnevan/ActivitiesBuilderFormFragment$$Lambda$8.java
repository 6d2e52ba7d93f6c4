package com.zalnevan;

import android.view.View;
import android.widget.RelativeLayout;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that hands the click to the fragment's _lambda$prepareForm$7, together with the
 * RelativeLayout captured when the listener was made.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$8 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment arg$1;
    private final RelativeLayout arg$2;

    private ActivitiesBuilderFormFragment$$Lambda$8(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        this.arg$1 = activitiesBuilderFormFragment;
        this.arg$2 = relativeLayout;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$8(activitiesBuilderFormFragment, relativeLayout);
    }

    /**
     * Builds a new listener on every call. Nothing is cached, so each view gets its own instance,
     * and that instance holds the fragment and the layout.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$8(activitiesBuilderFormFragment, relativeLayout);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View v) {
        // The captured layout goes first and the clicked view second, so the handler can act on a
        // layout other than v.
        this.arg$1._lambda$prepareForm$7(this.arg$2, v);
    }
}
