package ui.data.ahier;

import ui.data.common.OwnedWrapper;

/**
 * Iterator over the pins of an instance or a net.
 */
public class HierPinIterator extends HierItemIterator<AHInstTerm>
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
    return next();
  }

  @Override
  protected AHInstTerm wrap(long element)
  {
    return HierFactory.createInstTerm(element);
  }

  /** Same as nextPin. */
  public AHInstTerm nextTerm()
  {
    return nextPin();
  }
}
