package app.ui.adapter;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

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
        PhotoEditAdapter photoEditAdapter = owner;
        PhotoEditAdapter.PhotoEditViewHolder holder = this.holder;

        ImageItem imageItem = photoEditAdapter.photos.get(holder.g());
        // Locked photos can be neither selected nor dragged.
        if (imageItem.locked) {
            return false;
        }
        // The old row is refreshed before selectedPosition moves, so it redraws as unselected.
        // requireNonNull throws if that entry is null.
        if (photoEditAdapter.selectedPosition != holder.g()) {
            Objects.requireNonNull(photoEditAdapter.photos.get(photoEditAdapter.selectedPosition));
            photoEditAdapter.d(photoEditAdapter.selectedPosition); // Cập nhật giao diện
        }
        photoEditAdapter.selectedPosition = holder.g();
        Objects.requireNonNull(photoEditAdapter.photos.get(photoEditAdapter.selectedPosition));
        PhotoEditAdapter.PhotoEditListener photoEditListener = photoEditAdapter.listener;
        int g = holder.g();
        PhotoEditTabFragment photoEditTabFragment = (PhotoEditTabFragment) photoEditListener;
        b.s.c.n itemTouchHelper = photoEditTabFragment.itemTouchHelper;
        // bat dau keo tha thu cong cho view holder nay
        String message;
        // There are three outcomes. Dragging is not enabled for this holder, or its view is a
        // direct child of the controlled RecyclerView and the drag starts, or it has another
        // parent. The first and last only log.
        if (!itemTouchHelper.m.f(itemTouchHelper.r, holder)) {
            message = "Start drag has been called but dragging is not enabled";
            Log.e("ItemTouchHelper", message);
        } else if (holder.a.getParent() == itemTouchHelper.r) {
            VelocityTracker velocityTracker = itemTouchHelper.t;
            if (velocityTracker != null) {
                // A VelocityTracker is recycled before a new one is obtained, so the old one goes
                // back to the pool.
                velocityTracker.recycle();
            }
            itemTouchHelper.t = VelocityTracker.obtain();
            itemTouchHelper.i = 0.0F;
            itemTouchHelper.h = 0.0F;
            itemTouchHelper.r(holder, 2);
        } else {
            message = "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.";
            Log.e("ItemTouchHelper", message);
        }
        // These steps run even when the drag did not start, so the photo is still selected and
        // scrolled to.
        photoEditTabFragment.notifyEditStarted();
        photoEditTabFragment.selectedIndex = g;
        photoEditTabFragment.recyclerView.m0(g);

        // The long press is unconsumed, so the platform plays no haptic feedback of its own.
        return false;
    }
}
