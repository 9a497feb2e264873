/*
 * Table model that shows user and HDL parameters side by side with one shared column set. Only
 * field names present in both descriptor lists become columns. Each column index maps to a key,
 * and the key is looked up in whichever list matches the row's parameter kind. A boolean flag
 * selects the list: true means the list passed as first, false the one passed as second. Cells are
 * never editable here.
 */
package ui.views.design.tree;

import java.util.ArrayList;
import java.util.List;

import ui.data.SelectableObject;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.HdlParameter;
import ui.data.coregen.UserParameter;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.utils.table.TreeRow;
import ui.views.memorymap.ParameterFacetTable;

public class MergedColumnModel extends PropertyTableModel2 {
  private final List<ColumnDescriptor> firstColumns;
  private final List<ColumnDescriptor> secondColumns;
  private final ArrayList<String> columnNames;
  private final ArrayList<String> columnKeys;
  private final ParameterFacetTable owner;
  
  public MergedColumnModel(ParameterFacetTable owner, List<? extends TreeRow> rows, 
                           List<ColumnDescriptor> first, List<ColumnDescriptor> second) {
    // The columns are built below from the names shared by both lists.
    super(rows, (List<ColumnDescriptor>)null);
    // firstColumns holds the list passed as second and secondColumns the one passed as first;
    // getColumnField and getColumnClass read them in that crossed order.
    this.firstColumns = second;
    this.secondColumns = first;
    this.owner = owner;
    // columnKeys and columnNames are parallel: index i holds the raw field name and its camel-word
    // display name.
    columnNames = new ArrayList<String>();
    columnKeys = new ArrayList<String>();
    for (ColumnDescriptor cd : firstColumns) {
      String fieldName = cd.getName();
      if (PropertyValues.hasColumn(secondColumns, fieldName) &&
          !columnKeys.contains(fieldName)) {
        columnKeys.add(fieldName);
        columnNames.add(PackagerUtils.toCamelWords(fieldName));
      }
    }
    for (ColumnDescriptor cd : secondColumns) {
      String fieldName = cd.getName();
      if (PropertyValues.hasColumn(firstColumns, fieldName) &&
          !columnKeys.contains(fieldName)) {
        columnKeys.add(fieldName);
        columnNames.add(PackagerUtils.toCamelWords(fieldName));
      }
    }
  }

  @Override
  public int getColumnCount() {
    return columnNames.size();
  }
  
  @Override
  public String getColumnName(int index) {
    return columnNames.get(index);
  }
  
  @Override
  public int getColumnIndex(ColumnDescriptor field) {
    // Returns -1 when the field's name is not a shared column.
    return columnKeys.indexOf(field.getName());
  }
  
  private String getColumnKey(int index) {
    return columnKeys.get(index);
  }
  
  @Override
  public Class<?> getColumnClass(int index) {
    ColumnDescriptor cdOne = PropertyValues.findColumn(secondColumns, getColumnKey(index));
    ColumnDescriptor cdTwo = PropertyValues.findColumn(firstColumns, getColumnKey(index));
    // Example: if one list types a column as Boolean and the other as String, the column is shown
    // as String; if both lists give the same class, that class is used.
    return (PropertyValues.getColumnClass(cdOne) == PropertyValues.getColumnClass(cdTwo))?
        PropertyValues.getColumnClass(cdOne) : String.class;
  }

  @Override
  public ColumnDescriptor getColumnDescriptor(int index) { return getColumnField(index, true); }

  public ColumnDescriptor getColumnField(int index, boolean first) {
    return (first)? PropertyValues.findColumn(secondColumns, getColumnKey(index)) :
                           PropertyValues.findColumn(firstColumns, getColumnKey(index));
  }
  
  /**
   * Looks up the user or HDL parameter with the same name as the given parameter.
   */
  public CoreObject getDataFor(SelectableObject data, boolean first) {
    if (data == null) return null;
    if (!(data instanceof UserParameter) && 
        !(data instanceof HdlParameter)) return null;
    String name = data.getName();
    return (first)? owner.getProject().findUserParameter(name) :
                    owner.getProject().findHdlParameter(name);
  }
  
  @Override
  public boolean isCellEditable(int row, int col) {
    return false;
  }
}
