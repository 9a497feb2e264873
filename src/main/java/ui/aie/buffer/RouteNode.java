/*
 * Abstract base for nodes of a routing graph, each holding an id, layer, creation time,
 * last-update time, tile location and optional port name. Subclasses supply the traversal through
 * the four abstract methods, and this class resolves a node to a block instance by its location
 * and port name.
 */
package ui.aie.buffer;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.frank2.AieSelectable;
import ui.utils.StringUtil;

public abstract class RouteNode implements AieSelectable
{
  private int nodeId;
  private int layer;
  private long createdAt;
  /**
   * Stays zero until setLastUpdate is called.
   */
  private long lastUpdate = 0;
  private Tile location;
  private String portName;
  
  /// 
  /// Constructors
  ///
  public  RouteNode(int id, long timestamp, Tile where, int layer)
  {
    nodeId = id;
    createdAt = timestamp;
    location = where;
    this.layer = layer;
  }
  
  ///
  /// Update and Status Methods
  ///
  
  public void setLastUpdate(long value)
  {
    lastUpdate = value;
  }

  public void setPortName(String value)
  {
    portName = value;
  }

  public long getCreatedAt()
  {
    return(createdAt);
  }
  
  public long getLastUpdate()
  {
    return(lastUpdate);
  }

  public Tile  getLocation()
  {
    return(location);
  }
  
  public int  getId()
  {
    return(nodeId);
  }
  public int getLayer()
  {
    return(layer);
  }
  
  ///
  /// Methods
  ///
  public String getBaseName()
  {
    // Cuts the name at the first '+' only when that '+' comes after position 0, so "in+1" gives
    // "in" and "+x" stays whole. Otherwise the name is returned unchanged.
    if (StringUtil.isNotEmpty(portName) && (portName.indexOf("+") > 0))
      return( portName.substring(0, portName.indexOf("+")) );
    return( portName );
  }
  public BlockInstance toPort(AieGraphModel model)
  {
    // Looks up by column, row and the full port name, including any '+' suffix. location must be
    // non-null.
    return( model.findFunctionAt(location.getColumn(), location.getRow(), portName) );
  }
  abstract public ArrayList<SelectableObject> collectDrivers(AieGraphModel model, boolean promote);
  abstract public ArrayList<SelectableObject> collectLoads(AieGraphModel model);
  abstract public ArrayList<SelectableObject> collectPaths(AieGraphModel model);
  abstract public ArrayList<RouteNode> getNeighbors();
 
}
