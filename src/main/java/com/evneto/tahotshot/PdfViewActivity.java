/*
 * Displays a bundled help PDF in a vertically scrolling PDFView, picking one of two asset file
 * names by which app variant AppSwitchUtils reports. Each page change shows a "page of count"
 * label and schedules a hide one second later on a main-thread Handler. Before scheduling, it
 * cancels the pending hide, so the label stays up while the user keeps paging.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.utils.AppSwitchUtils;

public class PdfViewActivity extends Activity {
	private String reportName;
	private WebView webView;
	public static final String REPORT_NAME = "REPORT_NAME";
	private String url;
	private String pdfDir;
	private boolean finishLoading;
	public static final String INDEX = "index.html";
	public static final String LANDSCAPE = "index-landscape.html";
	public static final String PORTRAIT = "index-portrait.html";
	public static final String HTML_FILE_REPORT = "HtmlFileReport";
	public static final String HTML_FILE_INFO = "HtmlFileInfo";	
	public static final String HELP_FILE = "hotshots_help.html";
	private Button previousButton;
	private Button nextButton;
	private boolean isLoadingHTML = false;
	private float currentScale;
	private int htmlWidthDivide100;
	private TextView tvPageNumber;
	/**
	 * How long the page label stays up after the latest page change, in milliseconds.
	 */
	private final long showPageNumberTime = 1000;
	/**
	 * Built while the activity is constructed on the main thread, so its posts run where the label
	 * may be changed.
	 */
	private Handler hidePageNumberThread = new Handler();
	private Runnable hidePageNumberRunnable = new Runnable() {
		public void run() {
			tvPageNumber.setVisibility(View.GONE);
		}
	};
	private int currZoomLv;
	private static final float[] zoomLevels = { 1f, 1.25f, 1.5f, 2f };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSwitchUtils.setActivityThemeOnCreate(this);
		setContentView(R.layout.pdf_view);
		getWindow().setBackgroundDrawable(null);
		finishLoading = false;
		
		   pdfDir = getIntent().getStringExtra(HTML_FILE_REPORT);
		   pdfDir = getIntent().getStringExtra(HTML_FILE_INFO);
		url = "file:///android_asset/" + pdfDir;
		
		isLoadingHTML = true;
		webView = (WebView) findViewById(R.id.web_view);
		 previousButton = (Button) findViewById(R.id.previous);
		 nextButton = (Button) findViewById(R.id.next);
		
		
		String pdfName;
		
		// The variant check alone decides which help file is loaded.
		if (AppSwitchUtils.isTAHotShot(this)) {
			pdfName = "HotShots_Help.pdf";
		} else {
			pdfName = "Cardio_Help.pdf";
		}
		
		PDFView pdfView = (PDFView) findViewById(R.id.pdfview);
		tvPageNumber = (TextView) findViewById(R.id.tv_page_num);
		// fromAsset opens the file by name from the app's assets, and defaultPage(0) starts on the
		// first page.
		pdfView.fromAsset(pdfName)
				.swipeHorizontal(false)
				.defaultPage(0)
				.enableSwipe(true) // allows to block changing pages using swipe
				.onPageChange(new OnPageChangeListener() {
					@Override
					public void onPageChanged(int page, int pageCount) {
						tvPageNumber.setVisibility(View.VISIBLE);
						// page is zero-based, so page 0 of a 12-page file reads "1 of 12".
						tvPageNumber.setText((page + 1) + " of " + pageCount);
						// Removing the queued hide first leaves only the latest change's timer.
						// Paging at 0 s and again at 0.6 s hides the label at 1.6 s, not 1 s.
						hidePageNumberThread.removeCallbacks(hidePageNumberRunnable);
						hidePageNumberThread.postDelayed(hidePageNumberRunnable, showPageNumberTime);
					}
				})
				.load();
		
	}
}
