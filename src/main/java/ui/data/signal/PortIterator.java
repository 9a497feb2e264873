package ui.data.signal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.common.OwnedWrapper;

/**
 * A native list of port signals, filled by queries or built from signals, and walked with a
 * SignalIterator.
 */
public class PortIterator extends OwnedWrapper implements Iterable<Signal2>
{
  /** A new, empty list owned by this wrapper. */
  public PortIterator()
  {
    super(signali.new_SignalVector(), true);
  }

  /** Wraps a native list handed over by the engine, which this wrapper owns. */
  public PortIterator(long handle)
  {
    super(handle, true);
  }

  public PortIterator(long handle, boolean own)
  {
    super(handle, own);
  }

  /** A new list holding the signals, in order. */
  public PortIterator(Collection<? extends Signal2> signals)
  {
    this();
    addAll(signals);
  }

  @Override
  public void releaseNative()
  {
    signali.delete_SignalVector(handle);
  }

  public void add(Signal2 signal)
  {
    signali.SignalVector_push_back(handle, signal.getPointer());
  }

  public void addAll(Collection<? extends Signal2> signals)
  {
    for (Signal2 signal : signals)
    {
      add(signal);
    }
  }

  public int size()
  {
    return signali.SignalVector_size(handle);
  }

  public Signal2 get(int index)
  {
    return SignalTree.signalFromPointer(signali.SignalVector_get(handle, index));
  }

  public SignalIterator createIter()
  {
    return new SignalIterator(signali.SignalVector_createIter(handle), this);
  }

  @Override
  public SignalIterator iterator()
  {
    return createIter();
  }

  /**
    The signals, in order.
    */
  public List<Signal2> toList()
  {
    int size = size();
    List<Signal2> signals = new ArrayList<Signal2>(size);
    for (int i = 0; i < size; i++)
    {
      signals.add(get(i));
    }
    return signals;
  }

  /** Same as createIter. */
  public SignalIterator portIterator()
  {
    return createIter();
  }

  /** Same as createIter. */
  public SignalIterator createSignalIter()
  {
    return createIter();
  }

  /** Same as createIter. */
  public SignalIterator createSignalIterator()
  {
    return createIter();
  }

  /** Same as createIter. */
  public SignalIterator signalIterator()
  {
    return createIter();
  }

  /** The names of the signals, separated by commas. */
  @Override
  public String toString()
  {
    StringBuilder names = new StringBuilder();
    for (Signal2 signal : toList())
    {
      if (names.length() > 0)
      {
        names.append(", ");
      }
      names.append(signal.getName());
    }
    return names.toString();
  }

  /** The first signal, or null for an empty list. */
  public Signal2 getFirstSignal()
  {
    return size() > 0 ? get(0) : null;
  }

  /** The cursor that hasNext and nextPort walk, made on first use. */
  private SignalIterator cursor;

  private SignalIterator cursor()
  {
    if (cursor == null)
    {
      cursor = createIter();
    }
    return cursor;
  }

  /**
    Whether the list's own cursor has another signal; the list may be walked once this way.
    */
  public boolean hasNext()
  {
    return cursor().hasNext();
  }

  /** Takes the next signal of the list's own cursor. */
  public Signal2 nextPort()
  {
    return cursor().nextSignal();
  }
}
