package ui.data.timing;

/**
 * Which delays a timing report analyzes: min (hold), max (setup) or both. The text is the value
 * of the report command's -delay_type option.
 */
public enum PathDelayType {
    MIN("min"), MAX("max"), MIN_MAX("min_max");

    private final String text;

    private PathDelayType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Matches the option text or the constant name, ignoring case; anything else gives null.
     */
    public static PathDelayType fromName(String name) {
        if (name != null) {
            for (PathDelayType type : values()) {
                if (type.text.equalsIgnoreCase(name.trim()) || type.name().equalsIgnoreCase(name.trim())) {
                    return type;
                }
            }
        }
        return null;
    }
}
