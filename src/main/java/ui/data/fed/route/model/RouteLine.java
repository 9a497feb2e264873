/*
 * A route line from one start to a list of ends. The start is wrapped in a new LineEnd, or is null
 * when missing; the ends are rebuilt into a presized list of new LineEnd objects on every call.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.LineEndData;
import ui.data.fed.proto.route.RouteLineData;

/**
 * A line of a route from one end to several others.
 */
public class RouteLine
{
  private final RouteLineData data;

  public RouteLine(RouteLineData data)
  {
    this.data = data;
  }

  public LineEnd getStart()
  {
    return data.hasStart() ? new LineEnd(data.getStart()) : null;
  }

  public List<LineEnd> getEnds()
  {
    ArrayList<LineEnd> list = new ArrayList<LineEnd>(data.getEndsCount());
    for (LineEndData d : data.getEndsList())
      list.add(new LineEnd(d));
    return list;
  }
}
