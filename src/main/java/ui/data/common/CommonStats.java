package ui.data.common;

import ui.data.CellInstance;

/**
 * A model of per-instance statistics. Each statistic is a column; Counts tells which column holds
 * which count.
 */
public abstract class CommonStats
{
  /** The column of each count; -1 when the model has no such column. */
  public static class Counts
  {
    private final int leafCount;
    private final int cellCount;
    private final int offsetA;
    private final int offsetB;

    public Counts(int leafCount, int cellCount, int offsetA, int offsetB)
    {
      this.leafCount = leafCount;
      this.cellCount = cellCount;
      this.offsetA = offsetA;
      this.offsetB = offsetB;
    }

    public int getLeafCount()
    {
      return leafCount;
    }

    public int getCellCount()
    {
      return cellCount;
    }

    public int getOffsetA()
    {
      return offsetA;
    }

    public int getOffsetB()
    {
      return offsetB;
    }
  }

  /** The statistic of the given column for the instance. */
  public abstract int getCount(CellInstance cell, int index);

  /** The columns of the counts, or null when the model has none. */
  public abstract Counts getCounts();
}
