package app.filters.model;

/**
 * The settings of one entry of the filter panel. The listed filters are used with the values
 * BitmapLoader.createFilterForType gives them, so there is nothing to hold yet.
 */
public class FilterParams {
}
