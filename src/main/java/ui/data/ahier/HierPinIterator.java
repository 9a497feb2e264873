package ui.data.ahier;

import ui.data.common.OwnedWrapper;

/**
 * Iterator over the pins of an instance or a net.
 */
public class HierPinIterator extends HierItemIterator
{
  public HierPinIterator(long handle)
  {
    super(handle);
  }

  public HierPinIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  /**
    Returns the next pin.
    */
  public AHInstTerm nextPin()
  {
    return HierFactory.createInstTerm(nextHandle());
  }
}
