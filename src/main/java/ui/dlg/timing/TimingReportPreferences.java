package ui.dlg.timing;

import ui.frmwork.ColorScheme;

/**
 * Defaults of the timing report options, kept in the user preferences. Both options are off
 * unless the preferences turn them on.
 */
public final class TimingReportPreferences {

  private static final String REPORT_ROUTABLE_NETS_KEY = "TIMING_SUMMARY_REPORT_ROUTABLE_NETS";
  private static final String REPORT_UNIQUE_PINS_KEY = "TIMING_SUMMARY_REPORT_UNIQUE_PINS";

  private TimingReportPreferences() {
  }

  /** Whether the timing summary reports the number of routable nets by default. */
  public static boolean getReportRoutableNetsDefault() {
    return ColorScheme.getInstance().getBoolean(REPORT_ROUTABLE_NETS_KEY, false);
  }

  /** Whether the timing summary reports unique pins by default. */
  public static boolean getReportUniquePinsDefault() {
    return ColorScheme.getInstance().getBoolean(REPORT_UNIQUE_PINS_KEY, false);
  }
}
