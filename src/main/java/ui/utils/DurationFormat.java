package ui.utils;

import java.text.SimpleDateFormat;

public class DurationFormat {
  
  public final static SimpleDateFormat dateFormat = new SimpleDateFormat("MMMMM dd, yyyy HH:mm:ss");
  
  /**
   * Format milliseonds to string of the form: [XXh ][XXm ]XXs where values are
   * rounded at the appropriate time.
   * 
   * @param runtimeMs The timespan in milliseconds
   * @return Time splits s/m/h of timespan
   */
  public static String formatDuration(final long runtimeMs) {
    // Under one second the raw count is printed, so 999 gives "999ms".
    if (runtimeMs < 1000) {
      return String.format("%dms", runtimeMs);
    }

    // For 3,725,400 ms: 3725.4 s rounds up to 3726 s, 2.1 min and 6 s remain, giving
    // "01h 02m 06s". Seconds round up, hours and minutes round down, and hours are not capped
    // at 24.
    final double seconds = Math.ceil(runtimeMs / 1000d);
    final double hours = seconds / 3600d;
    final double minutes = seconds % 3600d / 60d;
    final double remainderSeconds = seconds % 60d;
    if (hours >= 1) {
      return String.format("%02dh %02dm %02ds", (int) Math.floor(hours), (int) Math.floor(minutes),
          (int) Math.ceil(remainderSeconds));
    } else if (minutes >= 1) {
      return String.format("%02dm %02ds", (int) Math.floor(minutes), (int) Math.ceil(remainderSeconds));
    } else {
      return String.format("%02ds", (int) Math.ceil(remainderSeconds));
    }
  }
}
