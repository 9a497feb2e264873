package ui.data.common;

/**
 * An object whose attributes can be read and set through the property commands. The default
 * target is the object's own native pointer.
 */
public interface AttrTarget
{
  /** The native object the attribute commands address. */
  default long getTargetType()
  {
    return getObjectHandle();
  }

  /** The handle the attribute commands read and write through; the object handle by default. */
  default long getAttrHandle()
  {
    return getObjectHandle();
  }

  default long getObjectHandle()
  {
    return (this instanceof NativeWrapper) ? ((NativeWrapper) this).getPointer() : 0;
  }
}
