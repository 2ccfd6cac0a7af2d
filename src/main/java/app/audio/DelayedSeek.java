package app.audio;

/**
 * Holds an owner and a position so the call in run can be posted and carried out later.
 */
public final class DelayedSeek implements Runnable {
    public final PhotoEditTabFragment owner;
    public final int position;

    @Override
    public final void run() {
        PhotoEditTabFragment owner = this.owner;
        int position = this.position;
        owner.recyclerView.smoothScrollToPosition(position);
    }

    public DelayedSeek(PhotoEditTabFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
