/*
 * Supplies the native calls behind the hierarchy instance iterator: hasNext and nextHandle step
 * the native iterator, wrap turns a pointer into a CellInstance, and releaseNative deletes it.
 */
package ui.data.netlist.iter;

import ui.data.CellInstance;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.lhier;

/**
 * Native iterator over instances of the logical netlist.
 */
public class InstanceIterator extends ui.data.ahier.InstanceIterator
{
  public InstanceIterator(long handle)
  {
    super(handle);
  }

  public InstanceIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    lhier.delete_InstanceIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return lhier.InstanceIter_hasNext(handle);
  }

  @Override
  protected long nextHandle()
  {
    return lhier.InstanceIter_next(handle);
  }

  @Override
  protected CellInstance wrap(long instance)
  {
    // Zero means no instance, so wrap yields null.
    return (instance != 0) ? new CellInstance(instance) : null;
  }
}
