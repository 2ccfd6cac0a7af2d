package app.ads;

public final class ExitAdCloseListener implements ExitAdDialog.ExitAdCallback {

    public final ExitAdDialog owner;

    public ExitAdCloseListener(ExitAdDialog owner) {
        this.owner = owner;
    }

    /**
     * Calls destroy() on the held native ad and clears the field, so a repeated close skips it, then
     * always forwards to the owner's callback.
     */
    @Override
    public final void onAdClosed() {
        if (owner.nativeAd != null) {
            owner.nativeAd.destroy();
            owner.nativeAd = null;
        }
        owner.callback.onAdClosed();
    }
}
