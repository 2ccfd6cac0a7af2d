/*
 * Base of all segment kinds: each holds a fixed duration and the photo indexes MediaSequence
 * assigns, and photoAt picks between the two indexes by position within the segment.
 */
package app.video.engine.segment;

/**
 * One stretch of a sequence. It lasts duration ms and shows a photo of the sequence's source.
 * MediaSequence hands the photos out in order: a segment that brings a photo in takes the next
 * one, while a transition takes none and moves from the photo before it to the one after it.
 */
public abstract class Segment {

    public final int duration;

    /** The photo shown; for a transition, the one it leaves. -1 when the source has no photos. */
    public int photoIndex = -1;

    /** For a transition, the photo it moves to; for any other segment, photoIndex. */
    public int nextPhotoIndex = -1;

    protected Segment(int duration) {
        this.duration = duration;
    }

    /**
     * A transition shows no photo of its own, only the two around it.
     */
    public boolean isTransition() {
        return false;
    }

    /**
     * The photo shown at fraction (0 to 1) of this segment. A transition switches half-way.
     */
    public int photoAt(float fraction) {
        // For a non-transition both indexes match, so the result is the same either side of 0.5;
        // for a transition 0.49 gives photoIndex and 0.5 gives nextPhotoIndex.
        return fraction < 0.5f ? photoIndex : nextPhotoIndex;
    }
}
