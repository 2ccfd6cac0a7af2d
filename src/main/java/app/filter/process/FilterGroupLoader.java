/*
 * Turns a group number into a list of BaseFilter entries. The overlay groups are checked first and
 * make one screen-blend entry per asset path, carrying the Resources and prefixed path needed to
 * load the image later. Any other in-range number reads its row of GROUPS and makes one entry per
 * type. The result is left in filters, which the constructor fills once.
 */
package app.filter.process;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.storage2.MediaLists;

/**
 * Builds the entries of one numbered group. Groups 0 to 4 are the filter panel's (0 holds only
 * "no filter"); they list only FilterTypes that BitmapLoader makes from GPUImage filters without
 * data the app does not ship (curves, lookup tables, maps). Group 5 holds one entry per texture
 * path in MediaLists.texturePaths and group 6 one per noise path in MediaLists.noisePaths; each is
 * screened over the photo at the intensity the overlay panel sets. pathPrefix is put before every
 * overlay path ("" keeps them as they are).
 */
public class FilterGroupLoader {
    /**
     * Checked before GROUPS is indexed; GROUPS has rows 0 to 4, so 5 and 6 never reach it.
     */
    public static final int GROUP_TEXTURE = 5;
    public static final int GROUP_NOISE = 6;

    /**
     * The row index is the group number, and the order within a row is the order of the entries.
     */
    public static final FilterType[][] GROUPS = {
            {FilterType.NOFILTER},
            {FilterType.BRIGHTNESS, FilterType.CONTRAST, FilterType.SATURATION, FilterType.EXPOSURE,
                    FilterType.GAMMA, FilterType.HUE, FilterType.WHITE_BALANCE,
                    FilterType.HIGHLIGHT_SHADOW, FilterType.RGB},
            {FilterType.GRAYSCALE, FilterType.SEPIA, FilterType.MONOCHROME, FilterType.INVERT,
                    FilterType.POSTERIZE},
            {FilterType.SHARPEN, FilterType.GSBLUR, FilterType.EMBOSS,
                    FilterType.SOBEL_EDGE_DETECTION, FilterType.PIXELATION},
            {FilterType.VIGNETTE, FilterType.VIGNETTE_BRIGHTNESS, FilterType.VIGNETTE_CONTRAST,
                    FilterType.VIGNETTE_EXPOSURE, FilterType.VIGNETTE_GAMMA, FilterType.VIGNETTE_HUE,
                    FilterType.VIGNETTE_GRAYSCALE, FilterType.VIGNETTE_COLORINVERT,
                    FilterType.VIGNETTE_SHARPNESS, FilterType.VIGNETTE_GSBLUR}
    };

    /**
     * Stays empty for a negative group or one above 6, and for an overlay group whose path list is
     * empty.
     */
    public List<BaseFilter> filters = new ArrayList<>();

    public FilterGroupLoader(Context context, int group, String pathPrefix) {
        if (group == GROUP_TEXTURE || group == GROUP_NOISE) {
            List<String> paths = group == GROUP_TEXTURE ? MediaLists.texturePaths : MediaLists.noisePaths;
            for (String path : paths) {
                BaseFilter overlay = new BaseFilter();
                overlay.filterType = FilterType.BLEND_SCREEN;
                overlay.sourceMode = OverlayItem.SourceMode.ASSETS;
                // Only overlay entries read the context, through its Resources; groups 0 to 4
                // never touch it.
                overlay.image = context.getResources();
                // With prefix "x/" and path "p.jpg" the entry reads "x/p.jpg".
                overlay.overlay = pathPrefix + path;
                filters.add(overlay);
            }
        } else if (group >= 0 && group < GROUPS.length) {
            for (FilterType type : GROUPS[group]) {
                // The entry has no image of its own: it is rendered from the photo, and a result
                // can be kept in filteredBitmap.
                BaseFilter filter = new BaseFilter();
                filter.filterType = type;
                filter.sourceMode = OverlayItem.SourceMode.FILTERED;
                filters.add(filter);
            }
        }
    }
}
