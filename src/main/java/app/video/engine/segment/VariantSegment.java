/*
 * A non-transition segment tagged with a variant number; the constructor does not check its range.
 */
package app.video.engine.segment;

/**
 * A photo thawing away in one of three ways (variant 0, 1 or 2).
 */
public class VariantSegment extends Segment {

    public final int variant;

    public VariantSegment(int duration, int variant) {
        super(duration);
        this.variant = variant;
    }
}
