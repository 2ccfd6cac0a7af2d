/*
 * Gives each segment the photo it starts on and the photo it ends on. Time queries then walk the
 * segments' durations in order. segmentAt, photoAt and bitmapAt form a chain: the time picks a
 * segment, the fraction through that segment picks a photo through Segment.photoAt, and the photo
 * index picks a decoded bitmap from source.
 */
package app.video.engine;

import android.graphics.Bitmap;

import app.video.engine.image.ImageTaskList;
import app.video.engine.render.MovieRenderer;
import app.video.engine.segment.Segment;

import java.util.List;

/**
 * A slideshow: the photos of source played through segments, one after another. The constructor
 * gives each segment its photo (see Segment) and sums their durations.
 */
public class MediaSequence<T extends Segment> {

    public final ImageTaskList source;
    public final List<T> segments;
    /** The sum of the segments' durations, in ms. */
    public int duration;
    /** The renderer that draws this sequence, set when a maker binds it. */
    public MovieRenderer renderer;

    public MediaSequence(ImageTaskList source, List<T> segments) {
        this.source = source;
        this.segments = segments;
        int photos = source.size();
        // next counts the photos used so far; only a segment that is not a transition uses one.
        // With 3 photos and the segments still, transition, still, the first still gets 0/0, the
        // transition 0 to 1, and the second still 1/1. A transition placed first gets photoIndex
        // -1, and segments beyond the last photo reuse it.
        int next = 0;
        for (T segment : segments) {
            if (segment.isTransition()) {
                segment.photoIndex = Math.min(next, photos) - 1;
                segment.nextPhotoIndex = Math.min(next, photos - 1);
            } else {
                segment.photoIndex = Math.min(next, photos - 1);
                segment.nextPhotoIndex = segment.photoIndex;
                next++;
            }
            duration += segment.duration;
        }
    }

    /**
     * The index of the segment playing at time ms: the first one before 0, the last one from the
     * end on, -1 with no segments.
     */
    public int segmentAt(int time) {
        // start is the running end time of the segments. With durations 2000 and 1000, time 1999
        // falls in segment 0, 2000 in segment 1, and 3000 or later in the last segment.
        int start = 0;
        for (int i = 0; i < segments.size(); i++) {
            start += segments.get(i).duration;
            if (time < start) {
                return i;
            }
        }
        return segments.size() - 1;
    }

    /**
     * The index of the photo shown at time ms, or -1.
     */
    public int photoAt(int time) {
        int index = segmentAt(time);
        if (index < 0) {
            return -1;
        }
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += segments.get(i).duration;
        }
        Segment segment = segments.get(index);
        // A segment of zero length counts as finished (fraction 1), which also avoids dividing by
        // zero.
        float fraction = segment.duration > 0 ? (time - start) / (float) segment.duration : 1f;
        return segment.photoAt(Math.max(0f, Math.min(1f, fraction)));
    }

    /**
     * The decoded photo shown at time ms; null when there is none or it is not decoded.
     */
    public Bitmap bitmapAt(int time) {
        int photo = photoAt(time);
        if (photo < 0) {
            return null;
        }
        return source.get(photo).bitmap;
    }
}
