package app.filter.process;

/**
 * A list of filter entries that a panel shows in its strip; FilterGroup is the one the overlay
 * panel uses.
 */
public interface FilterItem {
}
