package app.ui.adapter;

import android.view.View;

import app.audio.StudioFragment;
import app.model.VideoItem;

import java.util.Objects;

public final class VideoSelectLongClickListener implements View.OnLongClickListener {
    public final VideoAdapter owner;
    public final VideoAdapter.VideoViewHolder holder;
    public final VideoItem item;
    public final int position;

    public VideoSelectLongClickListener(VideoAdapter videoAdapter,
                                        VideoAdapter.VideoViewHolder videoViewHolder, VideoItem videoItem, int i) {
        owner = videoAdapter;
        holder = videoViewHolder;
        item = videoItem;
        position = i;
    }

    //long press vao video: bat che do chon nhieu va dao trang thai chon cua video nay
    @Override
    public final boolean onLongClick(View view) {
        VideoAdapter videoAdapter = owner;
        VideoAdapter.VideoViewHolder holder = this.holder;
        VideoItem videoItem = item;
        int i = position;

        videoAdapter.setSelectionMode(true);

        VideoAdapter.VideoListener videoListener = videoAdapter.listener;
        int g = holder.getAdapterPosition();
        StudioFragment studioFragment = (StudioFragment) videoListener;
        Objects.requireNonNull(studioFragment);
        // selectionActive is static, so it is shared by every StudioFragment instance.
        StudioFragment.selectionActive = (true);
        studioFragment.updateMenuGroups(1);

        // This is the same toggle as VideoToggleClickListener: flip selected, refresh row i, then
        // refresh the title.
        if (videoAdapter.selectionMode) {
            videoItem.selected = !videoItem.selected;
            videoAdapter.notifyItemChanged(i);
            ((StudioFragment) videoAdapter.listener).updateSelectionTitle();
        }

        // Feedback is played here because the false return leaves the long press unconsumed. The
        // row's click can still fire on release.
        view.performHapticFeedback(0);
        return false;
    }
}
