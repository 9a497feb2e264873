/*
 * Runs and clears SSN analyses through the native ssncmdi bindings; each call first prepares the
 * floorplan session with CommandExecutor.beforeSessionCommand.
 */
package ui.bdcmd;

import ui.data.FloorplanSession;
import ui.data.ssn.SsnEntry;
import ui.data.ssn.SsnV7Entry;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.ssncmdi;

public class SsnCommands {
  public static void runSsn(FloorplanSession floorplanSession, String filePath, String schedulerOptions, boolean runInProcess, String options, boolean throwCommandException) {
    CommandExecutor.beforeSessionCommand(floorplanSession);
    {
      // A null scheduler options string or options string is sent as an empty string;
      // runSsnWithoutEcho maps nulls the same way.
      ssncmdi.HTCSSNCommands_runSSN(filePath, schedulerOptions != null ? schedulerOptions : "", runInProcess, options != null ? options : "", throwCommandException);
    }
  }

  public static void runSsnWithoutEcho(FloorplanSession floorplanSession, String filePath, String schedulerOptions, String options, boolean throwCommandException) {
    CommandExecutor.beforeSessionCommand(floorplanSession);
    {
      ssncmdi.HTCSSNCommands_runSSNWithoutEcho(filePath, schedulerOptions != null ? schedulerOptions : "", options != null ? options : "", throwCommandException);
    }
  }

  public static void clearSsn(FloorplanSession floorplanSession, SsnEntry ssnEntry) {
    CommandExecutor.beforeSessionCommand(floorplanSession);
    {
      // Only an SsnV7Entry can be cleared. Any other entry, including null, throws
      // IllegalStateException after the session has already been prepared.
      if (ssnEntry instanceof SsnV7Entry) {
        ssncmdi.HTCSSNCommands_clearSSNWithoutEcho(((SsnV7Entry)ssnEntry).getPointer());
      } else {
        throw new IllegalStateException("SSN for V6 is no longer supported");
      }
    }
  }
}
