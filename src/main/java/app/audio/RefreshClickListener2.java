package app.audio;

import android.view.View;

/**
 * Passes the click to the image picker's goBack.
 */
public final class RefreshClickListener2 implements View.OnClickListener {

    public final SelectImageFragment owner;

    @Override
    public final void onClick(View view) {
        this.owner.goBack();

    }

    public RefreshClickListener2(SelectImageFragment owner) {
        this.owner = owner;
    }
}
