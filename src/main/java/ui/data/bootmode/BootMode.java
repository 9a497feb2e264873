/*
 * Thin Java wrapper over a native boot mode object: each method forwards its arguments to a static
 * bootModi function and returns the native result unchanged, with the handle inherited from
 * NativeWrapper identifying the object.
 */
package ui.data.bootmode;

import ui.data.common.NativeWrapper;

public class BootMode
  extends NativeWrapper
{
  public BootMode(long pointer)
  {
    super(pointer);
  }
  
  /**
   * Returns a raw native iterator handle as a long, not a Java iterator.
   */
  public long createPmcSettingsIter(long objectHandle)
  {
    return bootModi.BootMod_createBootPmcSettingsSpecOptionsIter(objectHandle);
  }
  
  // the attribute is always set on this boot mode's own handle
  public boolean setAttribute(long objectHandle, String name, String value, boolean flag)
  {
    return bootModi.BootMod_setAttr(this.handle, name, value, flag);
  }
  
  public long getAttribute(long objectHandle, String name)
  {
    return bootModi.BootMod_getAttr(objectHandle, name);
  }
  
  public String getCustomProperty(long objectHandle, String name, String key)
  {
    return bootModi.BootMod_getCustomProperty(objectHandle, name, key);
  }
}
