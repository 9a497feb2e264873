package ui.data.fed.route.model;

import ui.data.fed.proto.route.TileLinkData;

/**
 * A link of a route between two tiles.
 */
public class TileLink
{
  private final TileLinkData data;

  public TileLink(TileLinkData data)
  {
    this.data = data;
  }

  public int getFromTile()
  {
    return data.getFromTile();
  }

  public int getToTile()
  {
    return data.getToTile();
  }
}
