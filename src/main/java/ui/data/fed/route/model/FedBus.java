/*
 * Gives a read-only view of a bus line over its data message. The source and sinks are wrapped in
 * new FedBusPin objects on each call, and the source is null when the message has none.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.FedBusData;
import ui.data.fed.proto.route.FedBusPinData;

/**
 * A bus line of a route, from a source to its sinks.
 */
public class FedBus
{
  private final FedBusData data;

  public FedBus(FedBusData data)
  {
    this.data = data;
  }

  public long getId()
  {
    return data.getId();
  }

  public FedBusPin getSource()
  {
    return data.hasSource() ? new FedBusPin(data.getSource()) : null;
  }

  public List<FedBusPin> getSinks()
  {
    // The sinks keep the message's order, in a new list each call.
    ArrayList<FedBusPin> list = new ArrayList<FedBusPin>(data.getSinksCount());
    for (FedBusPinData d : data.getSinksList())
      list.add(new FedBusPin(d));
    return list;
  }
}
