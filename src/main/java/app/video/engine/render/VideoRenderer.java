/*
 * Adds to the basic renderer a filter slot guarded by filterLock and a way to replace the drawing
 * layer; draw hands the bound sequence and current time to that layer.
 */
package app.video.engine.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.video.engine.filter.Filter;
import app.video.engine.track.FadeTrack;

/**
 * A renderer with a colour filter and a frame overlay.
 */
public class VideoRenderer extends MovieRenderer {

    /** Held while filter is swapped. */
    public final Object filterLock = new Object();
    /** The chosen colour filter, or null; the stand-in drawing does not apply it. */
    public Filter filter;

    /**
     * Puts the frame overlay (null for none) over the photos at alpha (0 to 1).
     */
    public void setFrame(Bitmap frame, float alpha) {
        // Always replaces the layer with a new FadeTrack, so the previous overlay and alpha are
        // dropped.
        track = new FadeTrack(frame, alpha);
    }

    /**
     * Draws the frame at the current time onto canvas, at width x height from its origin.
     */
    public void draw(Canvas canvas, int width, int height) {
        // Draws through whichever layer is current; with no bound sequence no photo is drawn.
        track.draw(canvas, sequence, time, width, height);
    }
}
