package app.model;

import app.video.engine.TransitionType;

/**
 * One layered image: its path, stacking index and transition.
 */
public class Overlay {

    public String path;
    public int layerIndex;
    public TransitionType transition;

    public Overlay(int layerIndex, String path, TransitionType transition) {

        this.layerIndex = layerIndex;
        this.path = path;
        this.transition = transition;
    }
}
