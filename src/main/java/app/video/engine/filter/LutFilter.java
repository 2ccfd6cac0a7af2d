/*
 * Names one lookup-table preset for a filter; the preset is chosen once in the constructor and
 * never changes afterwards.
 */
package app.video.engine.filter;

/**
 * A colour look taken from a lookup table, one table per preset.
 */
public class LutFilter extends Filter {

    public enum LutPreset {
        A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V
    }

    public final LutPreset preset;

    public LutFilter(LutPreset preset) {
        this.preset = preset;
    }
}
