package ui.dlg.ioBanks;

import java.util.ArrayList;

import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.ByteGroup;

/**
 * Checks planned placements for conflicts: the other signals already on a byte group of a bank
 * and the pins of a byte group the signal filter keeps.
 */
public interface ConflictChecker {

  ArrayList<String> getBankSignalNames(IOBank bank, ByteGroup byteGroup);

  ArrayList<String> getFilteredSignalNames(ByteGroup byteGroup);
}
