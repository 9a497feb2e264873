package ui.data.pblockops;

import ui.data.FloorplanDesign;
import ui.data.common.OwnedWrapper;
import ui.data.common.Rect;
import ui.data.floorplan.pblock.Pblock;

/**
 * The checks and record of a pblock move or resize: the area the pblock starts from, whether a
 * new area is valid and holds its cells' locations, and the message that says why not.
 */
public class PblockMove2 extends OwnedWrapper
{
  /** For the pblock (null for a new one); the flags are passed to the engine's checks. */
  public PblockMove2(FloorplanDesign design, Pblock pblock, int flags)
  {
    super(pblockopsi.new_PblockMove(design.getHandle(), pblock != null ? pblock.getPointer() : 0L, flags), true);
  }

  /** Starts from the pblock's current bounds. */
  public void useCurrentBounds()
  {
    pblockopsi.PblockMove_useCurrentBounds(handle);
  }

  /** Starts from the given bounds. */
  public void setStartBounds(Rect bounds)
  {
    pblockopsi.PblockMove_setStartBounds(handle, bounds.getPointer());
  }

  /** Records the area the pblock had. */
  public void setRect(Rect rect)
  {
    pblockopsi.PblockMove_setStartBounds(handle, rect.getPointer());
  }

  /** Whether the area is a valid area for the pblock; getMessage tells why not. */
  public boolean checkBounds(Rect bounds)
  {
    return pblockopsi.PblockMove_checkBounds(handle, bounds.getPointer());
  }

  /** Whether the area holds the locations of the pblock's placed cells. */
  public boolean containsLocs(Rect bounds)
  {
    return pblockopsi.PblockMove_containsLocs(handle, bounds.getPointer());
  }

  /** The message of the last check that failed, or an empty string. */
  public String getMessage()
  {
    return pblockopsi.PblockMove_getMessage(handle);
  }

  /** Applies the move with the sites of the set; false when it was refused. */
  public boolean apply(SiteSet sites)
  {
    return pblockopsi.PblockMove_apply(handle, sites.getPointer());
  }

  @Override
  public void releaseNative()
  {
    pblockopsi.delete_PblockMove(handle);
  }
}
