package ui.views.cdc;

import ui.data.timing.ClockPath;
import ui.data.timing.CrossingRules;
import ui.utils.columns.ColumnInfo;
import ui.views.ProjectDesignWindow;

/**
 * The table model for the details of the Clock paths panel.
 *
 */
public class ClockPathTableModel extends ClockToClockTableModel {

  /**
   * These ids are added after the parent's columns. createColumn() asks the parent first, so a
   * parent definition for 8 or 9 takes precedence.
   */
  public static final int CLOCK_FROM = 8;
  public static final int CLOCK_TO = 9;

  /**
   * Instantiates a new table model instance.
   * 
   * @param data The crossing rules to use to populate this table.
   * @param owner The window which owns this model.
   */
  public ClockPathTableModel(CrossingRules data, ProjectDesignWindow owner) {
    super(data, owner);
  }

  /**
   * @see ui.views.cdc.ClockToClockTableModel#initColumns()
   */
  @Override
  protected void initColumns() {
    super.initColumns();
    columns.add(createColumn(CLOCK_FROM));
    columns.add(createColumn(CLOCK_TO));
  }

  /**
   * Creates a specific column, given the column id.
   * 
   * @param column_index The column id of the column to create.
   * @return an initialized column object, or null for an unknown id.
   */
  @Override
  protected ColumnInfo createColumn(int column_index) {
    ColumnInfo c = super.createColumn(column_index);
    // The clock columns are used only when the parent knows no column for the id.
    if (c == null) {
      String columnKey = "";

      switch (column_index) {
        case CLOCK_FROM:
          return new ColumnInfo(column_index, String.class, "Source Clock (From)");
        case CLOCK_TO:
          return new ColumnInfo(column_index, String.class, "Destination Clock (To)");
        default:
          return null;
      }
    }
    return c;
  }

  /**
   * Returns the value required for the specified cell in the model.
   * 
   * @param row The row index corresponding to the data item requested (i.e. 0 is the first row).
   * @param column The column that corresonds to the data item requested.
   * @return the value required for the specified cell in the model or null if one was not defined.
   */
  @Override
  public synchronized Object getValueAt(int row, int column) {
    // Rows past the current rows list return null instead of throwing.
    if (row >= rows.size()) {
      return null;
    }
    Object value = super.getValueAt(row, column);
    // A non-null value from the parent wins. Clock names fill only cells the parent leaves null.
    if (value == null) {
      int columnKey = getColumnId(column);

      int ix = rows.elementAt(row).getIndex();
      switch (columnKey) {
        case CLOCK_FROM:
          value = data.getSourceClock(ix);
          break;
        case CLOCK_TO:
          value = data.getDestinationClock(ix);
          break;
      }
      return value;
    }
    return value;
  }

  /**
   * Sets the clock path data and updates the widths of the clock columns.
   * 
   * @param data The clock path to set.
   */
  public synchronized void setData(ClockPath data) {
    // The path is added as a row; this.data stays the CrossingRules the names are read from.
    addRow(data);
    int ix = data.getIndex();
    // The two clock column widths grow to fit this path's source and destination clock names.
    updateColumnWidth(CLOCK_FROM, this.data.getSourceClock(ix));
    updateColumnWidth(CLOCK_TO, this.data.getDestinationClock(ix));
  }
}
