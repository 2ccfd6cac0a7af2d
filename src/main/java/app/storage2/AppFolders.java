/*
 * Holds relative folder paths that callers join to the external storage root, as PathUtils does
 * with musicDir.
 */
package app.storage2;

import java.io.File;

/**
 * Folder names below the external storage root.
 */
public class AppFolders {

    /**
     * The default, built-in, downloaded and copied music.
     */
    public static String musicDir = "VideoMaker" + File.separator + ".music";
    public static String tempDir = "VideoMaker" + File.separator + ".temp";
}
