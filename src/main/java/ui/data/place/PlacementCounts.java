package ui.data.place;

import ui.data.FloorplanSession;
import ui.data.netlist.model.NetList;

/**
 * Counts of the ports an automatic placement would handle.
 */
public final class PlacementCounts
{
  private PlacementCounts()
  {
  }

  /** The number of the ports that can be placed automatically. */
  public static int countPlaceable(FloorplanSession session, NetList ports)
  {
    return placeapii.Placer_countPlaceable(session.getHandle(), ports.getPointer());
  }

  /** The number of the ports that cannot be placed: fixed, or with no legal site left. */
  public static int countBlocked(FloorplanSession session, NetList ports)
  {
    return ports.size() - countPlaceable(session, ports);
  }
}
