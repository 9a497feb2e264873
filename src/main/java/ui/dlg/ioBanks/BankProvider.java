package ui.dlg.ioBanks;

/**
 * Gives the banks of the nibble planner.
 */
public interface BankProvider {

  public java.util.ArrayList<ui.data.device.iobank.IOBank> filterUnshadowedBanks(java.util.ArrayList arrayList) {
    return null;
  }
  public String getMCNumber(ui.data.device.iobank.IOBank iOBank) {
    return null;
  }
  public java.util.ArrayList<ui.data.device.iobank.IOBank> getSortedBanks() {
    return null;
  }
}
