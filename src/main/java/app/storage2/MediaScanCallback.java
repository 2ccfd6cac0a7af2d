/*
 * One shared scan-completion listener whose onScanCompleted does nothing, so scan results are
 * dropped.
 */
package app.storage2;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {

    public static final MediaScanCallback instance = new MediaScanCallback();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }

}
