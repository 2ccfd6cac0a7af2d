/*
 * Lets the user tune one of seven image adjustments at a time on a GPU preview, then renders the
 * result back into the photo editor. A mode number from 1 to 7, set by tapping an item, decides
 * which filter the one shared seek bar drives. Each seek change looks for that filter type in the
 * view's filter group and either updates it or appends a new one, then requests a redraw. Per-mode
 * progress fields remember each slider position, so switching modes restores it. Saving runs a
 * FilterTask over the source bitmap with the current filter group and hands the output to the
 * editor fragment, which records it and closes this screen.
 */
package app.editor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.ScaleUtils;
import app.filter.callback.BitmapReadyCallback;
import app.filter.process.FilterTask;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import app.fragment.BaseFragment;

import androidx.core.content.ContextCompat;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import com.slideshow.photomovie.videomaker.R;
import com.xjnibitmap.JniBitmapHolder;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class AdjustFragment extends BaseFragment
        implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {

    /**
     * Expected to be the editor fragment: the save path casts it to EditPhotoFragment, and when it
     * is null the save result is dropped and the screen stays open.
     */
    public AdjustCallback callback;
    public GPUImageView gpuImageView;
    public DiscreteSeekBar seekBar;
    public TextView titleText;
    public Bitmap bitmap;
    /**
     * Source image holder; setupViews reads the bitmap from it, and onDestroy calls freeBitmap on
     * it.
     */
    public JniBitmapHolder imageModel;
    /**
     * The group installed on gpuImageView in setupViews, and the group every seek handler casts
     * the view's filter to. While filters are only added through onProgressChanged, each
     * adjustment type is in it at most once.
     */
    public GPUImageFilterGroup filterGroup;
    /**
     * Active adjustment: 1 brightness, 2 contrast, 3 hue, 4 tone (exposure), 5 warmth (red
     * channel), 6 fade (shadows), 7 vignette. It picks both the filter the seek bar drives and the
     * highlighted label.
     */
    public int mode = 1;
    /**
     * Saved seek bar positions per mode, restored when a mode is tapped again; the first five
     * start at the midpoint 50, and fade and vignette start at 0.
     */
    public int brightProgress = 50;
    public int contrastProgress = 50;
    public int hueProgress = 50;
    public int toneProgress = 50;
    public int warmthProgress = 50;
    public int fadeProgress = 0;
    public int vignetteProgress = 0;
    public TextView txtBright;
    public TextView txtContrast;
    public TextView txtHue;
    public TextView txtTone;
    public TextView txtWarmth;
    public TextView txtFade;
    public TextView txtVignette;
    /**
     * Elapsed-realtime stamp of the last accepted save tap, used to reject quick repeat saves.
     */
    public long lastSaveTime = 0;

    @Override
    public void onProgressChanged(DiscreteSeekBar bar, int progress, boolean fromUser) {
        // Set to 1 when the loop below finds a filter of the current mode's type; it is reset on
        // every call, so each event searches the group again.
        int found = 0;
        switch (this.mode) {
            case 1:
                float brightness = ScaleUtils.progressToRange(progress, -0.2f, 0.2f);
                // Assumes the view's filter is a GPUImageFilterGroup, which setupViews installs;
                // every matching filter in the group gets the new value, not just the first.
                Iterator it = ((GPUImageFilterGroup) this.gpuImageView.getFilter()).getFilters().iterator();
                while (it.hasNext()) {
                    GPUImageFilter filter = (GPUImageFilter) it.next();
                    if (filter instanceof GPUImageBrightnessFilter) {
                        GPUImageBrightnessFilter f = (GPUImageBrightnessFilter) filter;
                        f.setBrightness(brightness);
                        found = 1;
                    }
                }
                // No filter of this type yet: append one to the shared group and install the group
                // on the view again so the preview uses the longer chain.
                if (found == 0) {
                    this.filterGroup.addFilter(new GPUImageBrightnessFilter(brightness));
                    this.gpuImageView.setFilter(this.filterGroup);
                }
                // requestRender is what pushes the changed filter value to the preview.
                this.gpuImageView.requestRender();
                // Stores the bar's position so a later tap on this mode restores it.
                this.brightProgress = bar.getProgress();
                return;
            case 2:
                // The contrast bounds depend on which half of the slider is used: progress 30
                // passes 0.8 and 1.2, while progress 70 passes 0.6 and 1.4.
                float ratio = progress < 50 ? 0.8f : 0.6f;
                float highRatio = progress < 50 ? 1.2f : 1.4f;
                float contrast = ScaleUtils.progressToRange(progress, ratio, highRatio);
                Iterator it2 = ((GPUImageFilterGroup) this.gpuImageView.getFilter()).getFilters().iterator();
                while (it2.hasNext()) {
                    GPUImageFilter filter2 = (GPUImageFilter) it2.next();
                    if (filter2 instanceof GPUImageContrastFilter) {
                        GPUImageContrastFilter f2 = (GPUImageContrastFilter) filter2;
                        f2.setContrast(contrast);
                        found = 1;
                    }
                }
                if (found == 0) {
                    this.filterGroup.addFilter(new GPUImageContrastFilter(contrast));
                    this.gpuImageView.setFilter(this.filterGroup);
                }
                this.gpuImageView.requestRender();
                this.contrastProgress = bar.getProgress();
                return;
            case 3:
                // The percentToScale result goes through Math.toDegrees before it reaches the hue
                // filter, both when updating an existing filter and when creating one.
                float deg = ScaleUtils.percentToScale(progress);
                Iterator it3 = ((GPUImageFilterGroup) this.gpuImageView.getFilter()).getFilters().iterator();
                while (it3.hasNext()) {
                    GPUImageFilter filter3 = (GPUImageFilter) it3.next();
                    if (filter3 instanceof GPUImageHueFilter) {
                        GPUImageHueFilter f3 = (GPUImageHueFilter) filter3;
                        f3.setHue((float) Math.toDegrees(deg));
                        found = 1;
                    }
                }
                if (found == 0) {
                    this.filterGroup.addFilter(new GPUImageHueFilter((float) Math.toDegrees(deg)));
                    this.gpuImageView.setFilter(this.filterGroup);
                }
                this.gpuImageView.requestRender();
                this.hueProgress = bar.getProgress();
                return;
            case 4:
                // Tone drives an exposure filter, with the same -0.2 to 0.2 bounds as brightness.
                float exposure = ScaleUtils.progressToRange(progress, -0.2f, 0.2f);
                Iterator it4 = ((GPUImageFilterGroup) this.gpuImageView.getFilter()).getFilters().iterator();
                while (it4.hasNext()) {
                    GPUImageFilter filter4 = (GPUImageFilter) it4.next();
                    if (filter4 instanceof GPUImageExposureFilter) {
                        GPUImageExposureFilter f4 = (GPUImageExposureFilter) filter4;
                        f4.setExposure(exposure);
                        found = 1;
                    }
                }
                if (found == 0) {
                    this.filterGroup.addFilter(new GPUImageExposureFilter(exposure));
                    this.gpuImageView.setFilter(this.filterGroup);
                }
                this.gpuImageView.requestRender();
                this.toneProgress = bar.getProgress();
                return;
            case 5:
                // Warmth only changes the red channel; a newly created RGB filter keeps green and
                // blue at 1.0.
                float red = ScaleUtils.progressToRange(progress, 0.0f, 2.0f);
                Iterator it5 = ((GPUImageFilterGroup) this.gpuImageView.getFilter()).getFilters().iterator();
                while (it5.hasNext()) {
                    GPUImageFilter filter5 = (GPUImageFilter) it5.next();
                    if (filter5 instanceof GPUImageRGBFilter) {
                        GPUImageRGBFilter tmpFilter = (GPUImageRGBFilter) filter5;
                        tmpFilter.setRed(red);
                        found = 1;
                    }
                }
                if (found == 0) {
                    this.filterGroup.addFilter(new GPUImageRGBFilter(red, 1.0f, 1.0f));
                    this.gpuImageView.setFilter(this.filterGroup);
                }
                this.gpuImageView.requestRender();
                this.warmthProgress = bar.getProgress();
                return;
            case 6:
                // Fade drives the shadows value; a newly created highlight-shadow filter starts
                // with highlights at 1.0.
                float shadows = ScaleUtils.progressToRange(progress, 0.0f, 1.0f);
                Iterator it6 = ((GPUImageFilterGroup) this.gpuImageView.getFilter()).getFilters().iterator();
                while (it6.hasNext()) {
                    GPUImageFilter filter6 = (GPUImageFilter) it6.next();
                    if (filter6 instanceof GPUImageHighlightShadowFilter) {
                        GPUImageHighlightShadowFilter ll = (GPUImageHighlightShadowFilter) filter6;
                        ll.setShadows(shadows);
                        found = 1;
                    }
                }
                if (found == 0) {
                    this.filterGroup.addFilter(new GPUImageHighlightShadowFilter(shadows, 1.0f));
                    this.gpuImageView.setFilter(this.filterGroup);
                }
                this.gpuImageView.requestRender();
                this.fadeProgress = bar.getProgress();
                return;
            case 7:
                // The larger bound, 0.75, is passed first and 0.3 second, the reverse order of the
                // other modes.
                float vignetteStart = ScaleUtils.progressToRange(progress, 0.75f, 0.3f);
                Iterator it7 = ((GPUImageFilterGroup) this.gpuImageView.getFilter()).getFilters().iterator();
                while (it7.hasNext()) {
                    GPUImageFilter filter7 = (GPUImageFilter) it7.next();
                    if (filter7 instanceof GPUImageVignetteFilter) {
                        ((GPUImageVignetteFilter) filter7).setVignetteStart(vignetteStart);
                        found = 1;
                    }
                }
                if (found == 0) {
                    // The vignette filter is built with its default settings, and only its start
                    // value is overridden.
                    GPUImageVignetteFilter vignetteFilter = new GPUImageVignetteFilter();
                    vignetteFilter.setVignetteStart(vignetteStart);
                    this.filterGroup.addFilter(vignetteFilter);
                    this.gpuImageView.setFilter(this.filterGroup);
                }
                this.gpuImageView.requestRender();
                this.vignetteProgress = bar.getProgress();
                return;
            // Any other mode changes nothing and skips the redraw.
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The bitmap is wrapped in a new JniBitmapHolder to call freeBitmap on it, and the field
        // is then cleared so later code does not reach it.
        if (this.bitmap != null) {
            new JniBitmapHolder(this.bitmap).freeBitmap();
        }
        if (this.imageModel != null) {
            this.imageModel.freeBitmap();
        }
        this.bitmap = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adjust_mv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews(view);
    }

    /**
     * imageModel must be set before this runs, because its getBitmap() supplies the bitmap used on save.
     */
    @Override
    public void setupViews(View v) {
        // The seven item buttons, exit and save all route to onClick.
        v.findViewById(R.id.img_adjust_1).setOnClickListener(this);
        v.findViewById(R.id.img_adjust_2).setOnClickListener(this);
        v.findViewById(R.id.img_adjust_3).setOnClickListener(this);
        v.findViewById(R.id.img_adjust_4).setOnClickListener(this);
        v.findViewById(R.id.img_adjust_5).setOnClickListener(this);
        v.findViewById(R.id.img_adjust_6).setOnClickListener(this);
        v.findViewById(R.id.img_adjust_7).setOnClickListener(this);
        v.findViewById(R.id.btn_adjust_exit).setOnClickListener(this);
        v.findViewById(R.id.btn_save).setOnClickListener(this);
        ImageView icBright = v.findViewById(R.id.ic_bright);
        ImageView icContrast = v.findViewById(R.id.ic_contrast);
        ImageView icHue = v.findViewById(R.id.ic_hue);
        ImageView icTone = v.findViewById(R.id.ic_tone);
        ImageView icWarmth = v.findViewById(R.id.ic_warmth);
        ImageView icFade = v.findViewById(R.id.ic_fade);
        ImageView icVignette = v.findViewById(R.id.ic_vignette);
        this.txtBright = v.findViewById(R.id.txt_bright);
        this.txtContrast = v.findViewById(R.id.txt_contrast);
        this.txtHue = v.findViewById(R.id.txt_hue);
        this.txtTone = v.findViewById(R.id.txt_tone);
        this.txtWarmth = v.findViewById(R.id.txt_warmth);
        this.txtFade = v.findViewById(R.id.txt_fade);
        this.txtVignette = v.findViewById(R.id.txt_vignette);
        // The GPU view and the seek bar are looked up on getView(), not on the inflated view v.
        this.gpuImageView = getView().findViewById(R.id.img_adjust_gpu);
        HorizontalScrollView adjustScroll = v.findViewById(R.id.adjust_scroll);
        titleText = v.findViewById(R.id.txt_title_menu_bottom);
        // The group starts with a neutral brightness filter at 0.0, so mode 1, the default,
        // updates that filter instead of appending another.
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(new LinkedList<GPUImageFilter>(Arrays.asList(new GPUImageBrightnessFilter(0.0f))));
        this.filterGroup = filterGroup;
        this.gpuImageView.setFilter(filterGroup);
        // The bar starts with 100 steps at midpoint 50, matching the default mode's
        // brightProgress.
        this.seekBar = getView().findViewById(R.id.adjust_seekbar);
        this.seekBar.setMax(100);
        this.seekBar.setProgress(50);
        this.seekBar.setOnProgressChangeListener(this);
        // This is the bitmap the save path later filters.
        this.bitmap = this.imageModel.getBitmap();
        // Posts an ImageRefresher to run 250 ms later on the GPU view's message queue.
        this.gpuImageView.postDelayed(new ImageRefresher(this), 250);
        // Highlights the label of the initial mode, brightness.
        updateItemColors();
    }

    /**
     * Called on mode switches; the max is set before the progress, so the restored position is
     * applied against the new range.
     */
    public final void updateSeekBar(int max, int progress) {
        this.seekBar.setMax(max);
        this.seekBar.setProgress(progress);
    }

    /**
     * Resets all seven labels to white, then tints the active mode's label with the accent color;
     * a mode outside 1 to 7 leaves every label white.
     */
    public final void updateItemColors() {
        this.txtBright.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        this.txtContrast.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        this.txtWarmth.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        this.txtFade.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        this.txtVignette.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        this.txtHue.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        this.txtTone.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        TextView txt = null;
        switch (this.mode) {
            case 1:
                txt = this.txtBright;
                break;
            case 2:
                txt = this.txtContrast;
                break;
            case 3:
                txt = this.txtHue;
                break;
            case 4:
                txt = this.txtTone;
                break;
            case 5:
                txt = this.txtWarmth;
                break;
            case 6:
                txt = this.txtFade;
                break;
            case 7:
                txt = this.txtVignette;
                break;
        }
        if (txt != null) {
            txt.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
    }

    @Override
    public void onClick(View v) {
        TextView textView;
        int titleRes;
        int id = v.getId();
        // Three paths: exit pops the back stack, save renders the filtered image, and any other id
        // switches the mode.
        if (id != R.id.btn_adjust_exit) {
            boolean ignoreTap = true;
            if (id != R.id.btn_save) {
                switch (id) {
                    case R.id.img_adjust_1:
                        this.mode = 1;
                        updateSeekBar(100, this.brightProgress);
                        textView = this.titleText;
                        titleRes = R.string.brightness_edt;
                        textView.setText(getString(titleRes));
                        break;
                    case R.id.img_adjust_2:
                        this.mode = 2;
                        updateSeekBar(100, this.contrastProgress);
                        textView = this.titleText;
                        titleRes = R.string.contrast;
                        textView.setText(getString(titleRes));
                        break;
                    case R.id.img_adjust_3:
                        this.mode = 3;
                        updateSeekBar(100, this.hueProgress);
                        textView = this.titleText;
                        titleRes = R.string.hue;
                        textView.setText(getString(titleRes));
                        break;
                    case R.id.img_adjust_4:
                        this.mode = 4;
                        updateSeekBar(100, this.toneProgress);
                        textView = this.titleText;
                        titleRes = R.string.tone;
                        textView.setText(getString(titleRes));
                        break;
                    case R.id.img_adjust_5:
                        this.mode = 5;
                        // Warmth is the only mode whose bar is limited to 50 steps.
                        updateSeekBar(50, this.warmthProgress);
                        textView = this.titleText;
                        titleRes = R.string.warmth;
                        textView.setText(getString(titleRes));
                        break;
                    case R.id.img_adjust_6:
                        this.mode = 6;
                        updateSeekBar(100, this.fadeProgress);
                        textView = this.titleText;
                        titleRes = R.string.fade;
                        textView.setText(getString(titleRes));
                        break;
                    case R.id.img_adjust_7:
                        this.mode = 7;
                        updateSeekBar(100, this.vignetteProgress);
                        textView = this.titleText;
                        titleRes = R.string.vignette;
                        textView.setText(getString(titleRes));
                        break;
                    // Unknown ids leave the mode unchanged, and updateItemColors below repaints
                    // the current selection.
                    default:
                        break;
                }
            } else {
                // Ignore repeated save taps within 1.5 seconds.
                if (SystemClock.elapsedRealtime() - this.lastSaveTime >= 1500) {
                    // lastSaveTime starts at 0 and elapsedRealtime counts from boot, so the
                    // first save is accepted.
                    this.lastSaveTime = SystemClock.elapsedRealtime();
                    ignoreTap = false;
                }
                // A rejected tap returns here, before updateItemColors runs.
                if (ignoreTap) {
                    return;
                }

                // The task applies the filter group currently on the preview to the source bitmap
                // read in setupViews.
                Bitmap bitmap = this.bitmap;
                GPUImageFilter gpuImageFilter = this.gpuImageView.getFilter();
                // When the result arrives, the editor fragment records the bitmap in its history,
                // makes it current, shows it and closes this screen; if callback is null the
                // result is discarded and the screen stays.
                ResultForwarder forwarder = new ResultForwarder(gpuImageFilter, result -> {
                    if (AdjustFragment.this.callback != null) {
                        EditPhotoFragment editPhotoFragment = (EditPhotoFragment) AdjustFragment.this.callback;
                        editPhotoFragment.pushHistory(result);
                        editPhotoFragment.currentBitmap = result;
                        editPhotoFragment.imageView.setImageBitmap(result);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
                // The task gets the bitmap, the filter, the view's GPUImage and the forwarder;
                // execute is called with an empty String array because no arguments are passed.
                FilterTask filterTask = new FilterTask();
                filterTask.bitmap = bitmap;
                filterTask.filter = gpuImageFilter;
                filterTask.gpuImage = this.gpuImageView.getGPUImage();
                filterTask.callback = forwarder;
                filterTask.execute(new String[0]);
            }
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        // Reached after a mode switch, an accepted save or exit, so the highlighted label keeps
        // matching mode.
        this.updateItemColors();
    }

    /**
     * Touch start and stop need no handling; only progress changes drive the filters.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }

    /**
     * Marker type; the save path casts callback to EditPhotoFragment instead of calling methods
     * through this interface.
     */
    public interface AdjustCallback {
    }

    /**
     * Adapts a BitmapReadyCallback: each bitmap the filter task delivers goes straight to the
     * wrapped callback.
     */
    public class ResultForwarder implements BitmapReadyCallback {
        public final BitmapReadyCallback callback;

        public ResultForwarder(GPUImageFilter other, BitmapReadyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            this.callback.onBitmapReady(bitmap);
        }
    }
}
