package ui.data.metrics;

public class MetricSpecIterator {
}
