package ui.dlg.ioBanks;

import java.util.ArrayList;

import javax.swing.Icon;

import ui.data.SelectableObject;
import ui.data.device.group.Nibble;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.ByteGroup;
import ui.data.signal.SignalGroup;

/**
 * Service of the nibble planner: the banks and their output nibbles, whether a signal group can
 * be placed, its placement and the description of a placement problem.
 */
public interface NibblePlannerService extends ConflictChecker {

  ArrayList<IOBank> getBanks();

  ArrayList<Nibble> getOutputNibbles(IOBank bank);

  boolean isPlaceable(SignalGroup signal);

  void applySignal(SignalGroup signal);

  /** Why the signal group cannot go on the byte group, or an empty text. */
  String describeSignal(SignalGroup signal, ByteGroup byteGroup);

  Icon getObjectIcon(SelectableObject object);
}
