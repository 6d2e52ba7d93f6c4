package com.zalnevan;

import android.view.View;

import com.view.PopoverView;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener that holds only a PopoverView and no fragment. A click goes to a static fragment
 * method along with the popover and the clicked view.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$21 implements View.OnClickListener {
    private final PopoverView arg$1;

    private ActivitiesBuilderFormFragment$$Lambda$21(PopoverView popoverView) {
        this.arg$1 = popoverView;
    }

    private static View.OnClickListener get$Lambda(PopoverView popoverView) {
        return new ActivitiesBuilderFormFragment$$Lambda$21(popoverView);
    }

    public static View.OnClickListener lambdaFactory$(PopoverView popoverView) {
        return new ActivitiesBuilderFormFragment$$Lambda$21(popoverView);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        ActivitiesBuilderFormFragment._lambda$setupListViewPopover$20(this.arg$1, view);
    }
}
