/*
 * Shows a grid of gallery images, each loaded through Glide with shared options and a badge for
 * the item's sort number when it has one. Taps go to an ImageSelectClickListener built with the
 * bound holder. Load events go to an ImageLoadListener built with the item.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ImageItem;
import app.ui.helper.ViewHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.slideshow.photomovie.videomaker.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {

	public Context context;

	public List<ImageItem> images;

	public ImageListener listener;

	public RequestOptions requestOptions;

	public ImageAdapter(Context context, List<ImageItem> images, ImageListener listener) {
		this.context = context;
		this.images = images;
		this.listener = listener;

		// One options object serves every row: centre crop at a 300 by 300 pixel target, a
		// placeholder while loading and an error image on failure.
		requestOptions = new RequestOptions()
			.centerCrop()
			.override(300, 300)
			.placeholder(R.drawable.ic_placeholder)
			.error(R.drawable.ic_image_error);
	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = ViewHelper.inflateView(parent, R.layout.item_image, parent, false);

		return new ImageViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, final int position) {
		ImageViewHolder viewHolder = (ImageViewHolder) itemViewHolder;

		ImageItem imageItem = images.get(position);

		// A sortIndex above 0 shows as the badge text, so 3 shows "3"; 0 or below hides it. Both
		// branches set visibility because a recycled holder may still carry the last row's badge.
		if (imageItem.sortIndex > 0) {
			viewHolder.countView.setText(imageItem.sortIndex + "");
			viewHolder.countView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.countView.setVisibility(View.GONE);
		}
		Log.d("imageerror2",imageItem.path);
		RequestBuilder<Drawable> builder = Glide.with(context).load(imageItem.path);
		// Asks Glide for a thumbnail at half the target size, shown until the full image is ready.
		builder.thumbnail(0.5f);
		RequestBuilder requestBuilder = builder.apply(requestOptions);
		requestBuilder.listener(new ImageLoadListener(this, imageItem));
		requestBuilder.into(viewHolder.imageView);

		// A new listener is attached on every bind, so each click acts on the holder that
		// currently shows the row.
		viewHolder.clickableView.setOnClickListener(new ImageSelectClickListener(this, viewHolder));
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder {

		public ImageView imageView;
		public TextView countView;
		public View clickableView;

		public ImageViewHolder(View view) {
			super(view);

			imageView = view.findViewById(R.id.image_view);
			countView = view.findViewById(R.id.text_count);
			clickableView = view.findViewById(R.id.clickable_view);
		}
	}

	public interface ImageListener {

	}
}
