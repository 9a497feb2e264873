package ui.data.monitor.perf;

import ui.data.common.FeatureFlags;
import ui.utils.AppEnvironment;

/**
 * Performance traces of floorplan operations, printed in verbose mode.
 */
public final class PerfLog
{
  private PerfLog()
  {
  }

  /** Now, in milliseconds. */
  public static long now()
  {
    return System.currentTimeMillis();
  }

  public static void log(String message)
  {
    if (FeatureFlags.isVerbose()) {
      AppEnvironment.printLine(message);
    }
  }

  /** Logs the time since start when it exceeds the given seconds. */
  public static void logElapsed(String message, long start, float seconds)
  {
    float elapsed = (now() - start) / 1000.0F;
    if (elapsed > seconds) {
      log(message + " " + elapsed + " s");
    }
  }
}
