/*
 * Shows a preview of a frame bitmap and lets the user either save it or cancel. The caller assigns
 * bitmap and listener before the view is created, and onViewCreated shows the bitmap in the
 * preview. The save button hands the bitmap and the fragment's current index to a SaveImageTask,
 * with the fragment as its callback, and then closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.editor.fragment.EditPhotoFragment;
import app.storage.SaveImageTask;
import androidx.fragment.app.DialogFragment;

import com.slideshow.photomovie.videomaker.R;

public class SaveFrameDialog extends DialogFragment implements View.OnClickListener {

  /**
   * Cast to EditPhotoFragment on save, which supplies the activity, the current index and the task
   * callback.
   */
  public SaveFrameListener listener;
  public ImageView previewView;
  public Bitmap bitmap;

  @Override
  public void onResume() {
    WindowManager.LayoutParams params = getDialog().getWindow()
        .getAttributes();
    // Full width, height fitted to the content.
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow()
        .setAttributes(params);
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.dialog_save_frame, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    previewView = view.findViewById(R.id.pic_preview);
    // The same bitmap field that is previewed here is the one that gets saved.
    previewView.setImageBitmap(bitmap);

    view.findViewById(R.id.btn_save_now)
        .setOnClickListener(this);
    view.findViewById(R.id.btn_cancel)
        .setOnClickListener(this);

    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.btn_cancel:
        requireDialog().cancel();
        break;
      case R.id.btn_save_now:

        // With no listener the save tap is ignored, and the dialog stays open.
        if (listener == null) {
          return;
        }
        EditPhotoFragment fragment = (EditPhotoFragment) listener;
        SaveImageTask task = new SaveImageTask(fragment.getActivity(), bitmap, fragment.currentIndex);
        task.callback = fragment;
        task.execute();

        // The dialog closes as soon as the task has been started.
        requireDialog().cancel();

        break;
    }
  }

  public interface SaveFrameListener {
  }
}
