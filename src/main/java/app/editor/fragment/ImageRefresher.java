package app.editor.fragment;

public class ImageRefresher implements Runnable {
    public final AdjustFragment dialog;

    /**
     * Reads bitmap when run, not when built, so the latest one is shown.
     */
    @Override
    public void run() {
        dialog.gpuImageView.setImage(dialog.bitmap);
    }

    public ImageRefresher(AdjustFragment adjustFragment) {
        this.dialog = adjustFragment;
    }
}
