/*
 * Pairs a transition with the icon resource and the name shown for it, so choosing a panel entry
 * yields its TransitionType directly.
 */
package app.model;

import app.video.engine.TransitionType;

/**
 * One entry of the transition panel: its icon, its name and the transition it picks.
 */
public class TransitionItem {

    public String name;
    public int iconRes;
    public TransitionType transition;

    public TransitionItem(int iconRes, String name, TransitionType transition) {

        this.iconRes = iconRes;
        this.name = name;
        this.transition = transition;
    }
}
