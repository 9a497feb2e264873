package ui.data.ahier;

import ui.data.ObjectType;
import java.util.ArrayList;
import java.util.Iterator;
import ui.data.CellInstance;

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

  /**
   * A test of instances, such as which instances a tree shows.
   */
  public static interface Predicate2
  {
    boolean test(HierarchyNode entry);
  }

  /**
    Creates an iterator over the instances inside the cell, as netlist instances.
    */
  public ui.data.netlist.iter.InstanceIterator getInstanceIter()
  {
    return new ui.data.netlist.iter.InstanceIterator(ahieri.AHCell_createInstanceIter(getHandle()));
  }

  /**
    The instances inside the cell that pass the test, in order; a null test passes all.
    */
  public Iterator<CellInstance> filteredInstances(Predicate2 test)
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    ui.data.netlist.iter.InstanceIterator iter = getInstanceIter();
    while (iter.hasNext())
    {
      CellInstance instance = iter.nextInstance();
      if (test == null || test.test(instance))
      {
        instances.add(instance);
      }
    }
    return instances.iterator();
  }

  /** Same as filteredInstances. */
  public Iterator<CellInstance> listChildren(Predicate2 test)
  {
    return filteredInstances(test);
  }

  /**
    The instances inside the cell, as a sequence.
    */
  public InstanceSequence getInstances()
  {
    return new InstanceSequence(ahieri.AHCell_createInstanceIter(getHandle()));
  }

  /** Same as getInstances. */
  public InstanceSequence instances()
  {
    return getInstances();
  }

  /** Same as countInstances. */
  public int getInstanceCount()
  {
    return countInstances();
  }

  /** Whether the cell contains child instances. */
  public boolean hasChildren()
  {
    return countInstances() > 0;
  }

  /**
    Counts the instances of this cell in the design.
    */
  public int countMasterInstances()
  {
    return getMasterInstances().size();
  }

  /**
    The instances of this cell in the design.
    */
  public ArrayList<CellInstance> getMasterInstances()
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    ui.data.netlist.iter.InstanceIterator iter =
        new ui.data.netlist.iter.InstanceIterator(ahieri.AHCell_createMasterInstanceIter(getHandle()));
    while (iter.hasNext())
    {
      instances.add(iter.nextInstance());
    }
    return instances;
  }

  /** Whether the instance is an instance of this cell. */
  public boolean isMasterOf(CellInstance instance)
  {
    return instance != null && equals(instance.getCellDefinition());
  }

  /** Same as isMasterOf: whether the cell is the one the instance owns its contents from. */
  public boolean isOwnedBy(CellInstance instance)
  {
    return isMasterOf(instance);
  }

  /**
    The name of the cell made unique among the cells of the design, as the schematic names
    modules.
    */
  public String getMangledName()
  {
    String mangled = ahieri.AHCell_getMangledName(getHandle());
    return (mangled == null || mangled.isEmpty()) ? getName() : mangled;
  }

  /**
    The port signals of the cell.
    */
  public ui.data.signal.PortIterator getPorts()
  {
    return new ui.data.signal.PortIterator(ahieri.AHCell_getPortSignals(getHandle()));
  }
}
