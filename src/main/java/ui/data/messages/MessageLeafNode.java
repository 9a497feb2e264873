package ui.data.messages;

import ui.data.common.OwnedWrapper;
import ui.data.netlist.db.ClockRegionDb;

/**
 * A node of the native tree of floorplan constraints, which carries the constraints data of its
 * part of the design.
 */
public class MessageLeafNode extends OwnedWrapper
{
  public MessageLeafNode(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the constraints tree
  }

  /** The native data of the node, or null when it has none. */
  public Object getPayload()
  {
    long payload = messagesi.ConstraintNode_getPayload(handle);
    return payload == 0 ? null : Long.valueOf(payload);
  }

  /** The clock region data of the node's design. */
  public ClockRegionDb getClockRegionDb()
  {
    return new ClockRegionDb(messagesi.ConstraintNode_getClockRegionDb(handle));
  }
}
