package ui.data.power;

import ui.data.common.NativeWrapper;
import ui.data.netlist.Net;

/**
 * The power model of a design: power data that also tells what the analysis knows about each
 * net, as the net constraint tables list it.
 */
public class PowerModel extends PowerData
{
  public PowerModel(long handle)
  {
    super(handle);
  }

  /** How sure the analysis is of the net's activity, such as "High". */
  public String getConfidence(Net net)
  {
    return hapwrutilsi.PowerModel_getConfidence(handle, NativeWrapper.toPointer(net));
  }

  public int getFanout(Net net)
  {
    return hapwrutilsi.PowerModel_getFanout(handle, NativeWrapper.toPointer(net));
  }

  /** The kinds of the loads of the net, such as "LUT, FD". */
  public String getFanoutTypes(Net net)
  {
    return hapwrutilsi.PowerModel_getFanoutTypes(handle, NativeWrapper.toPointer(net));
  }

  public String getPolarity(Net net)
  {
    return hapwrutilsi.PowerModel_getPolarity(handle, NativeWrapper.toPointer(net));
  }
}
