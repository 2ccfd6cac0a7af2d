/*
 * Handles the confirm button of the single-video delete dialog for the owner's selected video. It
 * starts a ClearCacheRunnable on a new thread, which runs alongside the deletion. It then deletes
 * the file, and only if that works or the file is already gone does it remove the video from the
 * list, draft database, path store and media store. Finally it reloads the list, updates the empty
 * message and dismisses the dialog.
 */
package app.audio;

import android.view.View;
import android.widget.Toast;

import com.slideshow.photomovie.videomaker.R;

import app.storage2.DraftDatabase;
import app.storage2.PathUtils;
import app.util.AppUtils;

import java.io.File;

public final class DeleteFileClickListener implements View.OnClickListener {

    public final StudioFragment owner;

    @Override
    public final void onClick(View view) {
        StudioFragment fragment = this.owner;
        new Thread(new ClearCacheRunnable(fragment)).start();
        File file = new File(fragment.selectedVideo.path);
        Toast toast;
        // A missing file counts as deleted; only an existing file whose delete fails takes the
        // failure branch.
        if (file.exists() && !file.delete()) {
            toast = Toast.makeText(fragment.requireContext(), R.string.msg_delete_failed, Toast.LENGTH_SHORT);
        } else {
            fragment.allVideos.remove(fragment.selectedVideo);
            DraftDatabase.getInstance(fragment.requireActivity()).deleteVideoItem(fragment.selectedVideo);
            PathUtils.deletePath(fragment.selectedVideo.path);
            AppUtils.removeVideoFromMediaStore(fragment.requireContext(), fragment.selectedVideo.path);
            toast = Toast.makeText(fragment.requireContext(), R.string.msg_delete_success, Toast.LENGTH_SHORT);
        }
        toast.show();

        fragment.loadVideos();
        fragment.emptyText.setVisibility(fragment.allVideos.size() != 0 ? View.GONE : View.VISIBLE);
        fragment.deleteDialog.dismiss();
    }

    public DeleteFileClickListener(StudioFragment owner) {
        this.owner = owner;
    }
}
