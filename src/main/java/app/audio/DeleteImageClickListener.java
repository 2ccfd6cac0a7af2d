/*
 * Runs on the delete confirmation. It logs the path and count, removes the item at selectedIndex
 * from the static items list and tells the static adapter. It then pulls the selection back when
 * it lies near the end, marks the new selection in the adapter and scrolls to it.
 */
package app.audio;

import android.content.DialogInterface;
import android.util.Log;

import app.ui.adapter.PhotoEditAdapter;

import java.util.Objects;

/**
 * Confirms deleting the selected entry of the shared static items list and keeps the adapter's
 * selection in step with the fragment's.
 */
public final class DeleteImageClickListener implements DialogInterface.OnClickListener {

    /**
     * Supplies selectedIndex and recyclerView; items and adapter are static on
     * PhotoEditTabFragment.
     */
    public final PhotoEditTabFragment owner;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoEditTabFragment fragment = this.owner;
        StringBuilder message = new StringBuilder();
        message.append("xxx path: " + PhotoEditTabFragment.items.get(fragment.selectedIndex));
        Log.e("CollageAppLib", message.append(PhotoEditTabFragment.items.size()).toString());
        // The items list must still hold an entry at selectedIndex; removal comes before the
        // adapter is told so both agree on the new size.
        PhotoEditTabFragment.items.remove(fragment.selectedIndex);
        PhotoEditTabFragment.adapter.notifyItemRangeRemoved(fragment.selectedIndex, 1);
        // With 10 items left and selectedIndex 8, the limit is 10 - 3 = 7 and 8 > 7, so the index
        // drops to 7; an index of 7 stays as it is.
        if (fragment.selectedIndex > PhotoEditTabFragment.items.size() - 3) {
            --fragment.selectedIndex;
        }

        // Throws if the entry now at the selection is null, before any selection state changes.
        Objects.requireNonNull(PhotoEditTabFragment.items.get(fragment.selectedIndex));
        PhotoEditAdapter photoAdapter = PhotoEditTabFragment.adapter;
        // The adapter's selectedPosition and the local selected both take the adjusted index.
        int selected = photoAdapter.selectedPosition = fragment.selectedIndex;
        Objects.requireNonNull(photoAdapter.photos.get(selected));
        // Only the new selection is redrawn here; the fragment's notifyItemsChanged then runs its
        // own update.
        photoAdapter.notifyItemChanged(photoAdapter.selectedPosition);
        fragment.notifyItemsChanged();
        // Scrolls to the adjusted index, not to the removed one.
        fragment.recyclerView.smoothScrollToPosition(fragment.selectedIndex);
    }

    public DeleteImageClickListener(PhotoEditTabFragment owner) {
        this.owner = owner;
    }
}
