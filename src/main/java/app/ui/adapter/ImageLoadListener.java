package app.ui.adapter;

import android.util.Log;

import app.model.ImageItem;

/**
 * Phục vụ cho việc nhận biết hình ảnh bị lỗi đường dẫn.
 */
public class ImageLoadListener implements c.e.a.p.d_2 {
    public final ImageItem item;

    public ImageLoadListener(ImageAdapter adapter, ImageItem item) {
        this.item = item;

    }

    @Override
    public boolean a(Object resource, Object model, c.e.a.p.i.h target, c.e.a.l.a_2 dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean b(c.e.a.l.v.r exception, Object model, c.e.a.p.i.h target, boolean isFirstResource) {
        // A load failure marks the item selected. ImageSelectClickListener reads that as a broken
        // image and refuses to add it.
        item.selected = true;
        Log.d("imageerror", item.path);
        return false;
    }
}
