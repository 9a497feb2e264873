/*
 * Name-column renderer that greys out excluded or locked path rows and then applies the full-name
 * styling of AddressLabelRenderer.
 */
package ui.views.systembuilder;

import java.awt.Component;

import javax.swing.JTable;

import ui.data.SelectableObject;
import ui.data.addr.AddressPathData;
import ui.dlg.selectable.SelectableTablePanel;

class EnabledLabelRenderer extends AddressNetworkTreePanel.AddressLabelRenderer
{
	final SelectableObject rowObject;
	final boolean locked;

	EnabledLabelRenderer(AddressTreeTable owner, SelectableTablePanel table, SelectableObject rowObject, boolean locked)
	{
		// AddressLabelRenderer is an inner class, so its constructor is invoked with the owner's
		// panel as the enclosing instance.
		owner.panel.super(table);
		this.rowObject = rowObject;
		this.locked = locked;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
	{
		// A new renderer is built for each call, so the disabled state never has to be switched
		// back on.
		if (rowObject instanceof AddressPathData)
		{
			if (((AddressPathData)rowObject).isExcluded() || locked)
				setEnabled(false);
		}

		return super.getTableCellRendererComponent(table, value, selected, focus, row, column);
	}
}
