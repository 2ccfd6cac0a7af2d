/*
 * Shows the photo editor in one container: onCreate reuses the editor fragment the fragment
 * manager restored, or adds a new one, and in both cases copies the photo path and type from the
 * intent into it. Back first pops any stacked panel and, once none remain, hands control to the
 * editor's exit confirmation.
 */
package com.evralor.app.make;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.editor.fragment.EditPhotoFragment;

import com.slideshow.photomovie.videomaker.R;

/**
 * Host of the photo editor. PhotoEditTabFragment starts it with the photo's path and PHOTO_TYPE 2
 * (request 41). EditPhotoFragment sits in container_edit_photo, and the editing panels are stacked
 * on top of it in the same container.
 */
public class EditPhotoMVActivity extends AppCompatActivity {
    /**
     * Intent extra keys; callers must use these exact strings.
     */
    public static final String PHOTO_TYPE = "com.photovideo.edit.PHOTO_TYPE";
    public static final String KEY_PHOTO_PATH = "com.photovideo.edit.KEY_PHOTO_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo_mv);
        // A restored fragment keeps no fields of its own, so both are set again from the intent.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(EditPhotoFragment.class.getSimpleName());
        // Looked up by the class's simple name, the same tag used when it is added below.
        EditPhotoFragment fragment = restored instanceof EditPhotoFragment
                ? (EditPhotoFragment) restored : new EditPhotoFragment();
        fragment.imagePath = getIntent().getStringExtra(KEY_PHOTO_PATH);
        // SaveImageTask returns the saved photo to the caller only when this is 2.
        fragment.currentIndex = getIntent().getIntExtra(PHOTO_TYPE, 0);
        // Only a new fragment is added; a restored one is already attached to the container.
        if (restored == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_edit_photo, fragment, EditPhotoFragment.class.getSimpleName())
                    .commit();
        }
    }

    /**
     * An open panel is closed first; with no panel left, back asks before leaving the editor.
     */
    @Override
    public void onBackPressed() {
        // Panels sit on the back stack, so a non-empty stack means a panel is open and the default
        // back pops it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(EditPhotoFragment.class.getSimpleName());
        if (fragment instanceof EditPhotoFragment) {
            ((EditPhotoFragment) fragment).showExitConfirm();
        } else {
            // With no editor fragment found, back finishes the activity the usual way.
            super.onBackPressed();
        }
    }
}
