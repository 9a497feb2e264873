/*
 * Holds one row of a reuse report: string cells indexed by column, plus the design object the row
 * refers to, which the dialog's renderer uses for the row's icon.
 */
package ui.views.reuse;

import ui.data.SelectableObject;
import ui.utils.table.TreeRow;

public class ReuseRow extends TreeRow
{
  protected String[] cells;
  protected SelectableObject key;
  private String title;
  private String description;

  public ReuseRow(String[] row, SelectableObject source)
  {
    cells = row;
    key = source;
  }

  @Override
  public SelectableObject getValue2(){return key;}

  /**
   * Rows carry no label; their text comes from the cells.
   */
  @Override
  public String getLabel(boolean labelDisplay){return null;}

  public String getText(int col) { return getCell(col);}

  /**
   * A null cell array or an index outside the array gives an empty string, so getText, getValueAt
   * and getRawValue never index out of range.
   */
  public String getCell(int column)
  {
    if(cells != null && column >= 0 && column < cells.length)
    return cells[column];
    return "";
  }

  public void setDescription(String desc) {description = desc;}
  public String getDescription() {return description;}

  public String getTitle(){return title;}

  public void setTitle(String t) {title = t;}

  @Override
  public Object getValueAt(int col)
  {
    return getCell(col);
  }

  @Override
  public Object getRawValue(int col)
  {
    return getText(col);
  }
}
