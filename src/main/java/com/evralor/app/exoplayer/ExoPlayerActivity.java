/*
 * A video player screen: onCreate resolves the video Uri from a file-path extra or the intent
 * data, sets the title, wires the back, fullscreen and controller callbacks, and gets an ExoPlayer
 * from PlayerManager keyed by this activity's hash code. onStop pauses playback and marks the
 * screen stopped; onDestroy removes the player from the manager's map and releases it. The
 * listener objects are handed this activity, and the flags and views are public fields.
 */
package com.evralor.app.exoplayer;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.player.BackClickListener;
import app.player.FullscreenToggleListener;
import app.player.PlayerEventListener;
import app.player.PlayerManager;
import app.player.PlayerViewCallback;
import app.player.SystemUiVisibilityListener;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;

/**
 * Plays one video: the Studio list and the export result pass its path (extra Key_video_path_stu,
 * or the Uri as data) and its title (Key_video_path).
 */
public class ExoPlayerActivity extends AppCompatActivity {
    /**
     * Static: the decor view's system UI flags as read in onCreate, overwritten by each new
     * instance.
     */
    public static int defaultFlag;

    public boolean isFullscreen;
    /**
     * True between onStop and the next onStart.
     */
    public boolean isStopped;
    public boolean isPaused;
    public ImageView fullScreenButton;
    public View backwardLayout;
    public View forwardLayout;
    public PlayerView playerView;
    public SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        View decorView = getWindow().getDecorView();
        // Read before the visibility listener is set, so it holds the window's starting flags.
        defaultFlag = decorView.getSystemUiVisibility();
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(decorView));

        String path = getIntent().getStringExtra("Key_video_path_stu");
        // A file path extra takes priority over the intent's data Uri.
        Uri uri = path != null ? Uri.fromFile(new File(path)) : getIntent().getData();
        // Without a title extra, the last segment of the Uri's path, normally the file name, is
        // shown.
        String title = getIntent().getStringExtra("Key_video_path");
        ((TextView) findViewById(R.id.tv_title)).setText(title != null ? title : uri.getLastPathSegment());

        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        fullScreenButton = findViewById(R.id.btn_fullscreen);
        fullScreenButton.setOnClickListener(new FullscreenToggleListener(this));
        backwardLayout = findViewById(R.id.backward_layout);
        forwardLayout = findViewById(R.id.forward_layout);

        playerView = findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(new PlayerViewCallback(this));
        // ProgressiveMediaSource plays a single file as one stream, and DefaultDataSourceFactory
        // reads file and content Uris.
        MediaSource source = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this))
                .createMediaSource(MediaItem.fromUri(uri));
        // The activity's hashCode is the key under which PlayerManager holds the player; onDestroy
        // removes the same key.
        player = PlayerManager.getInstance().getOrCreatePlayer(hashCode(), this, playerView, 0, true, 0L, source);
        player.addListener(new PlayerEventListener(this, player));
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
        // Only pauses; onStart does not resume playback, it only clears isStopped.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map entry is removed before release, so PlayerManager keeps no entry pointing at the
        // released player.
        PlayerManager.getInstance().players.remove(hashCode());
        player.release();
    }
}
