/*
 * Reacts to player errors and state changes on ExoPlayerActivity, reading its isStopped flag and
 * writing its isPaused flag.
 */
package app.player;

import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import com.evralor.app.exoplayer.ExoPlayerActivity;
import com.slideshow.photomovie.videomaker.R;

public class PlayerEventListener extends DefaultPlayerEventListener {
    public final ExoPlayerActivity activity;

    public PlayerEventListener(ExoPlayerActivity activity, SimpleExoPlayer player) {
        super(player);
        this.activity = activity;
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The toast is skipped once the activity is stopped, but the screen is left on every error
        // either way.
        if (!activity.isStopped)
            Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
        activity.onBackPressed();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // READY clears isPaused and ENDED sets it, so isPaused is true once playback finishes;
        // BUFFERING and IDLE leave it unchanged, and playWhenReady is ignored.
        if(playbackState == Player.STATE_READY){
            activity.isPaused = false;
        }
        if(!activity.isPaused && playbackState == Player.STATE_ENDED){
            activity.isPaused = true;
        }
    }
}
