package ui.dlg.clockdomain;

import java.util.List;

import ui.data.chipscope.ProbeTree;

/**
 * Tree model of the debug cores and their probes: the rows of a {@link ChipscopeTreePanel}. The
 * panel fills it from the probe tree of the debug net manager, so the model starts with the rows
 * it is given.
 */
public class ChipscopeTreeModel extends DebugPortTableModel {

  public ChipscopeTreeModel(List<EventLocation> rows, ProbeTree probeTree) {
    super(rows, false);
  }

  /**
   * Takes a row, with the rows below it, out of the tree.
   */
  public void removeNode(EventLocation node) {
    removeRowAndCleanup(node);
  }
}
