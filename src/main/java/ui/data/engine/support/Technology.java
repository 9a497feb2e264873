package ui.data.engine.support;

import ui.data.common.FeatureFlags;
import ui.utils.AppEnvironment;

/**
 * Timing traces of the routing engine calls. Traces are printed only in verbose mode.
 */
public final class Technology
{
  private Technology()
  {
  }

  /** Now, in milliseconds, as the start of a timed call. */
  public static long now()
  {
    return System.currentTimeMillis();
  }

  /** Prints a trace line. */
  public static void p(String message)
  {
    if (FeatureFlags.isVerbose()) {
      AppEnvironment.printLine(message);
    }
  }

  /** Prints the time since start when it took longer than the given seconds. */
  public static void pSlow(String message, long start, float seconds)
  {
    float elapsed = (now() - start) / 1000.0F;
    if (elapsed > seconds) {
      p(message + elapsed + " s");
    }
  }
}
