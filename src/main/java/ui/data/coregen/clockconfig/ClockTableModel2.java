package ui.data.coregen.clockconfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.table.ExpandableTableModel;

/**
 * ClockTableModel2 extends from ExpandableTableModel
 *
 */
class ClockTableModel2 extends ExpandableTableModel
{
  /**
   * Declaration order fixes each column's model index. Reordering the constants moves the table's
   * columns.
   */
  public enum ClockColumn
  {
    COMP("Component"), CLKSRC("Clock Source"), REQFREQ("Requested Frequency(MHz)"),
    ACTFREQ("Actual Frequency(MHz)"), RANGE("Range(MHz)"), CLASS("Class");

    /**
     * Converts a string to a ClockColumn. The string must match the enum
     * constant name.
     *
     * @param data the name of the enum constant
     */
    public static ClockColumn of(String data)
    {
      // Matches constant names, not header text. For example, "COMP" works but "Component" throws
      // IllegalArgumentException, and null throws NullPointerException.
      return ClockColumn.valueOf(ClockColumn.class, data);
    }

    private String m_name;

    /**
     * Constructor
     * @param name the column header text
     */
    private ClockColumn(String name)
    {
      m_name = name;
    }

    /**
     * Return Name
     * @return the column header text
     */
    public String getName()
    {
      return m_name;
    }

    /**
     * Find Model Index
     * @param colModel the column model to search
     * @return the model index of the column, or -1 if not found
     */
    public int findModelIndex(TableColumnModel colModel)
    {
      TableColumn col = findColumn(colModel);
      // Returns -1 when no header matches.
      return (col != null) ? col.getModelIndex() : -1;
    }

    /**
     * Find Column
     * @param colModel the column model to search
     * @return the column whose header matches this name, or null
     */
    public TableColumn findColumn(TableColumnModel colModel)
    {
      for (Enumeration en = colModel.getColumns(); en.hasMoreElements();)
      {
        TableColumn col = (TableColumn) en.nextElement();
        Object value = col.getHeaderValue();
        // Compares header text against getName. Non-String headers are skipped, and the first
        // match wins.
        if (value instanceof String && value.toString().equals(getName()))
          return col;
      }
      return null;
    }

    private int index = -1;

    /**
     * Get Index
     * @return the position of this column, or -1 if unset
     */
    public int getIndex()
    {
      return index;
    }

    /**
     * Checks whether this column has been assigned an index.
     *
     * @return true if the index is set
     */
    public boolean isValid()
    {
      return getIndex() != -1;
    }

    private static final List<ClockColumn> ALL_COLUMNS;

    /**
     * Runs after every constant exists and numbers them 0 to 5, so COMP is 0 and CLASS is 5. index
     * is set only here, so isValid is true for every constant.
     */
    static
    {
      List<ClockColumn> cols = new ArrayList<ClockColumn>();
      int i = 0;
      for (ClockColumn col : values())
      {
        cols.add(col);
        col.index = i++;
      }
      ALL_COLUMNS = cols;
    }

    /**
     * Get all columns 
     * @return all columns in declaration order
     */
    public static List<ClockColumn> getAllColumns()
    {
      // Every model shares this one list. Callers must not modify it, or the column count changes
      // everywhere.
      return ALL_COLUMNS;
    }
  };

  /**
   * Constructor
   * @param data the rows of the table
   */
  public ClockTableModel2(List<ClockConfigRow> data)
  {
    super(data);
  }

  /**
   * Get Columns
   * @return all columns in declaration order
   */
  public static List<ClockColumn> getColumns()
  {
    return ClockColumn.getAllColumns();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getColumnCount()
  {
    return getColumns().size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getColumnName(int col)
  {
    // An out-of-range index returns an empty string instead of throwing.
    return (col < 0 || col >= getColumns().size()) ? "" : getColumns().get(col).getName();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Class getColumnClass(int columnIndex)
  {
    // Every column reports String, whatever its contents.
    return String.class;
  }
}
