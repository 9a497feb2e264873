package ui.dlg.ioBanks;

/**
 * Model of the signals of the nibble planner.
 */
public class SignalGripModel {
}
