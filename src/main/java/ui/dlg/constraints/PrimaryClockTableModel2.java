package ui.dlg.constraints;

/**
 * Table model of the primary clocks.
 */
public class PrimaryClockTableModel2 extends AbstractConstraintsTableModel {
}
