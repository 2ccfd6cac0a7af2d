/*
 * Robolectric tests of the more-apps dialog opened from MainActivity: which apps its grid lists
 * and in what order, where each tap leads, and what the click report sends. Every AsyncTask is
 * captured in tasks instead of run, so each test decides what executes. openMoreApps runs exactly
 * the list-loading task, and only tapPostsTheClickReport runs a report task, on its own thread,
 * against a local socket acting as an HTTP proxy. A list written to the cache file
 * cross_apps.txt.replace takes the place of the bundled one.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.evralor.app.activity.MainActivity;
import com.slideshow.photomovie.videomaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class CrossAppsDialogTest {

    /** Tasks handed to AsyncTask executors; run only when a test says so. */
    private final List<Runnable> tasks = new ArrayList<>();

    private MainActivity activity;

    @Before
    public void startHome() {
        // Both fields are static and would otherwise carry over between tests in the same process.
        AppUtils.interstitialAd = null;
        RateManager.instance = null;
        // No AsyncTask runs by itself: the click report (ClickReportTask) must never reach a server.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the work posted to the main thread, so the activity has finished setting up
        // before any test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Home's "more apps" button and lets the dialog load its list. */
    private CrossAppsDialog openMoreApps() {
        activity.findViewById(R.id.iv_studio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the dialog queues exactly one task, the list load.
        assertEquals(1, tasks.size());
        tasks.remove(0).run(); // LoadAppsTask: reads the list, no network
        shadowOf(Looper.getMainLooper()).idle();
        return (CrossAppsDialog) activity.getSupportFragmentManager().findFragmentByTag("CrsDialogFragment");
    }

    private static List<String> names(CrossAppsDialog dialog) {
        GridView grid = dialog.getDialog().findViewById(R.id.grid_view);
        List<String> names = new ArrayList<>();
        // Builds each cell through the adapter instead of reading the grid's children, so entries
        // outside the laid-out area are counted too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * One list entry in JSON; the id also serves as the title and the end of the link, and every
     * entry carries the same res_id.
     */
    private static String app(int priority, String id, int type) {
        return "{\"priority\": " + priority + ", \"title\": \"" + id + "\", \"bundle_id\": \"" + id
                + "\", \"icon_url\": \"\", \"direct_link\": \"https://example.com/" + id
                + "\", \"bundle_type\": " + type + ", \"res_id\": \"lib_crs_app_video_editor\"}";
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridListsTheBundledAppsByPriority() {
        CrossAppsDialog dialog = openMoreApps();
        // With no cache file, the bundled list is shown.
        assertEquals(List.of("Video Editor", "Photo Collage", "Music Player"), names(dialog));
        // On the start host each name shows whole: in at most two lines, inside the grid.
        GridView grid = dialog.getDialog().findViewById(R.id.grid_view);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.name);
            assertTrue(name.getText().toString(), name.getLayout().getLineCount() <= 2);
            // Each cell ends within the grid's own height, so no cell is cut off.
            assertTrue(grid.getChildAt(i).getBottom() <= grid.getHeight());
        }
    }

    @Test
    public void cachedListWinsAndLosesThisAppInstalledOnesAndAllButTheNineBest() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // Input: this app itself at priority 100, an installed app at 99, eleven apps at
        // priorities 1 to 11 in shuffled order, and a type 0 entry at 0.
        StringBuilder json = new StringBuilder("[").append(app(100, activity.getPackageName(), 2))
                .append(',').append(app(99, "installed", 2));
        for (int p : new int[]{4, 11, 1, 7, 10, 2, 9, 3, 8, 6, 5}) {
            json.append(',').append(app(p, "p" + p, 2));
        }
        // Bundle type 0 takes its name from the string resource res_id.
        json.append(',').append(app(0, "store", 0)).append(']');
        try (FileWriter w = new FileWriter(new File(activity.getCacheDir(), "cross_apps.txt.replace"))) {
            w.write(json.toString());
        }
        // Traced: this app and the installed one are dropped, the rest are sorted from highest
        // priority to lowest, and only the top nine, 11 down to 3, are kept, so 2, 1 and the type
        // 0 entry fall off.
        assertEquals(List.of("p11", "p10", "p9", "p8", "p7", "p6", "p5", "p4", "p3"), names(openMoreApps()));
    }

    @Test
    public void tapOpensTheStoreThePageOrTheLinkByBundleType() throws Exception {
        try (FileWriter w = new FileWriter(new File(activity.getCacheDir(), "cross_apps.txt.replace"))) {
            // Priorities 3, 2 and 1 fix the order, so grid position i matches expected[i].
            w.write("[" + app(3, "com.example.store", 0) + "," + app(2, "page", 1) + "," + app(1, "link", 2) + "]");
        }
        CrossAppsDialog dialog = openMoreApps();
        // The type 0 entry shows the name from its res_id string, not its title.
        assertEquals("Video Editor", names(dialog).get(0));
        GridView grid = dialog.getDialog().findViewById(R.id.grid_view);
        String[] expected = {
                "https://play.google.com/store/apps/details?id=com.example.store", "fb://page/page",
                "https://example.com/link"};
        for (int i = 0; i < expected.length; i++) {
            grid.performItemClick(null, i, 0);
            // Each tap starts one VIEW intent, whose data depends on the bundle type.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(expected[i], intent.getDataString());
            // The click report is queued for each tap, and never run here.
            assertEquals(i + 1, tasks.size());
        }
    }

    @Test
    public void tapPostsTheClickReport() throws Exception {
        CrossAppsDialog dialog = openMoreApps();
        // Saved so the process-wide selector is restored in finally, even when an assertion fails.
        ProxySelector previous = ProxySelector.getDefault();
        // A proxy on this machine stands in for the report server, so the POST stays local.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // Every URI is routed to the local socket, so the request line carries the
                    // full absolute URL.
                    return List.of(new Proxy(Proxy.Type.HTTP, server.getLocalSocketAddress()));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            ((GridView) dialog.getDialog().findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
            // Runs on its own thread because the report blocks on the socket that this thread has
            // to answer.
            Thread report = new Thread(tasks.remove(0));
            report.start();
            // The timeouts bound the test if the report never connects or stalls.
            server.setSoTimeout(10000);
            String requestLine;
            StringBuilder body = new StringBuilder();
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10000);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                requestLine = in.readLine();
                int length = 0;
                // Headers end at the first empty line; only Content-Length is needed, to know how
                // much body to read.
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    if (header.toLowerCase().startsWith("content-length:")) {
                        // 15 is the length of the "content-length:" prefix.
                        length = Integer.parseInt(header.substring(15).trim());
                    }
                }
                for (int i = 0; i < length; i++) {
                    // Reads characters, which matches the byte count because the expected body is
                    // plain ASCII.
                    body.append((char) in.read());
                }
                // A minimal 200 reply lets the report task finish.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.UTF_8));
            }
            report.join(10000);
            // An absolute URL in the request line shows the request went through the proxy.
            assertTrue(String.valueOf(requestLine), String.valueOf(requestLine).startsWith("POST http://api.example/"));
            // The body carries only the tapped entry's bundle id.
            assertEquals("{\"bundle_id\":\"" + dialog.apps.get(0).bundleId + "\"}", body.toString());
        } finally {
            ProxySelector.setDefault(previous);
        }
    }
}
