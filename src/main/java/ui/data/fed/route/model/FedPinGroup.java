/*
 * Gives a read-only view of the pins of one physical net over its data message. getSource gives
 * null when no source is set, and each call wraps the pins in new FedPin objects.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.FedPinData;
import ui.data.fed.proto.route.FedPinGroupData;

/**
 * The pins one physical net connects: a source and its sinks.
 */
public class FedPinGroup
{
  private final FedPinGroupData data;

  public FedPinGroup(FedPinGroupData data)
  {
    this.data = data;
  }

  public long getId()
  {
    return data.getId();
  }

  public FedPin getSource()
  {
    return data.hasSource() ? new FedPin(data.getSource()) : null;
  }

  public List<FedPin> getSinks()
  {
    // The list is sized from the sink count and keeps the message's order.
    ArrayList<FedPin> list = new ArrayList<FedPin>(data.getSinksCount());
    for (FedPinData d : data.getSinksList())
      list.add(new FedPin(d));
    return list;
  }
}
