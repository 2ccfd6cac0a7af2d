/*
 * Builds an application-details settings intent for the activity's own package, using a package:
 * URI, and starts it so the result comes back to the activity with requestCode.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "Go to settings" button of the permission dialog: opens this app's page in the system
 * settings, where the user can grant the permissions, and waits for the result under requestCode.
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    /**
     * Lets the activity tell this return apart from its other results.
     */
    public final int requestCode;

    public OpenSettingsListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are ignored, so every click opens settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
