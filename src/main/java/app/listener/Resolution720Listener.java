/*
 * Click handler that starts export at 720 by passing that value to openExport.
 */
package app.listener;

import android.view.View;

import com.evralor.app.activity.PreviewActivity;

public final class Resolution720Listener implements View.OnClickListener {
    public final PreviewActivity activity;
    public Resolution720Listener(PreviewActivity a){ activity=a; }
    @Override public void onClick(View v){ activity.openExport(720); }
}
