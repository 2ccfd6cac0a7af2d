package app.model;

public class Caption {

    public String text;
    public String style;
    public long duration;

    /**
     * Only the span is kept, not the start. For example, start 1500 and end 4000 store 2500. An
     * end before the start gives a negative duration.
     */
    public Caption(String text, String style, long startTime, long endTime) {
        this.text = text;
        this.style = style;
        this.duration = endTime - startTime;
    }

    public Caption(String text, String style, long duration) {
        this.text = text;
        this.style = style;
        this.duration = duration;
    }
}
