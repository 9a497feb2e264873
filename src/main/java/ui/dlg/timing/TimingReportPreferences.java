package ui.dlg.timing;

/**
 * Defaults of the timing report options.
 */
public final class TimingReportPreferences {

  private TimingReportPreferences() {
  }
}
