package com.zalnevan;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.utils.Utilities;

/**
 * Handles the "add from library" choice in the add-image dialog.
 */
class ActivitiesBuilderFormFragment$4$1$1 implements View.OnClickListener {
    final /* synthetic */ ActivitiesBuilderFormFragment$4$1 this$2;
    final /* synthetic */ Dialog val$dialog;

    ActivitiesBuilderFormFragment$4$1$1(ActivitiesBuilderFormFragment$4$1 this$2, Dialog dialog) {
        this.this$2 = this$2;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes even when storage permission is missing and
        // no picker opens.
        this.val$dialog.dismiss();
        if (Utilities.checkStoragePermission(this.this$2.this$1.val$activity)) {
            Intent pickPhoto = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/*");
            // The result comes back to the fragment with request code 1, which tells a library
            // pick apart from the camera's code 3.
            this.this$2.this$1.this$0.startActivityForResult(pickPhoto, 1);
        }
    }
}
