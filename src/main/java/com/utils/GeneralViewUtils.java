/*
 * Static helpers for Android activity windows and dialogs. Orientation can be locked to its
 * current value, and the buttons of the dialog builders here unlock it again to sensor-driven
 * rotation, so a caller that locks before showing one of these dialogs gets rotation back when it
 * closes. Other helpers size tablet windows, split bar width evenly between buttons, insert
 * divider views, build notifications and convert colour strings. The status bar height is computed
 * once and kept in a static field for all later calls.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evneto.tahotshot.R;

public class GeneralViewUtils {
	/**
	 * Zero means not yet computed; once the value is non-zero it is returned without measuring
	 * again.
	 */
	private static int statusBarHeight = 0;
	
	public static int getStatusBarHeight(Activity act) {
		if (act == null || statusBarHeight != 0)
			return statusBarHeight;
		Rect rectangle = new Rect();
		Window window = act.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		
		// Uses a fixed 25 density-independent pixels, rounded up, so density 1.5 gives 37.5 and
		// stores 38. A null activity before the first computation returns 0.
		statusBarHeight = (int) Math.ceil(25 * act.getResources().getDisplayMetrics().density);
		return statusBarHeight;
	}
	
	@SuppressWarnings("deprecation")
	private static int getScreenOrientation(Activity activity)
    {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;
        int temp;
        // Combines the configuration orientation with the display rotation. Rotations 0 and 270
        // count as upright in portrait, and 0 and 90 count as upright in landscape, so the lock
        // keeps a reversed screen reversed.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270)
                temp = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            else
                temp = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
                temp = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            else
                temp = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        else {
        	// Any other configuration orientation leaves the orientation unspecified.
        	temp = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        
        return temp;
    }
	
    @SuppressLint("InlinedApi")
	public static void lockOrientation(Activity activity){		
        //getScreenOrientation the current orientation and lock it		
        int orientation = getScreenOrientation(activity);

        // Keeps the activity in the orientation it currently shows until unlockOrientation is
        // called.
        activity.setRequestedOrientation(orientation);
    }

    @SuppressLint("InlinedApi")
	public static void unlockOrientation(Activity activity){
    	// Hands rotation back to the sensor, whatever orientation was requested before.
    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    
	public static boolean isPortrait(Activity activity) {
		// Compares the raw display size, so a square display counts as not portrait.
		return activity.getWindowManager().getDefaultDisplay().getWidth() < activity.getWindowManager().getDefaultDisplay().getHeight();
	}
    
    /**
     * Only builds the dialog, and the caller must show it. OK dismisses it and, when the context
     * is an Activity, unlocks orientation.
     */
    public static AlertDialog.Builder showAlertDialog(final Context context, String message) {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    	dialog.setMessage(message);
    	
    	dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			dialog.dismiss();
    	    	if(context instanceof Activity)
    	    		GeneralViewUtils.unlockOrientation((Activity)context);
    		}
    	});
    	
    	return dialog;
    }
    
    /**
     * Yes runs the action if one is given, and No only dismisses; both unlock orientation when the
     * context is an Activity.
     */
    public static AlertDialog.Builder showConfirmDialog(final Context context, String message, final Command action) {
    	AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    	dialog.setMessage(message);
    	dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (action != null) {
					action.perform();
					dialog.dismiss();
				}
				if (context instanceof Activity)
					GeneralViewUtils.unlockOrientation((Activity)context);
			}
		});
		
    	dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
    	    	if(context instanceof Activity)
    	    		GeneralViewUtils.unlockOrientation((Activity)context);
			}
		});
    	
    	return dialog;
    }
    
	/**
	 * OK runs the optional action first, then unlocks orientation and dismisses, so the action
	 * runs while the dialog is still open.
	 */
	public static AlertDialog.Builder showWarningDialog(final Context context, String message, final Command action) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    	dialog.setTitle("WARNING");
    	dialog.setMessage(message);
    	
    	dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			if (action != null) {
    				action.perform();
	    			}
    			if (context instanceof Activity)
    				GeneralViewUtils.unlockOrientation((Activity)context);
    			
    			dialog.dismiss();
	    		
    		}
    	});
    	
    	return dialog;
    }
	
	public static void toDialogActivity(Activity activity, int dialogStyle) {
		toDialogActivity(activity, dialogStyle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	public static void toDialogActivity(Activity activity, int dialogStyle, int width, int height) {
		// Only extra-large screens are changed; on other devices the activity keeps its normal
		// window.
		if (!isTablet(activity))
			return;
		
		// Touches outside no longer close the window, and the content view's layout params take
		// the requested width and height.
		activity.setFinishOnTouchOutside(false);
		// MATCH_PARENT is the default used by the two-argument overload.
		activity.getWindow().getDecorView().findViewById(android.R.id.content).getLayoutParams().width = width;
		activity.getWindow().getDecorView().findViewById(android.R.id.content).getLayoutParams().height = height;
	}
	
	//Must call this after OnCreate() called
	public static void calculateHorizontalBarButtonsWidth(Activity activity, ImageButton... buttons) {
		calculateHorizontalBarButtonsWidth(activity.getWindowManager().getDefaultDisplay().getWidth(), buttons);
	}
	
	public static void calculateHorizontalBarButtonsWidth(int screenWidth, ImageButton... buttons) {
		// Integer division gives every button the same width and drops the remainder, so 1080
		// pixels over 7 buttons gives 154 each and leaves 2 pixels unused. An empty button list
		// divides by zero and throws ArithmeticException.
		int btnW = screenWidth / buttons.length;
		for (ImageButton button : buttons) {
			button.getLayoutParams().width = btnW;
		}
	}
	
	//Must call this after OnCreate() called
	public static void calculateHorizontalBarButtonsWidth(Activity activity, ViewGroup parentView) {
		if (parentView == null) return;
		
		int count = parentView.getChildCount();
		// Splits the width the same way over every child of the parent; a parent with no children
		// makes the division throw ArithmeticException.
		int btnW = activity.getWindowManager().getDefaultDisplay().getWidth() / count;
		for (int i = 0; i < count; i++) {
			View v = parentView.getChildAt(i);
			v.getLayoutParams().width = btnW;
		}
	}
	
	public static void addDividerToBottomBar(Activity activity, TableLayout table) {
		//Only add dividers if enabled in the properties
		if (PropertiesLoader.isBottomBarHasDivider()) {
			// If the first child is a row, the bars are rows and only that first row gets
			// dividers.
			View first = table.getChildAt(0);
			if (first instanceof TableRow) {
				//If App has many bottom bars located on rows of a table
				addDividerToBottomBar(activity, (TableRow) first);
			} else {
				//If App has only 1 bottom bar located inside a table
				TableLayout.LayoutParams dividerLayout = new TableLayout.LayoutParams(1, TableLayout.LayoutParams.MATCH_PARENT);
				// Each insertion shifts later children right, so stepping by 2 puts one divider
				// between each pair of original children. For example, A, B, C becomes A, |, B, |,
				// C, and the loop stops once i reaches the new count.
				for (int i = 1; i < table.getChildCount(); i += 2) {
					View v = new View(activity);
					v.setBackgroundColor(Color.GRAY);
					table.addView(v, i, dividerLayout);
				}
			}
		}
	}
	
	public static void addDividerToBottomBar(Activity activity, TableRow row) {
		addDividerToBottomBar(activity, row, Color.GRAY);
	}
	
	/**
	 * For creating dividers programmatically
	 * @param activity activity used to create the divider views
	 * @param row row the dividers are inserted into
	 * @param color color of the dividers
	 */
	public static void addDividerToBottomBar(Activity activity, TableRow row, int color) {
		TableRow.LayoutParams dividerLayout = new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT);
		// Uses the same stepping as the table case; each divider is a 1-pixel-wide view that fills
		// the row's height.
		for (int i = 1; i < row.getChildCount(); i += 2) {
			View v = new View(activity);
			v.setBackgroundColor(color);
			row.addView(v, i, dividerLayout);
		}
	}
	
	public static void hideStatusBar(Activity activity) {
		// The full-screen flag hides the status bar for this window only.
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public static boolean isTablet(Context context) {
	    // Only the extra-large size class counts as a tablet, so large screens return false.
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	
	public static NotificationCompat.Builder createNotificationBuilder(Activity act, String title, String text) {
		// Marked ongoing, so the notification stays until it is cancelled in code.
		return new NotificationCompat.Builder(act)
		.setContentTitle(title)
		.setContentText(text)
		.setSmallIcon(R.drawable.app_icon)
		.setOngoing(true);
	}
	
	@SuppressLint("InflateParams")
	public static void inflateViewGroup(Context context, ViewGroup view, int id) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated layout is added as a child of the given view.
		inflater.inflate(id, view, true);
	}
	
	public static int toColor(String hexString) {
		// Expects six hex RGB digits; subtracting 0x1000000 sets the alpha byte to FF. For
		// example, "FF0000" gives 16711680 − 16777216 = −65536, which is 0xFFFF0000, opaque red.
		return Integer.parseInt(hexString, 16) - 0x1000000; 
	}
	
	public static void showKeyboard(Window window, EditText editTxt) {
		editTxt.requestFocus();
		// Requests focus first, so the always-visible soft keyboard types into this field.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
}
