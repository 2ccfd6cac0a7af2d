package app.model.edit;

public class TextOverlayInfo {

    public String text;
    public float offsetX;
    public float offsetY;
    public String fontPath;

    public TextOverlayInfo() {
    }

    /**
     * Font path comes first, before the text, unlike the field order.
     */
    public TextOverlayInfo(String fontpath,String t, float x, float y) {

        text = t;
        offsetX = x;
        offsetY = y;
        fontPath = fontpath;
    }

}
