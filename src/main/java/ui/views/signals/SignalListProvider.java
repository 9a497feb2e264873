/*
 * Declares per-row lookups that return signals, integers, bank indices, slew types and off-chip
 * terminations for a table row.
 */
package ui.views.signals;

import java.util.List;

import ui.data.device.OffChipTerm;
import ui.data.device.SlewType;
import ui.data.signal.Signal2;

// Value lists for a table row.
public interface SignalListProvider {

    List<Signal2> getSignalsAt(int row);

    List<Integer> getIntValues(int row);

    List<Integer> getBankIndices(int row);

    List<SlewType> getDevicePins(int row);

    List<OffChipTerm> getPackagePins(int rowInActualModelCoords);
}
