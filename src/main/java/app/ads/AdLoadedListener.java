package app.ads;

public final class AdLoadedListener implements c.g.b.b.a.w.k.a_2 {

    public final ExitAdDialog dialog;

    public AdLoadedListener(ExitAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void m(c.g.b.b.a.w.k nativeAd) {
        ExitAdDialog d = dialog;
        // The ad is ignored while adLoader.a() is true. Otherwise it is stored and loadFailed
        // resets, allowing one retry after a later failure.
        if (!d.adLoader.a()) {
            d.loadFailed = false;
            d.nativeAd = nativeAd;
        }
    }

}
