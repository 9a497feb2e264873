package ui.data.power;

import java.util.ArrayList;

import ui.data.FloorplanDesign;
import ui.data.common.NativeWrapper;
import ui.data.netlist.Net;

/**
 * The switching activity settings of a design: the nets whose activity the power constraints
 * advisor suggests setting, with their current rates.
 */
public class PowerActivityData extends PowerModel
{
  /** The activity data of the design the session holds. */
  public PowerActivityData(FloorplanDesign design)
  {
    super(hapwrutilsi.new_PowerActivityData(NativeWrapper.toPointer(design)));
  }

  /** The nets the advisor lists. */
  public ArrayList<Net> getNets()
  {
    ArrayList<Net> nets = new ArrayList<Net>();
    for (long ptr : hapwrutilsi.PowerActivityData_getNets(handle)) {
      nets.add(new Net(ptr));
    }
    return nets;
  }

  public float getStaticProb(Net net)
  {
    return hapwrutilsi.PowerActivityData_getStaticProb(handle, NativeWrapper.toPointer(net));
  }

  public float getToggleRate(Net net)
  {
    return hapwrutilsi.PowerActivityData_getToggleRate(handle, NativeWrapper.toPointer(net));
  }

  /** The constraint that sets the net's activity to the rates, as a command line. */
  public String describe(Net net, float staticProbability, float toggleRate)
  {
    return hapwrutilsi.PowerActivityData_describe(handle, NativeWrapper.toPointer(net), staticProbability, toggleRate);
  }
}
