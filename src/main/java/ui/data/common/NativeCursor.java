package ui.data.common;

/**
 * An iterator created by a native collection for its elements. The collection wrapper is passed
 * as owner, so the collection stays alive while the cursor is in use.
 */
public abstract class NativeCursor<T> extends NativeStepIterator<T>
{
  public NativeCursor(long h, OwnedWrapper owner)
  {
    super(h, owner);
  }
}
