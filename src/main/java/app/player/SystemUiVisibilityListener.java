package app.player;

import android.view.View;

import com.evralor.app.exoplayer.ExoPlayerActivity;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View rootView;

    public SystemUiVisibilityListener(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Bit 4 clear means the bars are visible again, so the flags are set on the same root view.
     */
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        View view = rootView;
        int defaultFlag = ExoPlayerActivity.defaultFlag;
        // re-apply the immersive full-screen flags once the system bars come back
        if ((visibility & 4) == 0) {
            view.setSystemUiVisibility(5894);
        }
    }
}
