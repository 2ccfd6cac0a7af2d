/*
 * Lists media folders as RecyclerView rows, each showing the folder name, its item count in
 * parentheses and a Glide thumbnail of its first item. Tapping a row hands that folder to
 * FolderClickListener. Positions where the index mod 5 equals 1 use an ad layout and also fill a
 * native ad from the AdCache list, picking the ad by position. The folder list is copied in the
 * constructor, so later changes to the caller's list do not show here.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdCache;
import app.model.MediaFolder;
import app.ui.helper.ViewHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {
    public List<MediaFolder> folders;
    public FolderCallback callback;
    public RequestOptions requestOptions;
    public Context context;
    /**
     * Refers to the list held by AdCache when the adapter was built; it is not copied.
     */
    public List<UnifiedNativeAd> ads;

    public class AdViewHolder extends FolderViewHolder {
        public UnifiedNativeAdView adView;

        public AdViewHolder(View view) {
            super(view);
            this.adView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView name;
        public TextView path;

        public FolderViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.folder_thumbnail);
            this.name = view.findViewById(R.id.folder_name);
            this.path = view.findViewById(R.id.folder_path);
        }
    }

    public interface FolderCallback {
    }

    public FolderAdapter(Context context2, List<MediaFolder> list, FolderCallback folderCallback, int i) {
        context = context2;
        ArrayList folderCopy = new ArrayList();
        this.folders = folderCopy;
        folderCopy.addAll(list);
        callback = folderCallback;
        requestOptions = new RequestOptions().centerCrop().override(300, 300).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_image_error);

        ads = AdCache.getInstance().ads;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
        // Ad-type rows always get an AdViewHolder from onCreateViewHolder, so the cast below holds. With no cached
        // ads the ad part is skipped and only folder data is bound.
        if (getItemViewType(i) == 1 && !ads.isEmpty()) {
            // Ads are picked by position modulo ad count. Example with 2 cached ads: position 1
            // takes ad 1, position 6 takes ad 0 and position 11 takes ad 1.
            UnifiedNativeAd nativeAd = ads.get(i % ads.size());
            UnifiedNativeAdView nativeAdView = ((AdViewHolder) folderViewHolder).adView;
            nativeAdView.setVisibility(View.VISIBLE);

            // The asset views are registered on the ad view before they are filled, so the getters
            // below return these same views.
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            NativeAd.Image icon = nativeAd.getIcon();
            if (icon != null) {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                nativeAdView.getIconView().setVisibility(View.VISIBLE);
            } else {
                ((ImageView) nativeAdView.getIconView()).setImageBitmap(null);
            }
            // With no star rating, the result of the helper call decides the advertiser view: null
            // leaves it INVISIBLE, anything else binds it and shows it.
            if (nativeAd.getStarRating() == null) {
                Object advertiser = ViewHelper.setStarRatingVisibility(nativeAdView, View.GONE, nativeAd);
                if (advertiser == null) {
                    nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    TextView textView = (TextView) nativeAdView.getAdvertiserView();
                    View advertiserView = ViewHelper.bindAdvertiser(nativeAd, textView, nativeAdView);
                    advertiserView.setVisibility(View.VISIBLE);
                }
            } else {
                RatingBar ratingBar = (RatingBar) nativeAdView.getStarRatingView();
                View starRatingView = ViewHelper.bindStarRating(nativeAd, ratingBar, nativeAdView);
                starRatingView.setVisibility(View.VISIBLE);
            }
            // setNativeAd is called last, after every asset view is registered and filled.
            nativeAdView.setNativeAd(nativeAd);
        }
        // Ad rows still bind a folder. getItemCount() counts folders only, so an ad takes the place of folder
        // i rather than adding a row.
        MediaFolder folder = folders.get(i);
        Log.d("aaaaaaaaaaaaaaaaaaaaaa", i + folder.name);
        String name = folder.name;
        // A null name is replaced by Unknown both on screen and in the folder object itself.
        if (name == null) {
            name = "Unknown";
            folder.name = ("Unknown");
        }
        folderViewHolder.name.setText(name);

        folderViewHolder.path.setText("(" + folder.items.size() + ")");

        // Each folder must hold at least one item, because the first item's path supplies the
        // thumbnail.
        Glide.with(context).load(folder.items.get(0).path).apply(requestOptions).into(folderViewHolder.thumbnail);
        folderViewHolder.itemView.setOnClickListener(new FolderClickListener(this, folder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        FolderViewHolder folderViewHolder;
        if (i == 1) {
            // Ad rows use item_folder_ad wrapped in AdViewHolder, which still looks up the folder
            // views through its superclass, so the folder binding also runs on it.
            folderViewHolder = new AdViewHolder(ViewHelper.inflateView(viewGroup, R.layout.item_folder_ad, viewGroup, false));
        } else {
            folderViewHolder = new FolderViewHolder(ViewHelper.inflateView(viewGroup, R.layout.item_folder, viewGroup, false));
        }
        return folderViewHolder;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    // cu 5 item thi item thu 2 la o quang cao
    @Override
    public int getItemViewType(int i) {
        // Example: positions 1, 6 and 11 give type 1 (ad) and all other positions give 0, so
        // position 0 is always a plain folder row.
        return (i % 5 != 1) ? 0 : 1;
    }
}
