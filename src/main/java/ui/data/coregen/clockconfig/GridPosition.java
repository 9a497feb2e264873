/*
 * Holds a mutable row and column pair in two public fields.
 */
package ui.data.coregen.clockconfig;

class GridPosition
{
  public int row;
  public int column;

  public GridPosition(int row, int col)
  {
    this.row = row;
    this.column = col;
  }
}
