/*
 * Wraps one FilterType so that a panel entry can carry it as its source.
 */
package app.filters.model;

import app.filter.process.FilterType;

/**
 * What one entry of the filter panel renders: its FilterType.
 */
public class FilterSource {
    public FilterType filterType;

    public FilterSource(FilterType filterType) {
        this.filterType = filterType;
    }
}
