/*
 * Holds a single final CrossAppsDialog reference and implements the load callback interface, with
 * no methods defined in this class.
 */
package app.ads;

/**
 * Tells LoadAppsTask which dialog receives the loaded apps.
 */
public final class AppsLoadedCallback implements CrossAppsDialog.LoadAppsTask.LoadAppsCallback {

    public final CrossAppsDialog dialog;

    public AppsLoadedCallback(CrossAppsDialog dialog) {
        this.dialog = dialog;
    }
}
