/*
 * Connects the exit-ad dialog's close callback to the controller's host, so closing that dialog
 * ends the host activity.
 */
package app.ads;

/**
 * What happens once the exit ad is closed, or skipped: the host activity finishes, as in
 * AdExitController.showExitDialog when it is disabled.
 */
public final class CloseActionListener implements ExitAdDialog.ExitAdCallback {

    public final AdExitController controller;

    public CloseActionListener(AdExitController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAdClosed() {
        // With no host attached, the close is ignored and nothing finishes.
        if (controller.host != null) {
            controller.host.activity.finish();
        }
    }
}
