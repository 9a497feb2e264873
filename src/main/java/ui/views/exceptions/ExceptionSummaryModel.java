/*
 * Supplies a six-column summary table with one row per exception type from
 * DelayRow.ExceptionType.getTypes(), reading every count live from the DelayRow given at
 * construction. Column ids are registered in a ColumnModel, and getValueAt maps each index to its
 * id before choosing which count to fetch. The header methods ask for two-line headers so the long
 * titles can wrap.
 */
package ui.views.exceptions;

import com.jidesoft.grid.HeaderLineWrapModel;

import javax.swing.table.AbstractTableModel;

import ui.data.timing.DelayRow;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.FloorplanView;

/**
 * Model of a table giving a summary of the Exception results from a report
 */
public class ExceptionSummaryModel extends AbstractTableModel implements HeaderLineWrapModel
{
  /**
   * These are column ids, not positions; getColumnId maps a model index to one of them.
   */
  public static final int COL_EXCEPTION = 0;
  public static final int COL_VALID_CONSTRAINTS = 1;
  public static final int COL_IGNORED_CONSTRAINTS = 2;
  public static final int COL_IGNORED_OBJECTS = 3;
  public static final int COL_SETUP_ENDPOINTS = 4;
  public static final int COL_HOLD_ENDPOINTS = 5;

  protected ColumnModel columnModel;
  private FloorplanView owner;
  private DelayRow timingData;

  public ExceptionSummaryModel(FloorplanView owner, DelayRow timingResult)
  {
    this.owner = owner;
    columnModel = new ColumnModel();
    initColumns();
    this.timingData = timingResult;
  }

  protected void initColumns()
  {
    columnModel.addColumn(new ColumnInfo(COL_EXCEPTION, String.class, "Exception"));
    columnModel.addColumn(new ColumnInfo(COL_VALID_CONSTRAINTS, Integer.class, "Valid Constraints"));
    columnModel.addColumn(new ColumnInfo(COL_IGNORED_CONSTRAINTS, Integer.class, "Ignored Constraints"));
    columnModel.addColumn(new ColumnInfo(COL_IGNORED_OBJECTS, Integer.class, "Ignored Objects"));
    columnModel.addColumn(new ColumnInfo(COL_SETUP_ENDPOINTS, Integer.class, "Number of Setup Endpoints"));
    columnModel.addColumn(new ColumnInfo(COL_HOLD_ENDPOINTS, Integer.class, "Number of Hold Endpoints"));
  }

  /**
   * @return model column id from the index specified
   */
  public int getColumnId(int modelIndex)
  {
    return columnModel.getColumnId(modelIndex);
  }

  /**
   * @return model index from the column id specified
   */
  public int getColumnIndex(int modelId)
  {
    return columnModel.getColumnIndex(modelId);
  }

  @Override
  public int getColumnCount()
  {
    return columnModel.getColumnCount();
  }

  @Override
  public String getColumnName(int index)
  {
    return columnModel.getColumnName(index);
  }

  @Override
  public Class getColumnClass(int c)
  {
    return columnModel.getColumnClass(c);
  }

  @Override
  public int getRowCount()
  {
    // The type list is read again on every call, so row i is the i-th type in that list.
    return DelayRow.ExceptionType.getTypes().size();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    int cid = getColumnId(columnIndex);
    DelayRow.ExceptionType row = DelayRow.ExceptionType.getTypes().get(rowIndex);
    switch (cid)
    {
      case COL_EXCEPTION:

        return row.getName();
      case COL_VALID_CONSTRAINTS:

        return timingData.getValidConstraintCount(row);
      case COL_IGNORED_CONSTRAINTS:

        return timingData.getIgnoredConstraintCount(row);
      case COL_IGNORED_OBJECTS:

        return timingData.getIgnoredObjectCount(row);
      case COL_SETUP_ENDPOINTS:

        return timingData.getSetupEndpointCount(row);
      case COL_HOLD_ENDPOINTS:

        return timingData.getHoldEndpointCount(row);
    }
    // An id with no matching case yields null.
    return null;
  }

  public int getPreferredRows(int modelIndex)
  {
    // Every column asks for two header lines, preferred and maximum, so titles such as Number of
    // Setup Endpoints can wrap.
    return 2;
  }

  @Override
  public int getMaximumRows(int modelIndex)
  {
    return 2;
  }

  public int getMinimumRows(int modelIndex)
  {
    return -1;
  }

  public int getPreferredWidth(int modelIndex)
  {
    return -1;
  }
}
