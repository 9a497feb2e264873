package ui.dlg.ioBanks;

/**
 * Service of the nibble planner.
 */
public interface NibblePlannerService {
}
