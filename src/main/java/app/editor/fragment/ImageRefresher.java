/*
 * Runnable that, when run, puts the adjust fragment's bitmap, as it stands at that moment, into
 * its GPU image view.
 */
package app.editor.fragment;

public class ImageRefresher implements Runnable {
    public final AdjustFragment fragment;

    @Override
    public void run() {
        fragment.gpuImageView.setImage(fragment.bitmap);
    }

    public ImageRefresher(AdjustFragment adjustFragment) {
        this.fragment = adjustFragment;
    }
}
