package app.video.engine.filter;

/**
 * A colour effect over the movie, held by VideoRenderer under its filterLock. In the app it is a
 * GPU shader; the stand-in renderers of this build draw no filter, so a filter here only names the
 * effect chosen.
 */
public abstract class Filter {
}
