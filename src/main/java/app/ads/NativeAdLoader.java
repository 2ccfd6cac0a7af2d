/*
 * loadAd builds an AdLoader for one unified native ad. On success the SDK calls showAd, which
 * inflates the layout, registers each asset view, fills the text, icon and either the rating or
 * the advertiser, then swaps the container's content and reports ready. On failure only the
 * listener hears, with the error code, and the container keeps what it had.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ui.helper.ViewHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.slideshow.photomovie.videomaker.R;

/**
 * Loads one native ad into a container: the ad is bound into layoutRes (which holds an ad_view
 * UnifiedNativeAdView), the container's old content is replaced, and listener hears of it. The
 * listener is read when the answer arrives, so it may be set after loadAd().
 */
public class NativeAdLoader {

    /**
     * onAdReady comes only after the new view is in the container; onAdFailed passes on the SDK's
     * error code unchanged.
     */
    public interface NativeAdListener {
        void onAdReady();

        void onAdFailed(int errorCode);
    }

    public final Context context;
    public final FrameLayout container;
    public final String adUnitId;
    public final int layoutRes;
    /**
     * Not final and checked for null before each use, so it can be set to null to silence the
     * callbacks.
     */
    public NativeAdListener listener;

    public NativeAdLoader(Context context, FrameLayout container, String adUnitId, int layoutRes,
                          NativeAdListener listener) {
        this.context = context;
        this.container = container;
        this.adUnitId = adUnitId;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    public void loadAd() {
        // Each call builds a new AdLoader and request, so two calls can replace the container's
        // content twice.
        new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        showAd(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            listener.onAdFailed(errorCode);
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Public, so an already-loaded ad can be bound directly. The layout must hold every id looked
     * up below, or the casts and calls that follow throw.
     */
    public void showAd(UnifiedNativeAd ad) {
        // Inflated against the container for its layout params but not attached; attaching waits
        // until binding is done.
        View view = LayoutInflater.from(context).inflate(layoutRes, container, false);
        UnifiedNativeAdView adView = view.findViewById(R.id.ad_view);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        // CENTER_CROP fills the media area and trims the overflow instead of leaving bars.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        NativeAd.Image icon = ad.getIcon();
        // A missing icon hides its view with GONE, so it takes no space.
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The same rule as the exit dialog: the star rating when there is one, else the advertiser.
        if (ad.getStarRating() == null) {
            // The result of ViewHelper.setStarRatingVisibility picks the branch: null hides the
            // advertiser with INVISIBLE, which keeps its space, and anything else binds the
            // advertiser text and shows it.
            if (ViewHelper.setStarRatingVisibility(adView, View.GONE, ad) == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ViewHelper.bindAdvertiser(ad, (TextView) adView.getAdvertiserView(), adView).setVisibility(View.VISIBLE);
            }
        } else {
            ViewHelper.bindStarRating(ad, (RatingBar) adView.getStarRatingView(), adView).setVisibility(View.VISIBLE);
        }
        // setNativeAd comes after every asset view is registered and filled, so the SDK gets the
        // finished view.
        adView.setNativeAd(ad);
        // The old content is removed only once binding has succeeded, so an exception above leaves
        // it in place.
        container.removeAllViews();
        container.addView(view);
        if (listener != null) {
            listener.onAdReady();
        }
    }
}
