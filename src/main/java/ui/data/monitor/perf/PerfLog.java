package ui.data.monitor.perf;

public class PerfLog {
}
