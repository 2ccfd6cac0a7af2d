/*
 * Refreshes the export progress ring and percentage label from the fragment's progressValue and
 * progressMax, but only while MyApplication.initialized is set.
 */
package app.audio;

import com.evralor.app.MyApplication;

public final class ProgressUpdater implements Runnable {

    public final ExportProgressFragment.ProgressCallback callback;

    @Override
    public final void run() {
        if (MyApplication.initialized) {
            ExportProgressFragment fragment = callback.fragment;
            // The percent is value / max * 100 truncated toward zero; for example, 37 of 120 gives
            // 30.83, which is shown as 30.
            fragment.progressRing.setProgress((int) ((float) fragment.progressValue / fragment.progressMax * 100.0F));
            fragment.progressText.setText((int) ((float) fragment.progressValue / fragment.progressMax * 100.0F) + "%");
        }
    }

    public ProgressUpdater(ExportProgressFragment.ProgressCallback callback) {
        this.callback = callback;
    }
}
