package ui.dlg.ioBanks;

/**
 * Checks planned placements for conflicts.
 */
public interface ConflictChecker {
}
