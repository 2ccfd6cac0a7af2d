/*
 * Single-line text entry shown over the EditPhotoFragment. The keyboard opens on setup. On save
 * the text either replaces the text of the selected TextItem or, for new text, opens
 * TextEditFragment and adds a white TextItem to the collage. isEditing and initialText are read in
 * setupViews, so they have to be set before the view exists. The keyboard is hidden after every
 * click and on pause.
 */
package app.editor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.collage.item.TextItem;
import app.fragment.BaseFragment;
import app.ui.helper2.ViewSetup;
import app.ui.text.TextEditFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evralor.app.make.custom.text.CollageView;
import com.slideshow.photomovie.videomaker.R;

public class TextInputFragment extends BaseFragment implements View.OnClickListener {
	public EditText inputEditText;
	public String initialText;
	public TextInputCallback listener;
	public boolean isEditing;

	@Override
	public void setupViews(View view) {
		// Reads views through getView(), which returns the inflated layout only after onCreateView
		// has returned.
		inputEditText = getView().findViewById(R.id.txt_input);

		getView().findViewById(R.id.btn_close_input).setOnClickListener(this);
		getView().findViewById(R.id.btn_save_input).setOnClickListener(this);

		if (isEditing) {
			inputEditText.setText(initialText);
		}
		inputEditText.setSingleLine();

		inputEditText.requestFocus();
		// The keyboard is forced open here; onPause and every click close it again through hideKeyboard.
		InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard(inputEditText);
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close_input:
			getActivity().getSupportFragmentManager().popBackStack();
			break;
		case R.id.btn_save_input:
			if (listener != null) {

                // The fragment is popped before the text is read. Empty text only shows a toast
                // and changes no item.
                requireActivity().getSupportFragmentManager().popBackStack();

				String text = inputEditText.getText().toString();
				EditPhotoFragment editPhotoFragment = (EditPhotoFragment) listener;
				if (text.isEmpty()) {
					Toast.makeText(editPhotoFragment.getContext(),
							editPhotoFragment.getString(R.string.must_no_be_empty),
							Toast.LENGTH_SHORT).show();
				} else if (isEditing) {
					// When editing, the current item must be a TextItem. rebuildBitmap redraws it
					// with the new text.
					TextItem currentItem = (TextItem) editPhotoFragment.collageView.getCurrentItem();
					currentItem.text = text;
					currentItem.rebuildBitmap();
				} else {
					// New text: TextEditFragment is added over container_edit_photo with an empty
					// bundle and the EditPhotoFragment as both its callback and its font listener.
					// It goes on the back stack so that Back closes it.
					FragmentManager fragmentManager = editPhotoFragment.requireActivity().getSupportFragmentManager();
					FragmentTransaction transaction = fragmentManager.beginTransaction();
					transaction.setCustomAnimations(R.anim.menu_up, R.anim.menu_down,
							R.anim.menu_pop_enter, R.anim.menu_pop_exit);
					TextEditFragment textEditFragment = new TextEditFragment();
					Bundle bundle = new Bundle();
					textEditFragment.callback = editPhotoFragment;
					textEditFragment.fontSelectListener = editPhotoFragment;
					textEditFragment.collageViewId = R.id.collage_view_mv;
					textEditFragment.setArguments(bundle);
					transaction.add(R.id.container_edit_photo, textEditFragment);
					transaction.addToBackStack(TextEditFragment.class.getSimpleName());
					transaction.commit();
					TextItem textItem = new TextItem(editPhotoFragment.collageView);
					textItem.listener = editPhotoFragment;
					textItem.text = text;
					// The bitmap is built before the paint colour is set to white.
					textItem.rebuildBitmap();
					textItem.textPaint.setColor(editPhotoFragment.getActivity().getResources().getColor(android.R.color.white));
					editPhotoFragment.textItems.add(textItem);
					CollageView collageView = editPhotoFragment.collageView;
					collageView.addItem(textItem, collageView.getHeight());
					editPhotoFragment.collageView.invalidate();
				}
				ViewSetup.setup(editPhotoFragment.getContext(), null);
			}
			break;
		default:
			break;
		}
		// This runs after every case, including default and an empty save.
		hideKeyboard(inputEditText);
	}

	/**
	 * Returns at once on null. Focus is cleared before the keyboard is hidden through the field's
	 * window token.
	 */
	public final void hideKeyboard(EditText editText) {
		if (editText == null) {
			return;
		}
		if (editText.isFocused()) {
			editText.clearFocus();
		}

		InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_input_text_sticker,
				container, false);
	}

	public interface TextInputCallback {
	}
}
