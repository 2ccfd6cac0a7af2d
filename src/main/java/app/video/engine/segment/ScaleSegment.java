/*
 * Stores start and end scales with the duration; neither is checked or ordered, so a shrink simply
 * has from above to.
 */
package app.video.engine.segment;

/**
 * A photo scaled from one size to another (1 is the photo filling the frame).
 */
public class ScaleSegment extends Segment {

    public final float from;
    public final float to;

    public ScaleSegment(int duration, float from, float to) {
        super(duration);
        this.from = from;
        this.to = to;
    }
}
