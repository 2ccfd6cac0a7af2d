/*
 * Glide request listener that marks an image as broken: when a load fails it sets the item's
 * selected flag to true and logs the item's path.
 */
package app.ui.adapter;

import android.util.Log;

import app.model.ImageItem;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Phục vụ cho việc nhận biết hình ảnh bị lỗi đường dẫn.
 */
public class ImageLoadListener implements RequestListener {
    public final ImageItem item;

    public ImageLoadListener(ImageAdapter adapter, ImageItem item) {
        this.item = item;

    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        // Here selected flags a failed load. ImageSelectClickListener reads it and refuses the tap
        // with an image error toast.
        item.selected = true;
        Log.d("imageerror", item.path);
        return false;
    }
}
