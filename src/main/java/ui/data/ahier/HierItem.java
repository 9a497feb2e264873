package ui.data.ahier;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.floorplan.phier;

/**
 * Base of every element of the design hierarchy: instances, nets, terminals, buses and bundles.
 * Each item wraps the engine's hierarchy element; getNativeHandle gives the element pointer that
 * the ahier calls expect, which subclasses may upcast from their own pointer.
 */
public abstract class HierItem extends NativeWrapper implements SelectableObject
{
  public HierItem(long handle)
  {
    super(handle);
  }

  /**
    Gets the native handle of the hierarchy element.
    */
  public long getNativeHandle()
  {
    return handle;
  }

  /**
    Gets the local name of the element.
    */
  @Override
  public String getName()
  {
    return phier.getNameFromAHElement(getNativeHandle());
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public abstract ObjectType getObjectType();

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
