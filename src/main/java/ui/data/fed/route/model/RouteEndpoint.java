/*
 * One end of a signal bundle, naming an instance, a port, an arc or a mix. Port and arc are
 * wrapped anew per call and null when absent, while the instance is flagged by a stored field
 * rather than by presence.
 */
package ui.data.fed.route.model;

import ui.data.fed.proto.route.FullPortData;
import ui.data.fed.proto.route.PortArcData;
import ui.data.fed.proto.route.RouteEndpointData;

/**
 * An end of a signal bundle: an instance, a port or an arc.
 */
public class RouteEndpoint
{
  private final RouteEndpointData data;

  public RouteEndpoint(RouteEndpointData data)
  {
    this.data = data;
  }

  /**
   * Returned whatever hasInstance says, so check hasInstance before trusting this id.
   */
  public long getInstanceId()
  {
    return data.getInstanceId();
  }

  public boolean hasInstance()
  {
    return data.getHasInstance();
  }

  public FullPort getPort()
  {
    return data.hasPort() ? new FullPort(data.getPort()) : null;
  }

  public boolean hasPort()
  {
    return data.hasPort();
  }

  public PortArc getArc()
  {
    return data.hasArc() ? new PortArc(data.getArc()) : null;
  }

  public boolean hasArc()
  {
    return data.hasArc();
  }
}
