package app.audio;

/**
 * Keeps a strong reference to the host until run, so posting it delays the host's release.
 */
public final class PanelShowRunnable implements Runnable {
    public final ImagePanelHost originalObject;

    public PanelShowRunnable(ImagePanelHost imagePanelHost) {
        this.originalObject = imagePanelHost;
    }

    @Override
    public final void run() {
        this.originalObject.slidingPanel.smoothScrollToPosition(0);
    }
}
