/*
 * A composite RelativeLayout that shows a centred text label and an optional image, arranged
 * through XML attributes or method calls. It can be made clickable by adding a full-size
 * CusImageButton layer on top. The text view is always created first. The image view exists only
 * after setImage is given a non-zero resource, and most image layout and margin calls work on that
 * view. performClick and the enabled state are passed on to the button layer, so clicks are
 * handled only after becomeButton has been called.
 */
package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evneto.tahotshot.R;

public class TextImageButton extends RelativeLayout {
	protected TextView textView;
	protected ImageView imageView;
	/**
	 * Mirrors the resource last passed to setImage, and is reset to zero when the image is
	 * removed.
	 */
	protected int imageResId;
	/**
	 * Stays null until becomeButton runs; performClick, setEnabledButton and isEnabledButton
	 * depend on it.
	 */
	protected CusImageButton buttonLayer;
	protected int backgroundColor;

	/**
	 * Code-only construction builds just the text label and reads no attributes.
	 */
	public TextImageButton(Context context) {
		super(context);
		init(context);
	}

	public TextImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TextImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context) {
		commonTextViewSetup();
	}

	protected void init(Context context, AttributeSet attrs) {
		commonTextViewSetup();
		processAttributeSet(context, attrs);
	}

	protected void processAttributeSet(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TextImageButton);

		int size = attributes.getIndexCount();

		// Each attribute is applied in the order the TypedArray reports it. Image layout and
		// margin attributes need an image view, so the image attribute must already have been
		// applied.
		for (int i = 0; i < size; ++i) {
			int attr = attributes.getIndex(i);

			// Cases are indices into R.styleable.TextImageButton
			switch (attr) {
				case R.styleable.TextImageButton_tib_00_text:
					textView.setText(attributes.getString(attr));
					break;
				case R.styleable.TextImageButton_tib_01_text_size:
					// Sizes are applied in pixels, and bottom_bar_text_size is used when the value
					// cannot be read.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attributes.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.bottom_bar_text_size)));
					break;
				case R.styleable.TextImageButton_tib_02_text_color:
					textView.setTextColor(attributes.getColor(attr, Color.WHITE));
					break;
				case R.styleable.TextImageButton_tib_03_text_appearance:
					textView.setTextAppearance(context, attributes.getResourceId(attr, 0));
					break;
				case R.styleable.TextImageButton_tib_04_image:
					int resourceId = attributes.getResourceId(attr, 0);
					// A zero id is skipped, so no empty image view is created.
					if (resourceId != 0) {
						setImage(resourceId);
					}
					break;
				case R.styleable.TextImageButton_tib_05_image_above_text:
					boolean isImageAboveText = attributes.getBoolean(attr, false);
					if (isImageAboveText) {
						becomeImageAboveTextLabel();
					}
					break;
				case R.styleable.TextImageButton_tib_06_image_below_text:
					boolean isImageBelowText = attributes.getBoolean(attr, false);
					if (isImageBelowText) {
						becomeImageBelowTextLabel();
					}
					break;
				case R.styleable.TextImageButton_tib_07_page_view:
					boolean isPageView = attributes.getBoolean(attr, false);
					// For example, if the background colour attribute is applied after this one,
					// it puts back the background that becomePageViewLabel cleared.
					if (isPageView) becomePageViewLabel();
					break;
				case R.styleable.TextImageButton_tib_08_image_align_right:
					boolean isImageAlignedRight = attributes.getBoolean(attr, false);
					if (isImageAlignedRight) alignImageToRight();
					break;
				case R.styleable.TextImageButton_tib_09_image_align_center:
					boolean isImageAlignedCenter = attributes.getBoolean(attr, false);
					if (isImageAlignedCenter) alignImageToCenter();
					break;
				case R.styleable.TextImageButton_tib_10_background_color:
					setBackgroundColor(attributes.getColor(attr, Color.TRANSPARENT));
					break;
				case R.styleable.TextImageButton_tib_11_image_margin:
					int iconDimens = attributes.getDimensionPixelSize(attr, 0);
					// One value sets all four sides; per-side attributes applied later overwrite
					// single sides.
					setImageMargin(iconDimens, iconDimens, iconDimens, iconDimens);
					break;
				case R.styleable.TextImageButton_tib_12_image_margin_left:
					setImageMarginLeft(attributes.getDimensionPixelSize(attr, 0));
					break;
				case R.styleable.TextImageButton_tib_13_image_margin_top:
					setImageMarginTop(attributes.getDimensionPixelSize(attr, 0));
					break;
				case R.styleable.TextImageButton_tib_14_image_margin_right:
					setImageMarginRight(attributes.getDimensionPixelSize(attr, 0));
					break;
				case R.styleable.TextImageButton_tib_15_image_margin_bottom:
					setImageMarginBottom(attributes.getDimensionPixelSize(attr, 0));
					break;
			}
		}

		attributes.recycle();
	}


	protected void commonTextViewSetup() {
		textView = new TextView(getContext());
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// A fixed id lets the image rules ABOVE, BELOW and the *CloseTo* methods refer to the
		// label.
		textView.setId(com.daimajia.swipe.R.id.title);
		textView.setLayoutParams(textLayoutParams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,  getResources().getDimensionPixelSize(R.dimen.bottom_bar_text_size));
		textView.setTextColor(Color.WHITE);
		// Text alignment exists from API 17; older devices centre the text through gravity
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		}
		else textView.setGravity(Gravity.CENTER);
		addView(textView);
	}


	public void becomeImageAboveTextLabel() {
		if (imageView != null) {
			// The image takes all space above the label. New params replace the earlier ones, so
			// any image margins or alignment rules are dropped.
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageLayoutParams.addRule(RelativeLayout.ABOVE, textView.getId());
			imageView.setLayoutParams(imageLayoutParams);

			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The label's new params drop CENTER_IN_PARENT and pin it to the bottom edge.
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textView.setLayoutParams(textLayoutParams);
			requestLayout();
		}
	}

	public void becomeImageBelowTextLabel() {
		if (imageView != null) {
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageLayoutParams.addRule(RelativeLayout.BELOW, textView.getId());
			imageView.setLayoutParams(imageLayoutParams);

			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textView.setLayoutParams(textLayoutParams);
			requestLayout();
		}
	}

	public void becomePageViewLabel() {
		becomeImageAboveTextLabel();
		setBackground(null);
	}

	public void becomeButton(boolean textVisible, boolean iconVisible, OnClickListener listener) {
		// When both are visible the image goes above the text. When only one is visible the other
		// is removed and the remaining view fills the layout. With neither, only the click layer
		// is set up.
		if (iconVisible && textVisible) becomeImageAboveTextLabel();
		else if (textVisible) {
			removeView(imageView);
			RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(textLayoutParams);
		}
		else if (iconVisible) {
			removeView(textView);
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(imageLayoutParams);
		}
		becomeButton(listener);
	}

	public void becomeButton(OnClickListener listener) {
		if (buttonLayer == null) {
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The layer is created once and added last, so it is drawn above the label and image
			// and receives the touches. Later calls only swap the listener.
			buttonLayer = new CusImageButton(getContext());
			buttonLayer.setLayoutParams(imageLayoutParams);
			addView(buttonLayer);
		}
		buttonLayer.setOnClickListener(listener);
	}

	@Override
	public boolean performClick() {
		// With no layer the click is reported as not handled.
		if (buttonLayer == null) return false;
		return buttonLayer.performClick();
	}

	public void imageCloseToText(int layoutRule) {
		if (imageView != null) {
			// The rule, for example RelativeLayout.LEFT_OF, positions the image relative to the
			// label. The params are replaced, so earlier image margins are lost.
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			imageLayoutParams.addRule(layoutRule, textView.getId());
			imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(imageLayoutParams);
			requestLayout();
		}
	}

	public void textCloseToImage(int layoutRule) {
		if (imageView != null) {
			// The rule is added to the label's existing params, so its earlier rules stay in
			// force.
			RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
			textLayoutParams.addRule(layoutRule, imageView.getId());
			textView.setLayoutParams(textLayoutParams);
			requestLayout();
		}
	}

	public void alignImageToCenter() {
		alignImage(RelativeLayout.CENTER_IN_PARENT);
	}

	public void alignImageToLeft() {
		alignImage(RelativeLayout.ALIGN_PARENT_LEFT);
	}

	public void alignImageToRight() {
		alignImage(RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	public void alignImage(int align) {
		if (imageView != null) {
			// Replacing the params drops earlier rules and margins, so margins must be set after
			// alignment to survive.
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			imageLayoutParams.addRule(align);
			imageView.setLayoutParams(imageLayoutParams);
			requestLayout();
		}
	}

	/**
	 * Zero with an existing image takes it out of the layout and resets the image and its id.
	 */
	public void setImage(int resId) {
		if (resId == 0 && imageView != null) {
			removeView(imageView);
			imageView = null;
			imageResId = 0;
		}
		else {
			if (imageView == null) {
				// A new image is pinned left at full height, and adjustViewBounds lets its width
				// follow the drawable's aspect ratio.
				imageView = new ImageView(getContext());
				RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imageView.setLayoutParams(imageLayoutParams);
				imageView.setAdjustViewBounds(true);
				imageView.setId(com.daimajia.swipe.R.id.image);
				addView(imageView);
			}
			imageView.setImageResource(resId);
			imageResId = resId;
		}
	}

	public void setImageSize(int width, int height) {
		// Changes the current params in place, so it needs an existing image view.
		imageView.getLayoutParams().width = width;
		imageView.getLayoutParams().height = height;
		requestLayout();
	}

	/**
	 * The margin setters edit the params in place without requesting layout, so the change shows
	 * on the next layout pass.
	 */
	public void setImageMargin(int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
		imageLayoutParams.setMargins(left, top, right, bottom);
	}

	public void setImageMarginLeft(int left) {
		RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
		imageLayoutParams.leftMargin = left;
	}

	public void setImageMarginTop(int top) {
		RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
		imageLayoutParams.topMargin = top;
	}

	public void setImageMarginRight(int right) {
		RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
		imageLayoutParams.rightMargin = right;
	}

	public void setImageMarginBottom(int bottom) {
		RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
		imageLayoutParams.bottomMargin = bottom;
	}

	public int getImageMarginLeft() {
		RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
		return imageLayoutParams.leftMargin;
	}

	public int getImageMarginTop() {
		RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
		return imageLayoutParams.topMargin;
	}

	public int getImageMarginRight() {
		RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
		return imageLayoutParams.rightMargin;
	}

	public int getImageMarginBottom() {
		RelativeLayout.LayoutParams imageLayoutParams = (LayoutParams) imageView.getLayoutParams();
		return imageLayoutParams.bottomMargin;
	}

	public int getImageResId() {
		return imageResId;
	}

	@Override
	public void setTextAlignment(int alignment) {
		// The value is applied as the label's gravity, so callers pass Gravity constants, not View
		// text alignment constants.
		textView.setGravity(alignment);
	}

	@Override
	public int getTextAlignment() {
		return textView.getGravity();
	}

	public void setEnabledButton(boolean enabled) {
		// Without a button layer this does nothing.
		if (buttonLayer != null) {
			if (!enabled) buttonLayer.forceDisabled();
			else buttonLayer.forceEnabled();
		}
	}

	public boolean isEnabledButton() {
		// Needs the layer created by becomeButton.
		return buttonLayer.isEnabled();
	}

	public TextView getTextView() {
		return textView;
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public String getText() {
		return textView.getText().toString();
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public int getTextColor() {
		return textView.getCurrentTextColor();
	}

	public void setTextSize(float size) {
		// The size is taken in pixels, unlike TextView.setTextSize(float), which uses sp.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public float getTextSize() {
		// Returns pixels, matching what setTextSize takes.
		return textView.getTextSize();
	}

	public void setTextStyle(Typeface typeface) {
		textView.setTypeface(typeface);
	}

	public Typeface getTextStyle() {
		return textView.getTypeface();
	}
}
