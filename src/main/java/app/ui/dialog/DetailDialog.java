/*
 * Shows a bottom sheet of actions for the video currently selected in a StudioFragment: share,
 * open with another app, delete, rename, view details, or cancel. Each handled button casts the
 * callback to StudioDialogCallback and uses its owner fragment, reading the video from
 * selectedVideo. Delete and rename open a second dialog, and that dialog's listener does the work.
 * After any handled button the sheet dismisses itself. Ids that are not handled return early and
 * leave it open.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.audio.DeleteFileClickListener;
import app.audio.DismissDialogClickListener;
import app.audio.StudioDialogCallback;
import app.audio.RenameClickListener;
import app.audio.StudioFragment;
import app.util.AppUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.evralor.app.MyApplication;
import com.slideshow.photomovie.videomaker.R;

import java.io.File;
import java.util.Objects;

public class DetailDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * onClick always casts this to StudioDialogCallback, so another DetailCallback implementation
     * throws ClassCastException.
     */
    public DetailCallback callback;

    /**
     * Inflates the sheet layout and registers this object as the listener for all six buttons, so
     * onClick must handle each of these ids.
     */
    public DetailDialog(Context context, DetailCallback callback) {
        super(context, 0);
        this.callback = callback;
        View view = getLayoutInflater().inflate(R.layout.dialog_detail_bottom_sheet, null);
        view.findViewById(R.id.btn_open_with).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.btn_detail).setOnClickListener(this);
        view.findViewById(R.id.btn_rename).setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Every case reads the owner fragment through the cast callback, so the fragment and its
        // selectedVideo must be set before a button is tapped.
        switch (v.getId()) {
            case R.id.btn_share: {
                // Sends the selected file as a content Uri with ACTION_SEND and a video/mp4 type.
                // The chooser lets the user pick the target app each time.
                StudioFragment studio = ((StudioDialogCallback) callback).owner;
                Objects.requireNonNull(studio);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(studio.getContext(), new File(studio.selectedVideo.path)));
                // Without this read grant the receiving app could not open the Uri built by
                // getFileUri.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                studio.startActivity(Intent.createChooser(shareIntent, studio.getString(R.string.share)));
                break;
            }

            case R.id.btn_cancel: {
                // Cancel only checks the callback. The dismiss after the switch then closes the
                // sheet.
                Objects.requireNonNull((StudioDialogCallback) callback);
                break;
            }

            case R.id.btn_delete: {
                StudioFragment studio = ((StudioDialogCallback) callback).owner;
                View dialogView = LayoutInflater.from(studio.getActivity())
                        .inflate(R.layout.dialog_delete, null);
                // The OK and cancel buttons come from the custom layout rather than from the
                // builder, so their listeners control the dialog. The dialog is kept on
                // studio.deleteDialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(studio.getActivity(), R.style.AppCompatAlertDialogStyle);
                builder.setView(dialogView);
                // Both listeners receive the fragment so they can reach studio.deleteDialog and
                // the selected video after the sheet is gone.
                dialogView.findViewById(R.id.btn_local_cancel).setOnClickListener(new DismissDialogClickListener(studio));
                dialogView.findViewById(R.id.btn_local_ok).setOnClickListener(new DeleteFileClickListener(studio));
                // The dialog is stored on the fragment before it is shown, so the button listeners
                // can later dismiss it through that field.
                studio.deleteDialog = builder.create();
                studio.deleteDialog.show();
                break;
            }
            case R.id.btn_open_with: {
                StudioFragment studio = ((StudioDialogCallback) callback).owner;
                Objects.requireNonNull(studio);
                Intent intentOpen = new Intent(Intent.ACTION_VIEW);
                intentOpen.setDataAndType(AppUtils.getFileUri(studio.getContext(), new File(studio.selectedVideo.path)), "video/mp4");
                intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                studio.startActivity(intentOpen);
                break;
            }
            case R.id.btn_rename: {
                StudioFragment studio = ((StudioDialogCallback) callback).owner;
                // Builds a text prompt filled with the current name. The OK listener reads the
                // EditText when the user confirms.
                View dialogView = View.inflate(studio.requireContext(), R.layout.dialog_edit, null);
                EditText edtRename = dialogView.findViewById(R.id.edit_text);
                edtRename.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                // show the name without its extension
                String[] split = studio.selectedVideo.title.split("\\.");
                // Keeps only the text before the first dot. For example "clip.mp4" gives "clip",
                // and "a.b.mp4" gives "a".
                edtRename.setText(split[0]);
                edtRename.setSelection(split[0].length());
                // selectAll runs after setSelection, so the whole name ends up selected and typing
                // replaces it.
                edtRename.selectAll();
                // setFilters replaces any existing filters, leaving nameFilter as the only check
                // on typed characters.
                edtRename.setFilters(new InputFilter[]{studio.nameFilter});
                AlertDialog.Builder builder = new AlertDialog.Builder(studio.requireActivity());
                builder.setTitle(R.string.rename);
                builder.setView(dialogView);
                // A null negative listener simply closes the dialog with no further action.
                builder.setPositiveButton(android.R.string.ok, new RenameClickListener(studio, edtRename));
                builder.setNegativeButton(android.R.string.cancel, null);
                Dialog dialog = builder.create();
                // getWindow can return null, so the soft input mode is only set when a window
                // exists.
                if (dialog.getWindow() != null) {
                    // Asks for the keyboard to open as the dialog appears, so the user can edit
                    // the name straight away.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
                dialog.show();
                break;
            }
            case R.id.btn_detail: {
                // Builds a read-only message of five labelled fields: title, path, duration, size
                // and date created, separated by blank lines.
                StudioFragment studio = ((StudioDialogCallback) callback).owner;
                AlertDialog.Builder builder = new AlertDialog.Builder(studio.requireActivity());
                int screenHeight = MyApplication.screenHeight;
                int screenWidth = MyApplication.screenWidth;
                builder.setTitle(R.string.detail);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(studio.getString(R.string.title));
                stringBuilder.append(": ");
                stringBuilder.append(studio.selectedVideo.title);
                stringBuilder.append("\n\n");
                stringBuilder.append(studio.getString(R.string.path));
                stringBuilder.append(":");
                stringBuilder.append(studio.selectedVideo.path);
                stringBuilder.append("\n\n");
                stringBuilder.append(studio.getString(R.string.duration));
                stringBuilder.append(": ");
                stringBuilder.append(AppUtils.formatDuration(studio.selectedVideo.duration));
                stringBuilder.append("\n\n");
                stringBuilder.append(studio.getString(R.string.size));
                stringBuilder.append(": ");
                stringBuilder.append(AppUtils.formatFileSize(studio.selectedVideo.size, true));
                stringBuilder.append("\n\n");
                stringBuilder.append(studio.getString(R.string.date_created));
                stringBuilder.append(": ");
                // createdAt is turned into its decimal string before formatDate applies the
                // pattern.
                stringBuilder.append(AppUtils.formatDate("" + studio.selectedVideo.createdAt, "yyyy/MM/dd HH:mm:ss"));
                String message = stringBuilder.toString();
                builder.setMessage(message);

                // A null listener means OK only closes the details dialog.
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
                break;
            }
            // Unknown ids return here and skip the dismiss below.
            default:
                return;
        }
        // Closes the sheet. Any follow-up dialog shown above is a separate window and stays open.
        this.dismiss();
    }

    /**
     * A marker interface with no methods. It only carries the callback, which onClick expects to
     * be a StudioDialogCallback.
     */
    public interface DetailCallback {
    }
}
