/*
 * Click handler that starts export at 480 by passing that value to openExport.
 */
package app.listener;

import android.view.View;

import com.evralor.app.activity.PreviewActivity;

public final class Resolution480Listener implements View.OnClickListener {
    public final PreviewActivity activity;
    public Resolution480Listener(PreviewActivity a){ activity=a; }
    @Override public void onClick(View v){ activity.openExport(480); }
}
