package ui.dlg.ioBanks;

/**
 * Gives the banks of the nibble planner.
 */
public interface BankProvider {
}
