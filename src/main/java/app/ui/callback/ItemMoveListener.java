package app.ui.callback;

/**
 * Implemented by a list whose rows ItemTouchCallback lets the user drag into a new order.
 */
public interface ItemMoveListener {
    /**
     * Moves the row at fromPosition to toPosition; false when that move is refused.
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
