package ui.data.netlist.lists;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.CellInstance;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.netlisti;

/**
 * A native list of instances that a command works on, or that a query fills.
 */
public class CellEditCommand extends OwnedWrapper
{
  /** A new, empty list owned by this wrapper. */
  public CellEditCommand()
  {
    super(netlisti.new_InstanceVector(), true);
  }

  /** A new list holding the instances, in order. */
  public CellEditCommand(Collection<? extends CellInstance> instances)
  {
    this();
    for (CellInstance instance : instances)
    {
      add(instance);
    }
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_InstanceVector(handle);
  }

  public void add(CellInstance instance)
  {
    netlisti.InstanceVector_push_back(handle, instance.getPointer());
  }

  /** Same as add. */
  public void addCell(CellInstance instance)
  {
    add(instance);
  }

  /** Same as add. */
  public void addInstance(CellInstance instance)
  {
    add(instance);
  }

  public int size()
  {
    return netlisti.InstanceVector_size(handle);
  }

  public CellInstance get(int index)
  {
    return new CellInstance(netlisti.InstanceVector_get(handle, index));
  }

  public InstanceIterator instanceIterator()
  {
    return new InstanceIterator(netlisti.InstanceVector_createIter(handle), this);
  }

  /** Same as instanceIterator. */
  public InstanceIterator iterator()
  {
    return instanceIterator();
  }

  /**
    The instances, in order.
    */
  public ArrayList<CellInstance> toInstances()
  {
    int size = size();
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>(size);
    for (int i = 0; i < size; i++)
    {
      instances.add(get(i));
    }
    return instances;
  }

  /**
    The names of the instances, in order.
    */
  public ArrayList<String> getNames()
  {
    ArrayList<String> names = new ArrayList<String>(size());
    for (CellInstance instance : toInstances())
    {
      names.add(instance.getName());
    }
    return names;
  }
}
