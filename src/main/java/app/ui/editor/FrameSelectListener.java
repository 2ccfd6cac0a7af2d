/*
 * Handles a tap on a sticker-group row by moving the adapter's selection to this row. If a
 * listener is attached, it is treated as a StickerFragment that loads stickers for position + 1,
 * and the fragment's child list gets a fresh StickerAssetAdapter in a six-column vertical grid.
 * Both the old and the new row are then rebound so the marker moves.
 */
package app.ui.editor;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.fragment.StickerFragment;

public final class FrameSelectListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int position;

    public FrameSelectListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The old index is saved before it is overwritten, so both rows can be passed to notifyItemChanged below.
        adapter.lastSelected = adapter.selected;
        adapter.selected = position;

        if (adapter.listener != null) {
            StickerFragment fragment = (StickerFragment) adapter.listener;
            // Row 0 requests 1, and the child adapter below is built afterwards from
            // stickerChildItems as they stand at that point.
            fragment.loadStickers(position + 1);
            StickerAssetAdapter assetAdapter = new StickerAssetAdapter(fragment.getActivity(), fragment.stickerChildItems);
            assetAdapter.listener = fragment.stickerListener;
            fragment.stickerChildList.setAdapter(assetAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.getContext(), 6, RecyclerView.VERTICAL, false);
            fragment.stickerChildList.setLayoutManager(layoutManager);
        }

        adapter.notifyItemChanged(adapter.lastSelected);
        adapter.notifyItemChanged(adapter.selected);
    }
}
