package ui.data.pblockops;

import ui.data.FloorplanDesign;
import ui.dlg.instterm.GridSelectionPanel;

/**
 * An operation on the grid types of the selected pblocks: the bits the grid selection starts
 * with, and the grid types chosen in it.
 */
public class PblockOp
{
  /** The grid types the design's pblocks can take, as bits. */
  public long computeEnabledBits(FloorplanDesign design)
  {
    return design.getDefaultSiteGridTypeSet();
  }

  /** Gives the selected pblocks the grid types selected in the panel. */
  public void applyGridOptions(GridSelectionPanel panel, FloorplanDesign design)
  {
    pblockopsi.PblockOp_applyGridBits(design.getHandle(), panel.getSelectedBits());
  }
}
