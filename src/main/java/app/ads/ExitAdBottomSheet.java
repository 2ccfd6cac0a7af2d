package app.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ui.helper.ViewHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.slideshow.photomovie.videomaker.R;

/**
 * Bottom sheet form of the exit ad. nativeAd and exitListener must be set before it is shown,
 * because onViewCreated reads nativeAd with no null check.
 */
public class ExitAdBottomSheet extends BottomSheetDialogFragment {

    public ExitAdDialog.ExitAdCallback exitListener;
    public UnifiedNativeAd nativeAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lib_core_dialog_exit_app_bottom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // find the Ad View in the layout
        UnifiedNativeAdView adView = view.findViewById(R.id.ad_view);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Unlike the alert dialog in AdExitController, this layout also binds the ad body text.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            // GONE when there is no icon, so the slot takes no space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        View detailView;
        // Same rule as the dialog: bind star rating when getStarRating() is non-null, else try the advertiser.
        // If neither applies, the advertiser view becomes INVISIBLE.
        if (nativeAd.getStarRating() == null) {
            if (ViewHelper.setStarRatingVisibility(adView, View.GONE, nativeAd) == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                detailView = ViewHelper.bindAdvertiser(nativeAd, (TextView) adView.getAdvertiserView(), adView);
                detailView.setVisibility(View.VISIBLE);
            }
        } else {
            detailView = ViewHelper.bindStarRating(nativeAd, (RatingBar) adView.getStarRatingView(), adView);
            detailView.setVisibility(View.VISIBLE);
        }
        // register the native ad with its view
        adView.setNativeAd(nativeAd);

        // ExitSheetClickListener receives the sheet itself so it can act on it.
        view.findViewById(R.id.btn_exit_app).setOnClickListener(
                new ExitSheetClickListener(this));
    }
}
