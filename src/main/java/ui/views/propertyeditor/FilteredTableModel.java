/*
 * Presents a filtered view of a PropertyEditorTableModel built from a PropertyAccess, leaving out
 * rows whose runtime class is in a hidden set and columns whose name is in a hidden set. Two index
 * lists, rebuilt in fireTableStructureChanged, map each visible row and column position to its
 * position in the source model, and every cell read, edit and column-name lookup goes through
 * them. The hide setters only change the sets, so a caller must call fireTableStructureChanged
 * afterwards for the view to change. The property methods forward straight to the source model and
 * take source row objects, not visible indexes.
 */
package ui.views.propertyeditor;

import com.jidesoft.grid.TableModelWrapperImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

import ui.utils.AppEnvironment;

public class FilteredTableModel extends TableModelWrapperImpl {
  /**
   * Source indexes, in ascending order, of rows whose class is not hidden; position i holds the
   * source index of visible row i.
   */
  private List<Integer> visibleRows;
  /**
   * Source indexes, in ascending order, of columns whose name is not hidden; position i holds the
   * source index of visible column i.
   */
  private List<Integer> visibleColumns;
  /**
   * Kept across rebuilds, but each rebuild prunes names the source no longer lists.
   */
  private Set<String> hiddenColumnNames;
  private Set<Class> hiddenClasses;
  
  /**
   * The hidden sets are created before the rebuild call because fireTableStructureChanged reads
   * them, and that call fills the index lists that getRowCount and getColumnCount need.
   */
  public FilteredTableModel(PropertyAccess model) {
    super(new PropertyEditorTableModel(model));
    hiddenColumnNames = new HashSet();
    hiddenClasses = new HashSet();
    fireTableStructureChanged();
  }
  
  public PropertyEditorTableModel getSourceModel() {
    return (PropertyEditorTableModel) super.getActualModel();
  }
  
  @Override
  public int getRowCount() {
    return visibleRows.size();
  }

  @Override
  public int getColumnCount() {
    return visibleColumns.size();
  }
  
  @Override
  public String getColumnName(int columnIndex) {
    // Maps the visible position to its source index; with columns [a, b, c] and b hidden,
    // visibleColumns is [0, 2], so column 1 is named c.
    return getSourceModel().getColumnName(visibleColumns.get(columnIndex));
  }  

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return getSourceModel().isCellEditable(
        visibleRows.get(rowIndex), visibleColumns.get(columnIndex));
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    return getSourceModel().getValueAt(
        visibleRows.get(rowIndex), visibleColumns.get(columnIndex));
  }
  
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    getSourceModel().setValueAt(
        aValue, visibleRows.get(rowIndex), visibleColumns.get(columnIndex));
  }
  
  @Override
  public void fireTableStructureChanged() {
    
    long then = System.currentTimeMillis();
    
    PropertyEditorTableModel sourceModel = getSourceModel();
    
    List rows = sourceModel.getRows();
    int rowCount = rows.size();
    visibleRows = new ArrayList(rowCount);
    for(int i = 0; i < rowCount; i++) {
      // Rows are matched by exact runtime class, so hiding a class does not hide rows of its
      // subclasses.
      if(!hiddenClasses.contains(rows.get(i).getClass())) {
        visibleRows.add(i);
      }
    }
    // Drops hidden classes the source no longer lists, so a class that disappears and later
    // returns is shown again.
    hiddenClasses.retainAll(getClasses());
 
    List columnNames = sourceModel.getColumnNames();
    int columnCount = columnNames.size();
    visibleColumns = new ArrayList(columnCount);
    for(int i = 0; i < columnCount; i++) {
      if(!hiddenColumnNames.contains(columnNames.get(i))) {
        visibleColumns.add(i);
      }
    }
    // Same pruning for column names, so a property that vanishes and later reappears comes back
    // visible.
    hiddenColumnNames.retainAll(columnNames);
    
    AppEnvironment.debugPrint("filter model structure changed: " + (System.currentTimeMillis()-then));
    
    // Listeners are notified only after both index lists are rebuilt, so they never read stale
    // indexes.
    super.fireTableStructureChanged();
  }
  
  /**
   * Changes only the hidden set; the view stays as it is until the next fireTableStructureChanged.
   */
  public void setColumnHidden(Collection<String> columnNames, boolean value) {
    if(value) {
      hiddenColumnNames.addAll(columnNames);
    } else {
      hiddenColumnNames.removeAll(columnNames);
    }
  }
  
  public boolean isColumnHidden(String columnName) {
    return hiddenColumnNames.contains(columnName);
  }
  
  public void setClassHidden(Collection<Class> klasses, boolean value) {
    if(value) {
      hiddenClasses.addAll(klasses);
    } else {
      hiddenClasses.removeAll(klasses);
    }
  }

  public boolean isClassHidden(Class klass) {
    return hiddenClasses.contains(klass);
  }  
  
  // propertyEditor delegates

  public Object getRow(int row) {
    // Takes a visible row index and returns the source row object behind it.
    return getSourceModel().getRows().get(visibleRows.get(row));
  }
  
  public int getVisibleColumnIndex(String columnName) {
    // Finds the source index by name, then its visible position; with [a, b, c] and b hidden, c
    // gives source 2 and visible 1, while a hidden or unknown name gives -1.
    return visibleColumns.indexOf(getColumnNames().indexOf(columnName));
  }
  
  public List getRows() {
    // Returns the unfiltered source rows, so positions in this list are source indexes, not
    // visible ones.
    return getSourceModel().getRows();
  }

  public List<String> getColumnNames() {
    return getSourceModel().getColumnNames();
  }

  public List<Class> getClasses() {
    return getSourceModel().getClasses();
  }

  public List<String> getPropertyNames(Object source) {
    return getSourceModel().getPropertyNames(source);
  }

  public Object getValue(Object source, String propertyName) {
    return getSourceModel().getValue(source, propertyName);
  }

  public void setValue(Object source, String propertyName, Object value) {
    getSourceModel().setValue(source, propertyName, value);
  }
  
  public void resetValue(Object source, String propertyName) {
    getSourceModel().resetValue(source, propertyName);
  }  
  
  public Class getValueType(Object source, String propertyName) {
    return getSourceModel().getValueType(source, propertyName);
  }

  public boolean isEditable(Object source, String propertyName) {
    return getSourceModel().isEditable(source, propertyName);
  }
  
  public boolean isReadable(Object source, String propertyName) {
    return getSourceModel().isReadable(source, propertyName);
  }
  
  public Object[] getOptions(Object source, String propertyName) {
    return getSourceModel().getOptions(source, propertyName);
  }
  
  public boolean isResettable(Object source, String propertyName) {
    return getSourceModel().isResettable(source, propertyName);
  }
  
  public boolean isVisible(Object source, String propertyName) {
    return getSourceModel().isVisible(source, propertyName);
  }
  
  
  public boolean isNullable(Object source, String propertyName) {
    return getSourceModel().isNullable(source, propertyName);
  }

  @Override
  public TableModel getActualModel() {
    return getSourceModel();
  }
}
