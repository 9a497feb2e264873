package ui.data.ahier;

import ui.data.ObjectType;

/**
 * The definition of a cell of the design hierarchy: the instances and nets it contains, and the
 * instances of it in the design.
 */
public class CellDefinition extends HierItem
{
  public CellDefinition(long handle)
  {
    super(handle);
  }

  /** Wraps the native cell; a zero pointer gives null. */
  public static CellDefinition create(long handle)
  {
    return (handle != 0) ? new CellDefinition(handle) : null;
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.CELLVIEW;
  }

  @Override
  public String getTypeName()
  {
    return "Cell";
  }

  /** Same as getName. */
  public String getCellName()
  {
    return getName();
  }

  public boolean isPrimitive()
  {
    return ahieri.AHCell_isPrimitive(getHandle());
  }

  public boolean isBlackBox()
  {
    return ahieri.AHCell_isBlackBox(getHandle());
  }

  /**
    Whether the cell contains child instances.
    */
  public boolean isHierarchical()
  {
    return countInstances() > 0;
  }

  /**
    Counts the instances inside the cell.
    */
  public int countInstances()
  {
    return ahieri.AHCell_countInstances(getHandle());
  }

  /**
    Counts the nets inside the cell.
    */
  public int countNets()
  {
    return ahieri.AHCell_countNets(getHandle());
  }

  /**
    Creates an iterator over the instances inside the cell.
    */
  public InstanceIterator instanceIterator()
  {
    return new InstanceIterator(ahieri.AHCell_createInstanceIter(getHandle()));
  }

  /**
    Creates an iterator over the nets inside the cell.
    */
  public HierNetIterator getNets()
  {
    return new HierNetIterator(ahieri.AHCell_createNetIter(getHandle()));
  }

  /**
    Creates an iterator over the bus nets inside the cell.
    */
  public BusNetIterator getBusNets()
  {
    return new BusNetIterator(ahieri.AHCell_createBusNetIter(getHandle()));
  }

}
