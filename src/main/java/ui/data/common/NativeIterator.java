package ui.data.common;

/**
 * Base class for wrappers of native objects that live inside another native object, such as
 * iterators and nodes of a native collection. The owner is kept referenced so that the native
 * collection is not released while this wrapper is still in use.
 */
public abstract class NativeIterator extends OwnedWrapper
{
  /** The wrapper of the native object this one depends on; may be null. */
  protected OwnedWrapper owner;

  /**
   * An owned wrapper that keeps its owner alive.
   */
  public NativeIterator(long h, OwnedWrapper owner)
  {
    this(h, owner, true);
  }

  /**
   * With own false, the native object is not released when this wrapper is collected.
   */
  public NativeIterator(long h, OwnedWrapper owner, boolean own)
  {
    super(h, own);
    this.owner = owner;
  }

  /**
   * Without an owner.
   */
  public NativeIterator(long h, boolean own)
  {
    this(h, null, own);
  }

  public OwnedWrapper getOwner()
  {
    return owner;
  }
}
