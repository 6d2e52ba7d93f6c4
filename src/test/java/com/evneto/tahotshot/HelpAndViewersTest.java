/*
 * Robolectric tests of the help and viewer screens: the help PDF reached from the splash menu with
 * its page label, the list of help images, and the video, web and image viewers opened from
 * TestActivity. Each test builds the screens from the intents their predecessors started, so the
 * intents themselves are checked as well as the screens.
 */
package com.evneto.tahotshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.barteksc.pdfviewer.PDFView;
import com.utils.AppSwitchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HelpAndViewersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void helpMenuButtonShowsTheAppsHelpWithItsPageLabel() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The two splash taps end with an activity start; its intent is reused below for both help
        // screens.
        SplashScreenActivityTest.tap(splash, 0);
        SplashScreenActivityTest.tap(splash, 3);
        Intent help = shadowOf(splash).getNextStartedActivity();

        PdfViewActivity hotShotHelp = Robolectric.buildActivity(PdfViewActivity.class, help).setup().get();
        // The check expects the PDF view's text to begin with the name of the file it loaded.
        assertTrue(((PDFView) hotShotHelp.findViewById(R.id.pdfview)).getText().toString().startsWith("HotShots_Help.pdf"));
        TextView page = hotShotHelp.findViewById(R.id.tv_page_num);
        assertEquals("1 of 2", page.getText().toString());
        // A click on the PDF view moves to the next page, so the label goes from "1 of 2" to "2 of
        // 2".
        hotShotHelp.findViewById(R.id.pdfview).performClick();
        assertEquals("2 of 2", page.getText().toString());

        // The same intent now loads another file, so the help file follows the current app id, not
        // the intent.
        AppSwitchUtils.setCurrentAppId(app, 1);
        PdfViewActivity cardioHelp = Robolectric.buildActivity(PdfViewActivity.class, help).setup().get();
        assertTrue(((PDFView) cardioHelp.findViewById(R.id.pdfview)).getText().toString().startsWith("Cardio_Help.pdf"));
    }

    @Test
    public void helpImagesAreListed() {
        PdfViewActivityWithImageView help = Robolectric.buildActivity(PdfViewActivityWithImageView.class).setup().get();
        RecyclerView pages = help.findViewById(R.id.recycler_view);
        // The help image list is expected to hold seven pages, and its first row to show an image.
        assertEquals(7, pages.getAdapter().getItemCount());
        assertNotNull(((ImageView) pages.getChildAt(0)).getDrawable());
    }

    @Test
    public void videosLinksAndImagesOpenInTheirViewers() throws Exception {
        // The splash screen is built first, as the other test classes do before each test.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        TestActivity menu = Robolectric.buildActivity(TestActivity.class).setup().get();

        // The click handlers take the clicked view, which none of them needs here, so null is
        // passed.
        menu.clickVideoPlayerActivity(null);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString().endsWith("/video.mp4"));

        menu.clickYoutubePlayerActivity(null);
        WebViewPlayerActivity browser = Robolectric.buildActivity(WebViewPlayerActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://www.youtube.com/"));

        menu.clickMultitouchImageViewActivity(null);
        Intent bundled = shadowOf(menu).getNextStartedActivity();
        // The bundled image is passed as an android.resource URI.
        assertTrue(bundled.getStringExtra(MultitouchImageViewActivity.EXTRA_IMAGE_URI).startsWith("android.resource://"));
        assertNotNull(shownImage(Robolectric.buildActivity(MultitouchImageViewActivity.class, bundled).setup().get()));

        // A 4 by 4 PNG written to the app's files folder shows that the viewer also accepts a
        // plain file path.
        File photo = new File(app.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent file = new Intent(app, MultitouchImageViewActivity.class).putExtra(MultitouchImageViewActivity.EXTRA_IMAGE_URI, photo.getPath());
        assertNotNull(shownImage(Robolectric.buildActivity(MultitouchImageViewActivity.class, file).setup().get()));
    }

    private static Object shownImage(MultitouchImageViewActivity viewer) {
        // The viewer's only content view is the ImageView; a non-null drawable means the image was
        // loaded.
        View content = ((FrameLayout) viewer.findViewById(android.R.id.content)).getChildAt(0);
        return ((ImageView) content).getDrawable();
    }
}
