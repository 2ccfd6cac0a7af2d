/*
 * Turns a tap on a sticker tile into a new sticker on the editor's collage. When the adapter has a
 * listener, it is cast to EditPhotoFragment, and a StickerItem bound to that fragment's
 * collageView receives several things in turn. It gets the image decoded from path as its content,
 * zoom limits derived from the content size and the view width, and control icons with their
 * sizes. The item is then added to the collage, which is redrawn. With no listener set, the tap
 * does nothing.
 */
package app.ui.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.evralor.app.make.custom.text.CollageView;
import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;

import app.collage.item.CollageItem;
import app.collage.item.StickerItem;
import app.editor.fragment.EditPhotoFragment;
import app.filters.BitmapLoader;
import app.ui.helper.ViewHelper;

public class StickerLoadListener implements View.OnClickListener {
    public final StickerAssetAdapter adapter;
    public final String path;

    public StickerLoadListener(StickerAssetAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        StickerAssetAdapter.SelectionListener listener = adapter.listener;
        if (listener != null) {
            EditPhotoFragment fragment = (EditPhotoFragment) listener;
            CollageItem stickerItem = new StickerItem(fragment.collageView);
            stickerItem.listener = fragment;
            Bitmap scaledBitmap = BitmapLoader.loadBitmap(fragment.getResources(), path);
            ArrayList<Bitmap> stateBitmaps = new ArrayList<>();
            int currentWidthModified = (int) ViewHelper.multiplyLastTwo(scaledBitmap.getWidth(), scaledBitmap.getWidth(), scaledBitmap.getWidth(), scaledBitmap.getWidth(), scaledBitmap.getWidth(), 1.0);
            int currentHeightModified = (int) ViewHelper.multiplyLastTwo(scaledBitmap.getHeight(), scaledBitmap.getHeight(), scaledBitmap.getHeight(), scaledBitmap.getHeight(), scaledBitmap.getHeight(), 1.0);
            stateBitmaps.add(Bitmap.createScaledBitmap(scaledBitmap, currentWidthModified, currentHeightModified, false));
            currentWidthModified = (int) ViewHelper.multiplyLastTwo(scaledBitmap.getWidth(), scaledBitmap.getWidth(), scaledBitmap.getWidth(), scaledBitmap.getWidth(), scaledBitmap.getWidth(), 1.0);
            currentHeightModified = (int) ViewHelper.multiplyLastTwo(scaledBitmap.getHeight(), scaledBitmap.getHeight(), scaledBitmap.getHeight(), scaledBitmap.getHeight(), scaledBitmap.getHeight(), 1.0);
            // The copy made here becomes the item's content, and every later size and zoom figure
            // is read from it.
            Bitmap currentScaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, currentWidthModified, currentHeightModified, false);
            // The item's matrix is cleared before its content and limits are set.
            stickerItem.matrix.reset();
            stickerItem.contentBitmap = currentScaledBitmap;
            // Half the content diagonal: a 300 by 400 bitmap gives hypot 500 and halfDiagonal 250.
            stickerItem.halfDiagonal = Math.hypot(stickerItem.contentBitmap.getWidth(), stickerItem.contentBitmap.getHeight()) / 2.0;
            // The larger content side L is measured against the view width W, and square content
            // takes this branch. The smallest allowed size is W/8 in integer pixels: minZoom is 1
            // when L is already under it, otherwise (W/8)/L; maxZoom is W/L when L fits in W,
            // otherwise 1. With W at 800 and content 400 by 200, W/8 is 100, minZoom is 0.25 and
            // maxZoom is 2.0.
            if (stickerItem.contentBitmap.getWidth() >= stickerItem.contentBitmap.getHeight()) {
                // An unmeasured view reports width 0, which gives minZoom 0 and maxZoom 1 here.
                int width = stickerItem.view.getWidth() / 8;
                if (stickerItem.contentBitmap.getWidth() < width) {
                    Log.d("initBitmaps ", "11111");
                    stickerItem.minZoom = 1.0f;
                } else {
                    stickerItem.minZoom = (width * 1.0f) / stickerItem.contentBitmap.getWidth();
                    Log.d("initBitmaps ", ViewHelper.newStringBuilder("22222222 ").append(stickerItem.minZoom).toString());
                }

                if (stickerItem.contentBitmap.getWidth() <= stickerItem.view.getWidth()) {
                    stickerItem.maxZoom = (stickerItem.view.getWidth() * 1.0f) / stickerItem.contentBitmap.getWidth();
                } else {
                    stickerItem.maxZoom = 1.0f;
                }
            } else {
                int width = stickerItem.view.getWidth() / 8;
                if (stickerItem.contentBitmap.getHeight() < width) {
                    stickerItem.minZoom = 1.0f;
                } else {
                    stickerItem.minZoom = (width * 1.0f) / stickerItem.contentBitmap.getHeight();
                }

                // Portrait content also bounds its height by the view width, not by the view
                // height.
                if (stickerItem.contentBitmap.getHeight() <= stickerItem.view.getWidth()) {
                    stickerItem.maxZoom = (stickerItem.view.getWidth() * 1.0f) / stickerItem.contentBitmap.getHeight();
                } else {
                    stickerItem.maxZoom = 1.0f;
                }
            }

            // Each icon is decoded from resources only when the item doesn't already hold one.
            if (stickerItem.editIcon == null) {
                stickerItem.editIcon = BitmapFactory.decodeResource(stickerItem.context.getResources(), R.drawable.icon_edit);
            }

            if (stickerItem.deleteIcon == null) {
                stickerItem.deleteIcon = BitmapFactory.decodeResource(stickerItem.context.getResources(), R.drawable.icon_delete);
            }

            if (stickerItem.flipIcon == null) {
                stickerItem.flipIcon = BitmapFactory.decodeResource(stickerItem.context.getResources(), R.drawable.icon_flip);
            }

            if (stickerItem.resizeIcon == null) {
                stickerItem.resizeIcon = BitmapFactory.decodeResource(stickerItem.context.getResources(), R.drawable.icon_resize);
            }

            // control icon sizes are 1.5 times the icon bitmaps
            stickerItem.deleteWidth = (int) (1.5 * (stickerItem.deleteIcon.getWidth() * 1.0f));
            // A 40-pixel icon gives 60, and odd sizes truncate, so 33 gives 49.
            stickerItem.deleteHeight = (int) (1.5 * (stickerItem.deleteIcon.getHeight() * 1.0f));
            stickerItem.resizeWidth = (int) (1.5 * (stickerItem.resizeIcon.getWidth() * 1.0f));
            stickerItem.resizeHeight = (int) (1.5 * (stickerItem.resizeIcon.getHeight() * 1.0f));
            stickerItem.flipWidth = (int) (1.5 * (stickerItem.flipIcon.getWidth() * 1.0f));
            stickerItem.flipHeight = (int) (1.5 * (stickerItem.flipIcon.getHeight() * 1.0f));
            // editWidth and editHeight take the edit icon's scaled width and height.
            stickerItem.editWidth = (int) (1.5 * (stickerItem.editIcon.getWidth() * 1.0f));
            stickerItem.editHeight = (int) (1.5 * (stickerItem.editIcon.getHeight() * 1.0f));
            // contentWidth starts at the content width.
            stickerItem.contentWidth = stickerItem.contentBitmap.getWidth();
            stickerItem.contentBitmap.getHeight();
            CollageView collageView = fragment.collageView;
            // The item joins the collage with the collage's current height as the second argument,
            // and invalidate makes the view redraw with the new sticker.
            collageView.addItem(stickerItem, collageView.getHeight());
            fragment.collageView.invalidate();
        }
    }
}
