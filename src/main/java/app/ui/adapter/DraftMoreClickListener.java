package app.ui.adapter;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.DraftsFragment;

public final class DraftMoreClickListener implements View.OnClickListener {
    public final DraftAdapter adapter;
    public final DraftAdapter.DraftViewHolder holder;

    public DraftMoreClickListener(DraftAdapter draftAdapter,
                                  DraftAdapter.DraftViewHolder draftViewHolder) {
        adapter = draftAdapter;
        holder = draftViewHolder;
    }

    //    khi nhan vao nut more, luu draft dang chon trong DraftsFragment va hien dialog tuy chon
    @Override
    public final void onClick(View view) {
        DraftAdapter.DraftCallback draftCallback = adapter.listener;
        int position = holder.getAdapterPosition();
        // A row with no adapter position, e.g. one being removed, is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        DraftsFragment draftsFragment = (DraftsFragment) draftCallback;
        // The draft and its index are stored before the dialog opens, so the dialog acts on this
        // row. The index is read from the holder on every click.
        draftsFragment.selectedDraft = (draftsFragment.drafts.get(position));
        draftsFragment.selectedIndex = (position);
        // With no draftDialog the selection is still updated, but nothing is shown.
        if (draftsFragment.draftDialog != null)
            draftsFragment.draftDialog.show();
    }
}
