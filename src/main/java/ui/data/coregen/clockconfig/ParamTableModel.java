/*
 * Table model with three fixed columns, Name, Select and Description, taken from the ParamColumn
 * constants in declaration order, each reporting String as its class. Each ParamColumn finds its
 * TableColumn in a column model by comparing header text with its display name, and from that
 * gives a model index or a view position, with -1 when nothing matches.
 */
package ui.data.coregen.clockconfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.utils.table.ExpandableTableModel;

class ParamTableModel extends ExpandableTableModel {

  public static enum ParamColumn {
    NAME("Name"),
    PARAM("Select"),
    DESC("Description");

    private String m_name;
    /**
     * Starts at -1 and is set by the static block, which runs after every constant is built, so
     * NAME, PARAM and DESC end up as 0, 1 and 2.
     */
    private int index = -1;
    private static final List<ParamColumn> allColumns;

    static {
      int index = 0;
      List<ParamColumn> uniqueColumns = new ArrayList<ParamColumn>();
      for (ParamColumn col : values()) {
        uniqueColumns.add(col);
        col.index = index++;
      }
      allColumns = uniqueColumns;
    }

    ParamColumn(String name) {
      this.m_name = name;
    }

    public String getName() {
      return m_name;
    }

    /**
     * Looks up by constant name, not display name: "PARAM" resolves, while "Select" throws
     * IllegalArgumentException.
     */
    public static ParamColumn fromName(String name) {
      return ParamColumn.valueOf(ParamColumn.class, name);
    }

    public int findColumnIndex(TableColumnModel columnModel) {
      TableColumn col = findColumn(columnModel);
      // Gives the model index, which can differ from getViewIndex once the user reorders columns.
      return col != null ? col.getModelIndex() : -1;
    }

    /**
     * Only String headers are compared, and the first column whose header equals the display name
     * wins.
     */
    public TableColumn findColumn(TableColumnModel columnModel) {
      for (Enumeration<TableColumn> en = columnModel.getColumns(); en
        .hasMoreElements(); ) {
        TableColumn col = en.nextElement();
        Object header = col.getHeaderValue();
        if (header instanceof String
          && header.toString().equals(getName())) {
          return col;
        }
      }
      return null;
    }

    /**
     * @return the index
     */
    public int getIndex() {
      return index;
    }

    public boolean isValid() {
      return getIndex() != -1;
    }

    /**
     * Hands out the static list itself rather than a copy, so any change to it alters the column
     * count and names for every model.
     */
    public static List<ParamColumn> getAllColumns() {
      return allColumns;
    }

    /**
     * Same as {@link #getAllColumns()}.
     */
    public static List<ParamColumn> getColumns() {
      return allColumns;
    }

    /**
     * The position of this column in the view, found by header text as findColumn does; -1 when
     * no header matches.
     */
    public int getViewIndex(TableColumnModel columnModel) {
      TableColumn col = findColumn(columnModel);
      return col != null ? columnModel.getColumnIndex(col.getIdentifier()) : -1;
    }
  }

  public ParamTableModel(List<GenSettingRow> rows) {
    super(rows);
  }

  public static List<ParamColumn> getColumns() {
    return ParamColumn.getAllColumns();
  }

  @Override
  public int getColumnCount() {
    return ParamColumn.getAllColumns().size();
  }

  @Override
  public String getColumnName(int column) {
    // Out-of-range columns get an empty name; for example column 3 or -1 returns "".
    boolean valid = (column >= 0 && column < ParamColumn.getAllColumns().size());
    return valid ? ParamColumn.getAllColumns().get(column).getName() : "";
  }

  @Override
  public Class getColumnClass(int column) {
    return String.class;
  }
}
