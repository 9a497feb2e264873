/*
 * Read-only view of a detailed-route port message. The tag, the validity flag and the integer and
 * flag lists (segments, arrow arcs, invert flags) come straight from the data, while the arc and
 * arrow getters wrap each element in a new PortArc or LineArrow.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.FullPortData;
import ui.data.fed.proto.route.LineArrowData;
import ui.data.fed.proto.route.PortArcData;

/**
 * A port of a detailed route: its segments, arcs and arrows.
 */
public class FullPort
{
  private final FullPortData data;

  public FullPort(FullPortData data)
  {
    this.data = data;
  }

  public int getAid()
  {
    return data.getAid();
  }

  public int getTileTag()
  {
    return data.getTileTag();
  }

  public boolean getIsValid()
  {
    return data.getIsValid();
  }

  public List<Integer> getRouteSegments()
  {
    return data.getRouteSegmentsList();
  }

  public List<Integer> getConnectedSegments()
  {
    return data.getConnectedSegmentsList();
  }

  public List<PortArc> getInputArcs()
  {
    // The list is presized to the element count and rebuilt on every call, so callers get new
    // wrapper objects each time, and adding to or removing from it leaves the port's data
    // unchanged.
    ArrayList<PortArc> list = new ArrayList<PortArc>(data.getInputArcsCount());
    for (PortArcData d : data.getInputArcsList())
      list.add(new PortArc(d));
    return list;
  }

  public List<PortArc> getPhysNegations()
  {
    ArrayList<PortArc> list = new ArrayList<PortArc>(data.getPhysNegationsCount());
    for (PortArcData d : data.getPhysNegationsList())
      list.add(new PortArc(d));
    return list;
  }

  public List<Integer> getArrowArcs()
  {
    return data.getArrowArcsList();
  }

  public List<Boolean> getInvertFlags()
  {
    return data.getInvertFlagsList();
  }

  public List<LineArrow> getLineArrows()
  {
    ArrayList<LineArrow> list = new ArrayList<LineArrow>(data.getLineArrowsCount());
    for (LineArrowData d : data.getLineArrowsList())
      list.add(new LineArrow(d));
    return list;
  }
}
