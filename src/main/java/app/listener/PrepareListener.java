package app.listener;

import android.app.ProgressDialog;
import android.util.Log;

import com.evralor.app.activity.PreviewActivity;

public class PrepareListener implements c.b.b.c_2.d_2 {
    public final PreviewActivity activity;
    public final ProgressDialog dialog;
    public PrepareListener(PreviewActivity a, ProgressDialog pd){ activity=a; dialog=pd; }
    /**
     * The error path only dismisses and logs; playback is not started.
     */
    @Override public void a(c.b.b.c_2 m){ dialog.dismiss(); Log.i("onPrepare", "onPrepare error"); }
    @Override public void b(c.b.b.c_2 m, float p){ dialog.show(); }
    @Override public void c(c.b.b.c_2 m, int w, int h){
        // Playback starts through PlayerStartTask on the UI thread, after the dialog is dismissed.
        dialog.dismiss(); activity.runOnUiThread(new PlayerStartTask(this));
    }
}
