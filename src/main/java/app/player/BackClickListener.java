/*
 * Click listener that sends the player screen's back button through the activity's onBackPressed,
 * so it leaves the screen the same way the system back key does.
 */
package app.player;

import android.view.View;

import com.evralor.app.exoplayer.ExoPlayerActivity;

public final class BackClickListener implements View.OnClickListener {
    public final ExoPlayerActivity activity;

    public BackClickListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
