package app.video.engine.filter;

/**
 * The cameo effect of the filter list (see Filter).
 */
public class CameoFilter extends Filter {
}
