/*
 * Runs after a delay to move the photo edit adapter's selection to the row this holder now shows:
 * the old selected row is redrawn, selectedPosition is set to the holder's current position, and
 * that row is redrawn too.
 */
package app.ui.adapter;

import java.util.Objects;

public final class DelayedSelectRunnable implements Runnable {
    public final PhotoEditAdapter owner;
    public final PhotoEditAdapter.PhotoEditViewHolder holder;

    public DelayedSelectRunnable(PhotoEditAdapter photoEditAdapter,
                                 PhotoEditAdapter.PhotoEditViewHolder photoEditViewHolder) {
        owner = photoEditAdapter;
        holder = photoEditViewHolder;
    }

    //bo chon anh cu, chon anh tai vi tri cua holder va cap nhat lai ca hai item
    @Override
    public final void run() {
        Objects.requireNonNull(owner);
        // -1 equals RecyclerView.NO_POSITION, so a holder whose row went away during the delay
        // changes nothing.
        if (holder.getAdapterPosition() != -1) {
            Objects.requireNonNull(owner.photos.get(owner.selectedPosition));
            owner.notifyItemChanged(owner.selectedPosition);
            owner.selectedPosition = holder.getAdapterPosition();
            Objects.requireNonNull(owner.photos.get(holder.getAdapterPosition()));
            owner.notifyItemChanged(holder.getAdapterPosition());
        }
    }
}
