/*
 * Row node for port tables that layers extra editability rules on top of PropertyRowNode. A
 * read-only active project disables every cell first. The direction and locked-column checks are
 * applied next, and any other column keeps the inherited result.
 */
package ui.views.design.tree;

import java.util.Arrays;
import java.util.List;

import ui.PlanAhead;
import ui.data.SelectableObject;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.PortColumns;
import ui.utils.StringUtils2;
import ui.utils.table.ExpandableTableModel;

/**
 * A row node that makes the port columns read-only for output ports, and the locked column
 * editable only when the value column is set.
 */
public class ReadOnlyRowNode extends PropertyRowNode {
  
  /**
   * Names of the five port-type columns that an output port may not change.
   */
  private static final List<String> readOnlyKeys = 
    Arrays.asList(new String[] { PortColumns.inputPortColumn().getName(), 
                                 PortColumns.outputPortColumn().getName(),
                                 PortColumns.bidirPortColumn().getName(),
                                 PortColumns.clockPortColumn().getName(),
                                 PortColumns.resetPortColumn().getName() });

  public ReadOnlyRowNode(ExpandableTableModel model, SelectableObject data) {
    super(model, data);
  }
  
  @Override
  public boolean isCellEditable(int col) {
    boolean e = super.isCellEditable(col);
    // With no active design the project check is skipped.
    if (null != PlanAhead.getInstance().getActiveDesign() &&
        PlanAhead.getInstance().getActiveDesign().getProject().isReadOnly()) {
      return false;
    }
    ColumnDescriptor cd = getColumnProvider().getColumnDescriptor(col);
    if (cd == null) return e;
    if(readOnlyKeys.contains(cd.getName())){
      // String.valueOf turns a missing direction into "null", which never matches, so such ports
      // keep the inherited rule.
      String direction = String.valueOf(
          PropertyValues.getValue(PortColumns.directionColumn(),(CoreObject)getValue2()));
      if(direction.equalsIgnoreCase("out")){
        return false;
      }
    } 
    if (cd.matches(PortColumns.lockedFlag()))   {
      // This replaces the inherited result whether it was true or false.
      return (!StringUtils2.isEmpty(PropertyValues.getValue(PortColumns.valueColumn(),
                                                              (CoreObject)getValue2())));
    }
    return e;
  }
}
