package ui.dlg.wizard.memory.model;

/**
 * A bank of the memory bank selection.
 */
public class BankEntry {

  public String getBankNumber() {
    return null;
  }
  public String getVccauxGroup() {
    return null;
  }
  public String isEnabled() {
    return null;
  }
}
