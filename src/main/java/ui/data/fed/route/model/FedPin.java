package ui.data.fed.route.model;

import ui.data.fed.proto.route.FedPinData;

/**
 * A pin a route reaches: a BEL pin, a site or a tile, with the side of the BEL or site it leaves from.
 */
public class FedPin
{
  private final FedPinData data;

  public FedPin(FedPinData data)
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

  public int getBelTag()
  {
    return data.getBelTag();
  }

  public int getPinTag()
  {
    return data.getPinTag();
  }

  public boolean hasPin()
  {
    return data.getHasPin();
  }

  public boolean isBel()
  {
    return data.getBel();
  }

  public boolean isSite()
  {
    return data.getSite();
  }

  public boolean isTile()
  {
    return data.getTile();
  }

  public PinSide getSide()
  {
    return PinSide.values()[data.getSide()];
  }

  public boolean hasSide()
  {
    return data.hasSide();
  }
}
