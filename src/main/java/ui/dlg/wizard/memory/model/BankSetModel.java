package ui.dlg.wizard.memory.model;

/**
 * Set of banks of the memory bank selection.
 */
public class BankSetModel {
}
