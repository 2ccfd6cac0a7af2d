/*
 * Long-press handler for draft rows that only gives haptic feedback, after checking that the
 * adapter's listener is a non-null DraftsFragment.
 */
package app.ui.adapter;

import android.view.HapticFeedbackConstants;
import android.view.View;

import app.audio.DraftsFragment;

import java.util.Objects;

/**
    Long press vao item draft chi rung phan hoi, khong xu ly them
 */
public final class ItemLongPressListener implements View.OnLongClickListener {
    public final DraftAdapter adapter;
    public final DraftAdapter.DraftViewHolder holder;

    public ItemLongPressListener(DraftAdapter draftAdapter,
                                DraftAdapter.DraftViewHolder draftViewHolder) {
        adapter = draftAdapter;
        holder = draftViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        DraftAdapter.DraftCallback draftCallback = adapter.listener;
        Objects.requireNonNull((DraftsFragment) draftCallback);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Returning false leaves the long press unconsumed, so the release may still deliver the
        // row's click, which opens the draft preview.
        return false;
    }
}
