package ui.views.design.tree;

import ui.data.SelectableObject;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.UserParameter;
import ui.utils.table.ExpandableTableModel;

/**
 * A row node whose columns come from a MergedColumnModel. Values are read from this row's
 * parameter and written to it and to the matching parameter of the other kind.
 */
public class MergedRowNode extends PropertyRowNode {

  public MergedRowNode(ExpandableTableModel model, SelectableObject data) {
    super(model, data);
  }
  
  @Override
  public Object getRawValue(int col) {
    if (getColumns() == null) {
      return null;
    }
    // The column depends on the kind of parameter in this row.
    boolean parameter = getValue2() instanceof UserParameter;
    ColumnDescriptor cd = getColumns().getColumnField(col, parameter);
    if (cd == null) {
      return null;
    }
    // The name column is matched by its name, not by a flag, and returns the node itself.
    if (cd.getName().equals("name")) {
      return this;
    }
    
    return PropertyValues.getValue(cd, (CoreObject)getValue2());
  }
  
  MergedColumnModel getColumns() { 
    // Null for any other model, and then every method here returns without effect.
    return (model instanceof MergedColumnModel) ? (MergedColumnModel)model : null;
  }

  // Sets the value on this row's parameter, then on the parameter of the other kind with the same
  // name when both the column and the parameter exist.
  @Override
  public void setValueAt(Object em, int col) {
    if (getColumns() == null) {
      return;
    }
    boolean parameter = getValue2() instanceof UserParameter;
    ColumnDescriptor cd = getColumns().getColumnField(col, parameter);
    if (cd == null) {
      return;
    }
    // The previous value is read once, so both parameters receive the same old value.
    Object group = getValueAt(col);
    PropertyValues.applyValue(em, group, (CoreObject)getValue2(), cd);


    // Propagate to data members of different class
    cd = getColumns().getColumnField(col, !parameter);
    if (cd == null) {
      return;
    }
    // A row that is neither a user nor an HDL parameter gets null here, so nothing is propagated.
    CoreObject data = getColumns().getDataFor(getValue2(), !parameter);
    if (data == null) {
      return;
    }
    PropertyValues.applyValue(em, group, data, cd);
  }

  @Override
  ColumnProvider getColumnProvider() {
    return getColumns();
  }
}
