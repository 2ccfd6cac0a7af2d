/*
 * Describes a crop aspect as ratioX to ratioY, with a display label and a group name. The empty
 * constructor leaves the strings null and the ratios zero.
 */
package app.model.edit;

public class CropRatio {

    public String label;
    public float ratioX;
    public float ratioY;
    public String group;

    public CropRatio() {
    }

    /**
     * The group comes first, before the label, unlike the field order.
     */
    public CropRatio(String group,String label, float ratioX, float ratioY) {

        this.label = label;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.group = group;
    }

}
