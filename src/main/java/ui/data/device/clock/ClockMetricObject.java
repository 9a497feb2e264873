package ui.data.device.clock;

public class ClockMetricObject {
    public enum MetricKind { NONE }
}
