/*
 * Wires eight image views to one click handler and marks the current duration when the views are
 * built. Each click moves the mark, writes the value to the host PreviewActivity and to
 * ScaleSettings, and asks the host to rebuild the movie. The host is captured in onAttach, so
 * setupViews and clicks depend on attach having run first.
 */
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

    /**
     * Set in onAttach; setupViews reads its duration to place the first mark.
     */
    public PreviewActivity activity;
    /**
     * Index is value minus 2: rd2 is slot 0 and rd9 is slot 7.
     */
    public ImageView[] durationViews = new ImageView[8];
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void setupViews(View view) {
        ImageView[] views = this.durationViews;
        views[0] = view.findViewById(R.id.rd2);
        views[1] = view.findViewById(R.id.rd3);
        views[2] = view.findViewById(R.id.rd4);
        views[3] = view.findViewById(R.id.rd5);
        views[4] = view.findViewById(R.id.rd6);
        views[5] = view.findViewById(R.id.rd7);
        views[6] = view.findViewById(R.id.rd8);
        views[7] = view.findViewById(R.id.rd9);
        // Every option gets ic_c first, so afterwards only the current duration carries ic_u.
        for (ImageView durationView : this.durationViews) {
            durationView.setOnClickListener(this);
            durationView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c));
        }

        // The activity's duration must lie in 2..9, or the index is out of bounds.
        this.durationViews[this.activity.duration - 2].setImageDrawable(this.getResources().getDrawable(R.drawable.ic_u));
    }

    /**
     * Moves the mark from the stored level to the new value, then stores the value and rebuilds.
     */
    public void selectDuration(int seconds) {
        // The old slot comes from ScaleSettings.level, not from activity.duration; level 5 gives
        // slot 3, and level must also lie in 2..9.
        int previous = ScaleSettings.getInstance().level - 2;
        // The old mark is cleared before the new one is set, so picking the current value leaves
        // it marked.
        this.durationViews[previous].setImageDrawable(this.getResources().getDrawable(R.drawable.ic_c));
        this.durationViews[seconds - 2].setImageDrawable(this.getResources().getDrawable(R.drawable.ic_u));
        PreviewActivity previewActivity = this.activity;
        // The int widens to float for the scale settings, so 4 becomes 4.0.
        float scale = seconds;

        previewActivity.duration = seconds;
        ScaleSettings settings = ScaleSettings.getInstance();
        settings.scale = scale;
        // The same float goes both to the scale field and to setLevel.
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
        // Inflated unattached; the container is used only for its layout params.
        return inflater.inflate(R.layout.fragment_time, container, false);
    }

    @Override
    public void onClick(View view) {
        int seconds;
        // Tapping rd6 gives 6, which selectDuration maps to slot 4.
        switch (view.getId()) {
            case R.id.rd2:
                seconds = 2;
                break;
            case R.id.rd3:
                seconds = 3;
                break;
            case R.id.rd4:
                seconds = 4;
                break;
            case R.id.rd5:
                seconds = 5;
                break;
            case R.id.rd6:
                seconds = 6;
                break;
            case R.id.rd7:
                seconds = 7;
                break;
            case R.id.rd8:
                seconds = 8;
                break;
            case R.id.rd9:
                seconds = 9;
                break;
            // Views other than the eight options change nothing.
            default:
                return;
        }

        this.selectDuration(seconds);
    }

}
