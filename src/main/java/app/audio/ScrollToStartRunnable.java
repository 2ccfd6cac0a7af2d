package app.audio;

/**
 * Keeps a strong reference to the host until run, so posting it delays the host's release.
 */
public final class ScrollToStartRunnable implements Runnable {
    public final PhotoEditTabFragment originalObject;

    public ScrollToStartRunnable(PhotoEditTabFragment imagePanelHost) {
        this.originalObject = imagePanelHost;
    }

    @Override
    public final void run() {
        this.originalObject.recyclerView.smoothScrollToPosition(0);
    }
}
