package ui.data.timing.constraint.crossing.report;

public class TimingReport {
}
