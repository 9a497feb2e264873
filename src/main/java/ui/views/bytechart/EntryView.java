/*
 * Margin tree panel whose table model is a ChannelTableModel built from an empty list, the owner
 * and the multiRank setting.
 */
package ui.views.bytechart;

import java.util.ArrayList;

import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.MarginTreePanel;

public class EntryView extends MarginTreePanel {

	public EntryView(AbstractMarginPanel receiver, boolean nibbleMode) {

		super(receiver, nibbleMode);
	}

	@Override
	protected void createModel() {
		tableModel = new ChannelTableModel(new ArrayList<>(), owner, multiRank);
	}
}
