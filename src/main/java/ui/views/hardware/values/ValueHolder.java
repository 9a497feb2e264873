package ui.views.hardware.values;

import ui.data.common.CommonOption;

/**
 * The values chosen for one property of a serial I/O sweep, kept as comma separated text.
 */
public class ValueHolder {

    private final CommonOption option;
    private String values;

    public ValueHolder(CommonOption option, String values) {
        this.option = option;
        this.values = values != null ? values : "";
    }

    /** The property the values are for; null when it is not known. */
    public CommonOption getOption() {
        return option;
    }

    /** The values, separated by commas. */
    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values != null ? values : "";
    }

    /** The values as shown in a table cell. */
    public String getDisplayText() {
        return values;
    }

    @Override
    public String toString() {
        return getDisplayText();
    }
}
