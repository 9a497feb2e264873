package ui.dlg.ioBanks;

/**
 * Places signals in the nibble planner.
 */
public interface PlacementService {
}
