/*
 * Deletes one RpmEntry through the native rpmcmdi call after CommandExecutor prepares the
 * floorplan session.
 */
package ui.bdcmd;

import ui.data.FloorplanSession;
import ui.data.rpm.RpmEntry;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.rpmcmdi;

public class RpmCommands {
  public void deleteRpm(FloorplanSession floorplanSession, RpmEntry feature, boolean confirm) {
    CommandExecutor.beforeSessionCommand(floorplanSession);
    {
      rpmcmdi.RPMCommands_deleteRPM(feature.getPointer());
    }
  }
}
