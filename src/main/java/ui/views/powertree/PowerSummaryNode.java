package ui.views.powertree;

import ui.data.SelectableObject;
import ui.data.power.PowerSource;
import ui.utils.table.ExpandableTableModel;

/**
 * The Class PowerSummaryNode.
 * 
 * A node holding a single power value, optionally for a single cell instance.
 */
public class PowerSummaryNode extends PowerTreeNode {

  /**
   * Instantiates a new power summary node.
   * 
   * @param treeModel
   *          the tree model
   * @param cell
   *          the cell
   * @param value
   *          the power value
   * @param powerSource
   *          the power source
   */
  public PowerSummaryNode(ExpandableTableModel treeModel, SelectableObject cell, float value, PowerSource powerSource) {
    super(treeModel, cell, value, powerSource);
  }

  @Override
  public Object getRawValue(int column) {
    // Column 0 carries the raw power value and column 1 the node itself for the tree column; every
    // other column stays empty.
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
  public void cleanup() {
    super.cleanup();
    // References are dropped only after the superclass cleanup has run.
    powerData = null;
    nodeData = null;
  }

}
