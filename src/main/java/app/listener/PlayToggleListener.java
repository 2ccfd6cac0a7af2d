package app.listener;

import android.view.View;

import com.evralor.app.activity.PreviewActivity;

/**
 * Play state comes from movieMaker.isPlaying() at click time, not from a stored flag.
 */
public final class PlayToggleListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public PlayToggleListener(PreviewActivity a){ activity = a; }
    @Override public void onClick(View v){
        if(activity.movieMaker.isPlaying()) activity.movieMaker.pause(); else activity.movieMaker.start();
    }
}
