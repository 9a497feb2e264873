/*
 * Gives a read-only view of a site over its data message. Its connections, BEL pins and site pins
 * are held as parallel lists: a tag or pin list, plus an id list read at the same index. Counts
 * come from the tag or pin list, and the id getters expect the id list to be as long.
 */
package ui.data.fed.route.model;

import java.util.ArrayList;
import java.util.List;
import ui.data.fed.proto.route.FedPinData;
import ui.data.fed.proto.route.FedSiteData;
import ui.data.fed.proto.route.FedSpecialPinData;

/**
 * A site a route passes: its connections, BEL pins and site pins, each with the physical net id it belongs to.
 */
public class FedSite
{
  private final FedSiteData data;

  public FedSite(FedSiteData data)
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

  public List<Integer> getConnTags()
  {
    // The message's own list is handed back here with no new list built, unlike getBelPins and
    // getSpecialPins.
    return data.getConnTagsList();
  }

  public int getConnCount()
  {
    return data.getConnTagsCount();
  }

  public int getConnTag(int index)
  {
    return data.getConnTags(index);
  }

  public long getConnId(int index)
  {
    // The id at index i belongs to the connection tag at index i, so index should stay below
    // getConnCount.
    return data.getConnIds(index);
  }

  public List<FedPin> getBelPins()
  {
    ArrayList<FedPin> list = new ArrayList<FedPin>(data.getBelPinsCount());
    for (FedPinData d : data.getBelPinsList())
      list.add(new FedPin(d));
    return list;
  }

  public int getBelPinCount()
  {
    return data.getBelPinsCount();
  }

  public FedPin getBelPin(int index)
  {
    // Each call wraps a new FedPin, so two calls for the same index give distinct objects.
    return new FedPin(data.getBelPins(index));
  }

  public long getBelPinId(int index)
  {
    return data.getBelPinIds(index);
  }

  public List<Integer> getSitePinTags()
  {
    return data.getSitePinTagsList();
  }

  public int getSitePinCount()
  {
    return data.getSitePinTagsCount();
  }

  public int getSitePinTag(int index)
  {
    return data.getSitePinTags(index);
  }

  public long getSitePinId(int index)
  {
    return data.getSitePinIds(index);
  }

  public List<FedSpecialPin> getSpecialPins()
  {
    ArrayList<FedSpecialPin> list = new ArrayList<FedSpecialPin>(data.getSpecialPinsCount());
    for (FedSpecialPinData d : data.getSpecialPinsList())
      list.add(new FedSpecialPin(d));
    return list;
  }
}
