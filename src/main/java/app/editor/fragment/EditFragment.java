/*
 * Screen that previews one bitmap and lets the user crop it, keep the result or leave without it.
 * Crop opens a CropFragment on top that shares bitmap and calls back into this fragment. Apply
 * passes the final bitmap to the EditPhotoFragment held as listener before popping back, while
 * exit only pops back.
 */
package app.editor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.BaseFragment;

import com.slideshow.photomovie.videomaker.R;

/**
 * Crop host. It previews bitmap and opens CropFragment on it; CropFragment writes the cropped
 * result back into bitmap and imageView. Apply hands bitmap to the editor as a new history entry.
 */
public class EditFragment extends BaseFragment implements View.OnClickListener, CropFragment.CropCallback {
    /**
     * Must be set before the view is built, since setupViews shows it; it is also the input of
     * every crop.
     */
    public Bitmap bitmap;
    public OnEditListener listener;
    public ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_mv, container, false);
    }

    @Override
    public void setupViews(View view) {
        imageView = view.findViewById(R.id.img_edit_preview);
        imageView.setImageBitmap(bitmap);
        view.findViewById(R.id.btn_edit_crop).setOnClickListener(this);
        view.findViewById(R.id.btn_edit_exit).setOnClickListener(this);
        view.findViewById(R.id.btn_edit_done).setOnClickListener(this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit_crop: {
                // Crops chain: each new CropFragment is handed the current bitmap, which an
                // earlier crop may already have replaced.
                CropFragment cropFragment = new CropFragment();
                cropFragment.bitmap = bitmap;
                cropFragment.listener = this;
                FragmentManager fm = requireActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                // add keeps this fragment alive beneath the crop screen, so its fields and preview
                // are still there to receive the crop result.
                ft.add(R.id.container_edit_photo, cropFragment);
                // The back-stack entry lets back or popBackStack close only the crop screen and
                // return here.
                ft.addToBackStack(CropFragment.class.getSimpleName());
                ft.commit();
                break;
            }
            case R.id.btn_edit_done:
                // An unchanged bitmap adds no history entry. The listener must be an
                // EditPhotoFragment, like the other panels' listeners.
                if (listener != null && bitmap != ((EditPhotoFragment) listener).currentBitmap) {
                    EditPhotoFragment editPhotoFragment = (EditPhotoFragment) listener;
                    editPhotoFragment.pushHistory(bitmap);
                    editPhotoFragment.currentBitmap = bitmap;
                    editPhotoFragment.imageView.setImageBitmap(bitmap);
                }
                // Leaves the edit screen whether or not a history entry was added.
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_edit_exit:
                // Exit pops without touching the editor, so any crop made here is dropped.
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    /**
     * Marker type only. Apply casts the holder of listener to EditPhotoFragment.
     */
    public interface OnEditListener {
    }
}
