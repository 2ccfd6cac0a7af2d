/*
 * Long-press handler for rows of the selected-images list. It only checks that the adapter's
 * listener is a non-null SelectImageFragment and does nothing else.
 */
package app.ui.adapter;

import android.view.View;

import app.audio.SelectImageFragment;

import java.util.Objects;

public final class ImageLongClickListener implements View.OnLongClickListener {
    public final SelectedImageAdapter owner;
    public final SelectedImageAdapter.SelectedImageViewHolder holder;

    public ImageLongClickListener(SelectedImageAdapter selectedImageAdapter,
                                  SelectedImageAdapter.SelectedImageViewHolder selectedImageViewHolder) {
        owner = selectedImageAdapter;
        holder = selectedImageViewHolder;
    }

    //long press tren anh da chon khong xu ly gi them
    @Override
    public final boolean onLongClick(View view) {
        SelectedImageAdapter.SelectedImageListener selectedImageListener = owner.listener;
        SelectImageFragment selectImageFragment = (SelectImageFragment) selectedImageListener;
        Objects.requireNonNull(selectImageFragment);
        // Returning false leaves the long press unconsumed, so the view may still treat the
        // release as a normal click.
        return false;
    }
}
