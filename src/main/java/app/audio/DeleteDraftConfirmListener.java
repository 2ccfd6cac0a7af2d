/*
 * Confirms a draft deletion: it removes the draft from the database by draftId and drops the
 * in-memory entry at selectedIndex. It then reloads, shows the empty text when no drafts remain
 * and shows a success toast.
 */
package app.audio;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import app.model.Draft;
import app.storage2.DraftDatabase;

import com.slideshow.photomovie.videomaker.R;

public final class DeleteDraftConfirmListener implements DialogInterface.OnClickListener {
    public final DraftsFragment draftsFragment;
    public final Draft draft;

    public DeleteDraftConfirmListener(DraftsFragment draftsFragment, Draft draft) {
        this.draftsFragment = draftsFragment;
        this.draft = draft;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DraftDatabase.getInstance(draftsFragment.requireContext()).deleteDraft(draft.draftId);
        // Removes by index, so selectedIndex must point at this same draft, or a different entry
        // is dropped.
        draftsFragment.drafts.remove(draftsFragment.selectedIndex);
        draftsFragment.loadDrafts();
        // Deleting the only draft leaves size 0, so the empty text becomes VISIBLE; any draft left
        // hides it with GONE.
        draftsFragment.emptyText.setVisibility(draftsFragment.drafts.size() == 0 ? View.VISIBLE : View.GONE);
        Toast.makeText(draftsFragment.requireContext(), R.string.msg_delete_success, Toast.LENGTH_SHORT).show();
    }
}
