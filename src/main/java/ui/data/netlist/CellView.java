package ui.data.netlist;

import ui.data.ahier.CellDefinition;
import ui.data.CellInstance;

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
  @Override
  public ui.data.netlist.iter.InstanceIterator getInstanceIter()
  {
    return new ui.data.netlist.iter.InstanceIterator(lhier.CellView_createInstanceIterLH(handle));
  }

  /** A view stands for its cell. */
  public CellView getCell()
  {
    return this;
  }

  /** Same as getCell. */
  public CellView getCellView()
  {
    return this;
  }

  /** Same as getCell. */
  public CellView getDefinition()
  {
    return this;
  }

  /**
    Whether the cell holds primitive instances directly (the owner is the instance of the cell,
    or null for the top).
    */
  public boolean hasPrimitives(CellInstance owner)
  {
    ui.data.netlist.iter.InstanceIterator iter = getInstanceIter();
    while (iter.hasNext())
    {
      CellInstance instance = iter.nextInstance();
      if (instance != null && instance.isPrimitive())
      {
        return true;
      }
    }
    return false;
  }
}
