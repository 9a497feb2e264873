package ui.data.engine;

import java.util.ArrayList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.engine.model.map.Reader;
import ui.data.engine.support.Technology;
import ui.data.me.ChannelLocation;
import ui.data.me.ThemeBundleHolder;
import ui.data.me.types.MeTypes.MeSite;
import ui.utils.collections.tuples.Pair2;

/**
 * A stream route of the array: a named connection from a source to a destination through the
 * ports and channels of stream switches.
 */
public class RouteEntry implements SelectableObject
{
  private final Reader.Route route;

  public RouteEntry(Reader.Route route)
  {
    this.route = route;
  }

  @Override
  public String getName()
  {
    return route.getName();
  }

  public String getSource()
  {
    return route.getSource();
  }

  public String getDest()
  {
    return route.getDest();
  }

  /** The number of switch connections the route passes. */
  public int getConnectionCount()
  {
    return route.getSites().size() / 2;
  }

  /**
   * The ports and channels of the route, in order. Where a port and the channel after it lie on
   * the same tile, the pair is added to the given list, which may be null.
   */
  public List<SelectableObject> collectElements(List<Pair2<SelectableObject, SelectableObject>> pairs)
  {
    List<SelectableObject> elements = new ArrayList<SelectableObject>();
    ThemeBundleHolder lastPort = null;
    for (MeSite site : route.getSites()) {
      if (site.getSiteType() != null && site.getSiteType().name().endsWith("_CHANNEL")) {
        ChannelLocation channel = new ChannelLocation(site);
        elements.add(channel);
        if (pairs != null && lastPort != null && lastPort.toTileCode() == channel.toTileCode()) {
          pairs.add(new Pair2<SelectableObject, SelectableObject>(lastPort, channel));
        }
      } else {
        lastPort = new ThemeBundleHolder(site);
        elements.add(lastPort);
      }
    }
    return elements;
  }

  /** The elements of the route, to select them all. */
  public List<SelectableObject> getNetwork()
  {
    return collectElements(null);
  }

  /** Traces the route. */
  public void dump()
  {
    Technology.p("Route " + getName() + ": " + getSource() + " -> " + getDest() + ", "
        + getConnectionCount() + " connections");
  }

  // These methods below are implementation of Selectable interface
  @Override
  public String getSelectableName(Object o)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.ME_CONNECTION;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean b)
  {
    return getName() + ": " + getSource() + " -> " + getDest();
  }
}
