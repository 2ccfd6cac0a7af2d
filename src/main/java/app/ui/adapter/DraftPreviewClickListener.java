/*
 * Opens a saved draft when its row is tapped. It reloads the draft from DraftDatabase by id,
 * parses its imageTransition JSON into a list of paths with Gson, and refills the shared TrackList
 * singleton with an ImageItem for each path whose file still exists. With fewer than two images
 * left it shows a non-cancelable error dialog whose only button deletes the draft. Otherwise it
 * starts PreviewActivity for a result, passing the draft id.
 */
package app.ui.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.audio.DraftsFragment;
import app.audio.StringListTypeToken;
import app.audio.DeleteMissingDraftListener;
import app.model.Draft;
import app.model.ImageItem;
import app.storage2.DraftDatabase;
import app.storage2.TrackList;
import app.ui.helper.ViewHelper;

import com.evralor.app.activity.PreviewActivity;
import com.google.gson.Gson;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DraftPreviewClickListener implements View.OnClickListener {
    public final DraftAdapter adapter;
    /**
     * Row index captured when the row was bound, not read again at click time.
     */
    public final int position;

    public DraftPreviewClickListener(DraftAdapter draftAdapter, int i) {
        adapter = draftAdapter;
        position = i;
    }

    // nap lai danh sach anh cua draft; neu con it hon 2 anh thi bao loi, nguoc lai mo man hinh preview
    @Override
    public final void onClick(View view) {
        DraftsFragment draftsFragment = (DraftsFragment) adapter.listener;
        // The error dialog's Delete removes the entry at selectedIndex: this row.
        draftsFragment.selectedIndex = position;
        Draft draft = DraftDatabase.getInstance(draftsFragment.getContext()).getDraft(draftsFragment.drafts.get(position).draftId);
        ArrayList paths = new ArrayList();
        paths.addAll((List) new Gson().fromJson(draft.imageTransition, new StringListTypeToken(draftsFragment).getType()));
        // The tracks are cleared first so images from an earlier draft do not carry over. This
        // happens even when the check below then fails.
        TrackList.getInstance().tracks.clear();
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            String path = (String) it.next();
            if (new File(path).exists()) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = (path);
                TrackList.getInstance().tracks.add(imageItem);
            }
        }
        // Example: a draft with three paths whose files were deleted down to one leaves one track,
        // so the error dialog is shown and no activity starts.
        if (TrackList.getInstance().size() < 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(draftsFragment.getContext(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.msg_missing_original_video);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.delete, new DeleteMissingDraftListener(draftsFragment, draft));
            builder.show();
            return;
        }
        StringBuilder message = ViewHelper.newStringBuilder("xxx time: ");
        message.append(draftsFragment.drafts.get(position).draftId);
        message.append("___");
        message.append(draftsFragment.drafts.get(position).duration);
        Log.e("CollageAppLib", message.toString());
        Intent intent = new Intent(draftsFragment.getContext(), PreviewActivity.class);
        intent.putExtra("key_draft_id", draftsFragment.drafts.get(position).draftId);
        // Request code 32 marks this launch when its result comes back to the fragment.
        draftsFragment.startActivityForResult(intent, 32);
    }
}
