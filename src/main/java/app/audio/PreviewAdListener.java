package app.audio;

import app.ads.NativeAdLoader;

/**
 * Receives ad callbacks and ignores them; the fragment is not kept.
 */
public class PreviewAdListener implements NativeAdLoader.NativeAdListener {

    public PreviewAdListener(SaveResultFragment fragment) {
    }

    @Override
    public void onAdReady() {
    }

    @Override
    public void onAdFailed(int error) {

    }

}
