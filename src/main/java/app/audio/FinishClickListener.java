/*
 * Finishes the host activity with RESULT_OK and an empty Intent when the save result screen's
 * button is clicked, so the caller gets a success result with no extras.
 */
package app.audio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class FinishClickListener implements View.OnClickListener {

    public final SaveResultFragment owner;
    @Override
    public final void onClick(View view) {
        Fragment fragment = this.owner;
        fragment.requireActivity().setResult(Activity.RESULT_OK, new Intent());
        fragment.requireActivity().finish();
    }

    public FinishClickListener(SaveResultFragment owner) {
        this.owner = owner;
    }
}
