/*
 * Turns picked content into file paths and deletes files and folders. normalizePath tries the raw
 * path first, then the text after its last colon below external storage. getPathOrCopy asks the
 * content resolver for a stored path; when there is none, it copies the stream into the music
 * folder. deletePath removes a whole tree, children first.
 */
package app.storage2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path helpers for picked and saved media.
 */
public class PathUtils {

    /**
     * Deletes the file, or the folder with everything in it, if it is still there.
     */
    public static boolean deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /**
     * Children are deleted before their folder because File.delete fails on a folder that is not
     * empty. A child that cannot be deleted only shows up as a false result for its folder.
     */
    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Turns the path part of a picked Uri into a file path that exists, or "" when it names no
     * file. A document path such as "/document/primary:Music/a.mp3" is read below the external
     * storage root.
     */
    public static String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (new File(path).isFile()) {
            return path;
        }
        // The last colon is used, so for "a:b:c" only "c" is looked up below the root.
        int colon = path.lastIndexOf(':');
        if (colon >= 0) {
            File file = new File(Environment.getExternalStorageDirectory(), path.substring(colon + 1));
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * Returns the file path MediaStore keeps for the Uri; when it has none, copies the content into
     * the music folder and returns the copy's path. Returns null when the content cannot be read.
     */
    public static String getPathOrCopy(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 when the provider has no DATA column, and the copy below
                // then handles the Uri.
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0) {
                    String data = cursor.getString(dataIndex);
                    // A stored path is returned only when the file really exists. Otherwise the
                    // display name is still read, to name the copy.
                    if (!TextUtils.isEmpty(data) && new File(data).isFile()) {
                        return data;
                    }
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    name = cursor.getString(nameIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The name falls back from the display name to the Uri's last path segment, and then to a
        // name built from the current time.
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "music_" + System.currentTimeMillis();
        }
        // Separators are replaced so that the name cannot put the copy in a subfolder. A file
        // already there with the same name is overwritten.
        name = name.replace(File.separatorChar, '_');
        File dir = new File(Environment.getExternalStorageDirectory(), AppFolders.musicDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, name);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }
}
