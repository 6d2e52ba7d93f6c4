/*
 * Handles each intent on the IntentService worker thread. It builds an OAuth2 credential with the
 * upload scope for the named account, then builds a YouTube client from it. It sends the file at
 * the intent data's path, titled with the file's name. A successful upload logs the new video id.
 * A consent error ends in a local broadcast, and any other I/O failure is only logged.
 */
package com.evneto.tahotshot.youtube;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeScopes;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Uploads the video file given as the intent's data to the YouTube account given as "accountName",
 * as a private video. When the account needs the user's consent, the consent intent is broadcast
 * locally for the screen that started the upload. The YouTube API's address is the system
 * property "tahotshot.youtube.rootUrl", YouTube's own when it is not set.
 */
public class YoutubeUploadService extends IntentService {
    private static final String TAG = "YoutubeUploadService";
    /**
     * The credential asks for the upload scope only.
     */
    public static final String[] SCOPES = {YouTubeScopes.YOUTUBE_UPLOAD};
    /**
     * This action and the extra key on the next line belong to the local broadcast sent when
     * consent is needed; a receiver must register for this action and read the consent intent
     * under that key.
     */
    static final String REQUEST_AUTHORIZATION_INTENT = "com.google.example.yt.RequestAuth";
    static final String REQUEST_AUTHORIZATION_INTENT_PARAM = "com.google.example.yt.RequestAuth.param";

    public YoutubeUploadService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri fileUri = intent.getData();
        // When fetching a token fails with an I/O error, the credential retries with growing
        // delays.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff())
                .setSelectedAccountName(intent.getStringExtra(UploadController.ACCOUNT_KEY));
        YouTube youtube = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setRootUrl(System.getProperty("tahotshot.youtube.rootUrl", YouTube.DEFAULT_ROOT_URL))
                .setApplicationName(getPackageName())
                .build();
        // Only the URI's path is used, so the data is expected to name a local file.
        File file = new File(fileUri.getPath());
        try {
            InputStream in = new FileInputStream(file);
            try {
                Video video = new Video()
                        .setSnippet(new VideoSnippet().setTitle(file.getName()))
                        .setStatus(new VideoStatus().setPrivacyStatus("private"));
                // Taking the length from the file lets the uploader declare the body's full size.
                InputStreamContent content = new InputStreamContent("video/*", in).setLength(file.length());
                // The parts list names the parts of the video resource that are sent and returned:
                // snippet holds the title and status holds the privacy.
                YouTube.Videos.Insert insert = youtube.videos().insert(Arrays.asList("snippet", "status"), video, content);
                // Direct upload sends the whole file in one request rather than in resumable
                // chunks, so an interrupted upload starts over.
                insert.getMediaHttpUploader().setDirectUploadEnabled(true);
                Video uploaded = insert.execute();
                Log.d(TAG, "Uploaded video " + uploaded.getId());
            } finally {
                // The finally block closes the stream whether the insert succeeds or throws.
                in.close();
            }
        } catch (UserRecoverableAuthIOException e) {
            // UserRecoverableAuthIOException is a kind of IOException, so it has to be caught
            // before the general catch; the intent it carries is the consent screen, which an
            // activity must start.
            Intent authorization = new Intent(REQUEST_AUTHORIZATION_INTENT);
            authorization.putExtra(REQUEST_AUTHORIZATION_INTENT_PARAM, e.getIntent());
            LocalBroadcastManager.getInstance(this).sendBroadcast(authorization);
        } catch (IOException e) {
            Log.e(TAG, "Upload failed", e);
        }
    }
}
