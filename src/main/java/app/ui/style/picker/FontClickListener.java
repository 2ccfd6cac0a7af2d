/*
 * Applies a tapped font to the collage's current text item. It rebuilds the typeface from the
 * row's position and LabelValue, sets it on the item's textPaint, rebuilds the item's bitmap so
 * the new glyphs are rendered, and invalidates collageView to redraw.
 */
package app.ui.style.picker;

import android.graphics.Typeface;
import android.view.View;

import app.collage.item.CollageItem;
import app.collage.item.TextItem;
import app.editor.fragment.EditPhotoFragment;
import app.model.edit.LabelValue;

public class FontClickListener implements View.OnClickListener {
    public final LabelValue fontItem;
    public final FontAdapter adapter; // access outer instance
    public final int position;


    public FontClickListener(FontAdapter adapter, int position, LabelValue fontItem) {
        this.adapter = adapter;
        this.position = position;
        this.fontItem = fontItem;

    }

    @Override
    public void onClick(View v) {

        if (adapter.listener != null) {

            Typeface typeface;
            // Uses the same split as FontAdapter.onBindViewHolder: 0 is the default, then file
            // fonts, then the last builtInCount entries from assets. The typeface is built before
            // the null check below, so the file or asset load runs even when no item is selected.
            if (position == 0) {
                typeface = Typeface.DEFAULT;
            } else if (position < adapter.fonts.size() - adapter.builtInCount) {
                // Load font from file
                typeface = Typeface.createFromFile(fontItem.value);
            } else {
                // Load from assets folder
                typeface = Typeface.createFromAsset(adapter.context.getAssets(), fontItem.value);
            }

            EditPhotoFragment fragment = (EditPhotoFragment) adapter.listener;
            // Only text items take the typeface; with no current item nothing changes.
            if (fragment.collageView.getCurrentItem() == null) {
                return;
            }
            if (fragment.collageView.getCurrentItem().type == CollageItem.ItemType.TEXT) {
                TextItem currentItem = (TextItem) fragment.collageView.getCurrentItem();
                currentItem.textPaint.setTypeface(typeface);
                currentItem.rebuildBitmap();
                fragment.collageView.invalidate();
            }
        }
    }
}
