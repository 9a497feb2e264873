package ui.data.floorplan.pblocks;

import ui.data.FloorplanDesign;
import ui.data.floorplan.floorplani;
import ui.data.floorplan.pblock.Pblock;

/**
 * The site ranges of pblocks.
 */
public class PblockRanges
{
  /** The bit set of the site kinds of the part that the pblock's ranges can hold. */
  public long getPartRangeSites(Pblock pblock, FloorplanDesign design)
  {
    return floorplani.Pblock_getPartRangeSites(design.getHandle(), pblock.getPointer());
  }
}
