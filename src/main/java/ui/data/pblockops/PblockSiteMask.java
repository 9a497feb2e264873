package ui.data.pblockops;

import java.awt.Component;

import ui.data.FloorplanDesign;
import ui.data.floorplan.pblock.Pblock;

/**
 * The sites of the design's pblocks as grid type bits.
 */
public class PblockSiteMask
{
  private final FloorplanDesign design;

  public PblockSiteMask(FloorplanDesign design)
  {
    this.design = design;
  }

  /** The grid types of the sites the pblock takes, as bits. */
  public long getSites(Pblock pblock)
  {
    return pblockopsi.PblockSiteMask_getSites(design.getHandle(), pblock.getPointer());
  }

  /**
   * Updates the location constraints of a pblock's cells and ports after an edit, as the
   * location modes say.
   */
  public static final class LocConstraintUpdater
  {
    private LocConstraintUpdater()
    {
    }

    public static void apply(Component parent, FloorplanDesign design, Pblock pblock, LocModes modes)
    {
      pblockopsi.LocModes_applyToPblock(design.getHandle(), pblock.getPointer(), modes.getPointer());
    }
  }
}
