/*
 * Selection model used during a drag. A row reads as selected when it is the hover row or when its
 * object is selected in the panel's SelectionModel2.
 */
package ui.views.systembuilder;

import javax.swing.JTable;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.Endpoint;
import ui.dlg.selectable.SelectableTablePanel;

/**
 * Selection model that marks the row under the drag location as well as the selected paths.
 */
class HoverSelectionModel extends SelectableTablePanel.DragHoverSelectionModel
{
	final AddressNetworkTreePanel panel;

	HoverSelectionModel(AddressNetworkTreePanel p, JTable table)
	{
		// The qualified super call supplies the panel as the enclosing instance that the inner
		// superclass needs.
		p.super(table);
		panel = p;
	}

	@Override
	public boolean isSelectedIndex(int index)
	{
		boolean path = false;
		SelectionModel2 state = panel.getSelectionState();

		if (state != null)
		{
			JTable table = tableRef.get();

			if ((table != null) && (index >= 0) && (index < table.getRowCount()))
			{
				SelectableObject obj = panel.getObjectAtView(index);

				// As in PathSelectionModel, an interface row counts only when it is fully
				// selected; rows outside the table never count as selected paths.
				if (obj instanceof Endpoint)
				{
					// cell interface
					path = state.isSelected(obj) && !state.isPartiallySelected(obj);
				}
				else
				{
					path = (obj != null) && state.isSelected(obj);
				}
			}
		}
		return (this.isHoverRow(index) || (path == true));
	}
}
