package ui.data.pblockops;

import ui.data.FloorplanSession;
import ui.data.floorplan.pblock.Pblock;

/**
 * Fits the rectangles of pblocks to the device once its grid is known: rectangles given in an
 * older grid are resized to the sites they stand for. Construction does the work.
 */
public class PblockRectResizer
{
  /** Resizes the rectangles of the pblock, or of every pblock of the session when it is null. */
  public PblockRectResizer(FloorplanSession session, Pblock pblock, int flags)
  {
    pblockopsi.PblockRectResizer_resize(session.getHandle(), pblock != null ? pblock.getPointer() : 0L, flags);
  }
}
