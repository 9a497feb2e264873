package ui.data.netlist.model;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.OwnedWrapper;
import ui.data.netlist.Terminal;
import ui.data.netlist.collections.NetPinIterator;
import ui.data.netlist.netlisti;
import ui.data.signal.Signal2;

/**
 * A native list of ports: terminals of the netlist, given either as terminals or as the port
 * signals that stand for them.
 */
public class NetList extends OwnedWrapper
{
  /** A new, empty list owned by this wrapper. */
  public NetList()
  {
    super(netlisti.new_TerminalVector(), true);
  }

  /** Wraps a native list handed over by the engine, which this wrapper does not own. */
  public NetList(long handle)
  {
    super(handle, false);
  }

  /** A new list holding the ports of the signals, in order. */
  public NetList(Collection<? extends Signal2> ports)
  {
    this();
    for (Signal2 port : ports)
    {
      netlisti.TerminalVector_push_back(handle, port.getPointer());
    }
  }

  /** A new list holding the terminals, in order; the flag tells this from the list of ports. */
  public NetList(Collection<? extends ui.data.ahier.Terminal> terminals, boolean ofTerminals)
  {
    this();
    for (ui.data.ahier.Terminal terminal : terminals)
    {
      add(terminal);
    }
  }

  @Override
  public void releaseNative()
  {
    netlisti.delete_TerminalVector(handle);
  }

  public void add(ui.data.ahier.Terminal terminal)
  {
    netlisti.TerminalVector_push_back(handle, terminal.getPointer());
  }

  public int size()
  {
    return netlisti.TerminalVector_size(handle);
  }

  public boolean isEmpty()
  {
    return size() == 0;
  }

  public NetPinIterator pins()
  {
    return new NetPinIterator(netlisti.TerminalVector_createIter(handle), this);
  }

  /** Same as pins. */
  public NetPinIterator iterator()
  {
    return pins();
  }

  /**
    The terminals, in order.
    */
  public ArrayList<Terminal> getTerminals()
  {
    int size = size();
    ArrayList<Terminal> terminals = new ArrayList<Terminal>(size);
    for (int i = 0; i < size; i++)
    {
      terminals.add(new Terminal(netlisti.TerminalVector_get(handle, i)));
    }
    return terminals;
  }

  /** Same as getTerminals. */
  public ArrayList<Terminal> toTerminals()
  {
    return getTerminals();
  }

  /** Same as pins. */
  public NetPinIterator netIterator()
  {
    return pins();
  }

  /** Same as pins. */
  public NetPinIterator portIterator()
  {
    return pins();
  }

  /** Same as getTerminals. */
  public ArrayList<Terminal> toList()
  {
    return getTerminals();
  }

  /** Adds a net, for the commands that take a list of nets rather than their pins. */
  public void addNet(ui.data.ahier.Net net)
  {
    netlisti.TerminalVector_push_back(handle, net.getPointer());
  }

  public void addNets(java.util.List<? extends ui.data.ahier.Net> nets)
  {
    for (ui.data.ahier.Net net : nets)
    {
      addNet(net);
    }
  }
}
