/*
 * Gives a read-only view of a fast-drawn net over its data message; each getter wraps parts of the
 * message in new objects on every call.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.FastNetData;
import ui.data.fed.proto.route.PortArcData;

/**
 * A net drawn fast: from a start arc through its arcs.
 */
public class FastNet
{
  private final FastNetData data;

  public FastNet(FastNetData data)
  {
    this.data = data;
  }

  public PortArc getStartArc()
  {
    return data.hasStartArc() ? new PortArc(data.getStartArc()) : null;
  }

  public List<PortArc> getArcs()
  {
    // A fresh list is built in message order on each call.
    ArrayList<PortArc> list = new ArrayList<PortArc>(data.getArcsCount());
    for (PortArcData d : data.getArcsList())
      list.add(new PortArc(d));
    return list;
  }
}
