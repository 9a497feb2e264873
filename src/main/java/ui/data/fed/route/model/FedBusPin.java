package ui.data.fed.route.model;

import ui.data.fed.proto.route.FedBusPinData;

/**
 * An end of a bus line: a site pin, a site or a tile.
 */
public class FedBusPin
{
  private final FedBusPinData data;

  public FedBusPin(FedBusPinData data)
  {
    this.data = data;
  }

  public int getTileIndex()
  {
    return data.getTileIndex();
  }

  public int getSiteTag()
  {
    return data.getSiteTag();
  }

  public int getSitePinTag()
  {
    return data.getSitePinTag();
  }

  public boolean hasSitePin()
  {
    return data.getHasSitePin();
  }

  public boolean isSite()
  {
    return data.getSite();
  }

  public boolean isTile()
  {
    return data.getTile();
  }
}
