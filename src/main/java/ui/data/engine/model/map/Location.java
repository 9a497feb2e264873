package ui.data.engine.model.map;

/**
 * The tile of the array a kernel is mapped to.
 */
public final class Location
{
  private final int row;
  private final int column;

  Location(int row, int column)
  {
    this.row = row;
    this.column = column;
  }

  public int getRow()
  {
    return row;
  }

  public int getColumn()
  {
    return column;
  }
}
