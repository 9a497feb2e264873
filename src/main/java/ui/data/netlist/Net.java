package ui.data.netlist;

import ui.data.common.TclAny;

/**
 * A net of the logical netlist. The handle is the netlist's net pointer; the hierarchy calls take
 * its upcast element pointer.
 */
public class Net extends ui.data.ahier.Net implements ui.data.common.Self
{
  public Net(long handle)
  {
    super(handle);
  }

  @Override
  public TclAny self()
  {
    TclAny s = new TclAny();
    lhier.getTclAnyForNet(getPointer(), s.getPointer());
    return s;
  }

  /**
    Gets the item that drives the net: an instance pin or a top port; null without a driver.
    */
  public ui.data.ahier.HierItem getDriver()
  {
    return ui.data.ahier.HierFactory.createItem(lhier.Net_getDriverLH(handle));
  }
}
