package ui.data.signal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.device.packaging.PackagePin;
import ui.data.grip.grip;

/**
 * A native list of the objects of an I/O planning command: package pins, or the memory
 * controllers that grip hands over.
 */
public class SignalCollection extends OwnedWrapper implements Iterable<PackagePin>
{
  private final List<Object> items = new ArrayList<Object>();
  private final boolean pinVector;

  /** A new list holding the package pins, in order. */
  public SignalCollection(Collection<? extends PackagePin> pins)
  {
    super(signali.new_PinVector(), true);
    pinVector = true;
    for (PackagePin pin : pins)
    {
      signali.PinVector_push_back(handle, pin.getPointer());
      items.add(pin);
    }
  }

  /** A new list holding one package pin. */
  public SignalCollection(PackagePin pin)
  {
    this(java.util.Collections.singletonList(pin));
  }

  /** Wraps a native list of memory controllers. */
  public SignalCollection(long handle, boolean own)
  {
    super(handle, own);
    pinVector = false;
    for (int i = 0, n = grip.GripControllerVec_size(handle); i < n; i++)
    {
      items.add(new Signal(grip.GripControllerVec_get(handle, i)));
    }
  }

  @Override
  public void releaseNative()
  {
    if (pinVector)
    {
      signali.delete_PinVector(handle);
    }
    else
    {
      grip.delete_GripControllerVec(handle);
    }
  }

  public int size()
  {
    return items.size();
  }

  /**
   * The items in order: package pins for a list of pins, controllers (Signal) for a list of
   * controllers.
   */
  @Override
  @SuppressWarnings("unchecked")
  public Iterator<PackagePin> iterator()
  {
    return (Iterator<PackagePin>) (Iterator<?>) items.iterator();
  }
}
