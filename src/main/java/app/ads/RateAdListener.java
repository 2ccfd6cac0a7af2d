package app.ads;

/**
 * u and D share one path that runs once. host.done prevents a second finishRating, and the pending
 * hideRunnable is removed so it cannot run afterwards.
 */
public class RateAdListener extends c.g.b.b.a.c_2 {

    public final RateActivity host;

    public RateAdListener(RateActivity activity) {
        super();
        host = activity;
    }

    @Override
    public void u(c.g.b.b.a.n error) {
        if (!host.done) {
            host.done = true;
            host.finishRating();
            host.handler.removeCallbacks(host.hideRunnable);
        }
    }

    @Override
    public void D() {
        if (!host.done) {
            host.done = true;
            host.finishRating();
            host.handler.removeCallbacks(host.hideRunnable);
        }
    }
}
