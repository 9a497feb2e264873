package ui.data.netlist;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.CellInstance;
import ui.data.ObjectType;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierarchyNode;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.common.NoneObject;
import ui.data.ahier.Hierarchy;

/**
 * The group of leaf cells (primitives) directly inside a cell, shown as one node in the instance
 * trees. The owner is the instance whose cell holds them; the group of the top cell has no owner.
 */
public class NetlistCell extends NoneObject implements NetlistObject
{
  private final CellInstance owner;
  private final CellDefinition definition;
  private String typeName = "Primitives";

  public NetlistCell(CellInstance owner)
  {
    super(ObjectType.PRIMITIVES, "Primitives");
    this.owner = owner;
    this.definition = owner.getCellDefinition();
  }

  /** The primitives of an instance; for a node that is not an instance, of no cell. */
  public NetlistCell(ui.data.ahier.HierarchyNode node)
  {
    this(node instanceof CellInstance ? (CellInstance) node : null, (CellDefinition) null);
  }

  private NetlistCell(CellInstance owner, CellDefinition definition)
  {
    super(ObjectType.PRIMITIVES, "Primitives");
    this.owner = owner;
    this.definition = owner != null ? owner.getCellDefinition() : definition;
  }

  public NetlistCell(CellDefinition definition)
  {
    super(ObjectType.PRIMITIVES, "Primitives");
    this.owner = null;
    this.definition = definition;
  }

  public CellInstance getOwner()
  {
    return owner;
  }

  public CellDefinition getDefinition()
  {
    return definition;
  }

  /** The instance whose cell holds the group; null for the top cell. */
  public HierarchyNode getHierNode()
  {
    return owner;
  }

  @Override
  public HierarchyNode getHierarchyNode()
  {
    return owner;
  }

  @Override
  public String getTypeName()
  {
    return typeName;
  }

  public void setTypeName(String typeName)
  {
    this.typeName = typeName;
  }

  /** A group of primitives is a leaf of the instance tree. */
  public boolean isLeaf()
  {
    return true;
  }

  public boolean isLeafGroup()
  {
    return true;
  }

  /**
    Whether the group lies inside a black box cell.
    */
  public boolean isInBlackBox()
  {
    return owner != null && owner.isBlackBox();
  }

  public boolean isEmpty()
  {
    return !getLeafInstances().hasNext();
  }

  public InstanceIterator getInstanceIter()
  {
    return (owner != null) ? owner.getInstanceIter()
        : definition.getInstanceIter();
  }

  /**
    The primitive instances of the group.
    */
  public Iterator<CellInstance> getLeafInstances()
  {
    ArrayList<CellInstance> leaves = new ArrayList<CellInstance>();
    if (owner == null && definition == null)
    {
      return leaves.iterator();
    }
    InstanceIterator iter = getInstanceIter();
    while (iter.hasNext())
    {
      CellInstance instance = iter.nextInstance();
      if (instance != null && instance.isPrimitive())
      {
        leaves.add(instance);
      }
    }
    return leaves.iterator();
  }

  @Override
  public String toString()
  {
    return getName();
  }

  /** The name of the group: the hierarchical name of its owner, then the group's name. */
  public String getHierarchicalName(Hierarchy hierarchy)
  {
    return (owner != null) ? hierarchy.getHierName(owner) + hierarchy.getHierSeparator() + getName()
        : getName();
  }

  @Override
  public String getDisplayName(Hierarchy hierarchy)
  {
    return getHierarchicalName(hierarchy);
  }

  /** Whether the group may not be changed: it lies in a read-only cell. */
  public boolean isReadOnly()
  {
    return owner != null && owner.isReadOnly();
  }
}
