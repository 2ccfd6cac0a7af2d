package app.audio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evralor.app.activity.PreviewActivity;
import com.slideshow.photomovie.videomaker.R;

import app.fragment.BaseFragment;
import app.storage2.ScaleSettings;

/**
 * Lets the user pick a value from 2 to 9 and marks the chosen one.
 */
public class DurationFragment extends BaseFragment implements View.OnClickListener {

    public PreviewActivity activity;
    /**
     * Index is value minus 2: rd2 is slot 0 and rd9 is slot 7.
     */
    public ImageView[] ratioViews = new ImageView[8];
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void setupViews(View view) {
        int level = ScaleSettings.getInstance().level;
        ImageView[] views = this.ratioViews;
        views[0] = (ImageView) view.findViewById(R.id.rd2);
        views[1] = (ImageView) view.findViewById(R.id.rd3);
        views[2] = (ImageView) view.findViewById(R.id.rd4);
        views[3] = (ImageView) view.findViewById(R.id.rd5);
        views[4] = (ImageView) view.findViewById(R.id.rd6);
        views[5] = (ImageView) view.findViewById(R.id.rd7);
        views[6] = (ImageView) view.findViewById(R.id.rd8);
        views[7] = (ImageView) view.findViewById(R.id.rd9);
        for (ImageView ratioView : this.ratioViews) {
            ratioView.setOnClickListener(this);
            ratioView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c));
        }

        // The activity's duration must lie in 2..9, or the index is out of bounds.
        this.ratioViews[this.activity.duration - 2].setImageDrawable(this.getResources().getDrawable(R.drawable.ic_u));
    }

    /**
     * Moves the mark from the stored level to the new value, then stores the value and rebuilds.
     */
    public void selectRatio(int ratio) {
        int previous = ScaleSettings.getInstance().level - 2;
        // The old mark is cleared before the new one is set, so picking the current value leaves
        // it marked.
        this.ratioViews[previous].setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c));
        this.ratioViews[ratio - 2].setImageDrawable(this.getResources().getDrawable(R.drawable.ic_u));
        PreviewActivity previewActivity = this.activity;
        float scale = (float) ratio;

        previewActivity.duration = ratio;
        ScaleSettings settings = ScaleSettings.getInstance();
        settings.scale = scale;
        settings.setLevel(scale);
        // The rebuild runs last so it follows the updated duration, scale and level.
        previewActivity.rebuildMovie();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PreviewActivity, or this cast throws.
        this.activity = (PreviewActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time, container, false);
    }

    @Override
    public void onClick(View view) {
        int ratio;
        switch (view.getId()) {
            case R.id.rd2:
                ratio = 2;
                break;
            case R.id.rd3:
                ratio = 3;
                break;
            case R.id.rd4:
                ratio = 4;
                break;
            case R.id.rd5:
                ratio = 5;
                break;
            case R.id.rd6:
                ratio = 6;
                break;
            case R.id.rd7:
                ratio = 7;
                break;
            case R.id.rd8:
                ratio = 8;
                break;
            case R.id.rd9:
                ratio = 9;
                break;
            // Views other than the eight options change nothing.
            default:
                return;
        }

        this.selectRatio(ratio);
    }

}
