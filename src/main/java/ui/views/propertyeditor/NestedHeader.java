/*
 * Header that asks its owning ObjectRowsTable for a tool tip first, falling back to its own, and
 * after normal painting fills the area right of the last column, with
 * HangMonitorQueue.markBusy(true) and markBusy(false) around the painting.
 */
package ui.views.propertyeditor;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ui.frmwork.events.HangMonitorQueue;

@SuppressWarnings("serial")
class NestedHeader extends ObjectRowsTable.GroupedTableHeader
{
	final ObjectRowsTable owner;

	NestedHeader(ObjectRowsTable owner, JTable table)
	{
		owner.super(table);
		this.owner = owner;
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		String toolTip = owner.getHeaderTooltipText(event);
		return toolTip != null ? toolTip : super.getToolTipText(event);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		HangMonitorQueue.markBusy(true);
		super.paintComponent(g);
		owner.paintFillHeader(g);
		HangMonitorQueue.markBusy(false);
	}

}
