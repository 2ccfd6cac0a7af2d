package app.video.engine.filter;

/**
 * The kuwahara effect of the filter list (see Filter).
 */
public class KuwaharaFilter extends Filter {
}
