/*
 * Forms a two-level tree: a group built with the title constructor collects entries built with the
 * source-and-params constructor in filters, a list that always exists and that getFilters hands
 * out itself for callers to fill.
 */
package app.filters.data.group;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of the filter panel, or one entry of it (a source with its parameters). A group
 * holds its entries in filters; an entry's list stays empty.
 */
public class FilterGroup<S, P> {
    public String title;
    public S source;
    public P params;
    public List<FilterGroup<S, P>> filters = new ArrayList<>();

    public FilterGroup(String title) {
        this.title = title;
    }

    public FilterGroup(S source, P params) {
        this.source = source;
        this.params = params;
    }

    public List<FilterGroup<S, P>> getFilters() {
        return filters;
    }
}
