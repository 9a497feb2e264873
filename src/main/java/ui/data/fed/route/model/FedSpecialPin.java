package ui.data.fed.route.model;

import ui.data.fed.proto.route.FedSpecialPinData;

/**
 * A pin of a site drawn on its own: a pin and the pin at its tail.
 */
public class FedSpecialPin
{
  private final FedSpecialPinData data;

  public FedSpecialPin(FedSpecialPinData data)
  {
    this.data = data;
  }

  public long getId()
  {
    return data.getId();
  }

  public int getBelTag()
  {
    return data.getBelTag();
  }

  public int getPinTag()
  {
    return data.getPinTag();
  }

  public int getTailPinTag()
  {
    return data.getTailPinTag();
  }
}
