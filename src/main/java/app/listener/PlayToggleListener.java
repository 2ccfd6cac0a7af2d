package app.listener;

import android.view.View;

import com.evralor.app.activity.PreviewActivity;

/**
 * Play state comes from movieMaker.b() at click time, not from a stored flag.
 */
public final class PlayToggleListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public PlayToggleListener(PreviewActivity a){ activity = a; }
    @Override public void onClick(View v){
        if(activity.movieMaker.b()) activity.movieMaker.e(); else activity.movieMaker.m();
    }
}
