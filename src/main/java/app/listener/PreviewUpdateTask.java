package app.listener;

import com.evralor.app.activity.PreviewActivity;

/**
 * callback.activity.stopped is read when the task runs, so a stop made after posting still pauses.
 */
public final class PreviewUpdateTask implements Runnable {
    public final PreviewActivity.PreparedCallback callback;
    public PreviewUpdateTask(PreviewActivity.PreparedCallback b){ callback=b; }
    // Resume playback; pause again right away if the preview is stopped.
    @Override public void run(){
        if(!callback.activity.stopped) callback.activity.movieMaker.start();
        else { callback.activity.movieMaker.start(); callback.activity.movieMaker.pause(); }
    }
}
