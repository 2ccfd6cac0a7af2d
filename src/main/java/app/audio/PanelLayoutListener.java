/*
 * One-shot global layout listener. Once the panel header has been measured, it sizes the
 * selected-items list to fill the panel height left below the header.
 */
package app.audio;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int panelHeight;
    public final SelectImageFragment panelFragment;

    public PanelLayoutListener(SelectImageFragment panelFragment, int panelHeight) {
        this.panelFragment = panelFragment;
        this.panelHeight = panelHeight;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first, so the resize runs only on the first layout pass and not on
        // every later one.
        panelFragment.paneHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Height is the panel height minus the header height, e.g. 1200 px - 150 px = 1050 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                panelHeight - panelFragment.paneHeader.getHeight());
        panelFragment.selectedRecycler.setLayoutParams(params);
    }
}
