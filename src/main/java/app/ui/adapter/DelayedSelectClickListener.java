package app.ui.adapter;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.PhotoEditTabFragment;

public final class DelayedSelectClickListener implements View.OnClickListener {
    public final PhotoEditAdapter owner;
    public final PhotoEditAdapter.PhotoEditViewHolder holder;

    public DelayedSelectClickListener(PhotoEditAdapter photoEditAdapter,
                                      PhotoEditAdapter.PhotoEditViewHolder photoEditViewHolder) {
        owner = photoEditAdapter;
        holder = photoEditViewHolder;
    }

    //nhan vao anh khong bi khoa: cuon danh sach toi anh, sau 250ms moi doi anh dang chon
    @Override
    public final void onClick(View view) {
        // A row with no adapter position, e.g. one being removed, is ignored.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Taps on locked photos are ignored.
        if (!owner.photos.get(holder.getAdapterPosition()).hidden) {
            PhotoEditAdapter.PhotoEditListener photoEditListener = owner.listener;
            int position = holder.getAdapterPosition();
            PhotoEditTabFragment photoEditTabFragment = (PhotoEditTabFragment) photoEditListener;
            // The fragment's index and scroll change at once. The adapter's highlight follows 250
            // ms later through DelayedSelectRunnable.
            photoEditTabFragment.selectedIndex = position;
            photoEditTabFragment.recyclerView.smoothScrollToPosition(position);
            // Handler() binds to the calling thread's looper, here the UI thread that delivered
            // the click.
            new Handler().postDelayed(new DelayedSelectRunnable(owner, holder), 250L);
        }
    }
}
