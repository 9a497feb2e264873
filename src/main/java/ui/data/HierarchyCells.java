/*
 * Lets a selectable object list its children within a given hierarchy.
 */
package ui.data;

import java.util.Collection;

import ui.data.ahier.Hierarchy;

public interface HierarchyCells extends SelectableObject
{
  public abstract Collection getChildren(Hierarchy ah);
}
