/*
 * Holds what to draw, the bound sequence, the drawing layer and the current time; drawFrame here
 * only records the time, and subclasses add the redraw.
 */
package app.video.engine.render;

import app.video.engine.MediaSequence;
import app.video.engine.track.VideoTrack;

/**
 * Draws a sequence: the maker's clock hands it each time to show through drawFrame.
 */
public class MovieRenderer {

    public MediaSequence sequence;
    /** The layer that draws each frame; VideoRenderer.setFrame puts a FadeTrack here. */
    public VideoTrack track = new VideoTrack();
    /** The time shown, in ms from the start of the sequence. */
    public volatile int time;

    public void bindSequence(MediaSequence sequence) {
        this.sequence = sequence;
    }

    public void drawFrame(int time) {
        this.time = time;
    }
}
