/*
 * Shows one image through the inherited image screen, taken from a drawable resource ID or a URI
 * string passed as intent extras, then sets the screen's background colour from a colour resource.
 */
package com.evneto.tahotshot;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.utils.AppSwitchUtils;
import com.privotra.support.activities.ZMultitouchImageActivity;

public class MultitouchImageViewActivity extends ZMultitouchImageActivity {

	public static final String EXTRA_IMAGE_RESOURCE_ID = "EXTRA_IMAGE_RESOURCE_ID";
	public static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSwitchUtils.setActivityThemeOnCreate(this);
		
		// The -1 default and the > 0 test send a missing or non-positive ID on to the URI, so the
		// resource wins when both extras are present. With neither extra, no image is set.
		int resourceId = getIntent().getExtras().getInt(EXTRA_IMAGE_RESOURCE_ID, -1);
		String uri = getIntent().getExtras().getString(EXTRA_IMAGE_URI, null);
		if (resourceId > 0) {
			Drawable drawable = this.getResources().getDrawable(resourceId);
			setDrawable(drawable); 
		} else if (uri != null){
			setImageUri(uri);
		}
		enable(3, false);
		setBackgroundResource(R.color.multitouch_activity_background);
	}

}
