package app.player;

import com.evralor.app.exoplayer.ExoPlayerActivity;
import com.evralor.app.exoplayer.ExoPlayerView;

/**
 * Keeps the activity so controller visibility changes can reach it.
 */
public final class PlayerViewCallback implements ExoPlayerView.ControllerVisibilityListener {
    public final ExoPlayerActivity activity;

    public PlayerViewCallback(ExoPlayerActivity activity) {
        this.activity = activity;
    }
}
