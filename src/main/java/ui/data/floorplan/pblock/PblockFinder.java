package ui.data.floorplan.pblock;

import ui.data.FloorplanSession;
import ui.data.common.Region;

/**
 * Finds the pblocks that can hold a region: those whose rectangles cover it.
 */
public class PblockFinder
{
  /**
   * Adds to the query every pblock of the session, other than the excluded one, that covers the
   * region, or the rectangle when one is given instead.
   */
  public void find(Region region, PblockRect rect, BlockQuery query, FloorplanSession session, Pblock excluded)
  {
    long[] found = ui.data.floorplan.floorplani.Floorplan_findCoveringPblocks(session.getHandle(),
        region != null ? region.getPointer() : 0L, rect != null ? rect.getPointer() : 0L);
    for (long h : found)
    {
      Pblock pblock = new Pblock(h);
      if (!pblock.equals(excluded))
        query.add(pblock);
    }
  }
}
