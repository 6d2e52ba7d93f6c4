package com.zalnevan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.R;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.evneto.tahotshot.youtube.UploadController;
import com.evneto.tahotshot.youtube.YoutubeUploadService;
import com.utils.UIUtils;
import com.privotra.support.form.ZFormAdapter;
import com.privotra.support.form.ZFormItem;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Fills the video row of the activity form and wires its add, upload, play and remove buttons.
 * View references are stored on the fragment so its other code can reach them.
 */
class ActivitiesBuilderFormFragment$5 extends ZFormAdapter.FormPopulator {
    final ActivitiesBuilderFormFragment fragment;
    final UploadController.Callbacks callbacks;

    ActivitiesBuilderFormFragment$5(ActivitiesBuilderFormFragment fragment, UploadController.Callbacks callbacks) {
        this.fragment = fragment;
        this.callbacks = callbacks;
    }

    @Override
    public View populate(Context context, View parent, ZFormItem item) {
        this.fragment.btAddVideo = (TextView) parent.findViewById(R.id.title);
        this.fragment.layoutUploadYoutube = (LinearLayout) parent.findViewById(com.evneto.tahotshot.R.id.layout_upload_youtube);
        this.fragment.layoutShowRemoveVideo = (LinearLayout) parent.findViewById(com.evneto.tahotshot.R.id.layout_show_remove_video);
        // The upload button is looked up inside layoutUploadYoutube, so that layout must be
        // assigned first.
        this.fragment.btUploadYoutube = (TextView) this.fragment.layoutUploadYoutube.findViewById(com.evneto.tahotshot.R.id.tv_upload_youtube);
        this.fragment.btUploadYoutube.setOnClickListener(ActivitiesBuilderFormFragment$5$$Lambda$1.lambdaFactory$(this, context, callbacks));
        this.fragment.btAddVideo.setOnClickListener(ActivitiesBuilderFormFragment$5$$Lambda$4.lambdaFactory$(this));
        this.fragment.btShowVideo = (TextView) this.fragment.layoutShowRemoveVideo.findViewById(com.evneto.tahotshot.R.id.tv_show);
        this.fragment.btRemoveVideo = (TextView) this.fragment.layoutShowRemoveVideo.findViewById(com.evneto.tahotshot.R.id.tv_remove);
        this.fragment.btShowVideo.setText("Play");
        // A non-null but empty path still makes the add button clickable. The play/remove and
        // upload rows appear only for a non-empty path (0 is VISIBLE).
        if (this.fragment.videoPath != null) {
            this.fragment.btAddVideo.setClickable(true);
        }
        if (!TextUtils.isEmpty(this.fragment.videoPath)) {
            this.fragment.layoutShowRemoveVideo.setVisibility(0);
            this.fragment.layoutUploadYoutube.setVisibility(0);
        }
        this.fragment.btShowVideo.setOnClickListener(ActivitiesBuilderFormFragment$5$$Lambda$5.lambdaFactory$(this));
        this.fragment.btRemoveVideo.setOnClickListener(ActivitiesBuilderFormFragment$5$$Lambda$6.lambdaFactory$(this));
        return parent;
    }

    /**
     * Each tap builds a new controller and credential. loadAccount runs first so that
     * mChosenAccountName holds the saved account before it is applied. The receiver object is
     * created once and then reused.
     */
    final void _lambda$populate$0(Context context, UploadController.Callbacks callbacks, View v) {
        this.fragment.mUploadsController = new UploadController(context, callbacks, this.fragment.getActivity());
        this.fragment.credential = GoogleAccountCredential.usingOAuth2(this.fragment.getActivity().getApplicationContext(), Arrays.asList(YoutubeUploadService.SCOPES));
        Log.d("MARLO", "credential: " + String.valueOf(this.fragment.credential));
        this.fragment.credential.setBackOff(new ExponentialBackOff());
        this.fragment.loadAccount();
        if (this.fragment.mChosenAccountName != null) {
            this.fragment.credential.setSelectedAccountName(this.fragment.mChosenAccountName);
        }
        Log.d("MARLO", "mUploadsController set profile info");
        if (this.fragment.broadcastReceiver == null) {
            this.fragment.broadcastReceiver = this.fragment.new UploadBroadcastReceiver();
        }
        IntentFilter statusIntentFilter = new IntentFilter("com.google.example.yt.RequestAuth");
        // The receiver is registered before connect, so it is already listening when the
        // connection starts.
        LocalBroadcastManager.getInstance(this.fragment.getActivity()).registerReceiver(this.fragment.broadcastReceiver, statusIntentFilter);
        this.fragment.mUploadsController.connect();
    }

    final void _lambda$populate$6(View v) {
        Dialog dialog = new Dialog(this.fragment.getActivity());
        // Feature 1 is the no-title window. It has to be requested before setContentView, or
        // Android rejects the request.
        dialog.requestWindowFeature(1);
        dialog.setContentView(com.evneto.tahotshot.R.layout.dialog_add_video);
        dialog.findViewById(com.evneto.tahotshot.R.id.tv_add_from_library).setOnClickListener(ActivitiesBuilderFormFragment$5$$Lambda$7.lambdaFactory$(this, dialog));
        dialog.findViewById(com.evneto.tahotshot.R.id.tv_add_link_youtube).setOnClickListener(ActivitiesBuilderFormFragment$5$$Lambda$8.lambdaFactory$(this, dialog));
        dialog.findViewById(com.evneto.tahotshot.R.id.tv_add_from_camera).setOnClickListener(ActivitiesBuilderFormFragment$5$$Lambda$9.lambdaFactory$(this, dialog));
        dialog.show();
    }

    final void _lambda$null$1(Dialog dialog, View v1) {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        // Request code 2 marks a library pick when the result comes back. The chooser closes only
        // after the picker has been launched.
        this.fragment.startActivityForResult(intent, 2);
        dialog.dismiss();
    }

    final void _lambda$null$4(Dialog dialog, View v2) {
        dialog.dismiss();
        Dialog dialogAddLink = new Dialog(this.fragment.getActivity());
        dialogAddLink.requestWindowFeature(1);
        dialogAddLink.setContentView(com.evneto.tahotshot.R.layout.dialog_add_link_youtube);
        dialogAddLink.findViewById(com.evneto.tahotshot.R.id.bt_add).setOnClickListener(ActivitiesBuilderFormFragment$5$$Lambda$10.lambdaFactory$(this, dialogAddLink));
        dialogAddLink.findViewById(com.evneto.tahotshot.R.id.bt_cancel).setOnClickListener(ActivitiesBuilderFormFragment$5$$Lambda$11.lambdaFactory$(dialogAddLink));
        dialogAddLink.show();
    }

    final void _lambda$null$2(Dialog dialogAddLink, View v11) {
        EditText etLink = (EditText) dialogAddLink.findViewById(com.evneto.tahotshot.R.id.et_link_youtube);
        String urlYoutube = etLink.getText().toString();
        // Any text containing "youtube.com" is accepted and stored as videoPath. Otherwise the
        // field is cleared and the dialog stays open for another try.
        if (urlYoutube.contains("youtube.com")) {
            dialogAddLink.dismiss();
            this.fragment.videoPath = urlYoutube;
            return;
        }
        UIUtils.showAlertDialog(this.fragment.getActivity(), "Invalid Youtube Url");
        etLink.setText("");
    }

    /**
     * This is static because cancelling needs only the dialog.
     */
    static void _lambda$null$3(Dialog dialogAddLink, View v12) {
        dialogAddLink.dismiss();
    }

    final void _lambda$null$5(Dialog dialog, View v3) {
        dialog.dismiss();
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        File file = null;
        // Name the recording after the activity when one is being edited
        if (this.fragment.warmUpActivity != null) {
            this.fragment.videoFilePath = builder.append("/video_").append(this.fragment.warmUpActivity.getUUID()).append(".mp4").toString();
        } else {
            this.fragment.videoFilePath = builder.append("/video_").append(System.currentTimeMillis()).append(".mp4").toString();
        }
        try {
            // file is set before createNewFile runs. If creation fails, the camera still gets a
            // Uri for the intended path.
            file = new File(this.fragment.videoFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        intent.putExtra("output", Uri.fromFile(file));
        // Request code 4 marks a camera capture. The recording is written to videoFilePath.
        this.fragment.startActivityForResult(intent, 4);
    }

    final void _lambda$populate$7(View v) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(this.fragment.videoPath)) {
            UIUtils.openVideoActivityForUri(this.fragment.getActivity(), this.fragment.videoPath);
        }
    }

    final void _lambda$populate$8(View v) {
        // 4 is INVISIBLE, so the row keeps its space. videoPath is not changed here.
        this.fragment.layoutShowRemoveVideo.setVisibility(4);
    }
}
