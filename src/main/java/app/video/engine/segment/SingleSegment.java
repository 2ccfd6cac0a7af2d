/*
 * A non-transition segment with only a duration; it takes the next photo in order.
 */
package app.video.engine.segment;

/**
 * A photo moving across the frame on its own, with no transition to its neighbours.
 */
public class SingleSegment extends Segment {

    public SingleSegment(int duration) {
        super(duration);
    }
}
