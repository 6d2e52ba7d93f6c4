package com.zalnevan;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.utils.Utilities;

import java.io.File;
import java.io.IOException;

/**
 * Handles the "add from camera" choice. It picks a target path, makes sure the file exists, then
 * asks a camera app to write the photo to it.
 */
class ActivitiesBuilderFormFragment$4$1$2 implements View.OnClickListener {
    final /* synthetic */ ActivitiesBuilderFormFragment$4$1 this$2;
    final /* synthetic */ Dialog val$dialog;

    ActivitiesBuilderFormFragment$4$1$2(ActivitiesBuilderFormFragment$4$1 this$2, Dialog dialog) {
        this.this$2 = this$2;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // With a warm-up activity the name depends only on its UUID, e.g. rootPath +
        // "/image_<uuid>.jpg", so a retake for the same activity reuses the path. Without one, the
        // current millis give a new name.
        if (this.this$2.this$1.this$0.warmUpActivity != null) {
            this.this$2.this$1.this$0.imageFilePath = rootPath + "/image_" + this.this$2.this$1.this$0.warmUpActivity.getUUID() + ".jpg";
        } else {
            this.this$2.this$1.this$0.imageFilePath = rootPath + "/image_" + System.currentTimeMillis() + ".jpg";
        }
        // f is assigned before createNewFile can throw, so it is non-null below even if creating
        // the file fails.
        File f = null;
        try {
            f = new File(this.this$2.this$1.this$0.imageFilePath);
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            Log.e("MARLO", "exception: " + e.getStackTrace());
        }
        // imageFilePath is set on the fragment before the camera starts, so it is in place when
        // the result for code 3 arrives.
        Log.d("MARLO", "imageFilePath: " + this.this$2.this$1.this$0.imageFilePath);
        // Without camera permission nothing is launched, although the empty file may already have
        // been created.
        if (Utilities.checkCameraPermission(this.this$2.this$1.this$0.getActivity())) {
            Intent cam_intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // "output" is the key camera apps read for the destination Uri.
            cam_intent.putExtra("output", Uri.fromFile(f));
            this.this$2.this$1.this$0.startActivityForResult(cam_intent, 3);
        }
    }
}
