package ui.data.place.api.result;

import ui.data.place.model.site.SitePlacement;
import ui.data.place.proto.messages.PlacedSiteEntry;

/**
 * A site holding placed instances, from a placement query.
 */
public class PlacedSite implements SitePlacement
{
  private final PlacedSiteEntry entry;

  public PlacedSite(PlacedSiteEntry entry)
  {
    this.entry = entry;
  }

  @Override
  public int getTileIndex()
  {
    return entry.getTileIndex();
  }

  /** The coordinate (tag) of the site within its tile. */
  public int getSiteCoord()
  {
    return entry.getSiteCoord();
  }

  public String getSiteName()
  {
    return entry.getSiteName();
  }

  public int getInstCount()
  {
    return entry.getInstCount();
  }

  public int getPlacedInst()
  {
    return entry.getPlacedInst();
  }

  public int getFixedInst()
  {
    return entry.getFixedInst();
  }

  /** Whether the site is the center site of its tile. */
  public boolean isCenter()
  {
    return entry.getCenter();
  }

  @Override
  public int getSiteTag()
  {
    return getSiteCoord();
  }

  @Override
  public int getPrimaryCount()
  {
    return getPlacedInst();
  }

  @Override
  public int getSecondaryCount()
  {
    return getFixedInst();
  }

  @Override
  public int getOutlineCount()
  {
    return getInstCount();
  }
}
