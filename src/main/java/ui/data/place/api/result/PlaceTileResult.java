package ui.data.place.api.result;

import java.util.ArrayList;
import java.util.List;

import ui.data.place.proto.messages.PlacedSiteEntry;
import ui.data.place.proto.messages.PlacedTileEntry;
import ui.data.place.proto.messages.PlacedTiles;

/**
 * The tiles a placement query found, with their sites, and the numbers of placed and fixed
 * instances in them.
 */
public class PlaceTileResult
{
  private final ArrayList<PlacedTile> tiles = new ArrayList<PlacedTile>();
  private final ArrayList<PlacedSite> sites = new ArrayList<PlacedSite>();
  private final int placedCount;
  private final int fixedCount;

  /** An empty result when the query found nothing. */
  public PlaceTileResult(PlacedTiles answer)
  {
    if (answer != null)
    {
      for (PlacedTileEntry entry : answer.getPlacedTilesList())
        tiles.add(new PlacedTile(entry));
      for (PlacedSiteEntry entry : answer.getSitesList())
        sites.add(new PlacedSite(entry));
    }
    placedCount = answer != null ? answer.getPlacedCount() : 0;
    fixedCount = answer != null ? answer.getFixedCount() : 0;
  }

  public List<PlacedTile> getTiles()
  {
    return tiles;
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
