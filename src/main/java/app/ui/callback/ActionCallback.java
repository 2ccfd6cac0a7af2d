/*
 * Callbacks a caller invokes on confirming or dismissing an action.
 */
package app.ui.callback;

public interface ActionCallback {
    void onConfirm();

    void onDismiss();
}
