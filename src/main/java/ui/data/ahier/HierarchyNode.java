package ui.data.ahier;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An instance of the design hierarchy: a node whose children are the instances of its cell
 * definition. The handle is the hierarchy element pointer; subclasses keep their own instance
 * pointer for the netlist calls.
 */
public abstract class HierarchyNode extends HierItem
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
  public InstanceIterator getInstanceIter()
  {
    return new InstanceIterator(ahieri.AHInstance_createInstanceIter(getHandle()));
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
    CellDefinition cell = getCellDefinition();
    return cell == null || cell.countInstances() == 0;
  }

  /**
    Whether the instance is of a hierarchical cell, one with child instances.
    */
  public boolean isHierarchical()
  {
    return !isLeafCell();
  }
}
