/*
 * Wraps a native vector of memory controllers and iterates it by copying every element, wrapped as
 * a Signal, into a Java list.
 */
package ui.data.signal;

import java.util.ArrayList;
import java.util.Iterator;

import ui.data.common.OwnedWrapper;
import ui.data.grip.grip;

/**
 * The native list of the memory controllers of a design.
 */
public class ControllerSet extends OwnedWrapper implements Iterable<Signal>
{
  public ControllerSet(long handle, boolean own)
  {
    super(handle, own);
  }

  @Override
  public void releaseNative()
  {
    grip.delete_GripControllerVec(handle);
  }

  public int size()
  {
    return grip.GripControllerVec_size(handle);
  }

  @Override
  public Iterator<Signal> iterator()
  {
    // The list is filled once, when iterator() is called; elements added to the native vector
    // afterwards do not appear in that iterator.
    ArrayList<Signal> controllers = new ArrayList<Signal>(size());
    for (int i = 0, n = size(); i < n; i++)
    {
      controllers.add(new Signal(grip.GripControllerVec_get(handle, i)));
    }
    return controllers.iterator();
  }
}
