/*
 * Lets one parameter checkbox serve as both the renderer and the editor of a JTable cell, so the
 * table shows and edits the same live ParamCheckBox for every call. The checkbox is built once
 * from the model and parameter, and renders are tinted from the model's color provider. The edited
 * value is read back from the parameter itself rather than from the Swing widget.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.xpeguajni.XpgColor;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;

public class ParamCellEditor2 extends AbstractCellEditor implements SwingConstants,
	TableCellEditor, TableCellRenderer {
	// check box for display
	private ParamCheckBox checkBox;
	private XPG_JModel model;


	public ParamCellEditor2(final XPG_JModel mod, XPG_GuiParam p) {
		super();
		model = mod;
		// A null resource is passed, and both backgrounds are cleared so the table's own cell
		// background shows through until a parameter color is applied.
		checkBox = new ParamCheckBox(mod, p, (Resource2) null);
		checkBox.setBackground(null);
		checkBox.getWidget().setBackground(null);
		// Raising the flag makes the onUpdate call below rebuild the tooltip from the parameter on
		// this first pass.
		p.setTooltipUpdated(true);
		checkBox.onUpdate(mod);

	}

	public int getPreferredWidth() {
		return checkBox.getPreferredSize().width;
	}

	public int getPreferredHeight() {
		return checkBox.getPreferredSize().height;
	}

	@Override
	public Component getTableCellRendererComponent(JTable tbl, Object value,
		boolean selected, boolean focus, int row, int column) {
		XpgColor p = new XpgColor();
        // The color provider fills p and returns whether the parameter has a color; on false the
        // background is reset, because the one shared checkbox would otherwise keep the color of
        // an earlier render.
        if (model.getGuiState().getColorProvider().getParamColor(checkBox.getParam(), p))
			checkBox.setBackground(new Color(p.getRed(), p.getGreen(),
					p.getBlue()));
        else
			checkBox.setBackground(null);

		return checkBox;
	}

	@Override
	public Object getCellEditorValue() {
		return checkBox.getParam().getValue();
	}

	@Override
	public Component getTableCellEditorComponent(JTable tbl, Object value,
		boolean selected, int row, int column) {
		return checkBox;
	}
}
