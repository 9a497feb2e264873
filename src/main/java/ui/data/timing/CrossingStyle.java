package ui.data.timing;

import ui.e.icon.Icons;

/**
 * Severity of a clock domain crossing, with the icons its table cells show for safe and unsafe
 * crossings. The id is the engine's number for the severity.
 */
public enum CrossingStyle {
    INFO("Info", Icons.INFORMATION), WARNING("Warning", Icons.WARNING), CRITICAL("Critical", Icons.CRITICAL_WARNING);

    private final String name;
    private final Icons icon;

    private CrossingStyle(String name, Icons icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Icons getSeverity() {
        return icon;
    }

    public Icons getSafeStyle() {
        return Icons.CHECKMARK_GREEN;
    }

    public Icons getUnsafeStyle() {
        return icon;
    }

    @Override
    public String toString() {
        return name;
    }

    /** An unknown id is INFO. */
    public static CrossingStyle fromId(int id) {
        return id >= 0 && id < values().length ? values()[id] : INFO;
    }
}
