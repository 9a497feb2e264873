package ui.dlg.ioBanks;

/**
 * A row of the nibble planner.
 */
public class PlannerRow {
}
