/*
 * Turns a user drag on the alpha seek bar into an alpha value from 0 to 1. The value is stored on
 * PreviewActivity and, when the shared renderer's track is a FadeTrack, on that track too. Changes
 * made from code are ignored, and touch start and stop do nothing.
 */
package app.listener;

import android.util.Log;
import android.widget.SeekBar;

import app.video.engine.track.FadeTrack;
import app.video.engine.track.VideoTrack;

import com.evralor.app.activity.PreviewActivity;

public class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PreviewActivity activity;
    public AlphaSeekListener(PreviewActivity a){ activity=a; }
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        if (fromUser) {
            // The 1.0f forces float division: progress 50 with maxAlpha 100 gives 0.5, not 0.
            activity.alpha = (progress * 1.0f) / activity.maxAlpha;
            Log.e("alphaFrame1", "" + activity.alpha);
            VideoTrack trackRenderer = PreviewActivity.renderer.track;
            // alpha is written only when the track is a FadeTrack; otherwise only activity.alpha changes.
            if (trackRenderer instanceof FadeTrack) {
                ((FadeTrack) trackRenderer).alpha = activity.alpha;
            }
        }
    }
    @Override public void onStartTrackingTouch(SeekBar seekBar){}
    @Override public void onStopTrackingTouch(SeekBar seekBar){}
}
