package ui.data.netlist;

import ui.data.CellInstance;
import ui.data.common.TclAny;
import ui.data.ahier.AHInstTerm;

/**
 * A pin of an instance of the logical netlist.
 */
public class InstTerm extends AHInstTerm implements ui.data.common.Self
{
  public InstTerm(long handle)
  {
    super(handle);
  }

  @Override
  public TclAny self()
  {
    TclAny s = new TclAny();
    lhier.getTclAnyForInstTerm(getPointer(), s.getPointer());
    return s;
  }

  /**
    Gets the instance that the pin belongs to.
    */
  @Override
  public CellInstance getInstance()
  {
    long inst = lhier.InstTerm_getInstanceLH(handle);
    return (inst != 0) ? new CellInstance(inst) : null;
  }

  /** Same as getInstance. */
  public CellInstance getCellInstance()
  {
    return getInstance();
  }

  /**
    Gets the net the pin connects to, or null for an unconnected pin.
    */
  @Override
  public Net getNet()
  {
    long net = lhier.InstTerm_getNetLH(handle);
    return (net != 0) ? new Net(net) : null;
  }

  /**
    Gets the terminal of the instance's cell that this pin instantiates.
    */
  @Override
  public Terminal getTerminal()
  {
    long term = lhier.InstTerm_getTerminalLH(handle);
    return (term != 0) ? new Terminal(term) : null;
  }

  public boolean isOutput()
  {
    return getDirection() == ui.data.ahier.Terminal.Direction.OUT;
  }
}
