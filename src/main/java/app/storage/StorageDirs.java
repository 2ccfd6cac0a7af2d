/*
 * Static holders for the external storage root, the app's temp folder under it, and the image item
 * recorded by the last mode-1 save in SaveImageTask.
 */
package app.storage;

import android.os.Environment;

import app.model.ImageItem;
import app.storage2.AppFolders;

import java.io.File;

public class StorageDirs {
    public static ImageItem lastSaved;
    public static File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static File appDir;

    static {
        appDir = new File(rootDir, AppFolders.tempDir);
        new File(appDir, ".frame.png");
        new File(appDir, ".effect.png");
    }
}
