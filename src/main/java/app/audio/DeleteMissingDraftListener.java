/*
 * Removes a draft the user chose to drop, from the database and from the fragment's list. Unlike
 * the confirm listener, it shows no toast and does not touch the empty text.
 */
package app.audio;

import android.content.DialogInterface;

import app.model.Draft;
import app.storage2.DraftDatabase;

public final class DeleteMissingDraftListener implements DialogInterface.OnClickListener {
    public final DraftsFragment owner;
    public final Draft item;

    public DeleteMissingDraftListener(DraftsFragment owner, Draft item) {
        this.owner = owner;
        this.item = item;
    }

    /**
     * The draft is deleted from the database by its id, then the entry at selectedIndex is removed
     * from memory and the list is reloaded.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        DraftDatabase.getInstance(owner.requireContext()).deleteDraft(item.draftId);
        // selectedIndex, not item, decides which list entry goes, so both must refer to the same
        // draft.
        owner.drafts.remove(owner.selectedIndex);
        owner.loadDrafts();
    }
}
