package ui.data.place.api.result;

import java.util.ArrayList;
import java.util.List;

import ui.data.place.proto.messages.PlacedSiteEntry;
import ui.data.place.proto.messages.PlacedSites;

/**
 * The sites a placement query found, and the numbers of placed and fixed instances in them.
 */
public class PlaceSiteResult
{
  private final ArrayList<PlacedSite> sites = new ArrayList<PlacedSite>();
  private final int placedCount;
  private final int fixedCount;

  /** An empty result when the query found nothing. */
  public PlaceSiteResult(PlacedSites answer)
  {
    if (answer != null)
      for (PlacedSiteEntry entry : answer.getSitesList())
        sites.add(new PlacedSite(entry));
    placedCount = answer != null ? answer.getPlacedCount() : 0;
    fixedCount = answer != null ? answer.getFixedCount() : 0;
  }

  public List<PlacedSite> getSites()
  {
    return sites;
  }

  public int getPlacedCount()
  {
    return placedCount;
  }

  public int getFixedCount()
  {
    return fixedCount;
  }
}
