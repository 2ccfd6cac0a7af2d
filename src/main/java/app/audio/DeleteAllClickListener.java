/*
 * Runs when the bulk delete dialog is confirmed. For each video in the owner's selection, it
 * removes the file, the draft database row, the stored path and the media store entry, and drops
 * the video from the full list. Afterwards it shows one success toast, reloads the video list and
 * resets the toolbar title.
 */
package app.audio;

import android.content.DialogInterface;
import android.widget.Toast;

import com.slideshow.photomovie.videomaker.R;

import app.model.VideoItem;
import app.storage2.DraftDatabase;
import app.storage2.PathUtils;
import app.util.AppUtils;

import java.io.File;

/**
 * Deletes every selected video from disk, drafts, path store, media store and the full
 * list.
 */
public final class DeleteAllClickListener implements DialogInterface.OnClickListener {

    public final StudioFragment owner;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StudioFragment fragment = this.owner;
        fragment.clearSearchFocus();
        // Selection mode ends first only when every video is selected.
        if (fragment.selectedVideos.size() == fragment.allVideos.size()) {
            fragment.exitSelectionMode();
        }

        for (VideoItem video : fragment.selectedVideos) {
            // The return value of delete is ignored, so the rest of the cleanup runs even when the
            // file stays on disk.
            new File(video.path).delete();
            DraftDatabase.getInstance(fragment.requireActivity()).deleteVideo(video.videoId);
            PathUtils.deletePath(video.path);
            AppUtils.removeVideoFromMediaStore(fragment.requireContext(), video.path);
            fragment.allVideos.remove(video);
        }

        Toast.makeText(fragment.requireContext(), R.string.msg_delete_success, Toast.LENGTH_SHORT).show();
        fragment.loadVideos();
        fragment.toolbar.setTitle(fragment.getResources().getString(R.string.studio));
    }

    public DeleteAllClickListener(StudioFragment owner) {
        this.owner = owner;
    }
}
