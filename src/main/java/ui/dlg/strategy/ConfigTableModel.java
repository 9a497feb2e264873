/*
 * Table model over ColorTreeNode rows with name, color and description columns, of which only name
 * and color are reported to the table.
 */
package ui.dlg.strategy;

import java.awt.Color;
import java.util.List;

import ui.utils.table.ExpandableTableModel;

public class ConfigTableModel
  extends ExpandableTableModel
{
  protected static final int NAME_COLUMN = 0;
  protected static final int COLOR_COLUMN = 1;
  protected static final int DESCRIPTION_COLUMN = 2;
  /**
   * Column indices match positions in this array; getColumnCount leaves out the last entry.
   */
  protected static final String[] COLUMN_NAMES = { "Name", "Color", "Description" };
  
  public ConfigTableModel(List<ColorTreeNode> nodes) {
    super(nodes);
  }

  public String getColumnName(int col)
  {
    return COLUMN_NAMES[col];
  }
  
  // The description column is not shown
  public int getColumnCount() {
    return COLUMN_NAMES.length - 1;
  }
  

  /**
   * Only color-column cells whose value is a Color can be edited.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    if (columnIndex != 1) {
      return false;
    }
    Object item = getValueAt(rowIndex, columnIndex);
    if ((item instanceof Color)) {
      return true;
    }
    
    return false;
  }
}
