/*
 * Supplies a calibration table whose rows are the host's info rows, which are the device's
 * calibration stages as name/status pairs.
 */
package ui.views.ddrmc;

import java.util.ArrayList;

import ui.utils.collections.tuples.Pair2;
import ui.views.bits.CalibrationTablePanel;

public class DdrMcInfoView extends CalibrationTablePanel {

	public DdrMcInfoView(DdrMcTabbedView host) {
		super(host);
	}

	@Override
	protected ArrayList<Pair2<String, String>> loadRows() {
		return ((DdrMcTabbedView)context).getInfoRows();
	}
}
