/*
 * Copies the preview's filter reference under its lock when built from a preview; the no-argument
 * constructor leaves filter null.
 */
package app.video.engine.render;

/**
 * A renderer an export can be made from: the export's own renderer is a VideoExporter built on the
 * preview's, taking its filter, and given the sequence and frame overlay to record.
 */
public class VideoExporter extends VideoRenderer {

    public VideoExporter() {
    }

    /**
     * source may be null (no preview open); the export then has no filter.
     */
    public VideoExporter(VideoRenderer source) {
        if (source != null) {
            // Locking filterLock reads the filter consistently with any swap on the source; the
            // reference is shared, not copied.
            synchronized (source.filterLock) {
                filter = source.filter;
            }
        }
    }
}
