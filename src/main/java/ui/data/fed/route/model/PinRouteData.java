/*
 * The pin-to-pin part of a route result: pin groups, sites and buses. Each getter iterates the
 * matching repeated field of the wrapped data, wrapping every element in a new model object inside
 * a list presized to the field's count, so a call on empty data gives an empty list, never null.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.FedBusData;
import ui.data.fed.proto.route.FedPinGroupData;
import ui.data.fed.proto.route.FedSiteData;
import ui.data.fed.proto.route.PinRouteDataData;

/**
 * The pieces of a route drawn between pins.
 */
public class PinRouteData
{
  private final PinRouteDataData data;

  public PinRouteData(PinRouteDataData data)
  {
    this.data = data;
  }

  public List<FedPinGroup> getPinGroups()
  {
    ArrayList<FedPinGroup> list = new ArrayList<FedPinGroup>(data.getPinGroupsCount());
    for (FedPinGroupData d : data.getPinGroupsList())
      list.add(new FedPinGroup(d));
    return list;
  }

  public List<FedSite> getSites()
  {
    ArrayList<FedSite> list = new ArrayList<FedSite>(data.getSitesCount());
    for (FedSiteData d : data.getSitesList())
      list.add(new FedSite(d));
    return list;
  }

  public List<FedBus> getBuses()
  {
    ArrayList<FedBus> list = new ArrayList<FedBus>(data.getBusesCount());
    for (FedBusData d : data.getBusesList())
      list.add(new FedBus(d));
    return list;
  }
}
