package ui.views.powertree;

import ui.data.NetlistTreeView;
import ui.data.power.PowerSource;
import ui.utils.table.ExpandableTableModel;

/**
 * a simplest version of a hierarchy is a netlist node with a power base
 */
class PowerHierarchyNode extends PowerTreeNode {

  /**
   * Instantiates a new power hierarchy node.
   * 
   * @param treeModel
   *          the tree model
   * @param cell
   *          the cell
   * @param value
   *          the value
   * @param powerData
   *          the power data
   */
  public PowerHierarchyNode(ExpandableTableModel treeModel, NetlistTreeView cell, float value,
      PowerSource powerData) {
    super(treeModel, cell, value, powerData);
  }

  @Override
  public Object getRawValue(int column) {
    // Only the value and tree columns are filled; a hierarchy node shows no counts or category
    // values.
    switch (column) {
    case 0:
      return value;
    case 1:
      return this;
    default:
      return null;
    }
  }
  
  @Override
  public String getLabel(boolean abbrName) {
    // Without a netlist object the label falls back to the power data description.
    return getValue2() != null ? getValue2().toString() : powerData.getDescription();
  }
}
