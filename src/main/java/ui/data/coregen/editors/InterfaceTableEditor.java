/*
 * Adapts one BitStringEditor, built from a model and a parameter, to serve as both the cell editor
 * and the cell renderer of a table. Both getters return that same component whatever the cell's
 * value, row or column. The edited value is read back from the editor's parameter rather than from
 * the table.
 */
package ui.data.coregen.editors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;

public class InterfaceTableEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
	
	private BitStringEditor editorComponent;
	
	public InterfaceTableEditor(XPG_JModel model, XPG_GuiParam param) {
		super();
		this.editorComponent = new BitStringEditor(model, param, (Resource2) null);
		// Marks the tooltip as updated, then passes the model to onUpdate before the editor is
		// first shown.
		param.setTooltipUpdated(true);
		editorComponent.onUpdate(model);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		return editorComponent;
	}

	@Override
	public Object getCellEditorValue() {
		return editorComponent.getParam().getValue();
	}

	public int getPreferredHeight() {
		return this.editorComponent.getPreferredSize().height;
	}
	
	public int getEditorWidth() {
		return this.editorComponent.getWidth();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		
		return editorComponent;
	}
}
