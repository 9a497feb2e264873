/*
 * Represents one node of a dotted property tree. key is this node's dotted path and fullName is
 * the property that created the node, so a row stands for a real property only when the two match.
 * Reads, writes, type, options and description are all forwarded to the PropertyAccess view with
 * the object and fullName. Column 0 is the name and column 1 the value.
 */
package ui.views.tclobject;

import ui.data.common.Self;
import ui.utils.table.TreeRow;
import ui.views.propertyeditor.PropertyAccess;

public class TclObjectRow extends TreeRow {

  private PropertyAccess view;
  private Self tclObject;
  private String fullName;
  private String key;

  public TclObjectRow(PropertyAccess view, Self tclObject, String fullName, String key) {
    this.view = view;
    this.tclObject = tclObject;
    this.fullName = fullName;
    this.key = key;
  }

  @Override
  public String getLabel(boolean absolute) {
    // For key "A.B.C" this gives "C". A key with no dot yields the whole key, because lastIndexOf
    // returns -1 and the substring starts at 0.
    int idx = key.lastIndexOf('.');
    return key.substring(idx + 1, key.length());
  }

  String getFullName() {
    return fullName;
  }
  
  public String getKey() {
    return key;
  }

  @Override
  public boolean isCellEditable(int colIndex) {
    // Only the value column of a leaf row whose property the view reports as settable is editable.
    return colIndex == 1 && fullName.equals(key) && view.isSettable(tclObject, fullName);

  }

  public Class<?> getCellClassAt(int colIndex) {
    if (colIndex == 0) {
      return String.class;
    }
    // For an intermediate node, this returns the type of the property that created the node.
    return view.getPropertyType(tclObject, fullName);
  }

  @Override
  public Object getRawValue(int colIndex) {
    if (colIndex == 0) {
      return getName();
    } else if (colIndex == 1) {
      // Intermediate nodes show no value.
      return fullName.equals(key) ? view.getProperty(tclObject, fullName) : null;
    }
    throw new IndexOutOfBoundsException("only 2 columns in tcl object table");
  }

  @Override
  public void setValueAt(Object aValue, int columnIndex) {
    assert columnIndex == 1;
    // Writes go to fullName; isCellEditable keeps intermediate rows from being edited through the
    // table.
    view.setProperty(tclObject, fullName, aValue);
  }

  public Object[] getOptions() {
    return view.getChildren(tclObject, fullName);
  }

  public String getDescription() {
    return view.getLabel(tclObject, fullName);
  }

  // Assume key is constant once the row is constructed
  @Override
  public int hashCode() {
    // The hash depends on the key alone, and equals compares keys. Rows with the same key
    // therefore compare equal whatever their object.
    int hash = 1;
    // For key "A" the hash is 53 + 65 = 118.
    hash = 53 * hash
        + key.hashCode();
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof TclObjectRow && ((TclObjectRow) obj).key.equals(this.key);
  }
  
}
