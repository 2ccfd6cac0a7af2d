package app.ads;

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

import c.g.b.b.e.a.zm2;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.slideshow.photomovie.videomaker.R;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Sets up the exit flow. It rewrites the global ad request configuration, stores the native ad id,
 * and starts a CrossAppsFetcher. It also configures the shared RateManager and counts a launch,
 * then builds the exit dialog unless disabled.
 */
public class AdExitController {
    public b.b.c.h activity;
    public boolean disabled;
    public boolean showLayout;
    public ExitAdDialog exitDialog;
    public MainActivityRef host;

    public static class ExitConfig {
        public boolean enableAds = false;
        public boolean showRate = true;
        public boolean useLayout = false;
        public b.b.c.h activity;
        public String adId;
        public boolean finishOnExit;
        public MainActivityRef host;

        public ExitConfig(b.b.c.h activity2, String adId2, MainActivityRef host2) {
            this.activity = activity2;
            this.adId = adId2;
            this.host = host2;
        }
    }

    public AdExitController(ExitConfig config) {
        this.activity = config.activity;
        this.host = config.host;
        // `disabled` takes enableAds unchanged, so enableAds=true suppresses the exit dialog. The
        // default false keeps it.
        this.disabled = config.enableAds;
        this.showLayout = config.useLayout;
        // Copies the current global configuration into a builder field by field, so the settings
        // not changed here survive the swap.
        zm2 settings = zm2.a();
        c.g.b.b.a.q current = settings.b;
        Objects.requireNonNull(current);
        c.g.b.b.a.q.a_2 builder = new c.g.b.b.a.q.a_2();
        int childDirected = current.a;
        // Only -1, 0 and 1 are copied. Any other value is logged and the builder keeps its own
        // default.
        if (childDirected == -1 || childDirected == 0 || childDirected == 1) {
            builder.a = childDirected;
        } else {
            c.g.b.b.b.k.d_2.m1(new StringBuilder(68).append("Invalid value passed to setTagForChildDirectedTreatment: ").append(childDirected).toString());
        }
        int underAge = current.b;
        if (underAge == -1 || underAge == 0 || underAge == 1) {
            builder.b = underAge;
        } else {
            c.g.b.b.b.k.d_2.m1(new StringBuilder(63).append("Invalid value passed to setTagForUnderAgeOfConsent: ").append(underAge).toString());
        }
        builder.a(current.c_4);
        List<String> list = current.d;
        // The list is cleared before copying, so it mirrors current exactly. A null list leaves it
        // empty.
        builder.d.clear();
        if (list != null) {
            builder.d.addAll(list);
        }
        builder.a("T");
        c.g.b.b.a.q updated = new c.g.b.b.a.q(builder.a, builder.b, builder.c_4, builder.d, null);
        zm2 settingsHolder = zm2.a();
        Objects.requireNonNull(settingsHolder);
        // The replacement is published while holding the holder's own lock object.
        synchronized (settingsHolder.a) {
            settingsHolder.b = updated;
        }
        b.b.c.h configActivity = config.activity;
        // Stored in the same preference file that RateManager uses. apply() writes asynchronously.
        configActivity.getSharedPreferences("android_rate_pref_file", 0).edit().putString("ad_native_id", config.adId).apply();
        new Thread(new CrossAppsFetcher(this.activity)).start();
        b.b.c.h context = this.activity;
        // Only the first controller creates the instance. Later controllers reuse it and overwrite
        // the fields below.
        if (RateManager.instance == null) {
            synchronized (RateManager.class) {
                if (RateManager.instance == null) {
                    RateManager.instance = new RateManager(context);
                }
            }
        }
        RateManager rateManager = RateManager.instance;
        // These are reset on every construction. For example, maxPrompts drops from its default of
        // 99 to 90.
        rateManager.promptCount = 0;
        rateManager.promptStep = 1;
        rateManager.maxPrompts = 90;
        rateManager.neverPrompt = false;
        // When showLayout is false, layoutId keeps its previous value, which is
        // lib_core_dialog_rate unless an earlier controller changed it.
        int layoutId = this.showLayout ? R.layout.lib_core_dialog_rate_app : 0;
        if (layoutId != 0) {
            rateManager.layoutId = layoutId;
        }
        rateManager.host = this.host;
        // A stored 0 means no install date yet, so the date is written only once.
        if (rateManager.context.getSharedPreferences("android_rate_pref_file", 0).getLong("android_rate_install_date", 0) == 0) {
            SharedPreferences.Editor edit = rateManager.context.getSharedPreferences("android_rate_pref_file", 0).edit();
            edit.putLong("android_rate_install_date", new Date().getTime());
            edit.apply();
        }
        // Incremented on every construction. For example, the third controller created stores 3.
        int increment = rateManager.context.getSharedPreferences("android_rate_pref_file", 0).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor edit2 = rateManager.context.getSharedPreferences("android_rate_pref_file", 0).edit();
        edit2.putInt("android_rate_launch_times", increment);
        edit2.apply();
        // When disabled, exitDialog stays null, and showExitDialog then only finishes the host
        // activity.
        if (!this.disabled) {
            b.b.c.h activity2 = this.activity;
            String adId = config.adId;
            boolean showRate = config.showRate;
            boolean finishOnExit = config.finishOnExit;
            CloseActionListener listener = new CloseActionListener(this);
            this.exitDialog = new ExitAdDialog(activity2, adId, 0, listener, showRate, finishOnExit, null);
        }
    }

    /**
     * Returns true only when a bottom sheet or dialog was shown. On false, either the host
     * activity was finished or onAdClosed already ran.
     */
    public final boolean showExitDialog() {
        ExitAdDialog exitAdDialog = this.exitDialog;
        if (exitAdDialog == null || this.disabled) {
            MainActivityRef mainActivityRef = this.host;
            if (mainActivityRef != null) {
                mainActivityRef.activity.finish();
            }
            return false;
        }
        b.b.c.h dialogActivity = exitAdDialog.activity;
        // The opt-out flag is written by NeverShowListener. When it is set, the code skips
        // straight to onAdClosed at the end.
        if (!AppUtils.getRatePreferences(dialogActivity).getBoolean("never_show_exit_dialog", false)) {
            // With no ad loaded, the exit proceeds as if the ad were closed.
            if (exitAdDialog.nativeAd == null) {
                exitAdDialog.callback.onAdClosed();
                return false;
            }
            // dismissable selects the bottom sheet. Otherwise an alert dialog is built from
            // layoutId.
            if (exitAdDialog.dismissable) {
                ExitAdCloseListener exitAdCloseListener = new ExitAdCloseListener(exitAdDialog);
                ExitAdBottomSheet exitAdBottomSheet = new ExitAdBottomSheet();
                exitAdBottomSheet.exitListener = exitAdCloseListener;
                exitAdBottomSheet.nativeAd = exitAdDialog.nativeAd;
                exitAdBottomSheet.F0(exitAdDialog.activity.y(), "BottomDialogExit");
                return true;
            }
            b.b.c.g.a_2 builder = new b.b.c.g.a_2(exitAdDialog.activity);
            View inflate = View.inflate(exitAdDialog.activity, exitAdDialog.layoutId, null);
            builder.f(inflate);
            builder.a.k = false;
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) inflate.findViewById(R.id.ad_view);
            MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
            unifiedNativeAdView.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
            unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
            unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(exitAdDialog.nativeAd.e());
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(exitAdDialog.nativeAd.d());
            c.g.b.b.a.w.c_2.b_2 icon = exitAdDialog.nativeAd.f();
            if (icon == null) {
                // 8 is GONE, so a missing icon takes no space. 0 makes the icon visible again.
                unifiedNativeAdView.getIconView().setVisibility(8);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(icon.a());
                unifiedNativeAdView.getIconView().setVisibility(0);
            }
            View detailView;
            // The star rating is bound only when i() is non-null. Otherwise the advertiser slot is
            // tried. If that also yields null, the advertiser view becomes INVISIBLE (4) and keeps
            // its space.
            if (exitAdDialog.nativeAd.i() == null) {
                if (ViewHelper.resolveAdvertiserSlot(unifiedNativeAdView, 8, exitAdDialog.nativeAd) == null) {
                    unifiedNativeAdView.getAdvertiserView().setVisibility(4);
                } else {
                    detailView = ViewHelper.bindAdvertiser(exitAdDialog.nativeAd, (TextView) unifiedNativeAdView.getAdvertiserView(), unifiedNativeAdView);
                    detailView.setVisibility(0);
                }
            } else {
                detailView = ViewHelper.bindStarRating(exitAdDialog.nativeAd, (RatingBar) unifiedNativeAdView.getStarRatingView(), unifiedNativeAdView);
                detailView.setVisibility(0);
            }
            // Called after every asset view is registered and filled.
            unifiedNativeAdView.setNativeAd(exitAdDialog.nativeAd);
            b.b.c.g alertDialog = builder.a();
            // Both listeners need the built dialog, so they are attached after builder.a().
            inflate.findViewById(R.id.btn_no).setOnClickListener(new CancelClickListener(alertDialog));
            inflate.findViewById(R.id.btn_yes).setOnClickListener(new YesClickListener(exitAdDialog, alertDialog));
            boolean cancelable = exitAdDialog.cancelable;
            View neverShowView = inflate.findViewById(R.id.cb_never_show);
            // The never-show checkbox works only for cancelable dialogs. Otherwise it is hidden
            // (GONE).
            if (cancelable) {
                ((CheckBox) neverShowView).setOnCheckedChangeListener(new NeverShowListener(exitAdDialog));
            } else {
                neverShowView.setVisibility(8);
            }
            alertDialog.show();
            return true;
        }
        exitAdDialog.callback.onAdClosed();
        return false;
    }
}
