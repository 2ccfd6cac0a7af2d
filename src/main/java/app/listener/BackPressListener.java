/*
 * Click handler that hands a view tap to the activity's onBackPressed, the same method the back
 * key triggers.
 */
package app.listener;

import android.view.View;

import com.evralor.app.activity.PreviewActivity;

public final class BackPressListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public BackPressListener(PreviewActivity p){ activity=p; }
    @Override public void onClick(View v){ activity.onBackPressed(); }
}
