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
public abstract class HierItem extends NativeWrapper
    implements SelectableObject, ui.data.common.AttrTarget, ui.data.common.Self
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

  /** The element as a Tcl object; subclasses with a more specific engine type override this. */
  @Override
  public ui.data.common.TclAny self()
  {
    ui.data.common.TclAny s = new ui.data.common.TclAny();
    ahieri.getTclAnyForHierItem(getNativeHandle(), s.getPointer());
    return s;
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

  /**
    Whether the item belongs to the top cell of the design.
    */
  public boolean isTopLevel()
  {
    return ahieri.AHElement_isTopLevel(getNativeHandle());
  }

  /**
    Whether the item may be selected; items inside protected cells may not.
    */
  public boolean isSelectable()
  {
    return !ahieri.AHElement_isProtected(getNativeHandle());
  }

  /**
    Whether the item is excluded from floorplanning (such as a cell marked to be left out).
    */
  public boolean isExcluded()
  {
    return ahieri.AHElement_isExcluded(getNativeHandle());
  }

  /**
    Whether the item may be probed by a debug core.
    */
  public boolean isDebuggable()
  {
    return ahieri.AHElement_isDebuggable(getNativeHandle());
  }

  /**
    A description of the item for the debug log: its type, name and pointer.
    */
  public StringBuilder describeSelf()
  {
    return new StringBuilder(getTypeName()).append(' ').append(getName()).append(' ')
        .append(getHexPointer());
  }

  /**
    Whether the item may not be changed (it lies in a read-only cell).
    */
  public boolean isReadOnly()
  {
    return ahieri.AHElement_isReadOnly(getNativeHandle());
  }
}
