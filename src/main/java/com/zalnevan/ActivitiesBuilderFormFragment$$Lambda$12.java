package com.zalnevan;

import android.view.View;
import android.widget.RelativeLayout;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener bound to a fragment and a RelativeLayout. A click passes that fixed layout,
 * followed by the clicked view, to _lambda$prepareForm$11.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$12 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment arg$1;
    private final RelativeLayout arg$2;

    private ActivitiesBuilderFormFragment$$Lambda$12(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        this.arg$1 = activitiesBuilderFormFragment;
        this.arg$2 = relativeLayout;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$12(activitiesBuilderFormFragment, relativeLayout);
    }

    /**
     * Creates a separate instance each time. Listeners built with different layouts therefore act
     * on their own layout only.
     */
    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$12(activitiesBuilderFormFragment, relativeLayout);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.arg$1._lambda$prepareForm$11(this.arg$2, view);
    }
}
