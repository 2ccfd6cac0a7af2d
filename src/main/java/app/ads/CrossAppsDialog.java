/*
 * Shows a dialog with a grid of other apps, loaded off the main thread, and reports each tap to a
 * server. onViewCreated creates the apps list, hands that same list to AppAdapter, then starts
 * LoadAppsTask. The task builds its own list from a cached JSON file or a bundled raw resource,
 * drops the current package and installed apps, and keeps the nine highest-priority entries. In
 * onPostExecute it copies them into the dialog's list and notifies the adapter, while
 * AppClickListener reads that list by grid position and sends each click through ClickReportTask.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.slideshow.photomovie.videomaker.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrossAppsDialog extends AppCompatDialogFragment {

    /**
     * Null until onViewCreated; afterwards the adapter and AppClickListener read this same
     * instance, so it is refilled in place rather than replaced.
     */
    public List<AppInfo> apps = null;
    public AppAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the fragment's default theme while dropping the title.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AppCompatDialog(getContext(), getTheme());
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lib_crs_apps_dialog, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        GridView gridView = view.findViewById(R.id.grid_view);
        // Created on each view creation, before the adapter and the click listener that both use
        // it.
        apps = new ArrayList<>();
        adapter = new AppAdapter(getActivity(), apps);
        gridView.setOnItemClickListener(new AppClickListener(this));
        gridView.setAdapter(adapter);
        // The task gets the activity as its Context and delivers its list back to this fragment
        // through AppsLoadedCallback.
        new LoadAppsTask(new AppsLoadedCallback(this), requireActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "loc666666666screen");

    }

    /**
     * Sends one tapped app's bundle_id as a JSON POST body; the response body is not read, any
     * failure only prints its message, and the result is always null.
     */
    public static class ClickReportTask extends AsyncTask<AppInfo, Void, String> {

        @Override
        protected String doInBackground(AppInfo... apps) {
            String URL = "http://api.example/afc_game/index.php/AppRoom/ClickSubmit/YOUR_API_KEY";
            String resultToDisplay;
            String bundleId = "";
            // With no argument nothing is sent.
            if (apps.length > 0) {
                bundleId = apps[0].bundleId;
                try {
                    URL url = new URL(URL);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                        urlConnection.setRequestProperty("Accept", "application/json");
                        urlConnection.setDoOutput(true);
                        urlConnection.setDoInput(true);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bundle_id", bundleId);

                        DataOutputStream writer = new DataOutputStream(urlConnection.getOutputStream());
                        try {
                            writer.writeBytes(jsonObject.toString());
                            writer.flush();
                        } finally {
                            writer.close();
                        }
                        // The buffered POST goes out only when its response is asked for.
                        urlConnection.getResponseCode();
                    } finally {
                        // The connection is released even when writing or sending throws.
                        urlConnection.disconnect();
                    }

                } catch (Exception e) {
                    resultToDisplay = e.getMessage();
                    System.out.println(resultToDisplay);
                }
            }

            return null;
        }
    }

    /**
     * One entry from the JSON list; bundleType 0 opens the store, 1 a page URI with a directLink
     * fallback, and any other value directLink (see AppClickListener).
     */
    public static class AppInfo {
        public int priority = 0;
        public String title;
        public String bundleId;
        public String iconUrl;
        public String directLink;
        public int bundleType = 0;
    }

    /**
     * Binds each AppInfo to a grid cell, recycling cells through an AppViewHolder kept in the
     * view's tag.
     */
    public static class AppAdapter extends BaseAdapter {

        public Context context;
        public List<AppInfo> apps;
        public final RequestOptions options;

        public AppAdapter(Context context, List<AppInfo> apps) {
            this.context = context;
            this.apps = apps;
            // The same default drawable shows while an icon loads and when loading fails.
            options = new RequestOptions()
                    .placeholder(R.drawable.lib_crs_default_app)
                    .error(R.drawable.lib_crs_default_app)
                    .centerCrop();
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; positions, not ids, identify items here.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            AppViewHolder holder;
            // Child views are looked up only for a new cell; a recycled cell reuses its holder and
            // just gets new text and a new icon.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.lib_crs_app_item, null);
                holder = new AppViewHolder();
                holder.icon = view.findViewById(R.id.image);
                holder.name = view.findViewById(R.id.name);
                view.setTag(holder);
            } else {
                holder = (AppViewHolder) view.getTag();
            }

            AppInfo appInfo = apps.get(position);
            holder.name.setText(appInfo.title);

            Glide.with(context).load(appInfo.iconUrl).apply(options).into(holder.icon);

            return view;
        }

        public class AppViewHolder {
            public ImageView icon;
            public TextView name;
        }
    }

    /**
     * Reads and filters the promotable apps in the background; onPostExecute casts callback to
     * AppsLoadedCallback without checking its type.
     */
    public static class LoadAppsTask extends AsyncTask<String, Void, String> {

        public interface LoadAppsCallback {
        }

        public LoadAppsCallback callback;
        public List<AppInfo> apps = new ArrayList<>();
        @SuppressLint("StaticFieldLeak")
        public Context context;
        public String packageName;

        public LoadAppsTask(LoadAppsCallback callback, Context context) {
            this.callback = callback;
            this.context = context;
            // Taken once so doInBackground can skip this app's own entry.
            packageName = context.getPackageName();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                BufferedReader reader;
                // A cached file, when present, takes precedence over the bundled raw resource.
                File f = new File(context.getCacheDir(), "cross_apps.txt.replace");
                if (f.exists()) {
                    InputStream is = new FileInputStream(f);
                    reader = new BufferedReader(new InputStreamReader(is));
                } else {
                    InputStream is = context.getResources().openRawResource(R.raw.cross_apps_txt_replace);
                    reader = new BufferedReader(new InputStreamReader(is));
                }
                String line;
                StringBuilder builder = new StringBuilder();
                // Lines are joined without separators before parsing, so the whole text must form
                // one JSON array.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                JSONArray array = new JSONArray(builder.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    AppInfo appInfo = new AppInfo();
                    // getInt and getString throw when a key is missing, which leaves the loop for
                    // the outer catch; entries added before that stay in apps, and the sort and
                    // nine-entry cut are skipped.
                    appInfo.priority = jsonObject.getInt("priority");
                    appInfo.title = jsonObject.getString("title");
                    appInfo.bundleId = jsonObject.getString("bundle_id");
                    appInfo.iconUrl = jsonObject.getString("icon_url");
                    appInfo.directLink = jsonObject.getString("direct_link");
                    appInfo.bundleType = jsonObject.getInt("bundle_type");
                    String resId = jsonObject.getString("res_id");
                    // For type 0 the title is replaced by the string resource named res_id; if no
                    // such resource exists getIdentifier returns 0, getString throws, and the JSON
                    // title stays.
                    if (appInfo.bundleType == 0) {
                        try {
                            String packageName = context.getPackageName();
                            int resourceId = context.getResources().getIdentifier(resId, "string", packageName);
                            appInfo.title = context.getString(resourceId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Case-insensitive match against the running app's package.
                    if (appInfo.bundleId.equalsIgnoreCase(packageName))
                        continue;
                    // only offer apps that are not installed yet
                    PackageManager packageManager = context.getPackageManager();
                    boolean installed = true;
                    try {
                        // Only NameNotFoundException marks the app as missing; a normal return
                        // counts as installed.
                        packageManager.getPackageInfo(appInfo.bundleId, PackageManager.GET_ACTIVITIES);
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    if (!installed) {
                        apps.add(appInfo);
                    }
                }

                // After sorting with DescendingPriorityComparator, only the first nine are kept. For
                // example, 12 candidates become 9, while 4 stay 4.
                Collections.sort(apps, DescendingPriorityComparator.instance);
                //get apps with highest priority
                List<AppInfo> tempList = new ArrayList<>(apps);
                apps.clear();
                // Copies from the sorted snapshot and stops once nine entries are in.
                for (int i = 0; i < tempList.size(); i++) {
                    apps.add(tempList.get(i));
                    if (apps.size() >= 9)
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the dialog's list and adapter change where the grid
            // reads them.
            LoadAppsCallback callback = this.callback;
            if (callback != null) {
                List<AppInfo> loaded = apps;
                CrossAppsDialog dialog = ((AppsLoadedCallback) callback).dialog;
                dialog.apps.clear();
                dialog.apps.addAll(loaded);
                dialog.adapter.notifyDataSetChanged();
                // A new CrossAppsFetcher thread is started after each load, with the dialog's
                // context.
                Context context = dialog.getContext();
                new Thread(new CrossAppsFetcher(context)).start();
            }
        }
    }
}
