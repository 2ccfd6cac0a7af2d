/*
 * Shows a bottom sheet of actions for the draft selected in a DraftsFragment: edit it in
 * PreviewActivity, delete it after confirmation, view its details, or cancel. Each handled button
 * casts the callback to DraftsDialogCallback and works on its owner fragment. After a handled
 * button the sheet dismisses itself. Unknown ids leave it open.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.audio.DeleteDraftConfirmListener;
import app.audio.DraftsDialogCallback;
import app.audio.DraftsFragment;
import app.model.Draft;
import app.util.AppUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.evralor.app.activity.PreviewActivity;
import com.slideshow.photomovie.videomaker.R;

import java.util.Objects;

public class DraftDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * onClick always casts this to DraftsDialogCallback, so another DraftCallback implementation
     * throws ClassCastException on any handled button.
     */
    public DraftCallback callback;

    /**
     * Inflates the draft sheet and routes its four buttons to onClick.
     */
    public DraftDialog(Context context, DraftCallback callback) {
        super(context, 0);
        this.callback = callback;
        View view = getLayoutInflater().inflate(R.layout.dialog_draft, null);
        view.findViewById(R.id.btn_edit).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_delete).setOnClickListener(this);
        view.findViewById(R.id.btn_detail).setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit: {
                DraftsFragment draftsFragment = ((DraftsDialogCallback) callback).owner;
                Objects.requireNonNull(draftsFragment);
                // The draft is passed by id under "key_draft_id". Request code 32 lets the
                // fragment recognise the result when PreviewActivity returns.
                Intent intent = new Intent(draftsFragment.getContext(), PreviewActivity.class);
                intent.putExtra("key_draft_id", draftsFragment.selectedDraft.draftId);
                draftsFragment.startActivityForResult(intent, 32);
                break;
            }
            case R.id.btn_cancel: {

                // Cancel does nothing here beyond the check. The dismiss after the switch closes
                // the sheet.
                Objects.requireNonNull((DraftsDialogCallback) callback);
                break;
            }
            case R.id.btn_delete: {
                DraftsFragment draftsFragment = ((DraftsDialogCallback) callback).owner;
                // Delete looks the draft up by selectedIndex, not through selectedDraft. The index
                // must be within drafts, or get throws IndexOutOfBoundsException.
                Draft item = draftsFragment.drafts.get(draftsFragment.selectedIndex);

                AlertDialog.Builder builder = new AlertDialog.Builder(draftsFragment.requireContext());
                builder.setTitle(R.string.delete);
                builder.setMessage(R.string.msg_delete_draft);
                // The listener gets the fragment and this exact Draft, so OK acts on the item
                // captured now even if the selection changes later.
                builder.setPositiveButton(android.R.string.ok, new DeleteDraftConfirmListener(draftsFragment, item));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
                break;
            }
            case R.id.btn_detail: {
                DraftsFragment draftsFragment = ((DraftsDialogCallback) callback).owner;
                Objects.requireNonNull(draftsFragment);
                AlertDialog.Builder builder = new AlertDialog.Builder(draftsFragment.requireActivity());
                builder.setTitle(R.string.detail);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(draftsFragment.getString(R.string.title));
                stringBuilder.append(": ");
                // The displayed title is built from the creation time. Underscores in the pattern
                // keep it free of spaces and slashes.
                stringBuilder.append("Draft_" + AppUtils.formatDate("" + draftsFragment.selectedDraft.createAt, "yyyy_MM_dd_HH_mm_ss"));
                stringBuilder.append("\n\n");
                stringBuilder.append(draftsFragment.getString(R.string.duration));
                stringBuilder.append(": ");
                // total is appended as it is, without being passed through a formatter.
                stringBuilder.append(draftsFragment.selectedDraft.total);
                stringBuilder.append("\n\n");
                stringBuilder.append(draftsFragment.getString(R.string.date_created));
                stringBuilder.append(": ");
                stringBuilder.append(AppUtils.formatDate("" + draftsFragment.selectedDraft.createAt, "yyyy/MM/dd HH:mm:ss"));
                String message = stringBuilder.toString();

                builder.setMessage(message);

                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
                break;
            }
            default:
                // Unknown ids return before the dismiss below.
                return;
        }
        this.dismiss();
    }

    /**
     * A marker interface with no methods. onClick expects it to be a DraftsDialogCallback.
     */
    public interface DraftCallback {
    }
}
