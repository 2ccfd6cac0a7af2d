/*
 * Switches the player screen between landscape and portrait by setting the requested orientation,
 * and keeps the button icon and the activity's isFullscreen flag in step.
 */
package app.player;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.evralor.app.exoplayer.ExoPlayerActivity;
import com.slideshow.photomovie.videomaker.R;

public final class FullscreenToggleListener implements View.OnClickListener {
    public final ExoPlayerActivity activity;

    public FullscreenToggleListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // isFullscreen is read before it is flipped: true means return to portrait and show the
        // enter-fullscreen icon.
        if (activity.isFullscreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
        }
        activity.isFullscreen = !activity.isFullscreen;
    }
}
