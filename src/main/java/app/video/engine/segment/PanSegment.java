/*
 * Keeps the path values in a new array in argument order; path.length, five or six, shows which
 * constructor was used.
 */
package app.video.engine.segment;

/**
 * A photo moved through a window along a path. Each window variant gives five or six path values;
 * they are kept as given.
 */
public class PanSegment extends Segment {

    /**
     * Final only as a reference; the values inside can still be changed.
     */
    public final float[] path;

    public PanSegment(int duration, float a, float b, float c, float d, float e) {
        super(duration);
        path = new float[]{a, b, c, d, e};
    }

    public PanSegment(int duration, float a, float b, float c, float d, float e, float f) {
        super(duration);
        path = new float[]{a, b, c, d, e, f};
    }
}
