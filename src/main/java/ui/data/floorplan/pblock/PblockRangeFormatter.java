package ui.data.floorplan.pblock;

import ui.data.FloorplanSession;
import ui.data.floorplan.floorplani;

/**
 * Writes the grid ranges of a pblock as the constraint text gives them, e.g.
 * "SLICE_X0Y0:SLICE_X9Y49 RAMB18_X0Y0:RAMB18_X0Y19".
 */
public class PblockRangeFormatter
{
  /** The ranges of the pblock separated by blanks; an empty string for a pblock without ranges. */
  public String format(Pblock pblock, FloorplanSession session)
  {
    return floorplani.Pblock_getGridRanges(session.getHandle(), pblock.getPointer());
  }
}
