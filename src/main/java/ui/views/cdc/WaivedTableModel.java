package ui.views.cdc;

import java.util.Arrays;
import java.util.HashMap;

import ui.data.timing.CrossingRules;
import ui.data.timing.CrossingStyle;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.views.ProjectDesignWindow;

/**
 * Table model for the table that shows the waived endpoints of CDC path checks.
 * 
 */
public class WaivedTableModel extends BaseCdcTableModel {

  public static final int COLUMN_ID = 0;
  public static final int COLUMN_WAIVED = 1;

  /**
   * Maps each table row to its index in the data.
   */
  private HashMap<Integer, Integer> rowMap = new HashMap<Integer, Integer>();

  /**
   * Initializes a new table model instance.
   * 
   * @param crossingRules The crossing rules.
   * @param owner the {@link ui.views.ProjectDesignWindow} that contains this table
   */
  public WaivedTableModel(CrossingRules crossingRules, ProjectDesignWindow owner) {
    // The superclass constructor creates an empty ColumnModel. initColumns() replaces it before
    // setData() fires a change event, so listeners see the final columns.
    super(owner);
    initColumns();
    setData(crossingRules);
    columnWidths = new int[4];
    Arrays.fill(columnWidths, -1);
  }

  /**
   * Creates the columns of this model.
   */
  protected void initColumns() {
    columns = new ColumnModel();
    columns.add(createColumn(COLUMN_ID));
    columns.add(createColumn(COLUMN_WAIVED));
  }

  /**
   * Creates the column info for the given column id.
   * 
   * @param column_index The column id.
   * @return the column info, or null for an unknown id.
   */
  private ColumnInfo createColumn(int column_index) {
    String columnKey = "";

    switch (column_index) {
      case COLUMN_ID:
        return new ColumnInfo(column_index, String.class, "ID", "Identification");

      case COLUMN_WAIVED:
        return new ColumnInfo(column_index, CrossingStyle.class, "Waived Endpoints");

      default:
        return null;
    }
  }

  /**
   * Sets the data in the model.
   * 
   * @param crossingRules The crossing rules which contain the data.
   */
  @Override
  protected synchronized void setData(CrossingRules crossingRules) {
    super.setData(crossingRules);

    int rowCount = 0;
    int pathCheckCount = crossingRules.getWaiverCount();
    int rowIndex = 0;

    // Rows map one-to-one onto waiver indices. Three waivers give {0→0, 1→1, 2→2} and a rowCount
    // of 3. Zero waivers leave the map untouched and the count at 0.
    for (int i = 0; i < pathCheckCount; i++) {
      rowMap.put(rowIndex++, i);
      rowCount++;
    }
    this.rowCount = rowCount;

    // This fires only after rowCount is stored, so listeners read the new size.
    fireTableDataChanged();
  }

  /**
   * @see BaseCdcTableModel#getValueAt(int, int)
   */
  @Override
  public synchronized Object getValueAt(int row, int column) {
    int columnKey = getColumnId(column);
    // The row must be one stored by setData(). For any other row, get() returns null and unboxing
    // it throws NullPointerException.
    int ix = rowMap.get(row);

    // Column ids other than the two defined here fall through to null.
    switch (columnKey) {
      case COLUMN_ID:
        return data.getWaiverId(ix);
      case COLUMN_WAIVED:
        return data.getWaivedEndpoints(ix);
    }
    return null;
  }
}
