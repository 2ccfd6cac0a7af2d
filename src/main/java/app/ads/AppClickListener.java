/*
 * Handles a tap on an app in the CrossAppsDialog grid: reports the click in the background, then
 * opens the app according to its bundleType.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.util.AppUtils;

public final class AppClickListener implements AdapterView.OnItemClickListener {

    public final CrossAppsDialog owner;

    public AppClickListener(CrossAppsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        final CrossAppsDialog dialog = owner;
        CrossAppsDialog.AppInfo app = dialog.apps.get(index);
        //report click
        new CrossAppsDialog.ClickReportTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, app);

        switch (app.bundleType) {
            // Type 0 passes bundleId to AppUtils.openAppInPlayStore.
            case 0:
                AppUtils.openAppInPlayStore(dialog.requireContext(), app.bundleId);
                break;
            case 1:
                Context context = dialog.requireContext();
                String bundleId = app.bundleId;
                String directLink = app.directLink;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + bundleId));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // The fallback also clears activities above an existing instance of the
                    // target.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(directLink));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                break;
            // Every other bundleType opens directLink; if no activity can view it, a short toast
            // is shown and nothing else happens.
            default: {
                Context context2 = dialog.requireContext();
                String url = app.directLink;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context2.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context2, "No application can handle this request. Please install a web browser or check your URL.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
