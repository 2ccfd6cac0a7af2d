package app.ads;

import android.os.RemoteException;

import app.util.AppUtils;

import c.g.b.b.e.a.bl2;
import c.g.b.b.e.a.dk2;
import c.g.b.b.e.a.f5;
import c.g.b.b.e.a.kj2;
import c.g.b.b.e.a.kk2;
import c.g.b.b.e.a.l2;
import c.g.b.b.e.a.na;
import c.g.b.b.e.a.nk2;

import com.slideshow.photomovie.videomaker.R;

/**
 * Holds the exit dialog's settings and, unless the "never_show_exit_dialog" rate preference is
 * true, starts a native ad load from the constructor.
 */
public class ExitAdDialog {

    public b.b.c.h activity;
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

    public ExitAdDialog(b.b.c.h activity,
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
            b.b.c.h context = this.activity;
            String unitId = this.adUnitId;
            c.g.b.a.t0.e_2.i(context, "context cannot be null");
            dk2 clientApi = nk2.j.b;
            na adapterCreator = new na();
            // native ad loader builder backing the AdLoader
            bl2 loaderBuilder = (bl2) new kk2(clientApi, context, unitId, adapterCreator).b(context, false);
            // Both listeners receive this dialog instance rather than a copy of its fields.
            AdLoadedListener loadedListener = new AdLoadedListener(this);
            // Each builder step has its own catch, so a RemoteException in one step is only logged
            // and the remaining steps and the build still run.
            try {
                loaderBuilder.s5(new f5(loadedListener));
            } catch (RemoteException e) {
                c.g.b.b.b.k.d_2.b1("Failed to add google native ad listener", e);
            }
            AdLoadFailedListener adListener = new AdLoadFailedListener(this);
            try {
                loaderBuilder.N4(new kj2(adListener));
            } catch (RemoteException e) {
                c.g.b.b.b.k.d_2.b1("Failed to set AdListener.", e);
            }
            try {
                loaderBuilder.K2(new l2(adOptions));
            } catch (RemoteException e) {
                c.g.b.b.b.k.d_2.b1("Failed to specify native ad options", e);
            }
            try {
                loader = new c.g.b.b.a.d_2(context, loaderBuilder.A5());
            } catch (RemoteException e) {
                c.g.b.b.b.k.d_2.X0("Failed to build AdLoader.", e);
            }
            adLoader = loader;
            c.g.b.b.a.e_2.a_2 requestBuilder = new c.g.b.b.a.e_2.a_2();
            c.g.b.b.a.e_2 adRequest = new c.g.b.b.a.e_2(requestBuilder);
            adLoader.b(adRequest);
        }
        // dismissable is set whether or not an ad load was started.
        this.dismissable = dismissable;
    }
}
