package ui.data.metrics;

public class DesignMetric {
}
