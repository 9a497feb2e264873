package ui.data.netlist;

import java.util.ArrayList;

import ui.data.CellInstance;
import ui.data.ahier.CellDefinition;

/**
 * A view of a cell of the logical netlist: the cell definition that instances are made of.
 */
public class CellView extends CellDefinition
{
  public CellView(long handle)
  {
    super(handle);
  }

  @Override
  public long getNativeHandle()
  {
    return lhier.CellView_SWIGUpcast(handle);
  }

  /**
    Creates an iterator over the instances inside the cell.
    */
  public ui.data.netlist.iter.InstanceIterator getInstanceIter()
  {
    return new ui.data.netlist.iter.InstanceIterator(lhier.CellView_createInstanceIterLH(handle));
  }

  /**
    Counts the instances of this cell in the design.
    */
  public int countMasterInstances()
  {
    return lhier.CellView_countMasterInstances(handle);
  }

  /**
    The instances of this cell in the design.
    */
  public ArrayList<CellInstance> getMasterInstances()
  {
    ArrayList<CellInstance> instances = new ArrayList<CellInstance>();
    ui.data.netlist.iter.InstanceIterator iter =
        new ui.data.netlist.iter.InstanceIterator(lhier.CellView_createMasterInstanceIterLH(handle));
    while (iter.hasNext())
    {
      instances.add(iter.nextInstance());
    }
    return instances;
  }
}
