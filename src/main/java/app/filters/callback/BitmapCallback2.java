package app.filters.callback;

/**
 * The filter panels' name for app.filter.callback.BitmapCallback2; it adds nothing, so a receiver
 * of either name can be handed to FilterProcessor, FilterTask and FilterRunnable.
 */
public interface BitmapCallback2 extends app.filter.callback.BitmapCallback2 {
}
