package ui.data.netlist.collections;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.ahier.AHInstTerm;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.InstTerm;
import ui.data.netlist.iter.SinkIterator;
import ui.data.netlist.netlisti;

/**
 * A native list of instance pins, such as the pins a command works on or the sinks that a query
 * finds.
 */
public class NetFilter extends OwnedWrapper
{
  /** A new, empty list owned by this wrapper. */
  public NetFilter()
  {
    super(netlisti.new_InstTermVector(), true);
  }

  /** Wraps a native list handed over by the engine, which this wrapper does not own. */
  public NetFilter(long handle)
  {
    super(handle, false);
  }

  /** A new list holding the pins, in order. */
  public NetFilter(Collection<? extends AHInstTerm> pins)
  {
    this();
    for (AHInstTerm pin : pins)
    {
      add(pin);
    }
  }

  public static NetFilter fromInstTerms(Collection<? extends AHInstTerm> pins)
  {
    return new NetFilter(pins);
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_InstTermVector(handle);
  }

  public void add(AHInstTerm pin)
  {
    netlisti.InstTermVector_push_back(handle, pin.getPointer());
  }

  /** Same as add. */
  public void addInstTerm(AHInstTerm pin)
  {
    add(pin);
  }

  public int size()
  {
    return netlisti.InstTermVector_size(handle);
  }

  public SinkIterator pinIterator()
  {
    return new SinkIterator(netlisti.InstTermVector_createIter(handle), this);
  }

  /** Same as pinIterator. */
  public SinkIterator sinks()
  {
    return pinIterator();
  }

  /**
    The pins, in order.
    */
  public ArrayList<InstTerm> getInstTerms()
  {
    int size = size();
    ArrayList<InstTerm> pins = new ArrayList<InstTerm>(size);
    for (int i = 0; i < size; i++)
    {
      pins.add(new InstTerm(netlisti.InstTermVector_get(handle, i)));
    }
    return pins;
  }

  /** Same as getInstTerms. */
  public ArrayList<InstTerm> toInstTerms()
  {
    return getInstTerms();
  }

  /** Same as pinIterator. */
  public SinkIterator sinkIterator()
  {
    return pinIterator();
  }

  /** Same as getInstTerms. */
  public ArrayList<InstTerm> toList()
  {
    return getInstTerms();
  }

  /** The native list pointer. */
  public long getNativeHandle()
  {
    return handle;
  }

  /**
    Deletes the native list now; the wrapper is not usable afterwards.
    */
  public void delete()
  {
    if (handle != 0 && owned)
    {
      releaseNative();
    }
    handle = 0;
  }
}
