/*
 * Each run smoothly scrolls the fragment's recyclerView to the position fixed at construction, so
 * that view must still exist when it runs.
 */
package app.audio;

/**
 * Holds an owner and a position so the call in run can be posted and carried out later.
 */
public final class ScrollToPositionRunnable implements Runnable {
    public final PhotoEditTabFragment owner;
    public final int position;

    @Override
    public final void run() {
        owner.recyclerView.smoothScrollToPosition(position);
    }

    public ScrollToPositionRunnable(PhotoEditTabFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
