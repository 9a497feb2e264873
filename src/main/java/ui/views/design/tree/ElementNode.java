/*
 * Table-tree row for IP file groups, files and unresolved core references. Values are read through
 * getValue2, which swaps an unresolved NoneObject for a CoreDefinition from the owner's project IP
 * catalog when a core of that name exists. Every label, editability and value lookup below
 * therefore sees the resolved object. For the aggregate column, a file group row writes through to
 * its children and reads back one combined value from them; other columns go to PropertyRowNode or
 * PropertyValues.
 */
package ui.views.design.tree;

import java.util.ArrayList;
import java.util.HashSet;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.ColumnFlags;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoreObject;
import ui.data.coregen.Documentation;
import ui.data.coregen.File2;
import ui.data.coregen.FileGroup;
import ui.data.coregen.IpCore;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.utils.table.ExpandableTableModel;
import ui.views.memorymap.FileGroupFacetTable;

public class ElementNode extends PropertyRowNode {
  /**
   * Facet table whose project catalog resolves names; null when the node is built from an existing
   * object, and then no resolution happens.
   */
  private FileGroupFacetTable owner;

  public ElementNode(ExpandableTableModel table, SelectableObject object) {
    super(table, object);
  }
  
  public ElementNode(FileGroupFacetTable owner, ExpandableTableModel table, String name) {
    super(table, name);
    this.owner = owner;
    // owner is assigned before this check because getValue2 reads it; the type is only set when
    // the name did not resolve to a catalog core.
    if (getValue2() instanceof NoneObject) {
      ((NoneObject)getValue2()).setType(ObjectType.IP_COMPONENT);
    }
  }

  @Override
  public String getLabel(boolean forLongLabel) {
    // The forLongLabel flag is ignored, so short and long labels are the same.
    return getDisplayName();
  }
  
  
  /**
   * Resolves a NoneObject to a core definition of the current plugin's core with the same name,
   * when one exists.
   */
  @Override
  public SelectableObject getValue2() {
    SelectableObject value = super.getValue2();
    if (value != null && value instanceof NoneObject && owner != null) {
      if (owner.getOwner() != null && owner.getOwner().getProject() != null &&
          owner.getOwner().getProject().getIpCatalog() != null) {
        IpCore c = owner.getOwner().getProject().getIpCatalog().findCore(value.getName());
        // A new CoreDefinition wrapper is built on each call that resolves.
        return (c != null) ? new CoreDefinition(c) : value;
      }
    }
    return value;
  }
  
  private String getDisplayName() {
    if (getValue2() == null)
      return "";
    else if (getValue2() instanceof FileGroup) {
      // File groups are labelled by the catalog rather than by their own name.
      return IpCatalog.getGroupLabel((FileGroup)getValue2());
    }
    return super.getLabel(false);
  }
  
  public Documentation getGroup(){
    return (getValue2() == null || !(getValue2() instanceof FileGroup))? null :
                                                                               ((FileGroup)getValue2()).getGroup();
  }
  
  public File2 getLeaf(){
    return (getValue2() == null || !(getValue2() instanceof File2))? null : (File2)(getValue2());
  }
  
  @Override
  public boolean isCellEditable(int col) {
    boolean result = super.isCellEditable(col);
    // A file group is not editable in the non-editable column, but is editable in the aggregate
    // column when it has children.
    if (getColumnProvider().getColumnDescriptor(col).matches(ColumnFlags.nonEditableFlag()) && 
        getValue2() instanceof FileGroup) 
      result = false;
    // Checked after the non-editable rule, so a column carrying both flags is editable for a group
    // with children.
    if (getColumnProvider().getColumnDescriptor(col).matches(ColumnFlags.aggregateFlag()) &&
        getValue2() instanceof FileGroup && hasChildren())
      result = true;   
    return result;
  }
  
  @Override
  public void setValueAt(Object value, int col) {
    if (getColumnProvider() == null) {
      return;
    }
    ColumnDescriptor cd = getColumnProvider().getColumnDescriptor(col);
    if (cd == null) {
      return;
    }
    
    if (cd.matches(ColumnFlags.aggregateFlag()) && 
        (getValue2() instanceof FileGroup || getValue2() instanceof NoneObject)) {
      // Aggregate setting value is propagated to all of the children.
      ArrayList children = (ArrayList)getChildren();
      // A null value is dropped, and nothing is written to the children or to this row.
      if (value != null) {
        for (int idx = 0; idx < children.size(); ++idx) {
          ((PropertyRowNode)children.get(idx)).setValueAt(value, col);
        }
      }
    } else {
      super.setValueAt(value, col);
    }
  }
  
  /**
   * For the aggregate column of a file group, returns the common value of the children, or 2 when
   * the children hold different values.
   */
  @Override
  public Object getRawValue(int col) {
    if (getColumnProvider() == null) {
      return null;
    }
    ColumnDescriptor cd = getColumnProvider().getColumnDescriptor(col);
    if (cd == null) {
      return null;
    }
    // The name column renders the node itself.
    if (cd.matches(ColumnFlags.nameFlag())) {
      return this;
    }
    if (!(getValue2() instanceof CoreObject)) {
      return null;
    }
    if (getValue2() instanceof FileGroup && cd.matches(ColumnFlags.nonEditableFlag())) {
      return null;
    }
    
    HashSet children = new HashSet();
    // Example: children reporting true, "false" and true give the set {true, false}, so 2 is
    // returned; children reporting true and "TRUE" give {true}, so true is returned.
    if (cd.matches(ColumnFlags.aggregateFlag()) && getValue2() instanceof FileGroup) {
      ArrayList al = (ArrayList)getChildren();
      for (int idx = 0; idx < al.size(); ++idx) {
        Object pm = ((PropertyRowNode)al.get(idx)).getRawValue(col);
        if (pm instanceof String || pm instanceof Boolean) {
          // Strings become booleans through Boolean.valueOf, so any text other than a
          // case-insensitive "true" counts as false; values of other types are skipped.
          children.add((pm instanceof String)?Boolean.valueOf((String)pm).booleanValue() :
                                          ((Boolean)pm).booleanValue()); 
        }
      }
      // No children, or no child with a boolean or string value, reads as false.
      if (al.size() == 0) {
        return Boolean.FALSE;
      }
      if (children.size() == 0) {
        return Boolean.FALSE;      
      }
      else { 
        return (children.size() == 1)?children.iterator().next() : 
                                           Integer.valueOf(2);
      }
    } else {
      // Any other column, or the aggregate column on a core object that is not a group, reads
      // straight from the object.
      return PropertyValues.getValue(cd, (CoreObject)getValue2());
    }
  }
}
