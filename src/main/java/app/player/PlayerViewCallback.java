/*
 * Ties the player controller's visibility to the activity's backward and forward overlays.
 */
package app.player;

import android.view.View;

import com.evralor.app.exoplayer.ExoPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerControlView;

public final class PlayerViewCallback implements PlayerControlView.VisibilityListener {
    public final ExoPlayerActivity activity;

    public PlayerViewCallback(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    /** A hidden controller takes the backward and forward overlays with it. */
    @Override
    public void onVisibilityChange(int visibility) {
        // run() is called directly rather than posted, so the overlays hide at once; when the
        // controller becomes visible again they are not shown.
        if (visibility != View.VISIBLE)
            new HideControlsRunnable(activity).run();
    }
}
