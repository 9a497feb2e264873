package ui.data.pblockops;

import ui.data.FloorplanDesign;
import ui.data.common.Rect;

/**
 * The sites of an area that a pblock edit works on, by grid type: those collected from the area,
 * less the kinds the user switches off.
 */
public class SiteSet extends PblockOpts
{
  /** Collects the sites of the area whose grid types are in the part mask. */
  public void collect(FloorplanDesign design, Rect area, long partMask)
  {
    pblockopsi.SiteSet_collect(handle, design.getHandle(), area.getPointer(), partMask);
  }

  /** The grid types of the sites collected, as bits. */
  public long getSiteMask(FloorplanDesign design)
  {
    return pblockopsi.SiteSet_getSiteMask(handle, design.getHandle());
  }

  /** Adds the grid types of the mask to those the edit takes. */
  public void enableSites(long mask, FloorplanDesign design)
  {
    pblockopsi.SiteSet_enableSites(handle, mask, design.getHandle());
  }

  public void removeSliceSites()
  {
    pblockopsi.SiteSet_removeSliceSites(handle);
  }

  public void removeCustomSites()
  {
    pblockopsi.SiteSet_removeCustomSites(handle);
  }

  /** Counts, in the location modes, the cells the edit moves or leaves. */
  public void updateLocModes(LocModes modes)
  {
    pblockopsi.SiteSet_updateLocModes(handle, modes.getPointer());
  }
}
