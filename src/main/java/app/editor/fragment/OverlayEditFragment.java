/*
 * Lets the user choose a texture or a noise image and blend it over the photo, with a live preview
 * on a GPUImageView and an opacity seek bar. setupViews fills the shared MediaLists path lists and
 * reads the "overlay" argument, which picks the starting tab. Each tab switch runs applyOverlay,
 * which rebuilds the group, the list and the preview filter, then updateTabs, which styles the
 * tabs. The index and opacity of each tab are kept in separate fields. On save the same filter is
 * rendered over sourceBitmap on a background thread, and the result goes to the EditPhotoFragment
 * before the fragment pops itself. sourceBitmap is read in setupViews, so it has to be set before
 * the view is created.
 */
package app.editor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage2.MediaLists;
import app.ui.adapter.OverlayAdapter;
import app.fragment.BaseFragment;
import app.filter.process.BaseFilter;
import app.filter.process.FilterGroup;
import app.filter.process.FilterGroupLoader;
import app.filter.process.FilterItem;
import app.filter.process.FilterRunnable;
import app.filter.process.FilterType;
import app.filter.process.FilterUtils;
import app.filter.process.OverlayItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import app.filter.callback.BitmapReadyCallback;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.slideshow.photomovie.videomaker.R;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class OverlayEditFragment extends BaseFragment implements View.OnClickListener,
		OverlayAdapter.OverlayListener, DiscreteSeekBar.OnProgressChangeListener {
	public String overlayType;
    public DiscreteSeekBar overlaySeekBar;
	public RecyclerView overlayRecycler;
	public OverlayEditCallback listener;
	public FilterGroup overlayGroup;
	public GPUImageView gpuImageView;
	/**
	 * Blend intensity from 0 to 1, shared by the preview and the save render. It is the seek bar
	 * value divided by 100, so 0.40 matches the starting value of 40 in both tabs.
	 */
	public float opacity = 0.40f;
	public Bitmap sourceBitmap;
    public BaseFilter selectedOverlay;
    public Bitmap filteredBitmap;
    public ArrayList<OverlayItem> overlayList;
    public OverlayAdapter overlayAdapter;
	/**
	 * 0 means the texture tab and any other value means the noise tab. It picks the branch in
	 * updateTabs, onProgressChanged and save.
	 */
	public int selectedTab = 0;
	public TextView noiseTab;
	public TextView textureTab;
	/**
	 * While this is 0, onProgressChanged ignores every progress change, so neither opacity nor the per-tab values
	 * move.
	 */
	public int isReady = 0;
	public Bitmap blendBitmap;
	/**
	 * Position of the texture tab's chosen row in overlayList. Row 0 is the empty "no overlay"
	 * row, and save treats 0 and -1 as nothing chosen.
	 */
	public int textureIndex = 0;
	public int noiseIndex = 0;
	/**
	 * Last seek bar value (0..100) for each tab, put back on the seek bar when the user switches
	 * to that tab.
	 */
	public int textureOpacity = 40;
	public int noiseOpacity = 40;
	public View noiseLine;
	public View textureLine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_overlay_edit, container,
				false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setupViews(view);
	}

	@Override
	public void setupViews(View view) {

		// The path lists are static and shared, so they are cleared before refilling to avoid
		// duplicates when the view is rebuilt. The noise list gets files 1..24 and the texture
		// list gets 1..14.
		MediaLists.noisePaths.clear();
		for (int i = 1; i < 25; i++) {
			MediaLists.noisePaths.add("overlay/noise/overlay_" +
					i + ".jpg");
		}

		MediaLists.texturePaths.clear();
		for (int i = 1; i <= 14; i++) {
			MediaLists.texturePaths.add("overlay/texture/vintage_" +
					i + ".jpg");
		}

		overlayRecycler = view
				.findViewById(R.id.overlay_recycler);
		overlaySeekBar = view
				.findViewById(R.id.overlay_seekbar);
		gpuImageView = view.findViewById(R.id.img_overlay_gpu);
		RelativeLayout overlayView = view.findViewById(R.id.container_overlay);

		noiseTab = view.findViewById(R.id.txt_noise);
		textureTab = view.findViewById(R.id.txt_texture);
		textureLine = view.findViewById(R.id.line_texture);
		noiseLine = view.findViewById(R.id.line_noise);

		view.findViewById(R.id.btn_overlay_exit).setOnClickListener(this);
		view.findViewById(R.id.btn_overlay_save).setOnClickListener(this);
		view.findViewById(R.id.txt_texture).setOnClickListener(this);
		view.findViewById(R.id.txt_noise).setOnClickListener(this);

		overlaySeekBar.setMax(100);
		overlaySeekBar.setProgress(textureOpacity);
		overlaySeekBar.setOnProgressChangeListener(this);
		gpuImageView.setImage(sourceBitmap);
		// With no "overlay" argument the screen opens on TEXTURE.
		overlayType = getArguments().getString("overlay", "TEXTURE");
		// Starting at row 0 makes the first preview the no-overlay state.
		textureIndex = 0;
		applyOverlay();
		updateTabs();
	}

	/**
	 * Rebuilds the FilterGroup and the recycler list on every call, using the index of the current
	 * tab. For an index above 0 it fetches that item's overlay bitmap, builds a filter of the
	 * item's type at the current opacity and renders. For index 0 it sets a BLEND_SCREEN filter at
	 * intensity 0.0. Any overlayType other than TEXTURE or NOISE leaves the preview unchanged.
	 */
	public final void applyOverlay() {
		int overlayIndex;
		if (overlayType.equals("TEXTURE")) {
			overlayGroup = new FilterGroup(getActivity(),
					FilterGroupLoader.GROUP_TEXTURE);
			setupOverlayList(overlayGroup, textureIndex);
			overlayIndex = textureIndex;
			if (overlayIndex > 0) {
				// Row n holds group item n-1 because row 0 is the null entry, so for example row 3
				// is the third texture.
				selectedOverlay = (BaseFilter) overlayList.get(overlayIndex);
				filteredBitmap = selectedOverlay.getOverlayBitmap();
				gpuImageView.setFilter(FilterUtils.createFilter(getActivity(), selectedOverlay
						.getFilterType(), filteredBitmap));
				FilterUtils.setIntensity(gpuImageView.getFilter(), opacity);
				gpuImageView.requestRender();
			} else {
				// A negative index renders nothing and just returns.
				if (overlayIndex == 0) {
					FilterType noFilter = FilterType.NOFILTER;
					getContext();
                    gpuImageView.setFilter(FilterUtils.createFilter(getActivity(),
                            FilterType.BLEND_SCREEN, blendBitmap));
                    FilterUtils.setIntensity(gpuImageView.getFilter(), 0.0f);
                    gpuImageView.requestRender();
				}
				return;
			}
		} else {
			if (!overlayType.equals("NOISE")) {
				return;
			}
			overlayGroup = new FilterGroup(getActivity(),
					FilterGroupLoader.GROUP_NOISE);
			setupOverlayList(overlayGroup, noiseIndex);
			overlayIndex = noiseIndex;
			if (overlayIndex > 0) {
				selectedOverlay = (BaseFilter) overlayList.get(overlayIndex);
				filteredBitmap = selectedOverlay.getOverlayBitmap();
				gpuImageView.setFilter(FilterUtils.createFilter(getActivity(),
						selectedOverlay.getFilterType(), filteredBitmap));
				FilterUtils.setIntensity(gpuImageView.getFilter(), opacity);
				gpuImageView.requestRender();
			} else {
				if (overlayIndex == 0) {
					FilterType noFilter = FilterType.NOFILTER;
					getContext();
                    gpuImageView.setFilter(FilterUtils.createFilter(getActivity(),
                            FilterType.BLEND_SCREEN, blendBitmap));
                    FilterUtils.setIntensity(gpuImageView.getFilter(), 0.0f);
                    gpuImageView.requestRender();
                }
				return;
			}
		}
	}

    /**
     * Builds count+1 rows with null at position 0. A group of 14 textures gives 15 rows. The rows
     * are read from the overlayGroup field, not from item, so applyOverlay assigns overlayGroup
     * before calling this. A new layout manager and adapter are made each time, and the adapter
     * receives the row to mark as selected.
     */
    public final void setupOverlayList(FilterItem item,
                                  int selectedPosition) {
		int countOverlay = ((FilterGroup) item).getCount() + 1;
		overlayList = new ArrayList<>();
		// position 0 is the "no overlay" entry
		for (int i = 0; i < countOverlay; i++) {
			overlayList.add(i == 0 ? null : overlayGroup.items.get(i - 1));
		}
		LinearLayoutManager manager = new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL, false);
		overlayRecycler.setLayoutManager(manager);
		overlayAdapter = new OverlayAdapter(getContext(), overlayList,
				selectedPosition);
		overlayAdapter.listener = this;
		overlayRecycler.setAdapter(overlayAdapter);
	}

	@Override
	public void onClick(View view) {
		// Save renders only when an overlay is chosen and the current tab's index is neither 0 nor
		// -1. Every other path just pops the fragment.
		int progress;
		switch (view.getId()) {
		case R.id.btn_overlay_save:
			if (selectedOverlay != null) {
				// Non-zero selectedTab means the noise tab, so the noise index is checked.
				if (selectedTab != 0) {
					if (noiseIndex != 0 && noiseIndex != -1) {
						// A fresh filter is built for the render instead of reusing the preview
						// filter, with the same type, overlay bitmap and opacity.
						GPUImageFilter resultFilter = FilterUtils
								.createFilter(getActivity(), selectedOverlay.getFilterType(),
										filteredBitmap);
						FilterUtils.setIntensity(resultFilter, opacity);
						Bitmap resultBitmap = sourceBitmap;
						BitmapReadyCallback callback = new BitmapReadyCallback() {

									@Override
									public void onBitmapReady(Bitmap bitmap) {
										// The result is dropped if it is the unchanged source,
										// null or recycled. The listener must be an
										// EditPhotoFragment because it is cast here.
										if (bitmap != sourceBitmap && bitmap != null
												&& !bitmap.isRecycled()) {
											if (listener != null) {
												// Replacing sourceBitmap makes the new image the
												// reference for later comparisons.
												sourceBitmap = bitmap;
												EditPhotoFragment editPhotoFragment = (EditPhotoFragment) listener;
												editPhotoFragment.pushHistory(bitmap);
												editPhotoFragment.currentBitmap = bitmap;
												editPhotoFragment.imageView.setImageBitmap(bitmap);
												OverlayEditFragment.this.getActivity().getSupportFragmentManager().popBackStack();
											}
										}
									}
                                };
						Log.d("asyncFilterForType ", "111111 " + resultBitmap);
						FilterUtils.RecyclingCallback resultCallback = new FilterUtils.RecyclingCallback(resultFilter, callback);
						FilterRunnable filterRunnable = new FilterRunnable();
						Log.d("asyncFilterForType ", "22222222  " + resultBitmap);
						filterRunnable.bitmap = resultBitmap;
						filterRunnable.filter = resultFilter;
						filterRunnable.callback = resultCallback;
						filterRunnable.context = getContext();
						Log.d("asyncFilterForType ", "3333333333  ");
						// All four runnable fields are filled before the thread starts, because
						// Task reads them on that thread.
						new Thread(filterRunnable.new Task()).start();
					} else {

                        requireActivity().getSupportFragmentManager().popBackStack();
					}
				} else if (textureIndex != 0 && textureIndex != -1) {
					GPUImageFilter resultFilter = FilterUtils.createFilter(getActivity(),
							selectedOverlay.getFilterType(), filteredBitmap);
					FilterUtils.setIntensity(resultFilter, opacity);
					Bitmap resultBitmap = sourceBitmap;
					BitmapReadyCallback callback = new BitmapReadyCallback() {

								@Override
								public void onBitmapReady(Bitmap bitmap) {
									if (bitmap != sourceBitmap && bitmap != null
											&& !bitmap.isRecycled()) {
										if (listener != null) {
											sourceBitmap = bitmap;
											EditPhotoFragment editPhotoFragment = (EditPhotoFragment) listener;
											editPhotoFragment.pushHistory(bitmap);
											editPhotoFragment.currentBitmap = bitmap;
											editPhotoFragment.imageView.setImageBitmap(bitmap);
											OverlayEditFragment.this.getActivity().getSupportFragmentManager().popBackStack();
										}
                                    }
                                }
                            };
					Log.d("asyncFilterForType ", "111111 " + resultBitmap);
					FilterUtils.RecyclingCallback resultCallback = new FilterUtils.RecyclingCallback(resultFilter, callback);
					FilterRunnable filterRunnable = new FilterRunnable();
					Log.d("asyncFilterForType ", "22222222  " + resultBitmap);
					filterRunnable.bitmap = resultBitmap;
					filterRunnable.filter = resultFilter;
					filterRunnable.callback = resultCallback;
					filterRunnable.context = getContext();
					Log.d("asyncFilterForType ", "3333333333  ");
					new Thread(filterRunnable.new Task()).start();
				} else {
					requireActivity().getSupportFragmentManager().popBackStack();
				}
			} else {

                requireActivity().getSupportFragmentManager().popBackStack();
			}
			break;
		case R.id.btn_overlay_exit:
            getActivity().getSupportFragmentManager().popBackStack();
			break;
		// The order matters: updateTabs reads selectedTab, then applyOverlay reads overlayType,
		// and only then is the seek bar restored to that tab's saved opacity.
		case R.id.txt_texture:
			selectedTab = 0;
			updateTabs();
			overlayType = "TEXTURE";
			applyOverlay();
			progress = textureOpacity;
			overlaySeekBar.setProgress(progress);
			break;
		case R.id.txt_noise:
			selectedTab = 1;
			updateTabs();
			overlayType = "NOISE";
			applyOverlay();
			progress = noiseOpacity;
			overlaySeekBar.setProgress(progress);
			break;
		default:
			break;
		}
	}

	/**
	 * The active tab gets the accent colour and a visible underline, and the other tab turns
	 * white. The seek bar and its popup appear only when the active tab's index is above 0.
	 */
	public final void updateTabs() {
		if (selectedTab == 0) {
			textureTab.setTextColor(getContext().getResources().getColor(
					R.color.colorAccent));
			noiseTab.setTextColor(getContext().getResources().getColor(
					R.color.white));
			textureLine.setVisibility(View.VISIBLE);
			noiseLine.setVisibility(View.INVISIBLE);
			if (textureIndex > 0) {
				overlaySeekBar.setVisibility(View.VISIBLE);
				overlaySeekBar.setIndicatorPopupEnabled(true);
				return;
			}
			overlaySeekBar.setVisibility(View.INVISIBLE);
			overlaySeekBar.setIndicatorPopupEnabled(false);
			return;
		}
		noiseTab.setTextColor(getContext().getResources().getColor(
				R.color.colorAccent));
		textureTab.setTextColor(getContext().getResources().getColor(
				R.color.white));
		noiseLine.setVisibility(View.VISIBLE);
		textureLine.setVisibility(View.INVISIBLE);
		if (noiseIndex > 0) {
			overlaySeekBar.setVisibility(View.VISIBLE);
			overlaySeekBar.setIndicatorPopupEnabled(true);
			return;
		}
		overlaySeekBar.setVisibility(View.INVISIBLE);
		overlaySeekBar.setIndicatorPopupEnabled(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar,
			int newProgress, boolean fromUser) {
		if (isReady == 0) {
			return;
		}
		// The raw value is saved for the active tab so that switching tabs can restore it.
		if (selectedTab == 0) {
			textureOpacity = newProgress;
		} else {
			noiseOpacity = newProgress;
		}

		// With no filter on the view there is nothing to change, so opacity is also left as it
		// was.
		if (gpuImageView.getFilter() != null) {
			// The float cast avoids integer division. A value of 65 gives 0.65, whereas 65/100 in
			// ints would be 0.
			float progress = newProgress;
			opacity = (progress / 100);

			FilterUtils.setIntensity(gpuImageView.getFilter(), opacity);
			gpuImageView.requestRender();
		}
	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

	}

	/**
	 * The "none" row: forgets the chosen overlay, so save leaves the photo as it is.
	 */
	public void resetBlend() {
		selectedOverlay = null;
		filteredBitmap = null;
	}

	/**
	 * Empty marker type. Save casts the listener to EditPhotoFragment.
	 */
	public interface OverlayEditCallback {
	}
}
