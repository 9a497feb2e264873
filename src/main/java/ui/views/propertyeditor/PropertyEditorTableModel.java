/*
 * Holds the objects shown in a property editor as table rows and the union of their property names
 * as columns, reading and writing cells through a PropertyAccess. refreshAsync and removeAsync run
 * on the event dispatch thread: they change the rows at once, then start a worker that rebuilds
 * rows, columns, classes and counts in collectRows and swaps the results into the fields on the
 * event thread. The volatile refreshCancelled flag lets a newer request stop a running rebuild,
 * and removeGeneration discards stale removal results. checkForChanges rescans property names on a
 * worker and calls back on the event thread when the column set differs.
 */
package ui.views.propertyeditor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import ui.views.propertyeditor.EditException;
import ui.data.common.Self;
import ui.data.common.FeatureFlags;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;

public class PropertyEditorTableModel extends AbstractTableModel {
  private PropertyAccess accessor;
  private List rows; 
  private List<String> columnNames;
  private List<Class> classes;
  /**
   * How many scanned rows reported each property name; rows scanned after the property limit is
   * hit add nothing here.
   */
  private Map<String, Integer> propertyCounts;
  /**
   * How many rows there are of each runtime class; counted for every row, even past the property
   * limit.
   */
  private Map<Class, Integer> classCounts;
  
  boolean pending = false;
  /**
   * Set by collectRows once the distinct property names reach FeatureFlags.getMaxPropertyCount;
   * after that, later rows add no columns.
   */
  boolean propertyLimitReached = false;
  /**
   * Set by each refresh or removal request; a running collectRows or checkForChanges scan checks
   * it once per row and gives up.
   */
  volatile boolean refreshCancelled;
  /**
   * Incremented on each removeAsync. A remover whose captured value no longer matches has been
   * superseded.
   */
  volatile int removeGeneration;
  
  public PropertyEditorTableModel(PropertyAccess accessor) {
    this.accessor = accessor;
    
    rows = new ArrayList();
    columnNames = new ArrayList();
    classes = new ArrayList();
    propertyCounts = new HashMap();
    classCounts = new HashMap();
  }
  
  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public int getColumnCount() {
    return columnNames.size();
  }
  
  @Override
  public String getColumnName(int columnIndex) {
    return columnNames.get(columnIndex);
  }  

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return isEditable(getRows().get(rowIndex), getColumnNames().get(columnIndex));
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    return getValue(getRows().get(rowIndex), getColumnNames().get(columnIndex));
  }
  
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    Object row = getRows().get(rowIndex);
    String propertyName = getColumnNames().get(columnIndex);
    try {
      // Writes only when the new value differs under null-safe equality, so re-entering the same
      // value makes no accessor call; any failure, including from the comparison read, comes back
      // as an EditException.
      if(!StringUtils2.equalsNullSafe(aValue, getValueAt(rowIndex, columnIndex))) { 
        setValue(row, propertyName, aValue);
      }
    } catch(Exception e) {
      throw new EditException(e);
    }
  }
  
  public List getRows() {
    // Returns the live list, not a copy; refreshAsync and removeAsync change it while holding this
    // model's lock.
    return rows;
  }
  
  public List<String> getColumnNames() {
    return columnNames;
  }
  
  public List<Class> getClasses() {
    return classes;
  }

  public Map<String, Integer> getPropertyCounts() {
    return propertyCounts;
  }

  public Map<Class, Integer> getClassCounts() {
    return classCounts;
  }
  
  public List<String> getPropertyNames(Object source) {
    // This and the accessor queries below forward the source object and property name to the
    // PropertyAccess unchanged, keeping no cache here.
    return accessor.propertyNames(source);
  }

  public Object getValue(Object source, String propertyName) {
    return accessor.getProperty(source, propertyName);
  }

  public void setValue(Object source, String propertyName, Object value) {
    accessor.setProperty(source, propertyName, value);
  }
  
  public void resetValue(Object source, String propertyName) {
    accessor.resetProperty(source, propertyName);
  }
  
  public Class getValueType(Object source, String propertyName) {
    return accessor.getPropertyType(source, propertyName);
  }

  public boolean isEditable(Object source, String propertyName) {
    return accessor.isEditable(source, propertyName);
  }

  public boolean isReadable(Object source, String propertyName) {
    return accessor.isLeaf(source, propertyName);
  }  
  
  public Object[] getOptions(Object source, String propertyName) {
    return accessor.getChildren(source, propertyName);
  }
  
  public boolean isResettable(Object source, String propertyName) {
    return accessor.isResettable(source, propertyName);
  }
  
  public boolean isVisible(Object source, String propertyName) {
    return accessor.isExpandable(source, propertyName);
  }
  
  public boolean isNullable(Object source, String propertyName) {
    return accessor.isSettable(source, propertyName);
  }
  
  void refreshAsync(final List rows, final Runnable onDone) {
    
    // The row list and table events are touched only from the event dispatch thread; the workers
    // hand their results back to it.
    if(!SwingUtilities.isEventDispatchThread()) {
      throw new IllegalStateException("call from edt");
    }
    
    // Stops any rebuild still running for an earlier request; that worker's collectRows returns
    // false and it applies nothing.
    refreshCancelled = true;
    
    // Only Self rows are appended; the lock is the one collectRows holds, so the append never
    // interleaves with a running scan.
    synchronized(this) {
      long then = System.currentTimeMillis();
      for(Object row : rows) {
        if(row instanceof Self) {
          getRows().add(row);
        }
      }
      AppEnvironment.debugPrint("* elapsed time to iterate: " + (System.currentTimeMillis() - then));
    }
    // Registers the first given row's class and property names right away so columns show before
    // the worker finishes; the list is expected to be non-empty.
    registerObject(rows.get(0));
    fireTableStructureChanged();

    new Thread(new Runnable() {
      @Override
      public void run() {
        // Fresh collections are filled off the event thread and assigned to the fields only inside
        // invokeAndWait, so the table never sees a half-built state.
        final List newRows = new ArrayList(getRows().size());
        final Map<String, Integer> newPropertyCounts = new HashMap(getRows().size());
        final Map<Class, Integer> newClassCounts = new HashMap(getRows().size());
        final List<String> newColumnNames = new ArrayList(100);
        final List<Class> newClasses = new ArrayList(10);
        // A false result means a newer request cancelled this scan; nothing is swapped and onDone
        // does not run.
        if(collectRows(newRows, newPropertyCounts, newClassCounts, newColumnNames, newClasses)) {
          try {
            SwingUtilities.invokeAndWait(() -> {
              PropertyEditorTableModel.this.rows = newRows;
              PropertyEditorTableModel.this.propertyCounts = newPropertyCounts;
              PropertyEditorTableModel.this.classCounts = newClassCounts;
              PropertyEditorTableModel.this.columnNames = newColumnNames;
              PropertyEditorTableModel.this.classes = newClasses;
              fireTableStructureChanged();
              onDone.run();
            });
          } catch(InterruptedException | InvocationTargetException e) {
            // ignored
          }
        }
      }
    }, "PropertyEditorObjectAdder").start();
  }
  
  void removeAsync(final Set removals, final Runnable onDone) {
    
    if(!SwingUtilities.isEventDispatchThread()) {
      throw new IllegalStateException("call from edt");
    }
    
    refreshCancelled = true;
    
    // Each removal takes a new count. If removal B starts before removal A's worker swaps, A's
    // result is dropped and only the latest removal's is applied.
    final int generation = ++removeGeneration;
    
    synchronized(this) {
      // Rows leave the live list at once, so the table drops them before the worker recomputes
      // columns and counts.
      getRows().removeAll(removals);
    }

    fireTableStructureChanged();

    new Thread(new Runnable() {
      @Override
      public void run() {
        final List newRows = new ArrayList(getRows().size());
        final Map<String, Integer> newPropertyCounts = new HashMap(getRows().size());
        final Map<Class, Integer> newClassCounts = new HashMap(getRows().size());
        final List<String> newColumnNames = new ArrayList(100);
        final List<Class> newClasses = new ArrayList(10);
        // If this scan finishes but a later removal has already started, the generation check
        // drops its result and onDone is not run.
        if(collectRows(newRows, newPropertyCounts, newClassCounts, newColumnNames, newClasses)) {
          try {
            SwingUtilities.invokeAndWait(() -> {
              if(generation != removeGeneration) {
                return;
              }
              PropertyEditorTableModel.this.rows = newRows;
              PropertyEditorTableModel.this.propertyCounts = newPropertyCounts;
              PropertyEditorTableModel.this.classCounts = newClassCounts;
              PropertyEditorTableModel.this.columnNames = newColumnNames;
              PropertyEditorTableModel.this.classes = newClasses;
              fireTableStructureChanged();
              onDone.run();
            });
          } catch(InterruptedException | InvocationTargetException e) {
            // ignored
          }
        }
      }
    }, "PropertyEditorObjectRemover").start();
  }
  
  void checkForChanges(final Runnable onChanged) {

    if(!SwingUtilities.isEventDispatchThread()) {
      throw new IllegalStateException("call from edt");
    }

    // Snapshots taken on the event thread, so the worker reads copies rather than the live lists.
    final Set oldColumnNames = new HashSet(getColumnNames());
    final List newRows = new ArrayList(getRows());
    
    new Thread(new Runnable() {
      @Override
      public void run() {
        Set newColumnNames = new HashSet(oldColumnNames.size());
        for(Object row : newRows) {
          // A newer refresh or removal is under way, so onChanged is queued without finishing the
          // comparison.
          if(refreshCancelled) {
            // if cancelled we request changes in edt
            SwingUtilities.invokeLater(onChanged);
            return;
          }
          for(String columnName : getPropertyNames(row)) {
            newColumnNames.add(columnName);
          }
        }
        // Any added or removed name queues onChanged, except the limit case below.
        if(!newColumnNames.equals(oldColumnNames)) {
          // notify changes
          if(oldColumnNames.size() >= FeatureFlags.getMaxPropertyCount() 
               && newColumnNames.containsAll(oldColumnNames)) {
            // case when batch reaches the limit but no changes
            return;
          }
          SwingUtilities.invokeLater(onChanged);
        }
      }
    }, "PropertyEditorUpdater").start();
  }
  
  private synchronized boolean collectRows(
      List resultRows, 
      Map<String, Integer> propertyCounts,
      Map<Class, Integer> classCounts,
      List<String> columnNames,
      List<Class> classes) { 

    // Cleared on entry so a cancel aimed at the previous scan does not stop this one; the check in
    // the loop reacts only to requests made after this point.
    refreshCancelled = false;
    
    // Starts from the current rows; duplicates are removed from this copy below, not from the live
    // list.
    resultRows.addAll(rows);
    
    Set visitedRows = new HashSet(resultRows.size());
    Set foundColumnNames = new LinkedHashSet(100);
    Set foundClasses = new LinkedHashSet(10);
    
    propertyLimitReached = false;
    
    Iterator it = resultRows.iterator();
    while(it.hasNext()) {
      
      if(refreshCancelled) {
        refreshCancelled = false;
        return false;
      }
      
      Object row = it.next();
      
      // A row seen before is dropped from the result, so [x, y, x] becomes [x, y] and x is counted
      // once.
      if(!visitedRows.add(row)) {
        it.remove(); 
        continue;
      }
      
      Class klass = row.getClass();
      foundClasses.add(klass);
      classCounts.put(klass, incrementNullSafe(classCounts.get(klass)));
      
      if(!propertyLimitReached) {
        for(String columnName : getPropertyNames(row)) {
          
          foundColumnNames.add(columnName);
          
          propertyCounts.put(
              columnName, incrementNullSafe(propertyCounts.get(columnName)));
          
          // With a limit of 3, rows reporting [a, b] then [b, c, d] stop after c: the set is {a,
          // b, c}, b counts 2, and d is never recorded.
          if((propertyLimitReached = foundColumnNames.size() == FeatureFlags.getMaxPropertyCount())) {
            break;
          }
        }
      }
    }
    
    // LinkedHashSet keeps first-seen order, so columns appear in the order rows first report them.
    columnNames.addAll(foundColumnNames);
    classes.addAll(foundClasses);
    
    return true;
  }
  
  private void registerObject(Object row) {
    // Adds to the current lists and counts without deduplicating; the worker's collectRows result
    // later replaces them wholesale.
    Class klass = row.getClass();
    classCounts.put(klass, incrementNullSafe(classCounts.get(klass)));
    classes.add(klass);
    for(String columnName : getPropertyNames(row)) {
      propertyCounts.put(
          columnName, incrementNullSafe(propertyCounts.get(columnName)));
      columnNames.add(columnName);
    }
  }
  
  // a missing count starts at 1
  private static int incrementNullSafe(Integer count) {
    // A count of 4 becomes 5.
    return count == null ? 1 : count.intValue() + 1;
  }
}
