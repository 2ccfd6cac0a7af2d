package app.listener;

import com.evralor.app.activity.PreviewActivity;

/**
 * outer.outer.stopped is read when the task runs, so a stop made after posting still pauses.
 */
public final class PreviewUpdateTask implements Runnable {
    public final PreviewActivity.PreparedCallback outer;
    public PreviewUpdateTask(PreviewActivity.PreparedCallback b){ outer=b; }
    // Resume playback; pause again right away if the preview is stopped.
    @Override public void run(){
        if(!outer.outer.stopped) outer.outer.movieMaker.start();
        else { outer.outer.movieMaker.start(); outer.outer.movieMaker.pause(); }
    }
}
