/*
 * Joins two ports by a naming line; each end getter wraps the port message in a new FullPort per
 * call and returns null when that end is absent, so check both ends.
 */
package ui.data.fed.route.model;

import ui.data.fed.proto.route.FullPortData;
import ui.data.fed.proto.route.NameLineData;

/**
 * A line that names a net, between two ports.
 */
public class NameLine
{
  private final NameLineData data;

  public NameLine(NameLineData data)
  {
    this.data = data;
  }

  public FullPort getFromPort()
  {
    return data.hasFromPort() ? new FullPort(data.getFromPort()) : null;
  }

  public FullPort getToPort()
  {
    return data.hasToPort() ? new FullPort(data.getToPort()) : null;
  }
}
