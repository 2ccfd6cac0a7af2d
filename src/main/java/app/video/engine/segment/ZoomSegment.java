/*
 * Records a duration with start and end scales; the values are stored unchecked and never change.
 */
package app.video.engine.segment;

/**
 * A photo zooming slowly from one scale to another.
 */
public class ZoomSegment extends Segment {

    public final float from;
    public final float to;

    public ZoomSegment(int duration, float from, float to) {
        super(duration);
        this.from = from;
        this.to = to;
    }
}
