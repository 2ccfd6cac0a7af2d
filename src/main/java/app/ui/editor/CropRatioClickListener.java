package app.ui.editor;

import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;

import app.editor.fragment.CropFragment;
import app.model.edit.CropRatio;
import app.util.AppUtils;

public class CropRatioClickListener implements View.OnClickListener {
    public final CropRatioAdapter adapter;
    public final int ratioIndex;

    public CropRatioClickListener(CropRatioAdapter adapter, int ratioIndex) {
        this.adapter = adapter;
        this.ratioIndex = ratioIndex;
    }

    @Override
    public void onClick(View v) {
        // The old index is saved before it is overwritten, so both rows can be passed to notifyItemChanged below.
        adapter.previousPosition = adapter.selectedPosition;
        adapter.selectedPosition = ratioIndex;

        if (adapter.listener != null) {
            // Any listener other than a CropFragment throws ClassCastException here.
            CropFragment cropFragment = (CropFragment) adapter.listener;
            CropRatio item = AppUtils.getAspectRatioPresets().get(ratioIndex);
            // ratioX either holds the width part of the ratio or one of the sentinel values
            // checked below.
            float presetWidth = item.ratioX;

            // 0, 100 and 1000 mark the fit, circle and free presets
            if (presetWidth == 0.0f) {
                cropFragment.cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
            } else if (AppUtils.getAspectRatioPresets().get(ratioIndex).ratioX == 100.0f) {
                cropFragment.cropView.setCropMode(CropImageView.CropMode.CIRCLE);
            } else if (AppUtils.getAspectRatioPresets().get(ratioIndex).ratioX == 1000.0f) {
                cropFragment.cropView.setCropMode(CropImageView.CropMode.FREE);
            } else {
                // Both parts are cut to int, so 16.5 would pass as 16. For example, a 16:9 preset
                // passes 16 and 9.
                cropFragment.cropView.setCustomRatio((int)
                        AppUtils.getAspectRatioPresets().get(ratioIndex).ratioX,
                        (int) AppUtils.getAspectRatioPresets().get(ratioIndex).ratioY);

            }

        }

        // notifyItemChanged gets the new index, then the old one. Re-tapping the selected row passes the same
        // index twice.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.notifyItemChanged(adapter.previousPosition);
    }
}
