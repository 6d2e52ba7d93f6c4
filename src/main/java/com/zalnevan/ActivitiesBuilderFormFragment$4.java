package com.zalnevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.R;
import com.evneto.tahotshot.MultitouchImageViewActivity;
import com.utils.Utilities;
import com.privotra.support.ZUIUtils;
import com.privotra.support.form.ZFormAdapter;
import com.privotra.support.form.ZFormItem;

/**
 * Populator for the image row. It stores the add, show and remove buttons and the preview view in
 * fields of the fragment, so those fields always refer to the most recently populated row.
 */
class ActivitiesBuilderFormFragment$4 extends ZFormAdapter.FormPopulator {
    final /* synthetic */ Activity val$activity;
    final /* synthetic */ ActivitiesBuilderFormFragment this$0;

    ActivitiesBuilderFormFragment$4(ActivitiesBuilderFormFragment this$0, Activity activity) {
        this.this$0 = this$0;
        this.val$activity = activity;
    }

    @Override
    public View populate(Context context, View convertView, ZFormItem item) {
        this.this$0.btAddImage = (TextView) convertView.findViewById(R.id.title);
        this.this$0.btAddImage.setText(com.evneto.tahotshot.R.string.form_lbl_add_image);
        this.this$0.btAddImage.setOnClickListener(new ActivitiesBuilderFormFragment$4$1(this));
        this.this$0.imageActivity = (ImageView) convertView.findViewById(com.evneto.tahotshot.R.id.image_activities);
        this.this$0.imageActivity.setVisibility(View.VISIBLE);
        this.this$0.btShowImage = (TextView) convertView.findViewById(com.evneto.tahotshot.R.id.tv_show);
        this.this$0.btRemoveImage = (TextView) convertView.findViewById(com.evneto.tahotshot.R.id.tv_remove);
        // With no imagePath, show and remove keep the visibility the layout gives them, and only
        // the add button is set up.
        if (this.this$0.imagePath != null) {
            this.this$0.btAddImage.setClickable(true);
            this.this$0.btShowImage.setVisibility(View.VISIBLE);
            this.this$0.btRemoveImage.setVisibility(View.VISIBLE);
            Drawable drawable = Utilities.getDrawable(this.this$0.imagePath, this.this$0.getActivity());
            // A null drawable leaves the preview empty, but the show and remove buttons stay
            // visible.
            if (drawable != null) {
                // The preview is rotated by the degrees read for imagePath before the drawable is
                // shown.
                int rotate = ZUIUtils.getOrientationDegree(this.this$0.imagePath);
                ZUIUtils.setImageViewRotation(this.this$0.imageActivity, rotate);
                this.this$0.imageActivity.setImageDrawable(drawable);
            }
        }
        // Both listeners are attached on every populate, even without an image, and replace any
        // listeners set earlier on the same views.
        this.this$0.btShowImage.setOnClickListener(ActivitiesBuilderFormFragment$4$$Lambda$1.lambdaFactory$(this));
        this.this$0.btRemoveImage.setOnClickListener(ActivitiesBuilderFormFragment$4$$Lambda$2.lambdaFactory$(this));
        return convertView;
    }

    // Opens the selected image in the full-screen viewer
    final void _lambda$populate$0(View v) {
        // Empty and null paths are both rejected, so a click with no image does nothing.
        if (!TextUtils.isEmpty(this.this$0.imagePath)) {
            Intent intent = new Intent(this.this$0.getActivity(), MultitouchImageViewActivity.class);
            intent.putExtra("EXTRA_IMAGE_URI", this.this$0.imagePath);
            this.this$0.getActivity().startActivity(intent);
        }
    }

    /**
     * Only the two buttons are hidden. imagePath and the preview image are left unchanged here.
     */
    final void _lambda$populate$1(View v) {
        this.this$0.btShowImage.setVisibility(View.GONE);
        this.this$0.btRemoveImage.setVisibility(View.GONE);
    }
}
