/*
 * Table model for the clock pair summary. It exposes ten fixed columns over a CrossingRules
 * report. Column ids double as the initial column order. Every cell is fetched on demand from the
 * report by row index, through a switch on the column id, so the model holds no copy of the data
 * beyond the row count.
 */
package ui.views.cdc;

import ui.data.timing.CrossingRules;
import ui.data.timing.CrossingStyle;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.ProjectDesignWindow;

/**
 * Table model for the CDC clock pair summary.
 * 
 */

@SuppressWarnings("serial")
public class ClockPairTableModel extends BaseCdcTableModel {

  /**
   * Column ids 0 to 9. The hyperlink renderer and the panel compare against these ids, so
   * renumbering them changes which cells become links.
   */
  public static final int COL_SEVERITY = 0;

  public static final int COL_SOURCE_CLOCK = 1;

  public static final int COL_DESTINATION_CLOCK = 2;

  public static final int COL_CDC_TYPE = 3;

  public static final int COL_EXCEPTIONS = 4;

  public static final int COL_ENDPOINTS = 5;

  public static final int COL_SAFE = 6;

  public static final int COL_UNSAFE = 7;

  public static final int COL_UNKNOWN = 8;

  public static final int COL_NO_ASYNC_REG = 9;

  public ClockPairTableModel(CrossingRules data, ProjectDesignWindow view) {
    super(view);
    // Columns are built before setData, so the column model already exists when setData fires the
    // data-changed event.
    initColumns();
    setData(data);

    // One entry per column, ten in all; every width is -1.
    this.columnWidths =
        new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

  }

  /**
   * Creates all the columns
   * 
   */
  protected void initColumns() {
    // Columns are added in id order, so at creation the column index equals the id.
    columns = new ColumnModel();

    columns.add(createColumn(COL_SEVERITY));

    columns.add(createColumn(COL_SOURCE_CLOCK));

    columns.add(createColumn(COL_DESTINATION_CLOCK));

    columns.add(createColumn(COL_CDC_TYPE));

    columns.add(createColumn(COL_EXCEPTIONS));

    columns.add(createColumn(COL_ENDPOINTS));

    columns.add(createColumn(COL_SAFE));

    columns.add(createColumn(COL_UNSAFE));

    columns.add(createColumn(COL_UNKNOWN));

    columns.add(createColumn(COL_NO_ASYNC_REG));

  }

  /**
   * Returns null for any id outside 0 to 9. The five count columns are typed Integer, and the
   * hyperlink listener relies on that when it casts.
   */
  private ColumnInfo createColumn(int id) {
    switch (id) {

      case COL_SEVERITY:
        return new ColumnInfo(id, CrossingStyle.class, "Severity");

      case COL_SOURCE_CLOCK:
        return new ColumnInfo(id, String.class, "Source Clock");

      case COL_DESTINATION_CLOCK:
        return new ColumnInfo(id, String.class, "Destination Clock");

      case COL_CDC_TYPE:
        return new ColumnInfo(id, String.class, "CDC Type");

      case COL_EXCEPTIONS:
        return new ColumnInfo(id, String.class, "Exceptions");

      case COL_ENDPOINTS:
        return new ColumnInfo(id, Integer.class, "Endpoints");

      case COL_SAFE:
        return new ColumnInfo(id, Integer.class, "Safe");

      case COL_UNSAFE:
        return new ColumnInfo(id, Integer.class, "Unsafe");

      case COL_UNKNOWN:
        return new ColumnInfo(id, Integer.class, "Unknown");

      case COL_NO_ASYNC_REG:
        return new ColumnInfo(id, Integer.class, "No ASYNC_REG");

    }
    return null;

  }

  @Override
  protected synchronized void setData(CrossingRules data) {
    super.setData(data);
    // Row count comes from the report's clock pair rows and is cached until the next setData.
    rowCount = this.data.getClockPairRowCount();
    fireTableDataChanged();
  }

  /**
   * Synchronized like setData, so a read does not interleave with replacing the data and row
   * count.
   */
  @Override
  public synchronized Object getValueAt(int rowIndex, int col) {
    // Translates the column position to its id first, so a moved column still reads the right
    // field; an unknown id falls through to null.
    int colId = this.getColumnId(col);
    switch (colId) {
      case COL_SEVERITY:
        return data.getClockPairSeverity(rowIndex);

      case COL_SOURCE_CLOCK:
        return data.getSourceClock(rowIndex);

      case COL_DESTINATION_CLOCK:
        return data.getDestinationClock(rowIndex);

      case COL_CDC_TYPE:
        return data.getCdcType(rowIndex);

      case COL_EXCEPTIONS:
        return data.getExceptions(rowIndex);

      case COL_ENDPOINTS:
        return data.getEndpointCount(rowIndex);

      case COL_SAFE:
        return data.getSafeCount(rowIndex);
        
      case COL_UNSAFE:
        return data.getUnsafeCount(rowIndex);
        
      case COL_UNKNOWN:
        return data.getUnknownCount(rowIndex);
        
      case COL_NO_ASYNC_REG:
        return data.getNoAsyncRegCount(rowIndex);
            
      default:
        break;
    }
    return null;
  }
}
