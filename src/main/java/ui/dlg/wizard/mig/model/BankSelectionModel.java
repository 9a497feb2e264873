package ui.dlg.wizard.mig.model;

/**
 * Model of the bank selection of the memory wizard.
 */
public class BankSelectionModel {
}
