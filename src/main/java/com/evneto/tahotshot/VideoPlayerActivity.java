/*
 * Plays the video whose URI string arrives in the launching intent, starting playback as soon as
 * the screen is created.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.utils.AppSwitchUtils;

public class VideoPlayerActivity extends Activity {

    public static final String EXTRA_VIDEO_URI = "EXTRA_VIDEO_URI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSwitchUtils.setActivityThemeOnCreate(this);
        setContentView(R.layout.activity_video_player);

        // The intent must carry extras; Uri.parse is applied to whatever string is stored under
        // EXTRA_VIDEO_URI.
        String videoUri = getIntent().getExtras().getString(EXTRA_VIDEO_URI);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);

        videoView.setVideoURI(Uri.parse(videoUri));
        videoView.start();
    }
}
