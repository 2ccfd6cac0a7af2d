package app.ui.adapter;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.StudioFragment;

public final class VideoMoreClickListener implements View.OnClickListener {
    public final VideoAdapter owner;
    public final VideoAdapter.VideoViewHolder holder;

    //   khi nhan vao nut more, luu video dang chon trong StudioFragment va hien dialog tuy chon
    @Override
    public final void onClick(View view) {
        VideoAdapter.VideoListener videoListener = owner.listener;
        int position = holder.getAdapterPosition();
        // A row with no adapter position, e.g. one being removed, is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        StudioFragment studioFragment = (StudioFragment) videoListener;
        studioFragment.selectedVideo = studioFragment.allVideos.get(position);
        // selectedPosition receives the row index here, not a count.
        studioFragment.selectedPosition = (position);
        // With no moreDialog the selection is still stored, but nothing is shown.
        if (studioFragment.moreDialog != null)
            studioFragment.moreDialog.show();
    }

    public VideoMoreClickListener(VideoAdapter videoAdapter,
                                  VideoAdapter.VideoViewHolder videoViewHolder) {
        owner = videoAdapter;
        holder = videoViewHolder;
    }
}
