/*
 * Sets up exit-time ads and rating bookkeeping at startup, then decides what happens when the user
 * leaves. The constructor applies a global ad content rating and stores the ad unit id in the rate
 * preference file. It also starts a CrossAppsFetcher thread, configures the shared RateManager,
 * records the install date and launch count, and builds an ExitAdDialog unless disabled is set.
 * showExitDialog later reads that dialog's nativeAd and does one of four things: finishes the
 * host, hands straight to the dialog's callback, or shows the ad in a bottom sheet or an
 * AlertDialog.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.listener.MainActivityRef;
import app.ui.helper.ViewHelper;
import app.util.AppUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.slideshow.photomovie.videomaker.R;

import java.util.Date;

public class AdExitController {
    public AppCompatActivity activity;
    /**
     * Taken from ExitConfig.enableAds; when true no ExitAdDialog is built and showExitDialog only
     * finishes the host activity.
     */
    public boolean disabled;
    /**
     * When true the RateManager gets the lib_core_dialog_rate_app layout instead of the one its
     * constructor sets.
     */
    public boolean showLayout;
    /**
     * Null when disabled is true; showExitDialog treats a null dialog the same way as disabled.
     */
    public ExitAdDialog exitDialog;
    public MainActivityRef host;

    /**
     * Options read once by the AdExitController constructor; the three booleans with initializers
     * can be changed after construction and before the config is passed in.
     */
    public static class ExitConfig {
        public boolean enableAds = false;
        public boolean showRate = true;
        public boolean useLayout = false;
        public AppCompatActivity activity;
        public String adId;
        /**
         * Passed through unchanged to the ExitAdDialog constructor.
         */
        public boolean finishOnExit;
        public MainActivityRef host;

        public ExitConfig(AppCompatActivity activity, String adId, MainActivityRef host) {
            this.activity = activity;
            this.adId = adId;
            this.host = host;
        }
    }

    public AdExitController(ExitConfig config) {
        this.activity = config.activity;
        this.host = config.host;
        this.disabled = config.enableAds;
        this.showLayout = config.useLayout;
        // Copies the current global configuration into a builder, so the settings not changed here
        // survive the swap.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().setMaxAdContentRating("T").build());
        // Saved under ad_native_id in the same preference file the rating code uses; apply()
        // writes asynchronously.
        config.activity.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit().putString("ad_native_id", config.adId).apply();
        new Thread(new CrossAppsFetcher(this.activity)).start();
        AppCompatActivity context = this.activity;
        // Creates the shared RateManager only on first use; the second null check inside the lock
        // stops two threads that both passed the first check from each creating one.
        if (RateManager.instance == null) {
            synchronized (RateManager.class) {
                if (RateManager.instance == null) {
                    RateManager.instance = new RateManager(context);
                }
            }
        }
        RateManager rateManager = RateManager.instance;
        // These values overwrite whatever the shared instance held, so every new controller resets
        // them; maxPrompts becomes 90 rather than the class default of 99.
        rateManager.promptCount = 0;
        rateManager.promptStep = 1;
        rateManager.maxPrompts = 90;
        rateManager.neverPrompt = false;
        // Zero means the RateManager keeps the layout set by its constructor.
        int layoutId = this.showLayout ? R.layout.lib_core_dialog_rate_app : 0;
        if (layoutId != 0) {
            rateManager.layoutId = layoutId;
        }
        rateManager.host = this.host;
        // The install date is written only while the stored value is still 0, so later launches
        // keep the first timestamp.
        if (rateManager.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getLong("android_rate_install_date", 0) == 0) {
            SharedPreferences.Editor edit = rateManager.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
            edit.putLong("android_rate_install_date", new Date().getTime());
            edit.apply();
        }
        // Each construction adds one to the stored launch count, e.g. a stored 4 becomes 5; a
        // missing value counts as 0 and becomes 1.
        int launchTimes = rateManager.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor launchEditor = rateManager.context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit();
        launchEditor.putInt("android_rate_launch_times", launchTimes);
        launchEditor.apply();
        if (!this.disabled) {
            // showExitDialog later relies on this dialog's nativeAd having been filled; while it
            // is still null, exiting only calls the callback.
            this.exitDialog = new ExitAdDialog(this.activity, config.adId, 0, new CloseActionListener(this), config.showRate, config.finishOnExit, null);
        }
    }

    /**
     * Returns true only when a bottom sheet or AlertDialog was shown; every false path has already
     * either finished the host activity or called onAdClosed.
     */
    public final boolean showExitDialog() {
        ExitAdDialog exitAdDialog = this.exitDialog;
        if (exitAdDialog == null || this.disabled) {
            // With no dialog, exit means finishing the host activity directly, if a host was
            // given.
            MainActivityRef mainActivityRef = this.host;
            if (mainActivityRef != null) {
                mainActivityRef.activity.finish();
            }
            return false;
        }
        // When the never-show flag written by NeverShowListener is true, no ad is shown and
        // onAdClosed runs at the end.
        if (!AppUtils.getRatePreferences(exitAdDialog.activity).getBoolean("never_show_exit_dialog", false)) {
            // No ad has loaded yet, or YesClickListener already destroyed and cleared it, so exit
            // goes straight to the callback.
            if (exitAdDialog.nativeAd == null) {
                exitAdDialog.callback.onAdClosed();
                return false;
            }
            // A dismissable dialog uses the bottom sheet form; nativeAd and the listener are set
            // before show() because the sheet reads them in onViewCreated.
            if (exitAdDialog.dismissable) {
                ExitAdCloseListener exitAdCloseListener = new ExitAdCloseListener(exitAdDialog);
                ExitAdBottomSheet exitAdBottomSheet = new ExitAdBottomSheet();
                exitAdBottomSheet.exitListener = exitAdCloseListener;
                exitAdBottomSheet.nativeAd = exitAdDialog.nativeAd;
                exitAdBottomSheet.show(exitAdDialog.activity.getSupportFragmentManager(), "BottomDialogExit");
                return true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(exitAdDialog.activity);
            View dialogView = View.inflate(exitAdDialog.activity, exitAdDialog.layoutId, null);
            builder.setView(dialogView);
            // Not cancelable, so the dialog closes only through btn_no or btn_yes.
            builder.setCancelable(false);
            // Each asset view is registered with the UnifiedNativeAdView and filled before
            // setNativeAd is called further down.
            UnifiedNativeAdView unifiedNativeAdView = dialogView.findViewById(R.id.ad_view);
            MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
            unifiedNativeAdView.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
            unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
            unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(exitAdDialog.nativeAd.getHeadline());
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(exitAdDialog.nativeAd.getCallToAction());
            NativeAd.Image icon = exitAdDialog.nativeAd.getIcon();
            if (icon == null) {
                // A missing icon takes no space.
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
            View detailView;
            // The star rating is bound only when getStarRating() is non-null. Otherwise the advertiser slot is
            // tried. If that also yields null, the advertiser view becomes INVISIBLE and keeps
            // its space.
            if (exitAdDialog.nativeAd.getStarRating() == null) {
                if (ViewHelper.setStarRatingVisibility(unifiedNativeAdView, View.GONE, exitAdDialog.nativeAd) == null) {
                    unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    detailView = ViewHelper.bindAdvertiser(exitAdDialog.nativeAd, (TextView) unifiedNativeAdView.getAdvertiserView(), unifiedNativeAdView);
                    detailView.setVisibility(View.VISIBLE);
                }
            } else {
                detailView = ViewHelper.bindStarRating(exitAdDialog.nativeAd, (RatingBar) unifiedNativeAdView.getStarRatingView(), unifiedNativeAdView);
                detailView.setVisibility(View.VISIBLE);
            }
            unifiedNativeAdView.setNativeAd(exitAdDialog.nativeAd);
            AlertDialog alertDialog = builder.create();
            // Both listeners need the built dialog, so they are attached after builder.create().
            dialogView.findViewById(R.id.btn_no).setOnClickListener(new CancelClickListener(alertDialog));
            dialogView.findViewById(R.id.btn_yes).setOnClickListener(new YesClickListener(exitAdDialog, alertDialog));
            // The never-show checkbox appears only for cancelable dialogs; otherwise it is hidden
            // and the flag can't be set from here.
            boolean cancelable = exitAdDialog.cancelable;
            View neverShowView = dialogView.findViewById(R.id.cb_never_show);
            if (cancelable) {
                ((CheckBox) neverShowView).setOnCheckedChangeListener(new NeverShowListener(exitAdDialog));
            } else {
                neverShowView.setVisibility(View.GONE);
            }
            alertDialog.show();
            return true;
        }
        exitAdDialog.callback.onAdClosed();
        return false;
    }
}
