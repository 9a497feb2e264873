package ui.data.place.model.site;

/**
 * The placement in one tile, as drawn: the tile, and the numbers of instances placed there
 * (primary), fixed there (secondary) and all of them (outline).
 */
public interface TilePlacement
{
  int getTileIndex();

  int getPrimaryCount();

  int getSecondaryCount();

  int getOutlineCount();
}
