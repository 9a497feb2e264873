package ui.data.timing.model.constraint.delay;

/**
 * One named delay of a board delay set, such as a clock-to-out or trace delay, in ns.
 */
public class Net {

    private String delayName = "";
    private Float value;

    public Net() {
    }

    public String getDelayName() {
        return delayName;
    }

    /** A trailing ":" of a label is dropped. */
    public void setDelayName(String name) {
        String text = name == null ? "" : name.trim();
        delayName = text.endsWith(":") ? text.substring(0, text.length() - 1) : text;
    }

    /** The name without its min/max qualifier. */
    public String getShortName() {
        return delayName.replaceAll("_(min|max)$", "");
    }

    public String getUnit() {
        return "ns";
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
