package ui.data.floorplan.pblock;

import ui.data.FloorplanDesign;
import ui.data.common.RectList;
import ui.data.floorplan.floorplani;

/**
 * Flattens a pblock to the rectangles it covers, its child pblocks' rectangles included.
 */
public class PblockFlattener
{
  /** Adds the rectangles the pblock and its children cover to the list. */
  public void flatten(FloorplanDesign design, Pblock pblock, RectList rects)
  {
    floorplani.Pblock_flatten(design.getHandle(), pblock.getPointer(), rects.getPointer(), true);
  }
}
