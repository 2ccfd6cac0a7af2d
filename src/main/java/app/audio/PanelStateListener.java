/*
 * Sliding panel listener that flips the drag arrow and resizes the selected-items list whenever
 * the panel settles into a new state. Collapsed or anchored panels get a list sized to the space
 * under the header. Any other state lets the list wrap its content.
 */
package app.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class PanelStateListener implements SlidingUpPanelLayout.PanelSlideListener {
    public final int panelHeight;
    public final SelectImageFragment panelFragment;

    public PanelStateListener(SelectImageFragment panelFragment, int panelHeight) {
        this.panelFragment = panelFragment;
        this.panelHeight = panelHeight;
    }

    @Override
    public void onPanelSlide(View view, float v) {

    }

    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED || newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            panelFragment.ivDrag.setRotation(0);
            int height = panelFragment.paneHeader.getHeight();
            // The header is not measured yet, so the current layout is kept rather than sizing the
            // list as if the header took no room.
            if (height <= 0) {
                return;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    panelHeight - height);
            panelFragment.selectedRecycler.setLayoutParams(params);
        } else {
            // Every other state, such as expanded, turns the arrow upside down.
            panelFragment.ivDrag.setRotation(180);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            panelFragment.selectedRecycler.setLayoutParams(params);
        }
    }
}
