package ui.dlg.bankselect;

/**
 * A row of the bank planning tree.
 */
public class BankEvent {
}
