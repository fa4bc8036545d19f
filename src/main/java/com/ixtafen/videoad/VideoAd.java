/*
 * Shows a full-screen video ad chosen from a static list of entries, which is filled from a JSON
 * config, either passed in or read once from the assets. show() stores a static callback and
 * launches the activity. onCreate takes the first entry, records the showing and re-sorts the
 * list, then plays the video through a content URI while a one-second timer displays the seconds
 * left. Back is ignored. The close button is made visible when playback completes, and pressing it
 * notifies the callback once and finishes. Pausing the activity stops both player and timer, and
 * resuming restarts them.
 */
package com.ixtafen.videoad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media2.common.SessionPlayer;
import androidx.media2.common.UriMediaItem;
import androidx.media2.player.MediaPlayer;
import androidx.media2.widget.VideoView;

import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoAd extends Activity {
    private static Callback callback;

    /**
     * Shared by every instance and by the static methods; it holds VideoEntry objects, and index 0
     * is the one shown next.
     */
    private final static List videos = new ArrayList<>();
    private boolean paused;

    private MediaPlayer player;
    private MediaPlayer.PlayerCallback playerCallback;
    private TextView countdownView;

    private CountDownTimer countDownTimer;

    private VideoEntry ad;
    /**
     * Set before the asset read is attempted, so a missing or unreadable asset file is not retried
     * on later show() calls.
     */
    private static boolean configLoaded;
    private long remainingMillis;

    /**
     * The callback is cleared after onClose so a second tap or the later onDestroy cannot report
     * the close again.
     */
    private void onCloseClicked(View v) {
        if (callback != null) {
            callback.onClose();
            callback = null;
        }
        finish();
    }

    private void onAdClicked(View v) {
        // With no URL, the entry's package name is turned into an intent instead; if that yields
        // null, startActivitySafe does nothing, but onClick is still reported.
        if (TextUtils.isEmpty(ad.url)) {
            startActivitySafe(this, VideoAdUtils.createPackageIntent(this, ad.packageName, null));
        } else {
            startActivitySafe(this, new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url)));
        }

        if (callback != null) {
            callback.onClick();
        }
    }

    private void startPlayback() {
        player.play();

        // Rounds to the nearest second, for example 12400 ms shows "12s" and 12600 ms shows "13s".
        long sec = Math.round(remainingMillis / 1000f);
        countdownView.setText(sec + "s");

        startCountdown();
    }

    public interface Callback {
        void onClose();

        void onClick();
    }

    /**
     * Left empty so the back key cannot dismiss the ad; leaving it requires the close button or
     * the activity being destroyed.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * A config that parses to no entries leaves the current list untouched rather than emptying
     * it.
     */
    public static void setConfig(Context context, String jsonString) {
        List entries = VideoEntry.parseEntries(context, jsonString);
        if (!entries.isEmpty()) {
            videos.clear();
            videos.addAll(entries);
        } else {
            Log.w("VideoAd", "config has no valid video");
        }
    }

    public static void show(Context context, Callback callback) {
        // The asset config is consulted only when nothing was set via setConfig; if the list is
        // still empty afterwards, show() silently launches nothing and the callback is never
        // stored.
        if (!configLoaded && videos.isEmpty()) {
            configLoaded = true;

            try (InputStream in = context.getAssets().open("videoad/videoad.json")) {
                String jsonString = VideoAdUtils.readStream(in);
                setConfig(context, jsonString);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!videos.isEmpty()) {
            VideoAd.callback = callback;
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as an
            // application context.
            startActivitySafe(context, new Intent(context, VideoAd.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    void startCountdown() {
        cancelCountdown();
        // The timer length is the remaining time at start, and each tick recomputes it from the
        // player's duration minus position, so a restart after pause begins from where playback
        // actually is.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = player.getDuration() - player.getCurrentPosition();

                long sec = Math.round(remainingMillis / 1000f);
                countdownView.setText(sec + "s");
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guards against an activity started without show(), for example one re-created after the
        // list was lost; player stays null in that case.
        if (videos.isEmpty()) {
            Log.w("VideoAd", "showVideo failed because has no valid video");
            finish();
            return;
        }
        ad = (VideoEntry) videos.get(0);

        setContentView(R.layout.activity_video_ad);

        ad.recordShown();

        // Sorting comes after recordShown so the order reflects the entry just updated, which
        // decides which entry sits at index 0 next time.
        Collections.sort(videos);

        VideoView videoView = findViewById(R.id.video_view);

        player = new MediaPlayer(this);
        videoView.setPlayer(player);

        countdownView = findViewById(R.id.countdown);
        View closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(v -> onCloseClicked(v));

        videoView.setOnClickListener(v -> onAdClicked(v));

        // Videos are served from the assets through VideoContentProvider
        String authority = getPackageName() + ".video.provider";
        Uri videoUri = Uri.parse("content://" + authority + "/videoad/" + ad.fileName);
        UriMediaItem mediaItem = new UriMediaItem.Builder(videoUri).build();

        // Metadata is read separately from the player so the view's aspect ratio and countdown
        // length are known before preparation finishes.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, videoUri);

        String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

        int duration = VideoAdUtils.parseDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Falls back to 30 seconds when the duration metadata parses to zero.
        remainingMillis = duration == 0 ? 30000 : duration;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        // For example a 1920 by 1080 video gives "1920:1080", so the layout keeps the video's
        // shape.
        layoutParams.dimensionRatio = videoWidth + ":" + videoHeight;
        videoView.setLayoutParams(layoutParams);

        player.setMediaItem(mediaItem);
        // Playback and the first countdown begin only once preparation completes, not in onResume.
        player.prepare().addListener(() -> startPlayback(), ListenerExecutor.executor);

        playerCallback = new MediaPlayer.PlayerCallback() {
            @Override
            public void onPlaybackCompleted(SessionPlayer player) {
                super.onPlaybackCompleted(player);
                // Completion is what reveals the close button and stops the countdown display.
                closeButton.setVisibility(View.VISIBLE);

                countdownView.setVisibility(View.GONE);
                cancelCountdown();
            }
        };
        player.registerPlayerCallback(ListenerExecutor.executor, playerCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the static reference so a finished activity's listener is not held or called
        // later.
        callback = null;

        if (player != null) {
            player.unregisterPlayerCallback(playerCallback);
            player.close();
        }

        cancelCountdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
        paused = true;

        cancelCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag keeps the first onResume, which runs before preparation completes, from calling
        // play; only a resume after onPause restarts playback and the timer.
        if (paused) {
            player.play();
            paused = false;

            startCountdown();
        }
    }

    public static void startActivitySafe(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent, such as an unresolved package intent, is skipped instead of being passed
        // to startActivity.
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }
}
