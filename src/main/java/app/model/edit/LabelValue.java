/*
 * A plain pair of public strings: a label and its value.
 */
package app.model.edit;

public class LabelValue {
    public String label;
    public String value;

}
