/*
 * A non-transition segment with only a duration, taking one photo.
 */
package app.video.engine.segment;

/**
 * A photo held still.
 */
public class StillSegment extends Segment {

    public StillSegment(int duration) {
        super(duration);
    }
}
