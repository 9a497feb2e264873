/*
 * Table model over DdrConfigRow rows that shows one of two fixed column sets, chosen once at
 * construction: parameter columns or timing columns. Each column enum numbers its constants in
 * declaration order and keeps them in a shared list. Column headers come from the enum display
 * names. findColumn maps back from a TableColumnModel by matching header text, so a column can
 * still be found after the view reorders it. Every cell is reported as a String.
 */
package ui.data.coregen.clockconfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.table.ExpandableTableModel;

class ColumnTableModel extends ExpandableTableModel {

  /**
   * Columns for parameter mode, indexed NAME 0, PARAM 1, DESC 2.
   */
  public static enum ParamColumn {
    NAME("Name"),
    PARAM("Select"),
    DESC("Description");

    private static final List<ParamColumn> allColumns;

    /**
     * Matches the constant name such as "PARAM", not the display name "Select"; an unknown string
     * throws IllegalArgumentException.
     */
    public static ParamColumn parse(String str)
    {
      return Enum.valueOf(ParamColumn.class, str);
    }

    private int index = -1;
    private String m_name;

    static {
      // The static block runs after every constant is constructed, so each index ends up equal to
      // its declaration position and isValid is true for every constant once the enum is
      // initialised.
      int count = 0;
      List<ParamColumn> tempList = new ArrayList<ParamColumn>();
      for (ParamColumn col : values()) {
        tempList.add(col);
        col.index = count++;
      }
      allColumns = tempList;
    }

    ParamColumn(String colName)
    {
      m_name = colName;
    }

    public String getName() { return m_name; }

    /**
     * Returns the matching column's model index, or -1 when no header matches. The model index can
     * differ from the column's position in the view after the user moves columns.
     */
    public int findModelIndex(TableColumnModel model)
    {
      TableColumn col = findColumn(model);
      return (col != null) ? col.getModelIndex() : -1;
    }

    /**
     * Returns the first column whose header is a String equal to the display name; columns with
     * non-String headers are skipped.
     */
    public TableColumn findColumn(TableColumnModel model)
    {
      Enumeration<TableColumn> cols = model.getColumns();
      while (cols.hasMoreElements()) {
        TableColumn col = cols.nextElement();
        Object valObj = col.getHeaderValue();
        if (valObj instanceof String) {
          String value = valObj.toString();
          if (value.equals(getName()))
            return col;
        }
      }
      return null;
    }

    public int getIndex() { return index; }
    public boolean isValid() { return getIndex() != -1; }
    public static List<ParamColumn> getAll() { return allColumns; }
    /** Same list as getAll. */
    public static List<ParamColumn> getColumnList() { return allColumns; }
  }

  /**
   * Columns for timing mode, indexed PINGRP 0 through BOARD_DELAY 5, with the same lookup rules as
   * ParamColumn.
   */
  public static enum TimingColumn {
    PINGRP("Pin Group"),
    LENGTH("Length (mm)"),
    PKG_LENGTH("Package Delay (ps)"),
    PROP_DELAY("Propagation Delay (ps/inch)"),
    DQS2CLK_DELAY("DQS to CLK Delay (ns)"),
    BOARD_DELAY("Board Delay (ns)");

    private static final List<TimingColumn> allColumns;

    public static TimingColumn parse(String str)
    {
      return Enum.valueOf(TimingColumn.class, str);
    }

    private int index = -1;
    private String m_name;

    static {
      int count = 0;
      List<TimingColumn> tempList = new ArrayList<TimingColumn>();
      for (TimingColumn col : values()) {
        tempList.add(col);
        col.index = count++;
      }
      allColumns = tempList;
    }

    TimingColumn(String colName)
    {
      m_name = colName;
    }

    public String getName() { return m_name; }

    public int findModelIndex(TableColumnModel model)
    {
      TableColumn col = findColumn(model);
      return (col != null) ? col.getModelIndex() : -1;
    }

    public TableColumn findColumn(TableColumnModel model)
    {
      Enumeration<TableColumn> cols = model.getColumns();
      while (cols.hasMoreElements()) {
        TableColumn col = cols.nextElement();
        Object valObj = col.getHeaderValue();
        if (valObj instanceof String) {
          String value = valObj.toString();
          if (value.equals(getName()))
            return col;
        }
      }
      return null;
    }

    public int getIndex() { return index; }
    public boolean isValid() { return getIndex() != -1; }
    public static List<TimingColumn> getAll() { return allColumns; }
    /** Same list as getAll. */
    public static List<TimingColumn> getColumnList() { return allColumns; }
  }


  /**
   * Fixed at construction; picks which enum supplies the column count and names.
   */
  private boolean timingMode;

  public ColumnTableModel(List<DdrConfigRow> rows, boolean timingMode)
  {
    super(rows);
    this.timingMode = timingMode;
  }

  public static List<ParamColumn> getParamColumns()
  {
    return ParamColumn.getAll();
  }

  public static List<TimingColumn> getTimingColumns()
  {
    return TimingColumn.getAll();
  }

  @Override
  public int getColumnCount()
  {
    // Gives 6 in timing mode and 3 otherwise.
    return timingMode ? TimingColumn.getAll().size() : ParamColumn.getAll().size();
  }

  @Override
  public String getColumnName(int column)
  {
    // An out-of-range index yields an empty name; for example, column 3 in parameter mode returns
    // "" instead of throwing.
    return timingMode ? 
           ((column >= 0 && column < TimingColumn.getAll().size()) ? TimingColumn.getAll().get(column).getName() : "") :
           ((column >= 0 && column < ParamColumn.getAll().size()) ? ParamColumn.getAll().get(column).getName() : "");
  }

  @Override
  public Class getColumnClass(int columnIndex)
  {
    // Every column reports String regardless of mode.
    return String.class;
  }

  boolean isTimingMode()
  {
    return timingMode;
  }
};
