package ui.data.netlist;

import ui.data.ObjectType;
import ui.data.common.TclAny;

/**
 * A terminal of the logical netlist: a port of a cell. The terminals of the top cell are the
 * ports of the design.
 */
public class Terminal extends ui.data.ahier.Terminal
{
  public Terminal(long handle)
  {
    super(handle);
  }

  @Override
  public TclAny self()
  {
    TclAny s = new TclAny();
    lhier.getTclAnyForTerminal(getPointer(), s.getPointer());
    return s;
  }

  @Override
  public ObjectType getObjectType()
  {
    return ObjectType.PORT;
  }

  @Override
  public String getTypeName()
  {
    return "Port";
  }

  @Override
  public String getInfo(boolean details)
  {
    return "Port: " + getName();
  }

  /**
    Gets the net the terminal connects to inside its cell, or null.
    */
  @Override
  public Net getNet()
  {
    long net = lhier.Terminal_getNetLH(handle);
    return (net != 0) ? new Net(net) : null;
  }
}
