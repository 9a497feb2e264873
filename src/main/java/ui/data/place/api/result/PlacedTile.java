package ui.data.place.api.result;

import ui.data.place.model.site.TilePlacement;
import ui.data.place.proto.messages.PlacedTileEntry;

/**
 * A tile holding placed instances, from a placement query.
 */
public class PlacedTile implements TilePlacement
{
  private final PlacedTileEntry entry;

  public PlacedTile(PlacedTileEntry entry)
  {
    this.entry = entry;
  }

  @Override
  public int getTileIndex()
  {
    return entry.getTileIndex();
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

  /** Whether the tile is the center tile of the group it is drawn in. */
  public boolean isCenterTile()
  {
    return entry.getCenterTile();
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
