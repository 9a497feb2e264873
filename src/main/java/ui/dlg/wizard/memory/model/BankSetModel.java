package ui.dlg.wizard.memory.model;

/**
 * Set of banks of the memory bank selection.
 */
public class BankSetModel {

  public ui.dlg.wizard.memory.model.BankEntry getBank(java.lang.String text) {
    return null;
  }
}
