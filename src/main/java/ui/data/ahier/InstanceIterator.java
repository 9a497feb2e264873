package ui.data.ahier;

import ui.data.CellInstance;
import ui.data.common.OwnedWrapper;

/**
 * Iterator over instances of the design hierarchy.
 */
public class InstanceIterator extends HierItemIterator<CellInstance>
{
  public InstanceIterator(long handle)
  {
    super(handle);
  }

  public InstanceIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  /**
    Returns the next instance.
    */
  public CellInstance nextInstance()
  {
    return next();
  }

  @Override
  protected CellInstance wrap(long element)
  {
    return HierFactory.createInstance(element);
  }
}
