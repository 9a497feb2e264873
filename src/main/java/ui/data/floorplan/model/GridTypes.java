package ui.data.floorplan.model;

import ui.data.FloorplanDesign;
import ui.data.common.filter.IndexSet;
import ui.data.floorplan.pblock.Pblock;

/**
 * The grid types of pblock ranges: the kinds of sites a range can name, and the clock region
 * grid that covers them all.
 */
public class GridTypes
{
  public static final int SLICE = 0;
  public static final int RAMB18 = 1;
  public static final int RAMB36 = 2;
  public static final int DSP48 = 3;
  public static final int CLOCKREGION = 4;
  public static final int GRID_TYPE_COUNT = 5;

  private static final String[] NAMES = { "SLICE", "RAMB18", "RAMB36", "DSP48", "CLOCKREGION" };

  /** The name of the grid type, as ranges write it; an empty string for an unknown type. */
  public String nameOf(int gridType)
  {
    return gridType >= 0 && gridType < NAMES.length ? NAMES[gridType] : "";
  }

  /** The grid types the pblock has ranges of. */
  public IndexSet getSliceRegions(Pblock pblock, FloorplanDesign design)
  {
    IndexSet set = new IndexSet();
    for (int gridType = 0; gridType < GRID_TYPE_COUNT; gridType++)
      if (gridType != CLOCKREGION && pblock.getCount(gridType) > 0)
        set.addIndex(gridType);
    return set;
  }

  /** The grid types the device offers in the area of the pblock, as the design's grid bits give them. */
  public IndexSet getClockRegions(Pblock pblock, FloorplanDesign design)
  {
    IndexSet set = new IndexSet();
    long possible = design.getPossibleSiteGridTypeSet(pblock);
    for (int gridType = 0; gridType < GRID_TYPE_COUNT; gridType++)
      if (gridType != CLOCKREGION && (possible & (1L << gridType)) != 0)
        set.addIndex(gridType);
    return set;
  }
}
