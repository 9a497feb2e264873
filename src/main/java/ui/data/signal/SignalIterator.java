package ui.data.signal;

import java.util.Iterator;

import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

/**
 * Native iterator over port signals. It may also be walked with a for-each loop, once.
 */
public class SignalIterator extends NativeIterator implements Iterator<Signal2>, Iterable<Signal2>
{
  public SignalIterator(long handle, OwnedWrapper owner)
  {
    super(handle, owner);
  }

  @Override
  public void releaseNative()
  {
    signali.delete_SigIter(handle);
  }

  @Override
  public boolean hasNext()
  {
    return signali.SigIter_hasNext(handle);
  }

  /**
    Returns the next signal; a bit of a bus comes as a BusBitSignal.
    */
  public Signal2 nextSignal()
  {
    return SignalTree.signalFromPointer(signali.SigIter_next(handle));
  }

  @Override
  public Signal2 next()
  {
    return nextSignal();
  }

  @Override
  public Iterator<Signal2> iterator()
  {
    return this;
  }

  /** Same as nextSignal. */
  public Signal2 getNextSignal()
  {
    return nextSignal();
  }

  /** Same as nextSignal. */
  public Signal2 nextPort()
  {
    return nextSignal();
  }

  /** Same as nextSignal. */
  public Signal2 nextSignal2()
  {
    return nextSignal();
  }

  /** Same as nextSignal. */
  public Signal2 nextSignalItem()
  {
    return nextSignal();
  }

  /** Same as nextSignal. */
  public Signal2 nextObject()
  {
    return nextSignal();
  }
}
