/*
 * Reports filterType2 through getFilterType instead of the inherited filterType.
 */
package app.filter.process;

public class FilterHolder extends BaseFilter {
    public FilterType filterType2 = FilterType.NOFILTER;


    @Override
    public FilterType getFilterType() {
        return filterType2;
    }


}
