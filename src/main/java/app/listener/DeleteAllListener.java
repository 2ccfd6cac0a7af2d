/*
 * Confirms a full delete of the current draft. It removes track files under the temp directory,
 * closes the dialog and may show an ad. It then deletes the draft record for
 * PreviewActivity.draftId and empties the shared track and clip lists. Last, it finishes with
 * result 100 and is_delete_draft set to true.
 */
package app.listener;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.model.ImageItem;
import app.storage2.ClipList;
import app.storage2.DraftDatabase;
import app.storage2.TrackList;
import app.util.AppUtils;

import com.evralor.app.activity.PreviewActivity;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;

public final class DeleteAllListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public DeleteAllListener(PreviewActivity a){ activity=a; }
    @Override public void onClick(View v){
        String tempDirectory = AppUtils.getTempDirectoryPath();
        // Remove temporary files that belong to the tracks.
        for(ImageItem it : TrackList.getInstance().tracks){
            // Only paths that begin with the temp directory are deleted, so files picked from
            // elsewhere stay; a path whose file is already gone is skipped.
            if(it.path.startsWith(tempDirectory)){ File f=new File(it.path); if(f.exists()){ Log.d("CollageAppLib","aaaaaaaaaaaaaaaaaaaaaaaa223"); f.delete(); } }
        }
        activity.dialog.dismiss();
        AppUtils.showAdIfIntervalPassed(20);
        DraftDatabase.getInstance(activity).deleteDraft(PreviewActivity.draftId);
        TrackList.getInstance().tracks.clear();
        ClipList.getInstance().tracks.clear();
        Intent intent = new Intent();
        intent.putExtra("is_delete_draft", true);
        activity.setResult(100, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
