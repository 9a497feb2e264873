package ui.data.netlist;

import ui.data.SelectableObject;
import ui.data.ahier.HierarchyNode;

/**
 * An object of the instance trees and tables: an instance, or a group that stands for instances.
 */
public interface NetlistObject extends SelectableObject
{
  /** The hierarchy node that the object stands for. */
  HierarchyNode getHierarchyNode();

  /** The hierarchy node that the object stands for in that hierarchy; by default getHierarchyNode. */
  default HierarchyNode getHierarchyNode(ui.data.ahier.Hierarchy hierarchy)
  {
    return getHierarchyNode();
  }

  /** The name the object is shown with in the hierarchy. */
  String getDisplayName(ui.data.ahier.Hierarchy hierarchy);
}
