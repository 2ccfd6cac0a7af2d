/*
 * Shows the time seek bar's position as a formatted duration in durationText.
 */
package app.listener;

import android.widget.SeekBar;

import app.util.AppUtils;

import com.evralor.app.activity.PreviewActivity;

public class TimeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PreviewActivity activity;
    public TimeSeekListener(PreviewActivity a){ activity=a; }
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        // Progress counts whole seconds, so it is multiplied by 1000 for milliseconds; fromUser is
        // not checked, so changes made from code update the text too.
        activity.durationText.setText(AppUtils.formatDuration(1000*progress));
    }
    @Override public void onStartTrackingTouch(SeekBar seekBar){}
    @Override public void onStopTrackingTouch(SeekBar seekBar){}
}
