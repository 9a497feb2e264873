package ui.data.netlist;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import ui.data.ahier.BusNet;
import ui.data.ahier.Net;

/**
 * Helpers for lists of nets.
 */
public final class NetlistHelper
{
  private NetlistHelper()
  {
  }

  /**
   * Groups the nets for display: the bits of a bus net are replaced by their bus net, given once
   * at the place of its first bit; scalar nets stay as they are.
   */
  public static List<Object> groupNets(List<? extends Net> nets)
  {
    LinkedHashSet<Object> rows = new LinkedHashSet<Object>();
    for (Net net : nets)
    {
      BusNet bus = Net.getBus(net);
      rows.add(bus != null ? bus : net);
    }
    return new ArrayList<Object>(rows);
  }
}
