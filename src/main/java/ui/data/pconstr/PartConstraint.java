/*
 * Wraps a native placement constraint without owning it, so releaseNative does nothing; the name
 * comes from the native side and the type name from getObjectType, which subclasses override from
 * NONE.
 */
package ui.data.pconstr;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;

/**
 * Base class of the wrappers of native placement constraints of a floorplan.
 */
public abstract class PartConstraint extends OwnedWrapper implements SelectableObject
{
  public PartConstraint(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the floorplan constraints
  }

  @Override
  public String getName()
  {
    return pconstri.PartConstraint_getName(handle);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    // The info text is the type name, a space, then the name; the details flag is ignored.
    return getTypeName() + " " + getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.NONE;
  }
}
