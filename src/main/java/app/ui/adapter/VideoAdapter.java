/*
 * Lists saved videos with thumbnail, title, duration and size, and mixes native ad cards into the
 * list. Every fifth row, starting at row 1, uses the ad layout. Its holder extends the video
 * holder, so ad rows still bind a video item from items and show the ad next to it. Ads come from
 * the shared AdCache list and are cycled by position. setSelectionMode swaps each row's more
 * button for a check box and rebinds every row. The click, long-press and check-box listeners are
 * rebuilt on each bind with the item and position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCache;
import app.model.VideoItem;
import app.ui.helper.ViewHelper;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

	public Context context;
	public List<VideoItem> items;
	public List<VideoItem> selectedItems;
	public boolean selectionMode = false;
	/**
	 * This is the list object held by the AdCache singleton rather than a copy, so ads added to it
	 * later appear on the next bind.
	 */
	public List<UnifiedNativeAd> nativeAds;

	public VideoListener listener;

	public RequestOptions requestOptions;

	public VideoAdapter(Context context, List<VideoItem> items, VideoListener listener) {
		this.context = context;
		this.items = items;
		selectedItems = new ArrayList<>();

		this.listener = listener;

		requestOptions = new RequestOptions()
			.override(300, 300);

		nativeAds = AdCache.getInstance().ads;

	}

	@Override
	public int getItemViewType(int position) {
		// Type 1, the ad type, covers positions 1, 6, 11 and so on; type 0 covers all others.
		return position % 5 == 1 ? 1 : 0;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		VideoViewHolder holder;

		// Both branches produce a VideoViewHolder, so onBindViewHolder can cast every holder to
		// it.
		if (viewType == 1) {
			View view = ViewHelper.inflateView(parent, R.layout.item_video_ad, parent, false);
			holder = new AdViewHolder(view);

		} else {
			View view = ViewHelper.inflateView(parent, R.layout.item_video, parent, false);
			holder = new VideoViewHolder(view);
		}

		return holder;

	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;

		// A full refresh is needed because every row switches between the more button and the
		// check box.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
		VideoViewHolder viewHolder = (VideoViewHolder) itemViewHolder;

		// With an empty ad list, ad rows skip this block and bind only their video fields.
		if (getItemViewType(position) == 1 && !this.nativeAds.isEmpty()) {
			// Ads cycle by position: with 4 ads, row 6 takes ad 2 and row 11 takes ad 3.
			UnifiedNativeAd nativeAd = this.nativeAds.get(position % this.nativeAds.size());
			UnifiedNativeAdView adView = ((AdViewHolder) viewHolder).adView;
			adView.setVisibility(View.VISIBLE);

			// The child views are registered with the native ad view before setNativeAd below, so
			// the SDK links them to this ad.
			adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
			adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
			adView.setIconView(adView.findViewById(R.id.ad_icon));
			adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
			adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

			((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

			NativeAd.Image icon = nativeAd.getIcon();
			// A missing icon clears the image so that a recycled view drops the previous ad's
			// icon.
			if (icon != null) {
				((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
				adView.getIconView().setVisibility(View.VISIBLE);
			} else {
				((ImageView) adView.getIconView()).setImageBitmap(null);
			}

			View view = null;
			// The star rating is bound only when getStarRating() is non-null. Otherwise the advertiser text is
			// shown, or the advertiser view is made INVISIBLE so that it keeps its space.
			if (nativeAd.getStarRating() == null) {
				if (ViewHelper.setStarRatingVisibility(adView, View.GONE, nativeAd) == null) {
					adView.getAdvertiserView().setVisibility(View.INVISIBLE);
				} else {
					view = ViewHelper.bindAdvertiser(nativeAd, ((TextView) adView.getAdvertiserView()), adView);
					view.setVisibility(View.VISIBLE);
				}
			} else {
				view = ViewHelper.bindStarRating(nativeAd, ((RatingBar) adView.getStarRatingView()), adView);
				view.setVisibility(View.VISIBLE);
				adView.getAdvertiserView().setVisibility(View.INVISIBLE);
			}

			// Called only after every asset view has been filled and registered.
			adView.setNativeAd(nativeAd);
		}

		VideoItem videoItem = items.get(position);

		Glide.with(context)
			.load(videoItem.path)
			.apply(requestOptions)
			.into(viewHolder.thumbnailView);

		// Only the text before the first dot is shown: "trip.mp4" gives "trip", and "my.trip.mp4"
		// gives "my".
		String[] videoTitles = videoItem.title.split("\\.");

		viewHolder.titleView.setText(videoTitles[0]);
		viewHolder.dateView.setText(AppUtils.formatDate(videoItem.createdAt + "", "yyyy/MM/dd HH:mm:ss"));
		viewHolder.dateView.setVisibility(View.GONE);

		viewHolder.durationView.setText(AppUtils.formatTimecode(videoItem.duration));
		viewHolder.sizeView.setText(AppUtils.formatFileSize(videoItem.size, true));

		// Both branches set both views because holders are recycled across mode changes.
		if (selectionMode) {
			viewHolder.moreView.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setChecked(videoItem.selected);

		} else {
			viewHolder.moreView.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.GONE);

		}

		// These listeners are rebuilt on every bind and capture the position and item as they were
		// at bind time.
		viewHolder.itemView.setOnClickListener(
			new VideoPlayClickListener(this, position)
		);

		viewHolder.itemView.setOnLongClickListener(
			new VideoSelectLongClickListener(this, viewHolder, videoItem, position)
		);

		viewHolder.checkBox.setChecked(videoItem.selected);

		viewHolder.checkBox.setOnClickListener(
			new VideoToggleClickListener(this, videoItem, position)
		);

		viewHolder.moreView.setOnClickListener(new VideoMoreClickListener(this, viewHolder));
	}

	public class VideoViewHolder extends RecyclerView.ViewHolder {

		public ImageView thumbnailView;
		public TextView titleView;
		public TextView dateView;
		public TextView durationView;
		public TextView sizeView;
		public View moreView;
		public RadioButton checkBox;

		public VideoViewHolder(View itemView) {
			super(itemView);

			thumbnailView = itemView.findViewById(R.id.video_thumbnail);
			titleView = itemView.findViewById(R.id.video_title);
			dateView = itemView.findViewById(R.id.tv_date);
			sizeView = itemView.findViewById(R.id.tv_size);
			moreView = itemView.findViewById(R.id.iv_more);
			checkBox = itemView.findViewById(R.id.checkbox);
			durationView = itemView.findViewById(R.id.tv_duration);

		}
	}

	public class AdViewHolder extends VideoViewHolder {

		public UnifiedNativeAdView adView;

		public AdViewHolder(View view) {
			super(view);
			adView = view.findViewById(R.id.ad_view);
		}
	}

	public interface VideoListener {

	}
}
