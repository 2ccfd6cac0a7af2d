package app.filters.callback;

/**
 * The receiver that CallbackWrapper wraps (a thumbnail or the no-op receiver); the same role as
 * app.filter.callback.BitmapReadyCallback.
 */
public interface BitmapCallback extends app.filter.callback.BitmapReadyCallback {
}
