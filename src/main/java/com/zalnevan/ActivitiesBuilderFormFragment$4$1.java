package com.zalnevan;

import android.app.Dialog;
import android.view.View;

import com.evneto.tahotshot.R;

/**
 * Opens the add-image dialog, which offers the library or the camera as the source.
 */
class ActivitiesBuilderFormFragment$4$1 implements View.OnClickListener {
    final /* synthetic */ ActivitiesBuilderFormFragment$4 this$1;

    ActivitiesBuilderFormFragment$4$1(ActivitiesBuilderFormFragment$4 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(this.this$1.this$0.getActivity());
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or Android
        // throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_add_image);
        // Both choices receive the dialog, so each one dismisses it itself.
        dialog.findViewById(R.id.tv_add_from_library).setOnClickListener(new ActivitiesBuilderFormFragment$4$1$1(this, dialog));
        dialog.findViewById(R.id.tv_add_from_camera).setOnClickListener(new ActivitiesBuilderFormFragment$4$1$2(this, dialog));
        dialog.show();
    }
}
