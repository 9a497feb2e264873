package ui.data.place.model.site;

/**
 * The placement in one site, as drawn: the site, and the numbers of instances placed there
 * (primary), fixed there (secondary) and all of them (outline).
 */
public interface SitePlacement
{
  int getTileIndex();

  int getSiteTag();

  int getPrimaryCount();

  int getSecondaryCount();

  int getOutlineCount();
}
