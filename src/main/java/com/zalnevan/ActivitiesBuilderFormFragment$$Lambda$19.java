package com.zalnevan;

import android.view.View;
import android.widget.RelativeLayout;

import com.privotra.support.form.ZFormItem;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Click listener for a popover button item. It holds the fragment, the ZFormItem, an int and a
 * RelativeLayout, all fixed at creation.
 */
final /* synthetic */ class ActivitiesBuilderFormFragment$$Lambda$19 implements View.OnClickListener {
    private final ActivitiesBuilderFormFragment arg$1;
    private final int arg$2;
    private final RelativeLayout arg$3;
    private final ZFormItem arg$4;

    /**
     * The argument order differs from the field numbering: the ZFormItem is stored in arg$4, the
     * int in arg$2 and the layout in arg$3.
     */
    private ActivitiesBuilderFormFragment$$Lambda$19(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, ZFormItem zFormItem, int i, RelativeLayout relativeLayout) {
        this.arg$1 = activitiesBuilderFormFragment;
        this.arg$4 = zFormItem;
        this.arg$2 = i;
        this.arg$3 = relativeLayout;
    }

    private static View.OnClickListener get$Lambda(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, ZFormItem zFormItem, int i, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$19(activitiesBuilderFormFragment, zFormItem, i, relativeLayout);
    }

    public static View.OnClickListener lambdaFactory$(ActivitiesBuilderFormFragment activitiesBuilderFormFragment, ZFormItem zFormItem, int i, RelativeLayout relativeLayout) {
        return new ActivitiesBuilderFormFragment$$Lambda$19(activitiesBuilderFormFragment, zFormItem, i, relativeLayout);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        // Passes item, int, layout and view in the order the factory received them, so the
        // target's parameters must keep that order.
        this.arg$1._lambda$setupButtonPopoverFormItem$18(this.arg$4, this.arg$2, this.arg$3, view);
    }
}
