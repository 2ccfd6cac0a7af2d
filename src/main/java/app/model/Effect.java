/*
 * Pairs an effect id and display name with a FilterType, and createFilter turns that type into a
 * new filter object on each call. CAMEO, GRAY, KUWAHARA and SNOW map to their own filter classes,
 * the twenty LUT types all map to LutFilter with a preset letter, and NONE yields null.
 */
package app.model;

import app.video.engine.filter.CameoFilter;
import app.video.engine.filter.Filter;
import app.video.engine.filter.GrayFilter;
import app.video.engine.filter.KuwaharaFilter;
import app.video.engine.filter.LutFilter;
import app.video.engine.filter.SnowFilter;

public class Effect {
    public int id;
    public String name;
    public FilterType type;

    public Effect(int id, String name, FilterType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /**
     * Callers must handle a null result meaning no filter; a null type field makes the switch
     * itself throw NullPointerException.
     */
    public Filter createFilter() {
        switch (type) {
            case CAMEO:
                return new CameoFilter();
            case GRAY:
                return new GrayFilter();
            case KUWAHARA:
                return new KuwaharaFilter();
            case SNOW:
                return new SnowFilter();
            case LUT1:
                return new LutFilter(LutFilter.LutPreset.A);
            case LUT2:
                return new LutFilter(LutFilter.LutPreset.B);
            case LUT3:
                return new LutFilter(LutFilter.LutPreset.C);
            case LUT4:
                return new LutFilter(LutFilter.LutPreset.D);
            case LUT5:
                return new LutFilter(LutFilter.LutPreset.E);
            case LUT6:
                return new LutFilter(LutFilter.LutPreset.F);
            // Preset letters skip G and L, so number and letter drift apart: LUT7 gets H, LUT11
            // gets M rather than K, and LUT20 ends at V.
            case LUT7:
                return new LutFilter(LutFilter.LutPreset.H);
            case LUT8:
                return new LutFilter(LutFilter.LutPreset.I);
            case LUT9:
                return new LutFilter(LutFilter.LutPreset.J);
            case LUT10:
                return new LutFilter(LutFilter.LutPreset.K);
            case LUT11:
                return new LutFilter(LutFilter.LutPreset.M);
            case LUT12:
                return new LutFilter(LutFilter.LutPreset.N);
            case LUT13:
                return new LutFilter(LutFilter.LutPreset.O);
            case LUT14:
                return new LutFilter(LutFilter.LutPreset.P);
            case LUT15:
                return new LutFilter(LutFilter.LutPreset.Q);
            case LUT16:
                return new LutFilter(LutFilter.LutPreset.R);
            case LUT17:
                return new LutFilter(LutFilter.LutPreset.S);
            case LUT18:
                return new LutFilter(LutFilter.LutPreset.T);
            case LUT19:
                return new LutFilter(LutFilter.LutPreset.U);
            case LUT20:
                return new LutFilter(LutFilter.LutPreset.V);
            // Reached only for NONE, since every other constant has a case above.
            default:
                return null;
        }
    }
}
