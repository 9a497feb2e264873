package ui.data.me;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.me.types.MeTypes.MeElementType;
import ui.data.me.types.MeTypes.MeSite;

/**
 * A stream switch port of the array, located by its tile and port number. Like ChannelLocation
 * it packs its location into a tile code and a port code: the port number above the 8-bit kind.
 */
public class ThemeBundleHolder implements SelectableObject
{
  private final int row;
  private final int column;
  private final boolean master;
  private final int streamId;

  public ThemeBundleHolder(MeSite site)
  {
    row = site.getRow();
    column = site.getColumn();
    master = site.getIsMaster();
    streamId = getStreamId(site);
  }

  /** The port number of a switch site. */
  public static int getStreamId(MeSite site)
  {
    return site.getPortIndex();
  }

  public int toTileCode()
  {
    if (row != -1) {
      return new CoreLocation(row, column).toTileCode();
    }
    return (column << 8) | MeElementType.ME_SHIM_TILE.getNumber();
  }

  public int toPortCode()
  {
    MeElementType kind;
    if (row != -1) {
      kind = master ? MeElementType.ME_MASTER_PORT : MeElementType.ME_SLAVE_PORT;
    } else {
      kind = master ? MeElementType.ME_SHIM_MASTER_PORT : MeElementType.ME_SHIM_SLAVE_PORT;
    }
    return (streamId << 8) | kind.getNumber();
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
    return ObjectType.ME_PORT;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean b)
  {
    return getName();
  }

  @Override
  public String getName()
  {
    String port = (master ? "MASTER_" : "SLAVE_") + streamId;
    return row == -1 ? port + "_C" + column : port + "_C" + column + "_R" + row;
  }

  @Override
  public boolean equals(Object other)
  {
    return other instanceof ThemeBundleHolder && ((ThemeBundleHolder) other).toTileCode() == toTileCode()
        && ((ThemeBundleHolder) other).toPortCode() == toPortCode();
  }

  @Override
  public int hashCode()
  {
    return toTileCode() * 31 + toPortCode();
  }
}
