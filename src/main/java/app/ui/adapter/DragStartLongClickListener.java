package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.PhotoEditTabFragment;
import app.model.ImageItem;

import java.util.Objects;

public final class DragStartLongClickListener implements View.OnLongClickListener {
    public final PhotoEditAdapter owner;
    public final PhotoEditAdapter.PhotoEditViewHolder holder;

    public DragStartLongClickListener(PhotoEditAdapter photoEditAdapter,
                                      PhotoEditAdapter.PhotoEditViewHolder photoEditViewHolder) {
        owner = photoEditAdapter;
        holder = photoEditViewHolder;
    }

    //long press vao anh khong bi khoa: chon anh do, bat dau keo tha bang ItemTouchHelper
    // va cuon danh sach toi vi tri anh
    @Override
    public final boolean onLongClick(View view) {
        // A row with no adapter position, e.g. one being removed, is ignored.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return false;
        }

        ImageItem imageItem = owner.photos.get(holder.getAdapterPosition());
        // Locked photos can be neither selected nor dragged.
        if (imageItem.hidden) {
            return false;
        }
        // The old row is refreshed before selectedPosition moves, so it redraws as unselected.
        // requireNonNull throws if that entry is null.
        if (owner.selectedPosition != holder.getAdapterPosition()) {
            Objects.requireNonNull(owner.photos.get(owner.selectedPosition));
            owner.notifyItemChanged(owner.selectedPosition); // Cập nhật giao diện
        }
        owner.selectedPosition = holder.getAdapterPosition();
        Objects.requireNonNull(owner.photos.get(owner.selectedPosition));
        // The new row is rebound in place (a payload keeps its holder, which the drag holds), so
        // it redraws as selected.
        owner.notifyItemChanged(owner.selectedPosition, Boolean.TRUE);
        PhotoEditAdapter.PhotoEditListener photoEditListener = owner.listener;
        int position = holder.getAdapterPosition();
        PhotoEditTabFragment photoEditTabFragment = (PhotoEditTabFragment) photoEditListener;
        ItemTouchHelper itemTouchHelper = photoEditTabFragment.itemTouchHelper;
        // bat dau keo tha thu cong cho view holder nay
        // startDrag only logs when dragging is not enabled for this holder or its view is not a
        // direct child of the controlled RecyclerView.
        itemTouchHelper.startDrag(holder);
        // These steps run even when the drag did not start, so the photo is still selected and
        // scrolled to.
        photoEditTabFragment.notifyEditStarted();
        photoEditTabFragment.selectedIndex = position;
        photoEditTabFragment.recyclerView.smoothScrollToPosition(position);

        // The long press is unconsumed, so the platform plays no haptic feedback of its own.
        return false;
    }
}
