package ui.dlg.wizard.memory.model;

/**
 * A bank of the memory bank selection.
 */
public class BankEntry {
}
