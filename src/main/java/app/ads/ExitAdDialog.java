package app.ads;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import com.slideshow.photomovie.videomaker.R;

import java.util.Objects;

/**
 * Holds the exit dialog's settings and, unless the "never_show_exit_dialog" rate preference is
 * true, starts a native ad load from the constructor.
 */
public class ExitAdDialog {

    public AppCompatActivity activity;
    public String adUnitId;
    public int layoutId;
    public ExitAdCallback callback;
    public boolean cancelable;
    public boolean dismissable;
    public boolean loadFailed = false;
    public c.g.b.b.a.d_2 adLoader;
    public c.g.b.b.a.w.k nativeAd;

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
        // A layoutId of 0 selects the default R.layout.lib_core_dialog_exit_app, so callers pass 0
        // to use it.
        if (layoutId == 0) {
            this.layoutId = R.layout.lib_core_dialog_exit_app;
        } else {
            this.layoutId = layoutId;
        }
        this.callback = callback;
        this.cancelable = cancelable;
        // When the opt-out preference is true, no loader is built, adLoader stays null and no
        // request is sent.
        if (!AppUtils.getRatePreferences(activity).getBoolean("never_show_exit_dialog", false)) {
            //load ads
            c.g.b.b.a.t.a_2 videoOptionsBuilder = new c.g.b.b.a.t.a_2();
            videoOptionsBuilder.a = true;
            c.g.b.b.a.d_2 loader = null;
            c.g.b.b.a.t videoOptions = new c.g.b.b.a.t(videoOptionsBuilder, null);
            c.g.b.b.a.w.d_2.a_2 adOptionsBuilder = new c.g.b.b.a.w.d_2.a_2();
            adOptionsBuilder.d = videoOptions;
            c.g.b.b.a.w.d_2 adOptions = adOptionsBuilder.a();
            AppCompatActivity context = this.activity;
            String unitId = this.adUnitId;
            Objects.requireNonNull(context, "context cannot be null");
            // Both listeners receive this dialog instance rather than a copy of its fields.
            AdLoadedListener loadedListener = new AdLoadedListener(this);
            AdLoadFailedListener adListener = new AdLoadFailedListener(this);
            loader = new c.g.b.b.a.d_2.Builder(context, unitId).forUnifiedNativeAd(loadedListener)
                    .withAdListener(adListener).withNativeAdOptions(adOptions).build();
            adLoader = loader;
            c.g.b.b.a.e_2.a_2 requestBuilder = new c.g.b.b.a.e_2.a_2();
            c.g.b.b.a.e_2 adRequest = new c.g.b.b.a.e_2(requestBuilder);
            adLoader.b(adRequest);
        }
        // dismissable is set whether or not an ad load was started.
        this.dismissable = dismissable;
    }
}
