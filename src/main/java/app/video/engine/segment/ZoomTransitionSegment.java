/*
 * A transition segment with separate start and end scales for the outgoing and the incoming photo.
 */
package app.video.engine.segment;

/**
 * A cross-fade in which the photo going out zooms from outFrom to outTo and the one coming in
 * from inFrom to inTo.
 */
public class ZoomTransitionSegment extends Segment {

    public final float outFrom;
    public final float outTo;
    public final float inFrom;
    public final float inTo;

    public ZoomTransitionSegment(int duration, float outFrom, float outTo, float inFrom, float inTo) {
        super(duration);
        this.outFrom = outFrom;
        this.outTo = outTo;
        this.inFrom = inFrom;
        this.inTo = inTo;
    }

    @Override
    public boolean isTransition() {
        // True means MediaSequence hands it no photo, and photoAt switches from the outgoing to
        // the incoming photo half-way through.
        return true;
    }
}
