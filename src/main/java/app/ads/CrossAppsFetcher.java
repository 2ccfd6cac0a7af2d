/*
 * Runs as a Runnable: it reads the whole source file as UTF-8 and checks that the text parses as a
 * JSON array. Only after that does it write the text to a temporary file in the cache directory
 * and rename it into place. Every failure ends the run quietly, from a null context to a missing
 * file or a bad parse, and only a stack trace is printed.
 */
package app.ads;

import android.content.Context;

import com.slideshow.photomovie.videomaker.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.json.JSONArray;

/**
 * Refreshes the cross-apps list that LoadAppsTask prefers (cacheDir/cross_apps.txt.replace).
 * Its source is the file named by R.string.cross_apps_source, a path on this device; it is empty
 * by default, and then nothing is fetched and the bundled list stays in use. A source that is
 * missing or not a JSON array leaves the cache as it was.
 */
public final class CrossAppsFetcher implements Runnable {

    public final Context context;

    public CrossAppsFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (context == null) {
            return;
        }
        // The resource is trimmed, so a value made only of spaces also counts as empty.
        String source = context.getString(R.string.cross_apps_source).trim();
        if (source.isEmpty()) {
            return;
        }
        try {
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(source), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with \n, so \r\n endings become \n and the text gains a
                    // trailing newline; a one-line source of [1] is stored as [1] followed by a
                    // newline.
                    builder.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            String text = builder.toString();
            // Parsed only to check its shape; a JSONException here skips the write, so the old
            // cache remains.
            new JSONArray(text);
            // Written beside the cache file and then renamed over it, so a reader never sees half a list.
            File temp = new File(context.getCacheDir(), "cross_apps.txt.replace.tmp");
            Writer writer = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8");
            try {
                writer.write(text);
            } finally {
                writer.close();
            }
            // If the rename fails, the temporary file is removed and the existing cache stays as
            // it was.
            if (!temp.renameTo(new File(context.getCacheDir(), "cross_apps.txt.replace"))) {
                temp.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
