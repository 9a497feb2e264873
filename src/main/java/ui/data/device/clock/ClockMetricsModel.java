package ui.data.device.clock;

public class ClockMetricsModel {
    public static class ClockMetricEntry {
    }
}
