package app.video.engine.filter;

/**
 * The snow effect of the filter list (see Filter).
 */
public class SnowFilter extends Filter {
}
