package ui.data.common.vec;

import java.util.Iterator;

import ui.data.common.OwnedWrapper;

/**
 * A native vector. Subclasses release the native vector in release and give the iterator from
 * their JNI entry class.
 */
public abstract class Vec<T> extends OwnedWrapper implements Iterable<T>
{
  public Vec(long h, boolean own)
  {
    super(h, own);
  }

  /** Deletes the native vector. */
  public abstract void release();

  @Override
  public void releaseNative()
  {
    release();
  }

  @Override
  public abstract Iterator<T> iterator();
}
