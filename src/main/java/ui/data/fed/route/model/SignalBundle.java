/*
 * A signal bundle with a source endpoint, null when absent, and target endpoints, read as a
 * rebuilt list or singly by index; each read builds new RouteEndpoint wrappers.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.RouteEndpointData;
import ui.data.fed.proto.route.SignalBundleData;

/**
 * A bundle of signals from a source to targets.
 */
public class SignalBundle
{
  private final SignalBundleData data;

  public SignalBundle(SignalBundleData data)
  {
    this.data = data;
  }

  public RouteEndpoint getSource()
  {
    return data.hasSource() ? new RouteEndpoint(data.getSource()) : null;
  }

  public List<RouteEndpoint> getTargets()
  {
    ArrayList<RouteEndpoint> list = new ArrayList<RouteEndpoint>(data.getTargetsCount());
    for (RouteEndpointData d : data.getTargetsList())
      list.add(new RouteEndpoint(d));
    return list;
  }

  public int getTargetCount()
  {
    return data.getTargetsCount();
  }

  public RouteEndpoint getTarget(int index)
  {
    // Wraps a single target without building the whole list; the index runs from 0 to
    // getTargetCount() - 1 and is not checked here.
    return new RouteEndpoint(data.getTargets(index));
  }
}
