/*
 * Keeps one shared holder, created on first use. setLevel truncates, so 3.7 becomes level 3, while
 * scale keeps its own value until it is set directly.
 */
package app.storage2;

/**
 * Seconds shown per photo. level is the whole number of seconds (2..9) that marks the chosen slot
 * of the time panel.
 */
public class ScaleSettings {

    public static ScaleSettings instance;

    public float scale = 2.0f;
    public int level = 2;

    public static ScaleSettings getInstance() {
        if (instance == null) {
            instance = new ScaleSettings();
        }
        return instance;
    }

    public void setLevel(float value) {
        this.level = (int) value;
    }
}
