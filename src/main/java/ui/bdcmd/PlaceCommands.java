/*
 * Places pblocks natively: CommandExecutor prepares the design, then the list pointer, pblock type
 * and boundary spacing pass through unchanged.
 */
package ui.bdcmd;

import ui.data.floorplan.pblock.PblockList;
import ui.sdc.objects.CommandExecutor;
import ui.frmwork.bplacecmds;
import ui.project.Design;

public class PlaceCommands {
  public static void placePblocks(Design design, PblockList list, int pblockType, double boundarySpacing) {
    CommandExecutor.beforeDesignCommand(design);
    bplacecmds.HTCBPlaceCommands_placePblocks(list.getPointer(), pblockType, boundarySpacing);
  }
}
