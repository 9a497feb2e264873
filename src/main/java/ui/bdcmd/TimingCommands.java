/*
 * Clears named timing results and sets timing corner and pessimism options through the native
 * timingcmds bindings. clearTimingResults prepares the session, brackets the clear in
 * TclCommandManager startSourcing and finishSourcing, and picks the native clear call by result
 * type. The other methods pass their arguments straight through and return the native int.
 */
package ui.bdcmd;

import ui.TclCommandManager;
import ui.data.FloorplanSession;
import ui.data.timing.TimingReport2.TimingResultType;
import ui.dlg.timing.DelayType;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.timingcmds;

public class TimingCommands {
  public static void clearTimingResults(FloorplanSession floorplanSession, String resultName, TimingResultType timingResultType) {
    CommandExecutor.beforeSessionCommand(floorplanSession);
    {
      TclCommandManager.getInstance().startSourcing();

      // A null type throws NullPointerException here. A type without a case clears nothing, but
      // finishSourcing still runs.
      switch (timingResultType) {
        case REPORT_TIMING_PATH_RESULTS:
          timingcmds.HTCTimingCommands_clearResultsWithoutEcho(resultName);
          break;

        case TIMING_SUMMARY_RESULTS:
          timingcmds.HTCTimingCommands_clearTimingSummaryResultsWithoutEcho(resultName);
          break;

        case ENDPOINT_SLACK_HISTOGRAM_RESULTS:
          timingcmds.HTCTimingCommands_clearSlackHistogramResultsWithoutEcho(resultName);
          break;

        case CLOCK_INTERACTION_RESULTS:
          timingcmds.HTCTimingCommands_clearClockInteractionResultsWithoutEcho(resultName);
          break;

        case CDC_RESULTS:
          timingcmds.HTCTimingCommands_clearClockDomainCrossingsResultsWithoutEcho(resultName);
          break;

        case CHECK_TIMING_RESULTS:
          timingcmds.HTCTimingCommands_clearCheckTimingResultsWithoutEcho(resultName);
          break;

        case PULSE_WIDTH_RESULTS:
          timingcmds.HTCTimingCommands_clearMinPulseWidthResultsWithoutEcho(resultName);
          break;

        case DATA_SHEET_RESULTS:
          timingcmds.HTCTimingCommands_clearDataSheetResultsWithoutEcho(resultName);
          break;

        case TIMING_CONFIG_RESULTS:
          timingcmds.HTCTimingCommands_clearTimingConfigResultsWithoutEcho(resultName);
          break;

        case BUS_SKEW_RESULTS:
          timingcmds.HTCTimingCommands_clearBusSkewResultsWithoutEcho(resultName);
          break;

        case EXCEPTION_RESULTS:
          timingcmds.HTCTimingCommands_clearExceptionsResultsWithoutEcho(resultName);
          break;
      }

      TclCommandManager.getInstance().finishSourcing();
    }
  }

  /**
   * Uses the boolean overload of the native corner call; both configTimingCorners variants use the
   * string overload.
   */
  public static int getTimingCornersFlag(boolean includeCurrent) {
    return timingcmds.HTCTimingCommands_configTimingCorners__SWIG_0(includeCurrent);
  }

  public static int configTimingCorners(String option, String includedCorners) {
    return timingcmds.HTCTimingCommands_configTimingCorners__SWIG_1(option, includedCorners);
  }

  /**
   * The DelayType is sent as its toString() text, so it shares the string path with the method
   * above.
   */
  public static int configTimingCorners(String option, DelayType delayType) {
    return timingcmds.HTCTimingCommands_configTimingCorners__SWIG_1(option, delayType.toString());
  }

  /**
   * Unlike clearTimingResults, these configuration calls take no session and prepare none.
   */
  public static int configTimingPessimism(boolean includeCppr) {
    return timingcmds.HTCTimingCommands_configTimingPessimism(includeCppr);
  }
}
