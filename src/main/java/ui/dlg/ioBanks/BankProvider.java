package ui.dlg.ioBanks;

import java.util.ArrayList;

import ui.data.device.iobank.IOBank;
import ui.data.signal.Signal;

/**
 * Gives the banks of the I/O planner: the banks in display order, which of them are not shadowed,
 * the memory controller of a bank and the kind of placement grip of a signal ("hard mc" for a
 * hard memory controller).
 */
public interface BankProvider {

  ArrayList<IOBank> getSortedBanks();

  ArrayList<IOBank> filterUnshadowedBanks(ArrayList<IOBank> banks);

  String getMCNumber(IOBank bank);

  String getGripType(Signal signal);
}
