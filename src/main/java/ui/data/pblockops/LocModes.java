package ui.data.pblockops;

import ui.data.FloorplanDesign;
import ui.data.common.OwnedWrapper;
import ui.data.floorplan.pblock.Pblock;

/**
 * What happens to the location constraints of a pblock's cells and ports when the pblock is
 * changed: the mode chosen in the location mode dialog, and the numbers of cells and ports that
 * are moved, fixed or left unfixed.
 */
public class LocModes extends OwnedWrapper
{
  public static final int FIRST_MODE = 0;
  public static final int SECOND_MODE = 1;
  public static final int THIRD_MODE = 2;
  public static final int FOURTH_MODE = 3;
  public static final int FIFTH_MODE = 4;
  public static final int SIXTH_MODE = 5;
  public static final int SEVENTH_MODE = 6;
  /** The mode used until one is chosen: the location mode dialog's own default. */
  public static final int DEFAULT_MODE = THIRD_MODE;
  public static final int DEFAULT_FLAGS = 0;

  public LocModes(FloorplanDesign design, Pblock pblock)
  {
    super(pblockopsi.new_LocModes(design.getHandle(), pblock != null ? pblock.getPointer() : 0L), true);
  }

  public void setMode(int mode)
  {
    pblockopsi.LocModes_setMode(handle, mode);
  }

  public void setFlags(int flags)
  {
    pblockopsi.LocModes_setFlags(handle, flags);
  }

  /** With resize set the counts are those of a resize, where cells outside the new area move. */
  public void setForResize(boolean resize)
  {
    pblockopsi.LocModes_setForResize(handle, resize);
  }

  public int getMovedCount()
  {
    return pblockopsi.LocModes_getCount(handle, 0, false);
  }

  public int getFixedCount()
  {
    return pblockopsi.LocModes_getCount(handle, 1, false);
  }

  public int getUnfixedCount()
  {
    return pblockopsi.LocModes_getCount(handle, 2, false);
  }

  public int getMovedIoCount()
  {
    return pblockopsi.LocModes_getCount(handle, 0, true);
  }

  public int getFixedIoCount()
  {
    return pblockopsi.LocModes_getCount(handle, 1, true);
  }

  public int getUnfixedIoCount()
  {
    return pblockopsi.LocModes_getCount(handle, 2, true);
  }

  @Override
  public void releaseNative()
  {
    pblockopsi.delete_LocModes(handle);
  }
}
