package com.zalnevan;

import android.view.View;

import com.view.PopoverView;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener holding just a PopoverView, with no fragment reference. Clicks go to a static
 * fragment method with that popover and the clicked view.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$24 implements View.OnClickListener {
    private final PopoverView arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$24(PopoverView popoverView) {
        this.arg$1 = popoverView;
    }

    private static View.OnClickListener get$Lambda(PopoverView popoverView) {
        return new ActivitiesBuilderFormFragment$$Lambda$24(popoverView);
    }

    public static View.OnClickListener lambdaFactory$(PopoverView popoverView) {
        return new ActivitiesBuilderFormFragment$$Lambda$24(popoverView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        ActivitiesBuilderFormFragment._lambda$popoverViewDidShow$23(this.arg$1, view);
    }
}
