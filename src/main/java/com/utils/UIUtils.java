package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneto.tahotshot.R;
import com.evneto.tahotshot.VideoPlayerActivity;
import com.evneto.tahotshot.WebViewPlayerActivity;
import com.view.PopoverView;

/**
 * Shared screen helpers: the navigation bar, dialogs, popovers, list sizing and video playing.
 */
public class UIUtils {

    /**
     * Titles the navigation bar, which is the view given or one inside it, and shows its save
     * and finish buttons as asked. The back button always shows.
     */
    public static void setupNavigationBar(View bar, String title, boolean showSave, boolean showFinish) {
        ((TextView) bar.findViewById(R.id.navigation_title)).setText(title);
        bar.findViewById(R.id.btn_save).setVisibility(showSave ? View.VISIBLE : View.GONE);
        bar.findViewById(R.id.btn_finish).setVisibility(showFinish ? View.VISIBLE : View.GONE);
    }

    /** Titles the bar and shows its action and favourite buttons; a null listener hides one. */
    public static void setupNavigationBarWithActionOptions(RelativeLayout bar, String title,
                                                           View.OnClickListener actionListener,
                                                           View.OnClickListener favouriteListener) {
        setupNavigationBar(bar, title, false, false);
        setupOption(bar.findViewById(R.id.btn_action), actionListener);
        setupOption(bar.findViewById(R.id.btn_favourite), favouriteListener);
    }

    private static void setupOption(View button, View.OnClickListener listener) {
        button.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        button.setOnClickListener(listener);
    }

    /** Web links play in WebViewPlayerActivity, anything else in VideoPlayerActivity. */
    public static void openVideoActivityForUri(Context context, String uri) {
        Intent intent;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            intent = new Intent(context, WebViewPlayerActivity.class);
            intent.putExtra("EXTRA_YOUTUBE_URL", uri);
        } else {
            intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra(VideoPlayerActivity.EXTRA_VIDEO_URI, uri);
        }
        context.startActivity(intent);
    }

    /** Shows a popover of the layout over the root, next to the owner view. */
    public static void setupPopoverView(Activity activity, int layoutResId, RelativeLayout rootLayout, View ownerView,
                                        PopoverView.PopoverViewDelegate delegate, Point contentSize) {
        PopoverView popoverView = new PopoverView(activity, layoutResId);
        popoverView.setDelegate(delegate);
        popoverView.setContentSizeForViewInPopover(contentSize);
        popoverView.showPopoverFromRectInViewGroup(rootLayout, PopoverView.getFrameForView(ownerView), 15, true);
    }

    public static void showAlertDialog(Context context, String message) {
        com.privotra.newsroom.utils.UIUtils.showAlertDialog(context, message);
    }

    /** "Yes" runs the listener, "No" only closes. */
    public static void showConfirmDialog(Context context, String title, String message, View.OnClickListener yesListener) {
        com.privotra.newsroom.utils.UIUtils.showConfirmDialog(context, title, message, yesListener);
    }

    /** "Yes" runs the first listener and "No" the second; both close the dialog. */
    public static void showConfirmDialog(Context context, String title, String message,
                                         View.OnClickListener yesListener, View.OnClickListener noListener) {
        com.privotra.newsroom.utils.UIUtils.showDialog(context, title, message, "Yes", yesListener, "No", noListener);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Makes a list inside a scrolling view tall enough for all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** Lets a list inside a scrolling view scroll itself while it is touched. */
    public static void setUpSmartScrollingForChildListView(ListView listView) {
        listView.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            v.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
            return false;
        });
    }
}
