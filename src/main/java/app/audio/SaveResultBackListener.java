/*
 * Holds the save result fragment and ignores which view was clicked; each click calls goBack once.
 */
package app.audio;

import android.view.View;

/**
 * Passes the click to the save screen's goBack.
 */
public final class SaveResultBackListener implements View.OnClickListener {

    public final SaveResultFragment owner;

    @Override
    public final void onClick(View view) {
        this.owner.goBack();

    }


    public SaveResultBackListener(SaveResultFragment owner) {
        this.owner = owner;
    }
}
