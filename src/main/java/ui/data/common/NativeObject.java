package ui.data.common;

/**
 * Base class of wrappers that hold their native pointer as cPtr, as generated wrappers do.
 * initialize is called once the pointer is set.
 */
public abstract class NativeObject
{
  /** Pointer to the native object; 0 once deleted. */
  protected long cPtr;

  /** Whether this wrapper created, and so must delete, the native object. */
  protected boolean cMemOwn;

  public NativeObject(long cPtr, boolean cMemoryOwn)
  {
    this.cPtr = cPtr;
    this.cMemOwn = cMemoryOwn;
    initialize();
  }

  /** Sets up the Java side once the native pointer is known. */
  public abstract void initialize();

  public long getCPtr()
  {
    return cPtr;
  }

  public static long getCPtr(NativeObject obj)
  {
    return obj == null ? 0 : obj.cPtr;
  }
}
