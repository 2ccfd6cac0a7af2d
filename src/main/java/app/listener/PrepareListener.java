/*
 * Ties MovieMaker preparation to a progress dialog: each progress call shows it, and an error or
 * success dismisses it. Only success posts PlayerStartTask, so playback starts on the UI thread.
 */
package app.listener;

import android.app.ProgressDialog;
import android.util.Log;

import app.video.engine.MovieMaker;

import com.evralor.app.activity.PreviewActivity;

public class PrepareListener implements MovieMaker.Listener {
    public final PreviewActivity activity;
    public final ProgressDialog dialog;
    public PrepareListener(PreviewActivity a, ProgressDialog pd){ activity=a; dialog=pd; }
    @Override public void onPrepareError(MovieMaker m){ dialog.dismiss(); Log.i("onPrepare", "onPrepare error"); }
    @Override public void onPrepareProgress(MovieMaker m, float p){ dialog.show(); }
    @Override public void onPrepared(MovieMaker m, int w, int h){
        dialog.dismiss(); activity.runOnUiThread(new PlayerStartTask(this));
    }
}
