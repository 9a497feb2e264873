package ui.data.rpm;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.ahier.InstanceIterator;
import ui.data.ahier.InstanceSequence;
import ui.data.common.NativeWrapper;

/**
 * A relatively placed macro: a set of cells placed at fixed offsets from one another.
 */
public class RpmEntry extends NativeWrapper implements RpmNode
{
  public RpmEntry(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return rpmi.RPM_getName(handle);
  }

  /** The number of cells of the macro, counted through its subgroups. */
  public int getCellCount()
  {
    return rpmi.RPM_getCellCount(handle);
  }

  /** The number of instances placed by the macro itself. */
  public int getInstanceCount()
  {
    return rpmi.RPM_getInstanceCount(handle);
  }

  /** The instances of the macro, in their order in the macro. */
  public InstanceSequence getInstanceSequence()
  {
    return new InstanceSequence(rpmi.RPM_getInstances(handle));
  }

  /** Same as getInstanceSequence. */
  public InstanceSequence getInstances()
  {
    return getInstanceSequence();
  }

  public InstanceIterator instanceIterator()
  {
    return new InstanceIterator(rpmi.RPM_getInstances(handle));
  }

  /** Whether the macro is a group with subgroups. */
  public boolean hasChildren()
  {
    return rpmi.RPM_getSubGroupCount(handle) > 0;
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.RPM;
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
