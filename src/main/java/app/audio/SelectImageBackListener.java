/*
 * Keeps the image picker fragment and calls its goBack on every click, whichever view the click
 * came from.
 */
package app.audio;

import android.view.View;

/**
 * Passes the click to the image picker's goBack.
 */
public final class SelectImageBackListener implements View.OnClickListener {

    public final SelectImageFragment owner;

    @Override
    public final void onClick(View view) {
        this.owner.goBack();

    }

    public SelectImageBackListener(SelectImageFragment owner) {
        this.owner = owner;
    }
}
