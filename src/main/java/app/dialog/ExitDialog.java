/*
 * Shows an exit confirmation dialog. When the shared ad cache holds any native ads, it fills an ad
 * view with one picked at random; otherwise it hides the ad view and shows a background image
 * instead. onResume stretches the window to full width, and onViewCreated wires both buttons and
 * binds either the ad or the fallback image. onClick either just dismisses, or, when a listener
 * has been assigned, dismisses and finishes the activity of that listener, which is cast to
 * EditPhotoFragment.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.ads.AdCache;
import app.ui.helper.ViewHelper;
import app.editor.fragment.EditPhotoFragment;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.slideshow.photomovie.videomaker.R;

public class ExitDialog extends DialogFragment implements View.OnClickListener {

  /**
   * Assigned by the caller; while it is null the exit button does nothing and the dialog stays
   * open.
   */
  public ExitListener listener;

  @Override
  public void onResume() {
    // Runs before super.onResume so the dialog window spans the full screen width and takes its
    // height from the inflated layout.
    WindowManager.LayoutParams params = getDialog().getWindow()
        .getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow()
        .setAttributes(params);
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.exit_dialog_photo, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    getView().findViewById(R.id.dialog_cancel)
        .setOnClickListener(this);
    getView().findViewById(R.id.dialog_exit)
        .setOnClickListener(this);
    // The cached ad count picks the branch: zero shows the fallback image, and any positive count
    // binds one ad.
    int size = AdCache.getInstance().ads.size();
    if (size > 0) {
      UnifiedNativeAdView adView = getView().findViewById(R.id.ad_view);

      // Math.random() is in [0, 1), so the truncated product is always a valid index; with 3 ads,
      // 0.7 * 3 = 2.1 gives index 2.
      UnifiedNativeAd unifiedNativeAd = AdCache.getInstance().ads.get((int) (Math.random() * size));

      // Each asset view is registered on the ad view first, so the getHeadlineView, getIconView
      // and similar calls below return these same views.
      MediaView mediaView = adView.findViewById(R.id.ad_media);
      adView.setMediaView(mediaView);
      mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

      adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
      adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
      adView.setIconView(adView.findViewById(R.id.ad_icon));
      adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
      adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

      ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
      ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

      // An ad without an icon keeps the icon's layout space but shows nothing, because INVISIBLE
      // is used rather than GONE.
      NativeAd.Image icon = unifiedNativeAd.getIcon();
      if (icon == null) {
        adView.getIconView()
            .setVisibility(View.INVISIBLE);
      } else {
        ((ImageView) adView.getIconView())
            .setImageDrawable(icon.getDrawable());
        adView.getIconView()
            .setVisibility(View.VISIBLE);
      }

      // When getStarRating() returns a value the star rating is bound; otherwise the advertiser view is bound
      // or hidden depending on what setStarRatingVisibility returns (the advertiser).
      if (unifiedNativeAd.getStarRating() == null) {
        if (ViewHelper.setStarRatingVisibility(adView, View.GONE, unifiedNativeAd) == null) {
          adView.getAdvertiserView()
              .setVisibility(View.INVISIBLE);
        } else {
          ViewHelper.bindAdvertiser(unifiedNativeAd, (TextView) adView
              .getAdvertiserView(), adView)
              .setVisibility(View.VISIBLE);
        }
      } else {
        ViewHelper.bindStarRating(unifiedNativeAd, (RatingBar) adView
            .getStarRatingView(), adView)
            .setVisibility(View.VISIBLE);
      }
      // The ad is attached only after every asset view has been registered and filled, so the ad
      // view is tied to fully populated content.
      adView.setNativeAd(unifiedNativeAd);
      // The background image is hidden only in this branch, where an ad is shown.
      getView().findViewById(R.id.image_bg).setVisibility(View.GONE);
    }else{
      getView().findViewById(R.id.ad_view).setVisibility(View.GONE);
      getView().findViewById(R.id.image_bg).setVisibility(View.VISIBLE);
    }

    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // The image is loaded in both branches, even when it is hidden behind a shown ad. It is
    // centre-cropped and then given corners rounded with an 8 pixel radius.
    ImageView image= view.findViewById(R.id.image_bg);
    Glide.with(getContext())
            .asBitmap().load(R.drawable.fil_0).transform(new CenterCrop(), new RoundedCorners(8))
            .into(image);

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.dialog_cancel) {
      dismiss();
    }else if (id == R.id.dialog_exit) {
      // With no listener the exit tap is ignored, and the dialog is not dismissed.
      if (listener == null) {
        return;
      }
      dismiss();
      ((EditPhotoFragment) listener).requireActivity().finish();
    }
  }

  public interface ExitListener {
  }
}
