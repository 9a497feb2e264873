package ui.data.common;

/**
 * Base class for Java classes that have a reference to a native class, which will be deleted
 * when this object is garbage collected.
 */
public abstract class OwnedWrapper extends NativeWrapper
{
  /** Do we own the referenced native data?  If not, it will not be deleted when the Java
      class is garbage collected. */
  protected boolean owned;

  /**
   * An unowned, zero-handle start. Subclasses that set handle and owned themselves skip
   * DelayedDeleter tracking.
   */
  public OwnedWrapper()
  {
    owned = false;
  }

  public OwnedWrapper(long h)
  {
    this(h, true);
  }

  /**
   * With trackNow false, an owned wrapper is not registered with DelayedDeleter here, even though
   * it will still be released on finalize.
   */
  public OwnedWrapper( long h, boolean own, boolean trackNow)
  {
    super(h);
    owned = own;
    if (owned && trackNow)
      DelayedDeleter.track( this);
  }

  public OwnedWrapper( long h, boolean own)
  {
    super(h);
    owned = own;
    if (owned)
      DelayedDeleter.track( this);
  }

  @Override
  protected void finalize()
  {
    // Only owned, non-zero handles are released. Zeroing the handle afterwards makes a second call
    // do nothing.
    if(handle!=0 && owned)
    {
      releaseNative();
      handle=0;
    }
  }

  /** Deletes the contained native object. */
  public abstract void releaseNative();
}
