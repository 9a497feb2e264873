package ui.data.rpm;

import ui.data.ObjectType;
import ui.data.ObjectType2;

/**
 * An RPM made of subgroups, each a set of cells placed together.
 */
public class RpmGroup extends RpmEntry
{
  public RpmGroup(long handle)
  {
    super(handle);
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.RPM_GROUP;
  }
}
