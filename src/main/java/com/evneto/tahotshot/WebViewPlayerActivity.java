/*
 * Opens a web page in a full-screen WebView with JavaScript and plugins enabled. The view's
 * settings are applied in onCreate. The URL itself is loaded in onResume.
 */
package com.evneto.tahotshot;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.utils.AppSwitchUtils;

public class WebViewPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSwitchUtils.setActivityThemeOnCreate(this);
        setContentView(R.layout.activity_webview_player);

        getWindow().setBackgroundDrawable(null);

        WebView webview = (WebView) findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        settings.getPluginState();
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebView webview = (WebView) findViewById(R.id.webview);
        // A WebChromeClient is set here to handle browser-chrome events for the page.
        webview.setWebChromeClient(new WebChromeClient(){});

        // The URL is read from the intent on every resume and loaded again, so returning to this
        // screen reloads the page.
        String url = getIntent().getExtras().getString("EXTRA_YOUTUBE_URL");

        webview.loadUrl(url);
    }
}
