/*
 * Table model for the CDC summary by rule type. It exposes four fixed columns over a CrossingRules
 * report: severity, rule id, rule count and description. Rows and cells are read from the report
 * on demand by row index, through a switch on the column id.
 */
package ui.views.cdc;

import ui.data.timing.CrossingRules;
import ui.data.timing.CrossingStyle;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.ProjectDesignWindow;

/**
 * Table model for the CDC summary by rule type.
 * 
 */

@SuppressWarnings("serial")
public class SummaryByTypeTableModel extends BaseCdcTableModel {

  public static final int COL_SEVERITY = 0;

  public static final int COL_ID = 1;

  public static final int COL_COUNT = 2;

  public static final int COL_DESCRIPTION = 3;

  /**
   * Columns are built before setData, so they exist when setData fires the data-changed event.
   * columnWidths holds one -1 entry per column.
   */
  public SummaryByTypeTableModel(CrossingRules data, ProjectDesignWindow view) {
    super(view);
    initColumns();
    setData(data);

    this.columnWidths =
        new int[] { -1, -1, -1, -1 };

  }

  /**
   * Creates all the columns
   * 
   */
  protected void initColumns() {
    columns = new ColumnModel();

    columns.add(createColumn(COL_SEVERITY));

    columns.add(createColumn(COL_ID));

    columns.add(createColumn(COL_COUNT));

    columns.add(createColumn(COL_DESCRIPTION));

  }

  /**
   * Returns null for any id outside 0 to 3.
   */
  private ColumnInfo createColumn(int id) {
    String description = "";
    switch (id) {

      case COL_SEVERITY:
        return new ColumnInfo(id, CrossingStyle.class, "Severity", "Severity", false);

      case COL_ID:
        return new ColumnInfo(id, String.class, "ID",
           "Identification", false);

      case COL_COUNT:
        return new ColumnInfo(id, Integer.class, "Count",
            "Rule Count", false);

      case COL_DESCRIPTION:
        return new ColumnInfo(id, String.class, "Description", false);
    }
    return null;

  }

  @Override
  protected synchronized void setData(CrossingRules data) {
    super.setData(data);
    // Row count comes from the report's rule rows and is cached until the next setData.
    rowCount = this.data.getRuleRowCount();
    fireTableDataChanged();
  }

  @Override
  public synchronized Object getValueAt(int rowIndex, int col) {
    // Looks up the column id for the position so moved columns still read the right field. Unknown
    // ids return null.
    int colId = this.getColumnId(col);
    switch (colId) {
      case COL_SEVERITY:
        return data.getRuleSeverity(rowIndex);

      case COL_ID:
        return data.getRuleId(rowIndex);

      case COL_COUNT:
        return data.getRuleCount(rowIndex);

      case COL_DESCRIPTION:
        return data.getRuleDescription(rowIndex);

      default:
        break;
    }
    return null;
  }
}
