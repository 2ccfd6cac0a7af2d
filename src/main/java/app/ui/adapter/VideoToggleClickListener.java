package app.ui.adapter;

import android.view.View;

import app.audio.StudioFragment;
import app.model.VideoItem;

import java.util.Objects;

public final class VideoToggleClickListener implements View.OnClickListener {
    public final VideoAdapter owner;
    public final VideoItem item;
    public final int position;

    public VideoToggleClickListener(VideoAdapter videoAdapter, VideoItem videoItem,
                                    int i) {
        owner = videoAdapter;
        item = videoItem;
        position = i;
    }

    //khi nhan vao checkmark, dao trang thai selected cua video, thong bao adapter cap nhat item
    // va goi updateSelectionTitle() cua StudioFragment
    @Override
    public final void onClick(View view) {
        // position is fixed when the row is bound, so this listener has to be replaced on every
        // rebind.
        Objects.requireNonNull(owner);
        item.selected = !item.selected;
        // The row is notified after the flag flips. The title is refreshed after the flag has
        // changed.
        owner.notifyItemChanged(position);
        ((StudioFragment) owner.listener).updateSelectionTitle();
    }
}
