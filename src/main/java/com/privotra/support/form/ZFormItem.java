package com.privotra.support.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privotra.support.ZImageUtils;

/**
 * The state of one form row: its layout and populator, its content, whether it is enabled,
 * mandatory or edited, and what happens when it is clicked or changed.
 */
public class ZFormItem {

    public interface OnChangedListener {
        void onChanged(View sender);
    }

    public String formTitle;
    public int formLayoutResId;
    public int titleLayoutResId;
    public int editViewLayoutResId;
    public int asteriskLayoutResId;
    public int enabledTextColor;
    public int disabledTextColor;
    public ZFormAdapter.FormPopulator populator;
    public boolean isMandatory;
    public boolean isEdited;
    public OnChangedListener onChangedListener;
    public View.OnClickListener onClickListener;

    private String content = "";
    private boolean enabled = true;
    private String imagePath;
    private String videoPath;
    /** The row that shows this item now, set by ZFormAdapter; it follows the enabled state. */
    View row;

    /** Never null: a row without content holds "". */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content != null ? content : "";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (row != null) {
            showEnabled(row);
        }
    }

    /** Enables or disables the row's views other than its title and asterisk, with their text colour. */
    private void showEnabled(View view) {
        if (view.getId() == titleLayoutResId || view.getId() == asteriskLayoutResId) {
            return;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showEnabled(((ViewGroup) view).getChildAt(i));
            }
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(enabled ? enabledTextColor : disabledTextColor);
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /** The row's image, read as a content Uri or a file path; null when there is none. */
    public Drawable getImageDrawable(Context context) {
        return ZImageUtils.getDrawable(context, imagePath);
    }
}
