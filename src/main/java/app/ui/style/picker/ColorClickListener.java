/*
 * Applies the tapped swatch's color to the collage's current text item. It follows the adapter's
 * editor to its callback, which must be an EditPhotoFragment, and finds the item through that
 * fragment's collageView.
 */
package app.ui.style.picker;

import android.view.View;

import app.collage.item.CollageItem;
import app.collage.item.TextItem;
import app.editor.fragment.EditPhotoFragment;
import app.ui.text.TextEditFragment;

public class ColorClickListener implements View.OnClickListener {
    public final int colorIndex;
    public final ColorAdapter adapter; // access outer instance

    public ColorClickListener(ColorAdapter adapter, int colorIndex) {
        this.adapter = adapter;
        this.colorIndex = colorIndex;
    }
    @Override
    public void onClick(View v) {

        if (adapter.editor != null) {
            // The color is read at click time from the adapter's array, so replacing colors after
            // binding changes which color an existing listener applies.
            int currentColor = adapter.colors[colorIndex];
            if (((TextEditFragment) adapter.editor).callback != null) {
                EditPhotoFragment fragment = (EditPhotoFragment) ((TextEditFragment) adapter.editor).callback;
                try {
                    // Only TEXT items change; a sticker item leaves the click without effect.
                    if (fragment.collageView.getCurrentItem().type == CollageItem.ItemType.TEXT) {
                        TextItem currentItem = (TextItem) fragment.collageView.getCurrentItem();
                        currentItem.textPaint.setShader(null);
                        currentItem.rebuildBitmap();
                        currentItem.textPaint.setColor(currentColor);
                        fragment.collageView.invalidate();
                    }
                } catch (NullPointerException e) {
                    // ignored when no item is selected
                }
            }
        }

    }
}
