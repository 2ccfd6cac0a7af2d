/*
 * An empty interface with no methods.
 */
package app.ui.callback2;

public interface ResultCallback {
}
