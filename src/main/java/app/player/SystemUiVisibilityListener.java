package app.player;

import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View rootView;

    public SystemUiVisibilityListener(View rootView) {
        this.rootView = rootView;
    }

    /**
     * SYSTEM_UI_FLAG_FULLSCREEN clear means the bars are visible again, so the flags are set on the
     * same root view.
     */
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // re-apply the immersive full-screen flags once the system bars come back
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            rootView.setSystemUiVisibility(5894);
        }
    }
}
