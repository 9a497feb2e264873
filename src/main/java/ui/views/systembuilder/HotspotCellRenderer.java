/*
 * Renders the master base address cell in a monospaced font. The cell is disabled for internal,
 * excluded or locked paths, and shown in red when an included path's segment has an address error.
 */
package ui.views.systembuilder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import ui.data.addr.AddressPathData;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.views.propertyeditor.TableCells;

/* specially-handled cell renderers for address columns */
class HotspotCellRenderer extends TableCells.HotspotRenderer
{
	final AddressTreeTable owner;
	final boolean locked;

	/**
	 * locked is computed by AddressTreeTable.getCellRenderer for the row being rendered, while the
	 * path itself is looked up again at paint time.
	 */
	HotspotCellRenderer(AddressTreeTable owner, boolean locked)
	{
		this.owner = owner;
		this.locked = locked;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value, selected, focus, row, column);
		c.setFont(ComponentUtils.getMonospacedFont());

		// The view row is mapped through the sort and filter wrappers to the tree model row before
		// the path is fetched.
		int rowModel = com.jidesoft.grid.TableModelWrapperUtils.getActualRowAt(owner.panel.table3.getModel(), owner.panel.table3.convertRowIndexToModel(row), owner.panel.treeModel);
		Object rowObject = owner.panel.getObjectAt(rowModel);

		// blank out invalid cells
		if (rowObject instanceof AddressPathData)
		{
			if (((AddressPathData)rowObject).isInternal() || ((AddressPathData)rowObject).isExcluded() || locked)
			{
				c.setEnabled(false);
			}
			else
			{
				if (((AddressPathData)rowObject).getSegment() != null)
				{
					if (StringUtils2.isNotEmpty(((AddressPathData)rowObject).getAddressError()))
					{
						c.setForeground(Color.RED);
					}
				}
			}
		}

		return c;
	}
}
