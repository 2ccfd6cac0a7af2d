/*
 * Drives a strip of photo thumbnails that can be tapped, or long-pressed and dragged into a new
 * order. The highlighted row lives in selectedPosition, which starts at index 2. Every drag-driven
 * change to it is copied into the PhotoEditTabFragment, which the listener must be. onItemMove
 * sets reordered, and the holder's onConfirm, run on drop, clears it and notifies the fragment
 * once. Row width depends on the screen, so the context must be an Activity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.PhotoEditTabFragment;
import app.model.ImageItem;
import app.ui.callback.ActionCallback;
import app.ui.callback.ItemMoveListener;
import app.ui.helper.ViewHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.slideshow.photomovie.videomaker.R;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PhotoEditAdapter extends RecyclerView.Adapter
	implements ItemMoveListener {

	public Context context;
	public List<ImageItem> photos;
	public int selectedPosition = 2;

	public PhotoEditListener listener;
	/**
	 * Set while a drag has changed the order, so the drop hands the new order to the host once.
	 */
	public boolean reordered = false;

	public PhotoEditAdapter(List<ImageItem> photos, Context context, PhotoEditListener listener) {
		this.photos = photos;
		this.context = context;
		this.listener = listener;
		// The list must hold at least three items with a non-null entry at index 2; otherwise
		// construction throws.
		Objects.requireNonNull(this.photos.get(selectedPosition));
	}

	public int getItemCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = ViewHelper.inflateView(parent, R.layout.item_photo_edit_tab, parent, false);

		return new PhotoEditViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		PhotoEditViewHolder holder = (PhotoEditViewHolder) viewHolder;

		// The marker shows only on the selected row, and only while that photo's selected flag is
		// false.
		holder.selectedView.setVisibility(!photos.get(selectedPosition).selected && selectedPosition == position
			? View.VISIBLE
			: View.GONE);
		// The cover view shows on every row whose photo is not flagged selected; the load below
		// skips the placeholder only for the "fake_path" entry.
		holder.overlayView.setVisibility(!photos.get(holder.getAdapterPosition()).selected ? View.VISIBLE : View.GONE);
		(photos.get(holder.getAdapterPosition()).path.equals("fake_path")
				? Glide.with(context)
				.load(photos.get(holder.getAdapterPosition()).path)
				.transform(new CenterCrop(), new RoundedCorners(10))
				: Glide.with(context)
				.load(photos.get(holder.getAdapterPosition()).path)
				.transform(new CenterCrop(), new RoundedCorners(10))
				.placeholder(R.drawable.ic_placeholder))
				.into(holder.thumbView);

		holder.itemView.setOnClickListener(new DelayedSelectClickListener(this, holder));
		holder.itemView.setOnLongClickListener(new DragStartLongClickListener(this, holder));
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Each row is a fifth of the screen width, so a 1080-pixel-wide display gives 216-pixel
		// rows and five rows fill the width.
		holder.itemView.getLayoutParams().width = displayMetrics.widthPixels / 5;
	}

	/**
	 * Swaps a dragged photo with its neighbour. The placeholders at both ends never move and no
	 * photo moves onto them. The selection and the fragment's index follow the moved photos.
	 */
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// A move touching a hidden item on either side is refused, and false reports that nothing
		// moved.
		if (photos.get(fromPosition).hidden || photos.get(toPosition).hidden) {
			return false;
		}
		Collections.swap(photos, fromPosition, toPosition);
		// The selection follows the swap: if row 3 is selected, moving 3 to 4 makes it 4, and
		// moving 4 to 3 also makes it 4.
		if (selectedPosition == fromPosition) {
			selectedPosition = toPosition;
		} else if (selectedPosition == toPosition) {
			selectedPosition = fromPosition;
		}
		((PhotoEditTabFragment) listener).selectedIndex = selectedPosition;
		notifyItemMoved(fromPosition, toPosition);
		reordered = true;
		return true;
	}

	public class PhotoEditViewHolder extends RecyclerView.ViewHolder
		implements ActionCallback {

		public ImageView thumbView;
		public ImageView selectedView;
		public ImageView overlayView;

		public PhotoEditViewHolder(View view) {
			super(view);

			thumbView = view.findViewById(R.id.iv_thumb);
			selectedView = view.findViewById(R.id.iv_selected);
			overlayView = view.findViewById(R.id.view);
		}

		/**
		 * Called when a dragged row is dropped: a changed order goes to the host.
		 */
		@Override
		public void onConfirm() {
			if (reordered) {
				// Cleared before notifying, so a later drop without any move sends nothing.
				reordered = false;
				((PhotoEditTabFragment) listener).notifyItemsChanged();
			}
		}

		/**
		 * Dismissing makes the selection marker visible.
		 */
		@Override
		public void onDismiss() {
			selectedView.setVisibility(View.VISIBLE);
		}
	}

	public interface PhotoEditListener {

	}
}
