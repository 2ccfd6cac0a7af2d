/*
 * Opens the export-resolution dialog. It pauses playback, inflates the layout, and wires the 1080,
 * 720 and 480 choices to their openExport listeners and the cancel button to dismissal. It then
 * stores the dialog in activity.dialog and shows it.
 */
package app.listener;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evralor.app.activity.PreviewActivity;
import com.slideshow.photomovie.videomaker.R;

public final class ResolutionDialogListener implements View.OnClickListener {
    public final PreviewActivity activity;
    public ResolutionDialogListener(PreviewActivity a){ activity=a; }
    @Override public void onClick(View v){
        // Playback is paused before the dialog shows.
        activity.movieMaker.pause();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_resolution, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        builder.setView(dialogView);
        dialogView.findViewById(R.id.ct_1080).setOnClickListener(new Resolution1080Listener(activity));
        dialogView.findViewById(R.id.ct_720).setOnClickListener(new Resolution720Listener(activity));
        dialogView.findViewById(R.id.ct_480).setOnClickListener(new Resolution480Listener(activity));
        dialogView.findViewById(R.id.ct_cancel).setOnClickListener(new CancelDialogListener(activity));
        // Keeping it in activity.dialog is what lets CancelDialogListener dismiss this dialog
        // later; any earlier dialog reference there is replaced.
        activity.dialog = builder.create();
        activity.dialog.show();
    }
}
