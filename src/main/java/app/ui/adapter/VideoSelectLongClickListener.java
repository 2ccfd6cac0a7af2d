package app.ui.adapter;

import android.view.HapticFeedbackConstants;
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
        owner.setSelectionMode(true);

        VideoAdapter.VideoListener videoListener = owner.listener;
        StudioFragment studioFragment = (StudioFragment) videoListener;
        Objects.requireNonNull(studioFragment);
        // selectionActive is static, so it is shared by every StudioFragment instance.
        StudioFragment.selectionActive = (true);
        studioFragment.updateMenuGroups(1);

        // This is the same toggle as VideoToggleClickListener: flip selected, refresh the row, then
        // refresh the title.
        if (owner.selectionMode) {
            item.selected = !item.selected;
            owner.notifyItemChanged(position);
            ((StudioFragment) owner.listener).updateSelectionTitle();
        }

        // Feedback is played here because the false return leaves the long press unconsumed. The
        // row's click can still fire on release.
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return false;
    }
}
