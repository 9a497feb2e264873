/*
 * Wraps a native RPM subgroup as a selectable node of the RPM tree. Its name, selectable name,
 * display text and info line all come from the native subgroup name.
 */
package ui.data.rpm;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.NativeWrapper;

/**
 * A subgroup of an RPM group.
 */
public class RpmSubGroup extends NativeWrapper implements RpmNode
{
  public RpmSubGroup(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return rpmi.RpmSubGroup_getName(handle);
  }

  /** The RPM group the subgroup belongs to. */
  public RpmEntry getRpm()
  {
    long rpm = rpmi.RpmSubGroup_getRpm(handle);
    // The owning RPM is always wrapped as an RpmGroup, without the subgroup count check that
    // RpmIterator makes. A zero handle gives null.
    return rpm != 0 ? new RpmGroup(rpm) : null;
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.RPM_SUBGROUP;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return getTypeName() + ": " + getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
