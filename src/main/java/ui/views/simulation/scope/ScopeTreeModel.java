/*
 * Adapts the inherited scope tree model so callers can treat its root as an expandable row, find
 * the row for a numeric scope ID, and walk children through the row API. The three STATE constants
 * are the active-flag values that the scope name renderer compares against when it picks a
 * breakpoint or current-statement icon overlay.
 */
package ui.views.simulation.scope;

import com.jidesoft.grid.ExpandableRow;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

import ui.data.SelectableObject;
import ui.data.simulation.SimulationScope;
import ui.utils.table.TreeRow;
import ui.views.simulation.objects.ScopeTreeNode;
import ui.views.simulation.objects.SimulationTreeTable;
import ui.views.waveform.executive.protobuf.WVTree;

public class ScopeTreeModel extends ui.views.simulation.objects.ScopeTreeModel
{
  /**
   * Values compared with ScopeTreeNode.getActiveFlag(); STATE_NONE means the plain type icon is
   * kept.
   */
  public static final int STATE_NONE = 0;
  public static final int STATE_BREAKPOINT = 1;
  public static final int STATE_CURRENT_STATEMENT = 2;

  public ScopeTreeModel(ArrayList<ScopeTreeNode> scopes, SimulationTreeTable parent,
                        WVTree.WVTreeMessage treeMessage)
  {
    super(scopes, parent, treeMessage);
  }

  public ExpandableRow getRootRow()
  {
    return (ExpandableRow)super.getRoot();
  }

  /**
   * Returns the first row in breadth-first order whose value is a SimulationScope with the given
   * ID, or null when none matches. Placeholder rows are skipped together with their subtrees,
   * while rows whose value is not a scope are still descended into.
   */
  public ScopeTreeNode findRowByScopeId(long scopeID)
  {
    // breadth-first walk over all rows below the root
    Deque children = new ArrayDeque<>(getRootRow().getChildren());
    while (!children.isEmpty())
    {
      TreeRow rowItem = (TreeRow)children.pop();
      if (rowItem instanceof ScopeTreeNode.PlaceholderNode)
      {
        continue;
      }
      ScopeTreeNode scopeItem = (ScopeTreeNode)rowItem;
      SelectableObject scope = scopeItem.getValue2();
      if (scope instanceof SimulationScope)
      {
        if (((SimulationScope)scope).getID() == scopeID)
        {
          return scopeItem;
        }
      }
      children.addAll(scopeItem.getChildren());
    }
    return null;
  }

  public Object getRoot()
  {
    return getRootRow();
  }

  /**
   * The number of rows directly below the given row.
   */
  public int getChildCount(Object parent)
  {
    return ((ExpandableRow)parent).getChildrenCount();
  }

  /**
   * The row at the index among those directly below the given row.
   */
  public Object getChild(Object parent, int index)
  {
    return ((ExpandableRow)parent).getChildAt(index);
  }
}
