package ui.data.ahier;

import java.util.ArrayList;
import java.util.Collection;
import ui.data.CellInstance;

/**
 * An instance of the design hierarchy: a node whose children are the instances of its cell
 * definition. The handle is the hierarchy element pointer; subclasses keep their own instance
 * pointer for the netlist calls.
 */
public abstract class HierarchyNode extends HierItem implements ui.data.netlist.NetlistObject
{
  public HierarchyNode(long handle)
  {
    super(handle);
  }

  /**
    Gets the definition of the cell that this node instantiates.
    */
  public abstract CellDefinition getCellDefinition();

  /**
    Creates an iterator over the child instances.
    */
  public ui.data.netlist.iter.InstanceIterator getInstanceIter()
  {
    return new ui.data.netlist.iter.InstanceIterator(ahieri.AHInstance_createInstanceIter(getHandle()));
  }

  /**
    Creates an iterator over the pins of the instance.
    */
  public HierPinIterator pinIterator()
  {
    return new HierPinIterator(ahieri.AHInstance_createPinIter(getHandle()));
  }

  /**
    Gets the nets that the pins of this instance connect to.
    */
  public Collection getConnectedNets(Hierarchy hier)
  {
    ArrayList<Net> nets = new ArrayList<Net>(getSizeHint());
    HierPinIterator pins = pinIterator();
    while (pins.hasNext())
    {
      Net net = pins.nextPin().getNet();
      if (net != null)
      {
        nets.add(net);
      }
    }
    return nets;
  }

  /**
    The number of pins, as a capacity hint for lists of pins or nets.
    */
  public int getSizeHint()
  {
    return ahieri.AHInstance_getPinCount(getHandle());
  }

  /**
    Gets the node that stands for this instance in the hierarchy.
    */
  public HierarchyNode nodeOf(Hierarchy hier)
  {
    return this;
  }

  /**
    Describes the instance by its name in the hierarchy.
    */
  public String describe(Hierarchy hier)
  {
    return (hier == null) ? getName() : hier.getHierName(this);
  }

  /**
    Whether the instance is of a library primitive.
    */
  public boolean isPrimitive()
  {
    CellDefinition cell = getCellDefinition();
    return cell != null && cell.isPrimitive();
  }

  /**
    Whether the instance is of a cell without contents (a black box).
    */
  public boolean isBlackBox()
  {
    CellDefinition cell = getCellDefinition();
    return cell != null && cell.isBlackBox();
  }

  /**
    Whether the instance has no child instances.
    */
  public boolean isLeafCell()
  {
    return !hasChildCells();
  }

  /**
    Whether the instance is of a user cell rather than a library primitive.
    */
  public boolean isHierarchical()
  {
    return !isPrimitive();
  }

  /** Same as getInstanceIter. */
  public ui.data.netlist.iter.InstanceIterator childIterator()
  {
    return getInstanceIter();
  }

  /** Same as pinIterator. */
  public HierPinIterator getPins()
  {
    return pinIterator();
  }

  /** The number of pins. */
  public int getPinCount()
  {
    return getSizeHint();
  }

  /** The native element pointer, as an id for the engine's utility calls. */
  public long getId()
  {
    return getPointer();
  }

  /** Same as getCellDefinition. */
  public CellDefinition getDefinition()
  {
    return getCellDefinition();
  }

  /** Same as getCellDefinition. */
  public CellDefinition getChildDefinition()
  {
    return getCellDefinition();
  }

  /** The name of the cell that the instance is of. */
  public String getCellName()
  {
    CellDefinition cell = getCellDefinition();
    return (cell != null) ? cell.getName() : "";
  }

  /**
    Whether the cell of the instance has child instances.
    */
  public boolean hasChildCells()
  {
    CellDefinition cell = getCellDefinition();
    return cell != null && cell.countInstances() > 0;
  }

  /** Same as isLeafCell. */
  public boolean isLeaf()
  {
    return isLeafCell();
  }

  /** An instance is never a group of leaf cells. */
  public boolean isLeafGroup()
  {
    return false;
  }

  /**
    Whether the instance is of a user cell without contents: no child instances and no
    primitive.
    */
  public boolean isEmptyCell()
  {
    return !isPrimitive() && !hasChildCells();
  }

  /** Same as isHierarchical. */
  public boolean isHierarchicalCell()
  {
    return isHierarchical();
  }

  /**
    Whether the instance is a self-contained cell (such as an IP or checkpoint) whose contents
    the design does not change.
    */
  public boolean isSelfContained()
  {
    return ahieri.AHInstance_isSelfContained(getHandle());
  }

  /**
    Whether the instance lies outside this node's subtree, so a filter on this node leaves it
    out.
    */
  public boolean excludes(CellInstance instance, Hierarchy hierarchy)
  {
    for (HierarchyNode node = instance; node != null; node = hierarchy.getParentInstance(node))
    {
      if (node.equals(this))
      {
        return false;
      }
    }
    return true;
  }

  /** A node stands for itself in the instance trees and tables. */
  @Override
  public HierarchyNode getHierarchyNode()
  {
    return this;
  }

  /** The hierarchical name of the instance. */
  @Override
  public String getDisplayName(Hierarchy hierarchy)
  {
    return (hierarchy != null) ? hierarchy.getHierName(this) : getName();
  }

  /** Same as isPrimitive. */
  public boolean isPrimitiveCell()
  {
    return isPrimitive();
  }
}
