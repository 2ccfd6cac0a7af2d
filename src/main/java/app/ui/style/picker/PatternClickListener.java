/*
 * Fills the current text item's glyphs with a pattern. The asset is decoded to a bitmap and
 * wrapped in a repeating BitmapShader that is set on the item's textPaint. The item's bitmap is
 * then rebuilt and collageView invalidated so the pattern shows.
 */
package app.ui.style.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.view.View;

import app.collage.item.TextItem;
import app.editor.fragment.EditPhotoFragment;
import app.ui.text.TextEditFragment;
import app.filters.BitmapLoader;

public final class PatternClickListener implements View.OnClickListener {
    public final PatternAdapter adapter; // access outer instance
    public final String assetPath;

    public PatternClickListener(PatternAdapter adapter, String assetPath) {
        this.adapter = adapter;
        this.assetPath = assetPath;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editor != null && ((TextEditFragment) adapter.editor).callback != null) {
            EditPhotoFragment fragment = (EditPhotoFragment) ((TextEditFragment) adapter.editor).callback;
            // fill the current text with the pattern, tiled in both directions
            Bitmap bitmap = BitmapLoader.fromAsset(fragment.getContext(), assetPath);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // The cast requires the current item to be a TextItem. A later color pick in
            // ColorClickListener clears this shader by setting it to null.
            TextItem currentItem = (TextItem) fragment.collageView.getCurrentItem();
            currentItem.textPaint.setShader(shader);
            currentItem.rebuildBitmap();
            fragment.collageView.invalidate();
        }
    }
}
