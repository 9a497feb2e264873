package ui.data.netlist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ui.data.ahier.AHBusInstTerm;
import ui.data.ahier.AHNetBundle;
import ui.data.ahier.BusNet;

/**
 * Helpers for objects of the netlist.
 */
public final class NetlistUtils
{
  private NetlistUtils()
  {
  }

  /**
   * Expands an object into the netlist objects it stands for: a bus net into its bit nets, a bus
   * pin into its bit pins, a bus port into its bit terminals, and a collection into the expansion
   * of each member. Any other object stands for itself.
   */
  public static List<Object> expand(Object object)
  {
    List<Object> result = new ArrayList<Object>();
    expandInto(object, result);
    return result;
  }

  private static void expandInto(Object object, List<Object> result)
  {
    if (object instanceof Collection)
    {
      for (Object member : (Collection<?>) object)
      {
        expandInto(member, result);
      }
    }
    else if (object instanceof BusNet)
    {
      result.addAll(((BusNet) object).getNetBits());
    }
    else if (object instanceof AHBusInstTerm)
    {
      result.addAll(((AHBusInstTerm) object).getBits());
    }
    else if (object instanceof AHNetBundle)
    {
      result.addAll(((AHNetBundle) object).getTerminalList());
    }
    else if (object != null)
    {
      result.add(object);
    }
  }
}
