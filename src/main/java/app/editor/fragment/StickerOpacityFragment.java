/*
 * Adjusts the sticker currently selected in the EditPhotoFragment's collage view. The seek bar
 * sets its paint alpha, and the buttons rotate it by 2 degrees, move it by 5-unit steps or scale
 * it by 5%. Each handler fetches getCurrentItem from the listener's collageView, casts it to
 * StickerItem, changes it and invalidates the view so it redraws. opacity seeds the seek bar, so
 * it has to be set before the view is created.
 */
package app.editor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.collage.item.StickerItem;
import app.fragment.BaseFragment;

import com.evralor.app.make.custom.text.CollageView;
import com.slideshow.photomovie.videomaker.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class StickerOpacityFragment extends BaseFragment implements
		View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {
	public DiscreteSeekBar opacitySeekBar;
	public StickerOpacityCallback listener;
	public int opacity;
	public CollageView collageView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setupViews(view);
	}

	@Override
	public void setupViews(View view) {
		opacitySeekBar = view
				.findViewById(R.id.sticker_opacity_seekbar);
		view.findViewById(R.id.btn_done).setOnClickListener(this);
		// the seek bar covers the alpha range 20..255
		opacitySeekBar.setMax(235);
		opacitySeekBar.setProgress(opacity - 20);
		opacitySeekBar
				.setOnProgressChangeListener(this);
		view.findViewById(R.id.iv_right).setOnClickListener(this);
		view.findViewById(R.id.iv_left).setOnClickListener(this);
		view.findViewById(R.id.iv_top).setOnClickListener(this);
		view.findViewById(R.id.iv_down).setOnClickListener(this);
		view.findViewById(R.id.iv_move_left).setOnClickListener(this);
		view.findViewById(R.id.iv_move_right).setOnClickListener(this);
		view.findViewById(R.id.iv_zoom_out).setOnClickListener(this);
		view.findViewById(R.id.iv_zoom_in).setOnClickListener(this);
	}

	@Override
	@SuppressLint({ "NonConstantResourceId", "NonConstantResourceId" })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_done:
			// A NullPointerException from finishEditing, such as when the collageView field was
			// never set, is swallowed so that Done still closes the panel.
			requireActivity().getSupportFragmentManager().popBackStack();
			try {
				collageView.finishEditing();
			} catch (NullPointerException e) {
			}
			break;
		case R.id.iv_left:
			// The listener must be an EditPhotoFragment and the current item a StickerItem, or the
			// casts throw.
			StickerItem sticker = (StickerItem) ((EditPhotoFragment) listener).collageView.getCurrentItem();
			// The center is refreshed first so the rotation pivots on the sticker's present
			// position. iv_right uses the opposite angle.
			sticker.updateCenter();
			sticker.matrix.postRotate(-2.0f, sticker.center.x,
					sticker.center.y);
			((EditPhotoFragment) listener).collageView.invalidate();
			break;
		case R.id.iv_right:
			sticker = (StickerItem) ((EditPhotoFragment) listener).collageView.getCurrentItem();
			sticker.updateCenter();
			sticker.matrix.postRotate(2.0f, sticker.center.x,
					sticker.center.y);
			((EditPhotoFragment) listener).collageView.invalidate();
			break;
		case R.id.iv_down:
			sticker = (StickerItem) ((EditPhotoFragment) listener).collageView.getCurrentItem();
			// iv_top passes the opposite offset (0, -5), and the left and right moves use -5 and 5
			// on x.
			sticker.moveWithinBounds(2, 0.0f, 5.0f);
			((EditPhotoFragment) listener).collageView.invalidate();
			break;
		case R.id.iv_move_left:
			sticker = (StickerItem) ((EditPhotoFragment) listener).collageView.getCurrentItem();
			sticker.moveWithinBounds(3, -5.0f, 0.0f);
			((EditPhotoFragment) listener).collageView.invalidate();
			break;
		case R.id.iv_move_right:
			sticker = (StickerItem) ((EditPhotoFragment) listener).collageView.getCurrentItem();
			sticker.moveWithinBounds(4, 5.0f, 0.0f);

			((EditPhotoFragment) listener).collageView.invalidate();
			break;
		case R.id.iv_zoom_out:
			sticker = (StickerItem) ((EditPhotoFragment) listener).collageView.getCurrentItem();
			// Multiplies the sticker's scale by 1.05 per tap, and iv_zoom_in uses 0.95.
			sticker.applyScale(1.05f);
			((EditPhotoFragment) listener).collageView.invalidate();
			break;
		case R.id.iv_zoom_in:
			sticker = (StickerItem) ((EditPhotoFragment) listener).collageView.getCurrentItem();
			sticker.applyScale(0.95f);
			((EditPhotoFragment) listener).collageView.invalidate();
			break;
		case R.id.iv_top:
			sticker = (StickerItem) ((EditPhotoFragment) listener).collageView.getCurrentItem();
			sticker.moveWithinBounds(1, 0.0f, -5.0f);
			((EditPhotoFragment) listener).collageView.invalidate();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_editer_mv, container,
				false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int value,
                                  boolean fromUser) {
		// Only user drags reach the sticker, so the programmatic setProgress in setupViews changes
		// nothing. Alpha is value + 20, so 100 gives 120.
		if (listener != null && fromUser) {
			StickerItem sticker = (StickerItem) ((EditPhotoFragment) listener)
					.collageView.getCurrentItem();
			sticker.bitmapPaint.setAlpha(value
					+ 20);
			((EditPhotoFragment) listener).collageView.invalidate();
		}
	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
	}

	public interface StickerOpacityCallback {
	}
}
