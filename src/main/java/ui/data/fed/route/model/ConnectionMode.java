package ui.data.fed.route.model;

/**
 * Which connections of the selected cells the device views draw.
 */
public enum ConnectionMode
{
  /** The fanout of the selected cells, and the fanin of those selected cells. */
  FANOUT_AND_SELECTED_CELL_FANIN,
  FANOUT_ONLY,
  SELECTED_CELL_FANIN_ONLY;
}
