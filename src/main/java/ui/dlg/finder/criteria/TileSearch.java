package ui.dlg.finder.criteria;

/**
 * Search criteria for tiles.
 */
public class TileSearch {
}
