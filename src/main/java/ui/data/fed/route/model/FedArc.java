package ui.data.fed.route.model;

import ui.data.fed.proto.route.FedArcData;

/**
 * An arc of a route within a switch box: its physical net id, its tile and tile type, its tag and its direction.
 */
public class FedArc
{
  private final FedArcData data;

  public FedArc(FedArcData data)
  {
    this.data = data;
  }

  public long getId()
  {
    return data.getId();
  }

  public int getTileIndex()
  {
    return data.getTileIndex();
  }

  public int getTileType()
  {
    return data.getTileType();
  }

  public int getArcTag()
  {
    return data.getArcTag();
  }

  public boolean isForward()
  {
    return data.getForward();
  }
}
