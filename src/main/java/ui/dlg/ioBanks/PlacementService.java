package ui.dlg.ioBanks;

import java.util.ArrayList;

import ui.data.device.iobank.IOBank;
import ui.data.signal.Signal;

/**
 * Places the signals of the I/O instances table on banks. The text results (buildBankList,
 * summarizeSignals) are error messages, empty when the operation succeeded.
 */
public interface PlacementService extends BankProvider {

  /** The placement state of the signal, shown as the row's note. */
  String getGripStatus(Signal signal);

  String getDataRate(Signal signal);

  ArrayList<IOBank> getPlacedBanks(Signal signal);

  /** The signals of the list that are placed. */
  ArrayList<Signal> filterPlacedSignals(ArrayList<Signal> signals);

  /** Places the signal on the given banks. */
  String buildBankList(Signal signal, ArrayList<IOBank> banks);

  /** Checks the placement of the signals. */
  String summarizeSignals(ArrayList<Signal> signals);

  void assignSignals(ArrayList<Signal> signals);
}
