/*
 * A plain non-transition segment that carries only a duration.
 */
package app.video.engine.segment;

/**
 * The first photo coming in at the start of a window sequence.
 */
public class IntroSegment extends Segment {

    public IntroSegment(int duration) {
        super(duration);
    }
}
