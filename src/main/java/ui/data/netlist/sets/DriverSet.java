package ui.data.netlist.sets;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.ahier.Net;
import ui.data.common.OwnedWrapper;
import ui.data.netlist.netlisti;
import ui.data.netlist.util.NetlistIterator;

/**
 * A native set of nets, such as the nets a command works on or that a query finds.
 */
public class DriverSet extends OwnedWrapper
{
  /** A new, empty set owned by this wrapper. */
  public DriverSet()
  {
    super(netlisti.new_LHNetSet(), true);
  }

  /** Wraps a native set handed over by the engine, which this wrapper does not own. */
  public DriverSet(long handle)
  {
    super(handle, false);
  }

  /** A new set holding the nets. */
  public DriverSet(Collection<? extends Net> nets)
  {
    this();
    for (Net net : nets)
    {
      add(net);
    }
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_LHNetSet(handle);
  }

  public void add(Net net)
  {
    netlisti.LHNetSet_add(handle, net.getPointer());
  }

  /** Same as add. */
  public void addNet(Net net)
  {
    add(net);
  }

  public int size()
  {
    return netlisti.LHNetSet_size(handle);
  }

  public NetlistIterator netIterator()
  {
    return new NetlistIterator(netlisti.LHNetSet_createIter(handle), this);
  }

  /** Same as netIterator. */
  public NetlistIterator iterator()
  {
    return netIterator();
  }

  /**
    The nets of the set.
    */
  public ArrayList<Net> getNets()
  {
    ArrayList<Net> nets = new ArrayList<Net>(size());
    NetlistIterator iter = netIterator();
    while (iter.hasNext())
    {
      nets.add(iter.nextNet());
    }
    return nets;
  }

  /** Same as getNets. */
  public ArrayList<Net> getDrivers()
  {
    return getNets();
  }

  /** The native set pointer. */
  public long getNativeHandle()
  {
    return handle;
  }

  /**
    Deletes the native set now; the wrapper is not usable afterwards.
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
