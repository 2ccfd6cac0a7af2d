/*
 * Handles a tap on one frame overlay cell. It records the resource id on PreviewActivity and gives
 * the shared renderer either a frame bitmap cropped to the preview size or null. The alpha control
 * is shown only while a frame is set. Playback restarts if stopped, and the adapter refreshes the
 * check mark.
 */
package app.view.click;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.video.engine.image.BitmapUtils;

import com.evralor.app.activity.PreviewActivity;
import com.evralor.app.custom.view.MovieFrameView;

public final class FrameClickListener implements View.OnClickListener {
  public final MovieFrameView.FrameAdapter owner;
  public final int frameIndex;
  public final int resId;

  public FrameClickListener(MovieFrameView.FrameAdapter frameAdapter, int frameIndex, int resId) {
    owner = frameAdapter;
    this.frameIndex = frameIndex;
    this.resId = resId;

  }


  @Override
  public final void onClick(View view) {
    owner.frameView.checkIndex = frameIndex;
    if (owner.frameView.frameCallback != null) {
      // The callback must be a PreviewActivity, or this cast throws ClassCastException.
      PreviewActivity activity = (PreviewActivity) owner.frameView.frameCallback;
      activity.effectResId = resId;

      // a resource id of 0 or less means "no frame"
      if (resId > 0) {
        activity.alphaLayout.setVisibility(View.VISIBLE);
        int width = activity.ratioFrameLayout.getWidth();
        int height = activity.ratioFrameLayout.getHeight();
        float alpha = activity.alpha;
        // The full resource is decoded, then centerCrop scales and crops it to the preview
        // layout's current width and height, so the frame matches the video area.
        Bitmap frameBmp = BitmapFactory.decodeResource(activity.getResources(), activity.effectResId);
        Bitmap bmp = BitmapUtils.centerCrop(frameBmp, width, height);

        // The renderer gets the frame together with the activity's current alpha.
        PreviewActivity.renderer.setFrame(bmp, alpha);
      } else {
        // Passing null clears the frame. The alpha control is hidden because there is nothing to
        // fade.
        PreviewActivity.renderer.setFrame(null, activity.alpha);
        activity.alphaLayout.setVisibility(View.INVISIBLE);
      }

      if (!activity.movieMaker.isPlaying())
        activity.movieMaker.start();
    }

    // Redraws every cell so only the new checkIndex shows as selected.
    owner.frameView.adapter.notifyDataSetChanged();
  }
}
