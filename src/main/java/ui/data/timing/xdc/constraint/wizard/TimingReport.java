package ui.data.timing.xdc.constraint.wizard;

public class TimingReport {
}
