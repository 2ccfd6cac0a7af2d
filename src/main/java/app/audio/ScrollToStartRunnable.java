/*
 * When run, smoothly scrolls the fragment's recyclerView back to position 0, so the list must
 * still exist at that time.
 */
package app.audio;

/**
 * Keeps a strong reference to the host until run, so posting it delays the host's release.
 */
public final class ScrollToStartRunnable implements Runnable {
    public final PhotoEditTabFragment owner;

    public ScrollToStartRunnable(PhotoEditTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.recyclerView.smoothScrollToPosition(0);
    }
}
