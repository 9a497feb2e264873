package ui.data;

public class TimingReport {

    public enum Kind {
    }
}
