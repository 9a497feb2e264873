package ui.data.physdb;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.device.arc.PinInstance;
import ui.data.device.lists.RouteSegmentList;
import ui.data.device.node.Node2;
import ui.data.device.tile.Tile;

/**
 * A piece of a route: a node it passes, the arc that enters the node, or a gap where the route
 * is still open. Virtual pieces stand for routing the engine has yet to choose.
 */
public class PhysSpec extends NativeWrapper implements SelectableObject
{
  public PhysSpec(long handle)
  {
    super(handle);
  }

  /**
   * A list holding one gap piece: an open stretch of route between the two nodes, either of
   * which may be null.
   */
  public static RouteSegmentList createNetGap(Node2 upper, Node2 lower, NetProxy net)
  {
    RouteSegmentList list = new RouteSegmentList();
    list.add(new PhysSpec(physdbi.PhysSpec_createGap(upper != null ? upper.getPointer() : 0L,
        lower != null ? lower.getPointer() : 0L, net != null ? net.getPointer() : 0L)));
    return list;
  }

  /** A list holding the piece of the node, entered from the upper node towards the lower one. */
  public static RouteSegmentList segmentsOf(Node2 node, Node2 upper, Node2 lower)
  {
    RouteSegmentList list = new RouteSegmentList();
    physdbi.PhysSpec_segmentsOf(node.getPointer(), upper != null ? upper.getPointer() : 0L,
        lower != null ? lower.getPointer() : 0L, list.getPointer());
    return list;
  }

  public boolean hasNode()
  {
    return physdbi.PhysSpec_getNode(handle) != 0;
  }

  /** The node of the piece, or null for a gap. */
  public Node2 getNode()
  {
    long node = physdbi.PhysSpec_getNode(handle);
    return node != 0 ? new Node2(node) : null;
  }

  /** Same as getNode: the node the piece details. */
  public Node2 getDetails()
  {
    return getNode();
  }

  public boolean hasArc()
  {
    return physdbi.PhysSpec_getArc(handle, false) != 0;
  }

  /**
   * The arc entering the node, or null. With resolve set a virtual piece answers the arc the
   * engine would use.
   */
  public PinInstance getArc(boolean resolve)
  {
    long arc = physdbi.PhysSpec_getArc(handle, resolve);
    return arc != 0 ? new PinInstance(arc) : null;
  }

  /** The tile of the piece's node, or null. */
  public Tile getTile()
  {
    Node2 node = getNode();
    return node != null ? node.getTile() : null;
  }

  /** The delay of the piece, in picoseconds. */
  public double getDelay()
  {
    return physdbi.PhysSpec_getDelay(handle);
  }

  public boolean isGap()
  {
    return physdbi.PhysSpec_isGap(handle);
  }

  /** A gap that the user put into the route, as opposed to an unrouted stretch. */
  public boolean isNetGap()
  {
    return isGap() && physdbi.PhysSpec_isNetGap(handle);
  }

  public boolean isVirtual()
  {
    return physdbi.PhysSpec_isVirtual(handle);
  }

  @Override
  public String getName()
  {
    Node2 node = getNode();
    return node != null ? node.getName() : (isGap() ? "Gap" : "");
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.NODE;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return getTypeName() + ": " + getName();
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
