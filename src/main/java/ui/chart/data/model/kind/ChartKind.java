package ui.chart.data.model.kind;

/**
 * How a dashboard chart draws its series.
 */
public enum ChartKind {
    LINE,
    BAR,
    STACKED_BAR,
    PIE
}
