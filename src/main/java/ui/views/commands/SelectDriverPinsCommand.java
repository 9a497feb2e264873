/*
 * Replaces the selection with the driver pins of the selected nets and bus nets; a bus net is
 * expanded bit by bit through its iterator, and each bit's driver pins are added.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierNetIterator;
import ui.data.netlist.Net;
import ui.views.FloorplanView;

public class SelectDriverPinsCommand extends ProjectCommand {

	public SelectDriverPinsCommand(FloorplanView view) {
		super(view);
	}

	@Override
	protected boolean isAvailable() {
		SelectableObject obj = designView.getProjectDataJ().getFirstSelected();
		// Only the first selected object is checked, so a net placed later in a mixed selection
		// does not enable the command.
		if (obj != null)
			return (obj instanceof Net || obj instanceof BusNet);
		return false;
	}

	@Override
	public String getHandlerName() {
		return "SelectDriverPins";
	}

	@Override
	protected void run() {
		ObjectType2[] kinds = new ObjectType2[] { ObjectType.NET, ObjectType.BUS_NET };
		Collection<SelectableObject> selected = designView.getProjectDataJ().getSelectedOfTypes(kinds);
		ArrayList<SelectableObject> list = new ArrayList<>();
		for (SelectableObject obj : selected) {
			if (obj instanceof Net) {
				Net net = (Net) obj;
				list.addAll(net.getDriverPins(designView.getNetlistTree()));
			} else if (obj instanceof BusNet) {
				BusNet busNet = (BusNet) obj;
				HierNetIterator iter = busNet.createBitIter();
				while (iter.hasNext()) {
					// Each bit the iterator returns is cast to Net.
					Net net = (Net) iter.nextNet();
					list.addAll(net.getDriverPins(designView.getNetlistTree()));
				}
			}
		}
		// When no driver pins are found, the current selection stays as it is.
		if (list.size() > 0)
			designView.getProjectDataJ().select(list.iterator(), this);
	}

}
