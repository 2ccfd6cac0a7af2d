/*
 * Shows a bitmap in a crop view with a horizontal list of aspect-ratio presets; on done it crops
 * the image, scales it to fit the display, hands it to the edit fragment and closes the screen.
 * The bitmap field must be set before the view is created, because onViewCreated passes it to the
 * crop view. setupViews reads views from getView(), so it only works after onCreateView has
 * returned; onViewCreated calls it first.
 */
package app.editor.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.editor.CropRatioAdapter;
import app.fragment.BaseFragment;
import app.util.AppUtils;

import com.isseiaoki.simplecropview.CropImageView;
import com.slideshow.photomovie.videomaker.R;

public class CropFragment extends BaseFragment
    implements View.OnClickListener, CropRatioAdapter.SelectionListener {

  /**
   * Marker key and value pair written into each saved state bundle, alongside the crop rectangle.
   */
  public static final String WORKAROUND_FOR_BUG_19917_KEY =
      "WORKAROUND_FOR_BUG_19917_KEY";
  public static final String WORKAROUND_FOR_BUG_19917_VALUE =
      "WORKAROUND_FOR_BUG_19917_VALUE";
  /**
   * Cast to EditFragment on done; when null, done only closes the screen.
   */
  public CropCallback listener;
  public Bitmap bitmap;
  public CropImageView cropView;
  public RecyclerView ratioList;
  public CropRatioAdapter ratioAdapter;

  public CropFragment() {
    Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
  }

  @Override
  public void setupViews(View v) {
    // Views are looked up on getView(), not on the v passed in.
    cropView = getView().findViewById(R.id.cropImageView);
    ratioList = getView().findViewById(R.id.recycler_ratio);
    getView().findViewById(R.id.btn_crop_exit).setOnClickListener(this);
    getView().findViewById(R.id.btn_crop_done).setOnClickListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_crop_mv, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
    // Stores the rectangle from getActualCropRect under the key FrameRect.
    outState.putParcelable("FrameRect", cropView.getActualCropRect());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    setupViews(view);
    if (savedInstanceState != null) {
      RectF frameRect = savedInstanceState.getParcelable("FrameRect");
    }
    cropView.setImageBitmap(bitmap);
    // The ratio presets scroll horizontally, and the adapter reports choices back to this fragment
    // as its listener.
    ratioList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    ratioAdapter = new CropRatioAdapter(getActivity(), AppUtils.getAspectRatioPresets(), ratioList, 0);
    ratioAdapter.listener = this;
    ratioList.setAdapter(ratioAdapter);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_crop_done:
        if (listener != null) {
          Bitmap croppedBitmap = cropView.getCroppedBitmap();
          EditFragment editorFragment = (EditFragment) listener;
          DisplayMetrics displayMetrics = new DisplayMetrics();
          editorFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
          // Scale the crop to fit the screen along its limiting side.
          float widthRatio = (float) croppedBitmap.getWidth() / displayMetrics.widthPixels;
          float heightRatio = (float) croppedBitmap.getHeight() / displayMetrics.heightPixels;
          croppedBitmap = widthRatio > heightRatio
              ? Bitmap.createScaledBitmap(croppedBitmap,
              displayMetrics.widthPixels, croppedBitmap.getHeight()
                  * displayMetrics.widthPixels / croppedBitmap.getWidth(), false)
              : Bitmap.createScaledBitmap(croppedBitmap,
              croppedBitmap.getWidth()
                  * displayMetrics.heightPixels / croppedBitmap.getHeight(),
              displayMetrics.heightPixels, false);
          // The edit fragment's bitmap and image view both take the scaled crop.
          editorFragment.bitmap = croppedBitmap;
          editorFragment.imageView.setImageBitmap(croppedBitmap);
        }
        // falls through to close the crop screen
      case R.id.btn_crop_exit:
        getActivity().getSupportFragmentManager().popBackStack();
        break;
      default:
        break;
    }
  }

  public interface CropCallback {
  }
}
