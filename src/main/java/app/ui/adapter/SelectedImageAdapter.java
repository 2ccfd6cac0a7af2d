/*
 * Lists the images already picked. Each is loaded through Glide as a centre-cropped 300 by 300
 * picture, with no placeholder or error image. Every row wires its remove button to
 * ImageDeselectClickListener and a long press on the image to ImageLongClickListener, and both
 * receive the bound holder.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageItem;
import app.ui.helper.ViewHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.slideshow.photomovie.videomaker.R;

import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ImageItem> items;

    public SelectedImageListener listener;

    public RequestOptions requestOptions;

    public SelectedImageAdapter(Context context, List<ImageItem> items, SelectedImageListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;

        // Shared by every row, so each image is requested at a 300 by 300 pixel target rather than
        // at the view's own size.
        requestOptions = new RequestOptions()
                .centerCrop()
                .override(300, 300);
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so any change to that list must be followed
        // by a notify call before the next layout.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewHelper.inflateView(parent, R.layout.item_image_selected, parent, false);

        return new SelectedImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, final int position) {
        SelectedImageViewHolder viewHolder = (SelectedImageViewHolder) itemViewHolder;

        ImageItem imageItem = items.get(position);

        Glide.with(context)
            .load(imageItem.path)
            .apply(requestOptions)
            .into(viewHolder.imageView);

        // Both listeners are replaced on each bind and are handed the holder rather than the
        // position.
        viewHolder.removeView.setOnClickListener(new ImageDeselectClickListener(this, viewHolder));
        viewHolder.imageView.setOnLongClickListener(new ImageLongClickListener(this, viewHolder));
    }

    public class SelectedImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView removeView;
        public View selectView;

        public SelectedImageViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.image_view);
            removeView = view.findViewById(R.id.btn_remove);
            selectView = view.findViewById(R.id.select_view);
        }
    }

    public interface SelectedImageListener {

    }
}
