package ui.data.common;

/**
 * Base class of the Java side of a native project: it holds the project's native pointer, which
 * is also its wrapper handle, so a project can be passed wherever a native wrapper is taken.
 */
public abstract class BankEvent extends NativeWrapper
{
  /** The native project; the same value as the wrapper handle. */
  protected long nativePtr;

  public BankEvent(long nativePtr)
  {
    super(nativePtr);
    this.nativePtr = nativePtr;
  }

  public long getNativePtr()
  {
    return nativePtr;
  }
}
