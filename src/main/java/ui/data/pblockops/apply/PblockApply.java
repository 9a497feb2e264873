package ui.data.pblockops.apply;

import java.awt.Component;

import javax.swing.SwingUtilities;

import ui.data.FloorplanDesign;
import ui.data.floorplan.pblock.Pblock;
import ui.data.pblockops.LocModes;
import ui.data.pblockops.PblockSiteMask;

/**
 * Applies the changes of a pblock's properties: its cells' location constraints as the location
 * modes say, then the follow-up the caller gives.
 */
public final class PblockApply
{
  private PblockApply()
  {
  }

  /** Applies the location modes to the pblock, then runs afterSuccess on the event thread. */
  public static void apply(Component parent, FloorplanDesign design, Pblock pblock, LocModes modes, Runnable afterSuccess)
  {
    PblockSiteMask.LocConstraintUpdater.apply(parent, design, pblock, modes);
    if (afterSuccess != null)
      SwingUtilities.invokeLater(afterSuccess);
  }
}
