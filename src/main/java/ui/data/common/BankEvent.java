package ui.data.common;

/**
 * Base class of the Java side of a native project: it holds the project's native pointer.
 */
public abstract class BankEvent
{
  /** The native project. */
  protected long nativePtr;

  public BankEvent(long nativePtr)
  {
    this.nativePtr = nativePtr;
  }

  public long getNativePtr()
  {
    return nativePtr;
  }
}
