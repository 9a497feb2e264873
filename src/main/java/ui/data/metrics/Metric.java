package ui.data.metrics;

public class Metric {
}
