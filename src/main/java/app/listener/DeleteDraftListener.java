/*
 * Leaves the preview after saving the draft. It closes the dialog, may show an ad, saves, and
 * clears the shared track and clip lists. It then resets scale settings to 2.0, cancels
 * notification 1001 and finishes with result 100 and is_delete_draft set to true.
 */
package app.listener;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.storage2.ClipList;
import app.storage2.ScaleSettings;
import app.storage2.TrackList;
import app.util.AppUtils;

import com.evralor.app.activity.PreviewActivity;
import com.slideshow.photomovie.videomaker.R;

public final class DeleteDraftListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public DeleteDraftListener(PreviewActivity a){ activity=a; }
    @Override public void onClick(View v){
        activity.dialog.dismiss();
        AppUtils.showAdIfIntervalPassed(20);
        // saveDraft runs while TrackList and ClipList still hold their items; the lists are
        // cleared only after it.
        activity.saveDraft();
        TrackList.getInstance().tracks.clear();
        ClipList.getInstance().tracks.clear();
        ScaleSettings settings = ScaleSettings.getInstance();
        settings.scale = 2.0f; settings.setLevel(2.0f);
        ((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
        Intent intent = new Intent();
        intent.putExtra("is_delete_draft", true);
        activity.setResult(100, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
