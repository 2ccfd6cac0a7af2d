/*
 * Posted to run later against a RateActivity; it reads and sets that activity's shared done flag.
 */
package app.ads;

/**
 * The 10 s limit on waiting for the interstitial: if no ad answer came first, it ends the wait
 * itself. host.done keeps finishRating from running twice.
 */
public final class WaitTimeoutRunnable implements Runnable {

    public final RateActivity host;

    public WaitTimeoutRunnable(RateActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Whichever path sets done first wins; a timeout that arrives later finds it true and does
        // nothing.
        if (!host.done) {
            host.done = true;
            host.finishRating();
        }
    }
}
