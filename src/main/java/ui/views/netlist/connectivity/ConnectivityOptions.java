package ui.views.netlist.connectivity;

import ui.frmwork.ColorScheme;
import ui.views.fed.utils.FedUtils;

/**
 * Whether the device view draws the connections of the selected cells and pins. The cell options
 * are set in the cell connections popup of the device view.
 */
public final class ConnectivityOptions {

	private ConnectivityOptions() {
	}

	/**
	 * @return true when the input or output connections of selected cells are drawn
	 */
	public static boolean isCellConnectionsShown() {
		return FedUtils.showInputConnections() || FedUtils.showOutputConnections();
	}

	/**
	 * @return true when the connections of selected pins are drawn
	 */
	public static boolean isPinConnectionsShown() {
		return ColorScheme.getInstance().getBoolean("SHOW_PIN_CONNECTIONS", false);
	}
}
