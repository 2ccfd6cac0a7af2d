/*
 * Saves a bitmap as a full-quality JPEG on external storage in the background, behind a loading
 * dialog the user cannot cancel. onPreExecute shows the dialog. doInBackground picks a folder from
 * saveMode, writes the file and, in mode 1, registers it with MediaStore. onPostExecute then
 * dismisses the dialog, recycles the bitmap, and either hands the result to the calling activity
 * or shows a failure toast. The saved flag, photoTitle and savedPath are written on the worker
 * thread and read afterwards in onPostExecute.
 */
package app.storage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import app.editor.fragment.EditPhotoFragment;
import app.model.ImageItem;
import app.progress.LoadingDialog;
import app.storage2.StoragePaths;
import app.ui.helper.ViewHelper;
import app.util.AppUtils;

import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaveImageTask extends AsyncTask<Void, Void, Void> {
    public Context context;
    /**
     * When set, this must be an EditPhotoFragment, because onPostExecute casts it to that class;
     * if it is left null, a successful save skips the result step.
     */
    public SaveCallback callback;
    /**
     * The task takes ownership of this bitmap: onPostExecute recycles it, so callers must not draw
     * it after execute.
     */
    public Bitmap bitmap;
    public final ProgressDialog progressDialog;
    /**
     * Ends true only when a bitmap was given and the JPEG write finished without an IOException;
     * it chooses between the result step and the failure toast.
     */
    public boolean saved;
    /**
     * 1 saves into the photo directory and registers the file with MediaStore; any other value,
     * including the default 0, saves into the photo-edit directory without registering it.
     */
    public int saveMode = 0;
    public String photoTitle;
    public String savedPath;

    public SaveImageTask(Context ctx, Bitmap bitmap, int saveMode) {
        this.saveMode = saveMode;
        this.context = ctx;
        this.bitmap = bitmap;
        // Built on the caller's thread so that onPreExecute can show it; it is not cancelable, so
        // the user cannot dismiss it while the file is being written.
        ProgressDialog progressDialog = new LoadingDialog(this.context, ctx.getResources().getString(R.string.Please));
        this.progressDialog = progressDialog;
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
    }

    @Override
    public Void doInBackground(Void... params) {
        // With a null bitmap nothing is written and saved stays false, so onPostExecute shows the
        // failure toast.
        if (this.bitmap != null) {
            // The timestamp has second resolution, so titles are only unique to the second.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            StringBuilder builder = ViewHelper.newStringBuilder("Photo_");
            builder.append(dateFormat.format(new Date()));
            photoTitle = builder.toString();
            File file = new File(AppUtils.getTempDirectoryPath());
            // mkdir creates only the last level of this path, and its result is not checked.
            if (!file.exists()) {
                file.mkdir();
            }

            String dirString = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + StoragePaths.photoDirectory;
            // Mode 1 keeps the photo directory chosen above; every other mode switches to the
            // photo-edit directory.
            if (this.saveMode != 1) {
                StringBuilder dirBuilder = new StringBuilder();
                dirBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                dirBuilder.append(File.separator);
                dirBuilder.append(StoragePaths.photoEditDirectory);
                dirString = dirBuilder.toString();
            }
            // Set before the write and cleared again on an empty path or an IOException, so it
            // ends true only after a completed write.
            saved = true;
            StringBuilder pathBuilder = ViewHelper.newStringBuilder(dirString);
            pathBuilder.append(File.separator);

            // An empty result here sets saved to false and skips the write.
            String fileName = ViewHelper.buildFilePath(pathBuilder, photoTitle, ".jpg");

            File dirFile = new File(dirString);
            // mkdirs creates any missing parent folders before the stream is opened.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File destFile = TextUtils.isEmpty(fileName) ? null : new File(fileName);
            if(destFile != null) {
                try {
                    FileOutputStream outStream = new FileOutputStream(destFile);
                    // Quality 100 is the JPEG maximum; JPEG keeps no alpha channel.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                    // Returning here skips the update broadcast; onPostExecute still runs and
                    // shows the failure toast.
                    return null;
                }
                if (saveMode == 1) {
                    ContentResolver contentResolver = context.getContentResolver();
                    String filePath = destFile.getAbsolutePath();
                    // The row points MediaStore at the file just written; its size is read from
                    // disk after the stream was closed.
                    ContentValues contentValues = new ContentValues(6);
                    StringBuilder titleBuilder = ViewHelper.newStringBuilder("Image_");
                    titleBuilder.append(new File(filePath).getName());
                    contentValues.put("title", titleBuilder.toString());
                    contentValues.put("_size", Long.valueOf(new File(filePath).length()));
                    contentValues.put("date_added", Long.valueOf(System.currentTimeMillis()));
                    contentValues.put("description", "Image_");
                    contentValues.put("mime_type", "image/*");
                    contentValues.put(MediaStore.Images.ImageColumns.DATA, filePath);

                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    Uri insertUri = null;
                    try {
                        // A failed insert is only logged: insertUri stays null, and the scan
                        // broadcast below still goes out with no data URI.
                        insertUri = contentResolver.insert(uri, contentValues);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", insertUri);
                    context.sendBroadcast(intent);
                    ImageItem imageItem = new ImageItem();
                    // Static handoff of the latest mode-1 save; the same object gets its sortIndex
                    // and path on the next lines.
                    StorageDirs.lastSaved = imageItem;
                    imageItem.sortIndex = 1;
                    imageItem.path = filePath;
                }
                // Recorded for every successful write in either mode, and passed back to the
                // activity in onPostExecute.
                savedPath = destFile.getAbsolutePath();
            } else {// if file == null
                saved = false;
            }

        }

        // Sent from the worker thread, and only after a successful write, so receivers of
        // update_image can refresh.
        if (saved) {
            context.sendBroadcast(new Intent("update_image"));
        }
        return null;
    }
    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The dialog is dismissed only while it is still showing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            try {
                // Recycling frees the pixel memory. The isRecycled check allows for a bitmap that
                // is already recycled, and any exception is only logged.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (saved) {
            SaveCallback saveCallback = callback;
            if (saveCallback != null) {
                // A callback of any other class throws ClassCastException here.
                EditPhotoFragment photoFragment = (EditPhotoFragment) saveCallback;
                // Only when currentIndex is 2 does the activity get a result and close; otherwise
                // a successful save ends quietly once the dialog closes.
                if (photoFragment.currentIndex == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("key_photo_path", savedPath);
                    intent.putExtra("key_photo_title", photoTitle);
                    // The saved path and title go back in the extras.
                    photoFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                    photoFragment.getActivity().finish();
                }
            }
        } else {
            // Reached when the bitmap was null, the path was empty, or the write threw an
            // IOException.
            Toast.makeText(this.context, this.context.getResources().getString(R.string.save_image_failed), Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the dialog stays up for the whole write.
        progressDialog.show();
    }


    /**
     * Declares no methods; an implementer only works as the callback if it is also an
     * EditPhotoFragment.
     */
    public interface SaveCallback {
    }
}
