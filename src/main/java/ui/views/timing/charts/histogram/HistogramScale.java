package ui.views.timing.charts.histogram;

/**
 * Scale of the count axis of a timing histogram.
 */
public enum HistogramScale {
    LINEAR("Linear"), LOGARITHMIC("Logarithmic");

    private final String text;

    private HistogramScale(String text) {
        this.text = text;
    }

    public boolean isLogarithmic() {
        return this == LOGARITHMIC;
    }

    /** "logarithmic" in any case gives LOGARITHMIC, anything else LINEAR. */
    public static HistogramScale fromOption(String option) {
        return option != null && option.trim().equalsIgnoreCase("logarithmic") ? LOGARITHMIC : LINEAR;
    }

    @Override
    public String toString() {
        return text;
    }
}
