/*
 * Builds three path strings once at class load through ViewHelper; photoEditDirectory is nested
 * under tempDirectory, while photoDirectory starts again from the literal base name.
 */
package app.storage2;

import app.ui.helper.ViewHelper;

import java.io.File;

public class StoragePaths {

    public static final String tempDirectory;
    public static final String photoEditDirectory;
    public static final String photoDirectory;

    static {
        StringBuilder pathBuilder = ViewHelper.newStringBuilder("VideoMaker");
        String separator = File.separator;
        tempDirectory = ViewHelper.buildFilePath(pathBuilder, separator, ".temp");
        photoEditDirectory = ViewHelper.joinPath(tempDirectory, separator, "PhotoEdit");
        photoDirectory = ViewHelper.joinPath("VideoMaker", separator, "Photo");
    }
}
