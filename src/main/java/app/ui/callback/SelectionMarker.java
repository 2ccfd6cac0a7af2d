package app.ui.callback;

/**
 * Declares no methods, so implementing it only tags a type.
 */
public interface SelectionMarker {
}
