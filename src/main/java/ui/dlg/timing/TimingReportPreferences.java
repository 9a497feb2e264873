package ui.dlg.timing;

/**
 * Defaults of the timing report options.
 */
public final class TimingReportPreferences {

  private TimingReportPreferences() {
  }

  public static Object getReportRoutableNetsDefault() {
    return null;
  }
  public static Object getReportUniquePinsDefault() {
    return null;
  }
}
