/*
 * Renames the owner's selected video to the title typed in the dialog, keeping the folder and an
 * .mp4 extension. The loop first scans every listed video for a path equal to the new one,
 * ignoring case, and shows a title-exists toast on a match. With no match, it renames the file,
 * then updates the selected item, the media store row, the tbl_video row and the adapter row. A
 * blank title or a failed rename shows an error toast instead.
 */
package app.audio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.slideshow.photomovie.videomaker.R;

import app.model.VideoItem;
import app.storage2.DraftDatabase;
import app.ui.helper.ViewHelper;

import java.io.File;
import java.util.Iterator;

public final class RenameClickListener implements DialogInterface.OnClickListener {

    public final StudioFragment owner;
    public final EditText nameInput;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StudioFragment fragment = this.owner;
        // Leading and trailing spaces are removed, so a title made only of spaces counts as empty.
        String title = nameInput.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            String oldPath = fragment.selectedVideo.path;
            StringBuilder builder = new StringBuilder();
            String separator = File.separator;
            // The prefix is the old path up to and including its last separator, for example /a/b/
            // for /a/b/old.mp4; buildFilePath receives it together with the title and .mp4.
            String newPath = ViewHelper.buildFilePath(
                    builder.append(oldPath.substring(0, oldPath.lastIndexOf(separator))).append(separator), title,
                    ".mp4");
            Iterator<VideoItem> iterator = fragment.allVideos.iterator();
            Context context;
            int messageId;

            // The loop exits in one of two ways: a return after a successful rename, or a break
            // that leaves context and messageId set for the shared toast below.
            while (true) {
                if (!iterator.hasNext()) {
                    // Reached only after the whole list is checked with no clash; if renameTo
                    // returns false, nothing else changes and the rename-failed toast shows.
                    if (new File(oldPath).renameTo(new File(newPath))) {
                        // The item's fields change only after the disk rename succeeds, so on
                        // failure the list, media store and database keep the old path.
                        VideoItem selected = fragment.selectedVideo;
                        selected.title = title;
                        selected.path = newPath;
                        ContentResolver resolver = fragment.requireContext().getContentResolver();
                        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                                "_data = ?", new String[]{oldPath}, null);
                        ContentValues values = new ContentValues();
                        values.put("title", title);
                        values.put("_data", newPath);
                        File oldFile = new File(oldPath);

                        // A media store update failure is swallowed, so the database and list
                        // updates still go ahead.
                        try {
                            resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, "_data = ?",
                                    new String[]{oldFile.getAbsolutePath()});
                        } catch (Exception ignored) {
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        SQLiteOpenHelper helper = DraftDatabase.getInstance(fragment.requireActivity());
                        VideoItem video = fragment.selectedVideo;
                        SQLiteDatabase database = helper.getWritableDatabase();

                        // Updates the tbl_video row whose id equals videoId with the new path and
                        // title; on failure the database is closed and the flow still reaches the
                        // success toast.
                        try {
                            ContentValues videoValues = new ContentValues();
                            videoValues.put("video_path", video.path);
                            videoValues.put("video_title", video.title);
                            database.update("tbl_video", videoValues, "id=?",
                                    new String[]{String.valueOf(video.videoId)});
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Grafika", "Error while trying to add call to database");
                            try {
                                database.close();
                            } catch (Exception closeError) {
                                closeError.printStackTrace();
                            }
                        }

                        Toast.makeText(fragment.getActivity(), R.string.msg_rename_success, Toast.LENGTH_SHORT).show();
                        // selectedPosition must still index the selected video, because only that
                        // adapter row is redrawn.
                        fragment.allVideos.set(fragment.selectedPosition, fragment.selectedVideo);
                        fragment.videoAdapter.notifyItemChanged(fragment.selectedPosition);
                        return;
                    }
                    context = fragment.getActivity();
                    messageId = R.string.msg_rename_failed;
                    break;
                }
                // The comparison ignores case, so a new path ending in Trip.mp4 clashes with an
                // existing trip.mp4.
                if (newPath.equalsIgnoreCase(iterator.next().path)) {
                    context = fragment.getActivity();
                    messageId = R.string.msg_title_exist;
                    break;
                }
            }

            Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), R.string.name_file_can_not_empty, Toast.LENGTH_SHORT).show();
        }
    }

    public RenameClickListener(StudioFragment owner, EditText nameInput) {
        this.owner = owner;
        this.nameInput = nameInput;
    }
}
