/*
 * Gives NativeAdLoader a listener that changes nothing; both ready and failure, with any error
 * code, are ignored.
 */
package app.audio;

import app.ads.NativeAdLoader;

/**
 * Receives ad callbacks and ignores them; the fragment is not kept.
 */
public class SaveResultAdListener implements NativeAdLoader.NativeAdListener {

    public SaveResultAdListener(SaveResultFragment fragment) {
    }

    @Override
    public void onAdReady() {
    }

    @Override
    public void onAdFailed(int error) {

    }

}
