package app.video.engine.filter;

/**
 * The gray effect of the filter list (see Filter).
 */
public class GrayFilter extends Filter {
}
