/*
 * Positive-button handler that resets an EditPhotoFragment to its original bitmap.
 */
package app.editor.fragment;

import android.content.DialogInterface;

/**
 * OK of the reset dialog: the photo goes back to the original bitmap and the undo history starts
 * again from it, as right after the photo was opened.
 */
public final class RestoreClickListener implements DialogInterface.OnClickListener {
    public final EditPhotoFragment fragment;

    public RestoreClickListener(EditPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        fragment.currentBitmap = fragment.originalBitmap;
        fragment.imageView.setImageBitmap(fragment.originalBitmap);
        // Clearing first leaves the original as the only history entry, so undo cannot step back
        // to an edit made before the reset.
        fragment.bitmapHistory.clear();
        fragment.pushHistory(fragment.originalBitmap);
    }
}
