package app.listener;

import android.util.Log;
import android.widget.SeekBar;

import com.evralor.app.activity.PreviewActivity;

public class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PreviewActivity activity;
    public AlphaSeekListener(PreviewActivity a){ activity=a; }
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        // Only user drags change alpha; progress set from code leaves it unchanged.
        if (fromUser) {
            // For example, 50 of maxAlpha 100 gives 0.5; a maxAlpha of 0 gives infinity or NaN.
            activity.alpha = (progress * 1.0f) / activity.maxAlpha;
            Log.e("alphaFrame1", "" + activity.alpha);
            c.b.b.p.h<c.b.b.m.f> trackRenderer = PreviewActivity.renderer.h;
            // o is written only when the renderer is a d_2; otherwise only activity.alpha changes.
            if (trackRenderer instanceof c.b.b.p.d_2) {
                ((c.b.b.p.d_2) trackRenderer).o = activity.alpha;
            }
        }
    }
    @Override public void onStartTrackingTouch(SeekBar seekBar){}
    @Override public void onStopTrackingTouch(SeekBar seekBar){}
}
