/*
 * Copies the bundled default music track from raw resources into the app's music directory on a
 * background thread, then opens the preview screen. The copy is skipped when a file with the fixed
 * name already exists, so later runs reuse that copy. After the background step, onPostExecute
 * sets the shared screen size by Android version. It then starts PreviewActivity for a result from
 * the select-image fragment.
 */
package app.audio;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import app.util.AppUtils;

import com.evralor.app.MyApplication;
import com.evralor.app.activity.PreviewActivity;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyDefaultMusicTask extends AsyncTask<Void, Void, Void> {
    public final SelectImageFragment fragment;

    public CopyDefaultMusicTask(SelectImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void doInBackground(Void[] params) {
        Context context = fragment.requireContext();
        String outputPath = AppUtils.getMusicDirectoryPath();
        File audioDir = new File(outputPath);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        // The fixed file name is the only check for an earlier copy; a file by that name is reused
        // without looking at its content.
        File defaultBgm = new File(outputPath, "default_music_name");
        if (defaultBgm.exists()) {
            return null;
        }
        try {
            InputStream is = context.getResources().openRawResource(R.raw.music_default);
            FileOutputStream os = new FileOutputStream(defaultBgm);
            // read returns the number of bytes read or -1 at end of stream, so the loop writes
            // each chunk of up to 1024 bytes until the track is fully copied.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.close();
            is.close();

        } catch (FileNotFoundException e) {
            Log.e("CollageAppLib", "xxx created: exception notfound");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("CollageAppLib", "xxx created: exception io");
            // A partial copy is removed, so the next run copies the file again.
            defaultBgm.delete();
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // API 21 and below get 480x854, later versions 720x1280. These static values are read
        // elsewhere, for instance to build the resolution string stored for an exported video.
        if (Build.VERSION.SDK_INT <= 21) {
            MyApplication.screenHeight = 854;
            MyApplication.screenWidth = 480;
        } else {
            MyApplication.screenHeight = 1280;
            MyApplication.screenWidth = 720;
        }

        // Runs on the main thread after the background step, whether or not the copy succeeded; 32
        // is the request code the fragment's result handler receives.
        fragment.startActivityForResult(new Intent(fragment.requireActivity(), PreviewActivity.class), 32);
    }

}
