/*
 * Adapts one CheckBoxElement to serve as both the renderer and the editor of a table cell, so
 * every cell handled by this instance draws that same component. Its checked state comes from the
 * element's parameter context, not from the table's cell value, and the value handed back after
 * editing is the inner check box's selection as a Boolean.
 */
package ui.dlg.combo;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.HCEDGuiParam;
import ui.frmwork.TemplateObject;

public class CheckBoxCellEditor
		extends AbstractCellEditor
		implements SwingConstants, TableCellEditor, TableCellRenderer
{
	private TemplateObject controller;
	private CheckBoxElement checkBox;

	public CheckBoxCellEditor(TemplateObject controller, HCEDGuiParam param)
	{
		this.controller = controller;

		checkBox = new CheckBoxElement(controller, param, null);
		// Backgrounds are set to null here and again before each render, so the panel and the box
		// take their background from the parent cell.
		checkBox.setBackground(null);
		checkBox.getInnerField().setBackground(null);
		checkBox.refreshTooltip();
	}

	public int getPreferredWidth()
	{
		return checkBox.getPreferredSize().width;
	}

	public int getPreferredHeight()
	{
		return checkBox.getPreferredSize().height;
	}

	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		checkBox.setBackground(null);
		return checkBox;
	}

	public Object getCellEditorValue()
	{
		return checkBox.getInnerField().isSelected();
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
	                                             boolean isSelected, int row,
	                                             int column)
	{
		return checkBox;
	}
}
