/*
 * Collects the settings for an exit dialog and, unless the rate preferences hold
 * never_show_exit_dialog as true, starts loading one unified native ad with its video muted.
 * AdLoadedListener and AdLoadFailedListener are each handed this instance, so load results come
 * back through its fields. When the ad is closed, ExitAdCloseListener destroys nativeAd, clears it
 * and then calls callback.
 */
package app.ads;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.slideshow.photomovie.videomaker.R;

import java.util.Objects;

public class ExitAdDialog {

    public AppCompatActivity activity;
    public String adUnitId;
    public int layoutId;
    public ExitAdCallback callback;
    public boolean cancelable;
    public boolean dismissable;
    public boolean loadFailed = false;
    public AdLoader adLoader;
    /**
     * The loaded native ad for this dialog. ExitAdCloseListener destroys it and resets it to null
     * when the ad closes.
     */
    public UnifiedNativeAd nativeAd;

    /**
     * Notified when the exit ad is closed. ExitAdCloseListener calls it after it has released
     * nativeAd.
     */
    public interface ExitAdCallback {
        void onAdClosed();
    }

    public ExitAdDialog(AppCompatActivity activity,
                        String adUnitId,
                        int layoutId,
                        ExitAdCallback callback,
                        boolean cancelable,
                        boolean dismissable,
                        final AdLoadFailedListener failedListener) {

        this.activity = activity;
        this.adUnitId = adUnitId;
        // A layoutId of 0 is not a valid resource, so it selects the library's default exit
        // layout.
        if (layoutId == 0) {
            this.layoutId = R.layout.lib_core_dialog_exit_app;
        } else {
            this.layoutId = layoutId;
        }
        this.callback = callback;
        this.cancelable = cancelable;
        // The flag defaults to false, so the ad loads unless the flag was stored as true. When
        // loading is skipped, adLoader stays null.
        if (!AppUtils.getRatePreferences(activity).getBoolean("never_show_exit_dialog", false)) {
            //load ads
            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
            videoOptionsBuilder.setStartMuted(true);
            VideoOptions videoOptions = videoOptionsBuilder.build();
            NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
            adOptionsBuilder.setVideoOptions(videoOptions);
            NativeAdOptions adOptions = adOptionsBuilder.build();
            AppCompatActivity context = this.activity;
            Objects.requireNonNull(context, "context cannot be null");
            AdLoadedListener loadedListener = new AdLoadedListener(this);
            AdLoadFailedListener adListener = new AdLoadFailedListener(this);
            // Both listeners receive this instance so they can write results back into its fields.
            // The built loader is kept in adLoader.
            adLoader = new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(loadedListener)
                    .withAdListener(adListener).withNativeAdOptions(adOptions).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
        this.dismissable = dismissable;
    }
}
