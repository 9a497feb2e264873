package ui.data.pblockops;

import java.util.ArrayList;

import ui.data.FloorplanDesign;
import ui.data.floorplan.pblock.Pblock;

/**
 * Sets what a pblock's ranges cover by region: whole clock regions or whole SLRs instead of site
 * ranges, or the ranges of a grid mask.
 */
public class PblockAssigner
{
  private final FloorplanDesign design;

  public PblockAssigner(FloorplanDesign design)
  {
    this.design = design;
  }

  public boolean isClockRegionAvailable(Pblock pblock)
  {
    return pblockopsi.PblockAssigner_isClockRegionAvailable(design.getHandle(), pblock.getPointer());
  }

  public boolean isClockRegionSelected(Pblock pblock)
  {
    return pblockopsi.PblockAssigner_isClockRegionSelected(design.getHandle(), pblock.getPointer());
  }

  public boolean isSlrSelected(Pblock pblock)
  {
    return pblockopsi.PblockAssigner_isSlrSelected(design.getHandle(), pblock.getPointer());
  }

  /** Whether the pblock's ranges form a valid region of the device. */
  public boolean isRegionValid(Pblock pblock)
  {
    return pblockopsi.PblockAssigner_isRegionValid(design.getHandle(), pblock.getPointer());
  }

  /**
   * Adds the names of the SLRs the pblock covers to the list; false when the pblock cannot be
   * given as SLRs.
   */
  public boolean collectSlrNames(Pblock pblock, ArrayList<String> names)
  {
    for (String name : pblockopsi.PblockAssigner_getSlrNames(design.getHandle(), pblock.getPointer()))
      names.add(name);
    return !names.isEmpty();
  }

  public void addClockRegion(Pblock pblock, LocModes modes)
  {
    pblockopsi.PblockAssigner_setClockRegion(design.getHandle(), pblock.getPointer(), true, modes.getPointer());
  }

  public void clearClockRegion(Pblock pblock, LocModes modes)
  {
    pblockopsi.PblockAssigner_setClockRegion(design.getHandle(), pblock.getPointer(), false, modes.getPointer());
  }

  public void addSlr(Pblock pblock, LocModes modes)
  {
    pblockopsi.PblockAssigner_setSlr(design.getHandle(), pblock.getPointer(), true, modes.getPointer());
  }

  public void removeSlr(Pblock pblock, LocModes modes)
  {
    pblockopsi.PblockAssigner_setSlr(design.getHandle(), pblock.getPointer(), false, modes.getPointer());
  }

  /** Makes the pblock's ranges those of the grid types of the mask. */
  public void applyGridMask(Pblock pblock, long gridMask, LocModes modes)
  {
    pblockopsi.PblockAssigner_applyGridMask(design.getHandle(), pblock.getPointer(), gridMask, modes.getPointer());
  }
}
