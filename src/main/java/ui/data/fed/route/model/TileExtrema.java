package ui.data.fed.route.model;

import ui.data.fed.proto.route.TileExtremaData;

/**
 * The bounds, in tiles, of the tiles a route passes.
 */
public class TileExtrema
{
  private final TileExtremaData data;

  public TileExtrema(TileExtremaData data)
  {
    this.data = data;
  }

  public int getMinX()
  {
    return data.getMinX();
  }

  public int getMinY()
  {
    return data.getMinY();
  }

  public int getMaxX()
  {
    return data.getMaxX();
  }

  public int getMaxY()
  {
    return data.getMaxY();
  }
}
