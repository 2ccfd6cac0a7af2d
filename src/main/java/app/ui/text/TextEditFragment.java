/*
 * Builds a text-styling panel for the item being edited on a collage, with a font row, color and
 * pattern rows, and seek bars for text size and line spacing. setupViews collects fonts from
 * FontUtils.loadFonts, or from system font files if that throws, then adds 13 bundled fonts. It
 * refills the shared pattern path list and starts both bars from saved settings, then from the
 * collage's current TextItem when that view is found. Every bar change is sent to callback, which
 * is cast to EditPhotoFragment, and size travels as progress plus 14. Tab labels swap which row or
 * bar is shown, and save or exit finishes editing and closes the panel.
 */
package app.ui.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.style.picker.ColorAdapter;
import app.ui.style.picker.FontAdapter;
import app.ui.style.picker.PatternAdapter;
import app.ui.callback2.ResultCallback;
import app.collage.item.TextItem;
import app.storage.FontUtils;
import app.editor.fragment.EditPhotoFragment;
import app.model.edit.LabelValue;
import app.fragment.BaseFragment;
import app.storage2.MediaLists;

import com.evralor.app.MyApplication;
import com.evralor.app.make.custom.text.CollageView;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class TextEditFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener, ResultCallback {
    /**
     * One label per bundled font; the 13 entries match the f01 to f13 files added in setupViews,
     * read by index i - 1.
     */
    public static final String[] defaultLabels = new String[]{"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
    public FontAdapter fontAdapter;
    /**
     * Always cast to EditPhotoFragment where used, so the host must be that class; the seek bar
     * handlers skip a null value, while the save and exit buttons do not check it.
     */
    public Callback callback;
    public ColorAdapter colorAdapter;
    public RecyclerView colorList;
    /**
     * Id of a CollageView looked up in the hosting activity; when no view matches it, the bars
     * keep the values from preferences.
     */
    public int collageViewId;
    public RecyclerView fontList;
    public TextView colorLabel;
    public DiscreteSeekBar lineSeekBar;
    public TextView lineLabel;

    public RecyclerView patternList;
    public TextView patternLabel;
    public TextView gradientLabel;
    public DiscreteSeekBar sizeSeekBar;
    public TextView sizeLabel;
    /**
     * Label and path pairs for the font row, rebuilt on each setup; index 0 is always the
     * "Default" entry.
     */
    public List<LabelValue> textItems;
    /**
     * Copied into the font adapter once during setupViews, so it must be set before the view is
     * created.
     */
    public FontAdapter.FontListener fontSelectListener;
    /**
     * The app's settings, where TEXT_SIZE and PADDING_TEXT give the bars' starting values.
     */
    public SharedPreferences preferences = MyApplication.instance.getSharedPreferences("key is prer", Context.MODE_PRIVATE);

    /**
     * Field initializers run before this body, so preferences is already read here, which needs
     * MyApplication.instance to exist when the fragment is constructed. Both adapters stay null
     * until setupViews.
     */
    public TextEditFragment() {
        this.fontAdapter = null;
        this.colorAdapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupViews(View view) {
        this.fontList = view.findViewById(R.id.rv_font);
        this.colorList = view.findViewById(R.id.rv_color);
        this.patternList = view.findViewById(R.id.rv_pattern);
        this.sizeLabel = view.findViewById(R.id.tv_size);
        this.lineLabel = view.findViewById(R.id.tv_line);
        this.colorLabel = view.findViewById(R.id.tv_color);
        this.patternLabel = view.findViewById(R.id.tv_pattern);
        this.gradientLabel = view.findViewById(R.id.tv_gradient);
        this.sizeSeekBar = view.findViewById(R.id.size_seekbar);
        this.lineSeekBar = view.findViewById(R.id.line_seekbar);

        // Line, pattern and gradient start greyed, so the size bar and color row are the tabs
        // shown first, matching the pattern row and line bar being hidden below.
        this.lineLabel.setTextColor(getResources().getColor(R.color.text_un));
        this.patternLabel.setTextColor(getResources().getColor(R.color.text_un));
        this.gradientLabel.setTextColor(getResources().getColor(R.color.text_un));
        this.sizeLabel.setOnClickListener(this);
        this.lineLabel.setOnClickListener(this);
        this.patternLabel.setOnClickListener(this);
        this.colorLabel.setOnClickListener(this);
        this.gradientLabel.setOnClickListener(this);
        // The bars get this click listener too, but onClick has no case for their ids, so taps on
        // them fall to the empty default.
        this.sizeSeekBar.setOnClickListener(this);
        this.lineSeekBar.setOnClickListener(this);

        this.patternList.setVisibility(View.GONE);

        view.findViewById(R.id.btn_text_exit).setOnClickListener(this);
        view.findViewById(R.id.btn_text_save).setOnClickListener(this);
        this.textItems = new ArrayList();
        List fonts;
        // Any exception from loadFonts switches to the fallback list in the catch block.
        try {
            fonts = FontUtils.loadFonts();
        } catch (Exception e) {
            // Fall back to the system font files that exist on the device
            String[][] fontList = new String[][]{new String[]{"cursive", "DancingScript-Regular.ttf"}, new String[]{"monospace", "DroidSansMono.ttf"}, new String[]{"sans-serif", "Roboto-Regular.ttf"}, new String[]{"sans-serif-light", "Roboto-Light.ttf"}, new String[]{"sans-serif-medium", "Roboto-Medium.ttf"}, new String[]{"sans-serif-black", "Roboto-Black.ttf"}, new String[]{"sans-serif-condensed", "RobotoCondensed-Regular.ttf"}, new String[]{"sans-serif-thin", "Roboto-Thin.ttf"}, new String[]{"serif", "NotoSerif-Regular.ttf"}};
            List availFonts = new ArrayList();
            for (String[] entry : fontList) {
                // Each pair is a family name and a file name under /system/fonts; only files
                // present on the device are kept, so the fallback can be empty.
                File file = new File("/system/fonts", entry[1]);
                if (file.exists()) {
                    availFonts.add(new FontUtils.FontItem(entry[0], file.getAbsolutePath()));
                }
            }
            fonts = availFonts;
        }

        // Always added first, whatever fonts are found; its value is empty rather than a path.
        LabelValue lv = new LabelValue();
        lv.value = "";
        lv.label = "Default";
        this.textItems.add(lv);

        // Fonts at positions 5 and 6 are left out
        for (int i = 0; i < fonts.size(); i++) {
            // Positions count in the list as loaded, before any filtering; with 9 fonts, indexes 5
            // and 6 are dropped, and any of the other 7 whose file does not exist is dropped as
            // well.
            if (!(i == 5 || i == 6)) {
                lv = new LabelValue();
                lv.value = ((FontUtils.FontItem) fonts.get(i)).path;
                lv.label = ((FontUtils.FontItem) fonts.get(i)).name;
                if (new File(lv.value).exists()) {
                    this.textItems.add(lv);
                }
            }
        }
        for (int i = 1; i <= 13; i++) {
            lv = new LabelValue();
            // A zero is added below 10, so i = 7 gives "text/font/f07.ttf" and i = 13 gives
            // "text/font/f13.ttf". These relative paths are added without the existence check used
            // above.
            lv.value = "text/font/f" + (i < 10 ? "0" : "") + i + ".ttf";
            lv.label = defaultLabels[i - 1];
            this.textItems.add(lv);
        }
        // The 13 given here equals the number of bundled entries appended by the loop just before.
        this.fontAdapter = new FontAdapter(getContext(), this.textItems, 13);
        this.fontAdapter.listener = this.fontSelectListener;
        this.fontList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.fontList.setAdapter(this.fontAdapter);
        // patternPaths is a shared static list. Clearing it before the refill stops repeated setups
        // from adding duplicates, and any other content is lost. It is refilled with ic_bag_1.jpg
        // to ic_bag_28.jpg, with no zero padding.
        MediaLists.patternPaths.clear();
        for (int i = 1; i <= 28; i++) {
            MediaLists.patternPaths.add("text/pattern/ic_bag_" + i + ".jpg");
        }
        // The size seek bar shows the text size minus 14
        this.sizeSeekBar.setMax(30);
        // The float is truncated before the offset, so the default 40.0 gives progress 26 and 40.7
        // also gives 26; with a maximum of 30 the largest size is 44.
        this.sizeSeekBar.setProgress(((int) preferences.getFloat("TEXT_SIZE", 40.0f)) - 14);
        this.lineSeekBar.setMax(50);
        // Line spacing maps one to one onto the bar's progress, up to 50.
        this.lineSeekBar.setProgress((int) preferences.getFloat("PADDING_TEXT", 0.0f));
        this.sizeSeekBar.setOnProgressChangeListener(this);
        this.lineSeekBar.setOnProgressChangeListener(this);
        this.lineSeekBar.setVisibility(View.GONE);
        int[] colors = getActivity().getResources().getIntArray(R.array.color_picker);
        this.colorAdapter = new ColorAdapter(getActivity(), colors);
        // The color and pattern adapters both report to this fragment through their editor field.
        this.colorAdapter.editor = this;
        this.colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.colorList.setAdapter(this.colorAdapter);
        this.patternList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Built on the static patternPaths list refilled above, so the adapter sees the 28 paths.
        PatternAdapter patternAdapter = new PatternAdapter(getActivity(), MediaLists.patternPaths);
        patternAdapter.editor = this;
        this.patternList.setAdapter(patternAdapter);

        CollageView collageView = getActivity().findViewById(collageViewId);
        if (collageView != null) {
            // The current item is cast to TextItem, so it must be a text item whenever this panel
            // opens over a found collage; its values replace the preference values set above.
            int textSize = (int) ((TextItem) collageView.getCurrentItem()).textSize;
            if (this.sizeSeekBar != null) {
                this.sizeSeekBar.setProgress(textSize - 14);
            }
            int paddingBetweenText = ((TextItem) collageView.getCurrentItem()).lineSpacing;
            if (this.lineSeekBar != null) {
                this.lineSeekBar.setProgress(paddingBetweenText);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews(view);
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_text_save:
				// Save and exit run the same steps. Editing is finished on the collage, then popBackStack is
				// called only when findFragmentById(R.id.container_edit_photo) returns a TextEditFragment.
				((EditPhotoFragment) callback).collageView.finishEditing();
				if (!(((EditPhotoFragment)callback).requireActivity().getSupportFragmentManager().findFragmentById(R.id.container_edit_photo) instanceof TextEditFragment)) {
				} else {
					((EditPhotoFragment)callback).requireActivity().getSupportFragmentManager().popBackStack();
				}
				return;
            // Runs the same steps as save, including casting callback without a null check.
            case R.id.btn_text_exit:
					((EditPhotoFragment) callback).collageView.finishEditing();
					if (!(((EditPhotoFragment) callback).requireActivity().getSupportFragmentManager().findFragmentById(R.id.container_edit_photo) instanceof TextEditFragment)) {
					} else {
						((EditPhotoFragment) callback).requireActivity().getSupportFragmentManager().popBackStack();
					}
				return;
            // Color and pattern share one slot: showing one row hides the other. Gradient is only
            // greyed here; no case handles a click on its own label.
            case R.id.tv_color:
                this.patternLabel.setTextColor(getResources().getColor(R.color.text_un));
                this.gradientLabel.setTextColor(getResources().getColor(R.color.text_un));
                this.colorLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                this.colorList.setVisibility(View.VISIBLE);
                this.patternList.setVisibility(View.GONE);
                return;
            // Size and line share one slot in the same way, with only one seek bar visible at a
            // time.
            case R.id.tv_line:
                this.sizeLabel.setTextColor(getResources().getColor(R.color.text_un));
                this.lineLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                this.lineSeekBar.setVisibility(View.VISIBLE);
                this.sizeSeekBar.setVisibility(View.GONE);
                return;
            case R.id.tv_pattern:
                this.colorLabel.setTextColor(getResources().getColor(R.color.text_un));
                this.gradientLabel.setTextColor(getResources().getColor(R.color.text_un));
                this.patternLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                this.colorList.setVisibility(View.GONE);
                this.patternList.setVisibility(View.VISIBLE);
                return;
            case R.id.tv_size:
                this.lineLabel.setTextColor(getResources().getColor(R.color.text_un));
                this.sizeLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                this.lineSeekBar.setVisibility(View.GONE);
                this.sizeSeekBar.setVisibility(View.VISIBLE);
                return;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_text_mv, container, false);
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void goBack() {
        // Pops from this fragment's own activity directly, without the container check that save
        // and exit make.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // fromUser is ignored, so changes set from code are forwarded too. Size adds the 14 offset
        // back: progress 26 sends 40, and spacing goes as is.
        switch (seekBar.getId()) {
            case R.id.line_seekbar:
                if (this.callback != null) {
                    ((EditPhotoFragment) this.callback).setTextLineSpacing(value);
                    return;
                }
                return;
            case R.id.size_seekbar:
                if (this.callback != null) {
                    ((EditPhotoFragment) this.callback).setTextSize(value + 14);
                    return;
                }
                return;
            default:
        }
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        // Sends the final value again on release, with the same mapping as onProgressChanged, read
        // from the bar's current progress.
        switch (seekBar.getId()) {
            case R.id.line_seekbar:
                if (this.callback != null) {
                    ((EditPhotoFragment) this.callback).setTextLineSpacing(seekBar.getProgress());
                    return;
                }
                return;
            case R.id.size_seekbar:
                if (this.callback != null) {
                    ((EditPhotoFragment) this.callback).setTextSize(seekBar.getProgress() + 14);
                    return;
                }
                return;
            default:
        }
    }

    /**
     * Declares no methods; the fragment relies only on casting callback to EditPhotoFragment.
     */
    public interface Callback {
    }
}
