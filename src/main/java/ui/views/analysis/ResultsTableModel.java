package ui.views.analysis;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.HeaderLineWrapModel;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;

/**
 * ResultsTableModel maintains the metadata for its table to reference
 */
public class ResultsTableModel extends AbstractTableModel
    implements ColumnDraggableSupport, HeaderLineWrapModel {

  /** The rows of this table */
  protected List rows;
  /**
   * The row count is fixed at construction. Rows added to or removed from the list later are not
   * reflected here.
   */
  private int rowCount;

  /** Model for column info, which contains the names and classes of each column */
  private ColumnModel columnDefs;

  /** Array of cell styles */
  private CellStyle[] cellStyles = null;

  protected static String topCell1Label = "Top Cell 1";
  protected static String topCellLabel = "Top Cell";
  protected static String congestionLabel = "Congestion";
  protected static String levelLabel = "Level";
  protected static String congestionInWindowLabel = "Congestion in Window";
  protected static String slackLabel = "Slack";
  public static final int FIRST_COLUMN = 0;

  /**
   * Constructor
   *
   * @param rows rows for the table
   */
  public ResultsTableModel(List rows) {
    // A null list throws NullPointerException here.
    this.rowCount = rows.size();
    this.rows = rows;
  }

  /**
   * @see javax.swing.table.TableModel#getRowCount()
   */
  public int getRowCount() {
    return rowCount;
  }

  /**
   * Return the cell styles for the table backed by this model.
   *
   * @return cell styles
   */
  public CellStyle[] getCellStyles() {
    return cellStyles;
  }

  /**
   * Set the column definitions.
   *
   * @param columnDefs the column definitions to use
   */
  public void setColumnDefs(ColumnModel columnDefs) {
    this.columnDefs = columnDefs;
  }

  /**
   * Set an array of column index-Class associations.
   *
   * @param classes array of Class objects
   */
  public void setColumnClasses(Class[] classes) {
    // Column definitions must be set first, with at least classes.length columns. Entry i sets the
    // class of column i.
    for (int i = 0; i < classes.length; i++) {
      ColumnInfo column = columnDefs.getColumn(i);
      column.setColumnClass(classes[i]);
    }
  }

  /** {@inheritDoc} */
  public int getColumnCount() {
    return columnDefs.getColumnCount();
  }

  /** {@inheritDoc} */
  public String getColumnName(int column) {
    return columnDefs.getColumnName(column);
  }

  /** {@inheritDoc} */
  public Class getColumnClass(int columnIndex) {
    return columnDefs.getColumnClass(columnIndex);
  }

  /** {@inheritDoc} */
  public Object getValueAt(int rowIndex, int columnIndex) {
    // This base model has no cell values and returns null for every cell. Subclasses supply them.
    return null;
  }

  /**
   * Get the row object at the specified index.
   *
   * @param row row
   * @return SelectableObject
   */
  public SelectableObject getRowObject(int row) {
    return ((TableRow) rows.get(row)).getRowObject();
  }

  /**
   * Get the row data object at the specified index.
   *
   * @param row row
   * @return TableRow
   */
  public TableRow getRowEntry(int row) {
    return (TableRow) rows.get(row);
  }

  /** {@inheritDoc} */
  public int getPreferredRows(int columnIndex) {
    // Headers ask for two lines so that long column names can wrap.
    return 2;
  }

  /** {@inheritDoc} */
  public int getMaximumRows(int columnIndex) {
    return -1;
  }

  /** {@inheritDoc} */
  public int getMinimumRows(int columnIndex) {
    return -1;
  }

  /** {@inheritDoc} */
  public int getPreferredWidth(int columnIndex) {
    return -1;
  }

  /** {@inheritDoc} */
  public boolean isColumnDraggable(int column) {
    // The first column holds the row object and cannot be dragged. Every other column can be
    // reordered.
    return column != FIRST_COLUMN;
  }
}
