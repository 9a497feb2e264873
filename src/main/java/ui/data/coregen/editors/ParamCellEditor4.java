/*
 * Lets a JTable use one parameter text field as both its cell editor and its cell renderer. The
 * editor and renderer paths both tint the field's inner text box with the customizer's object
 * colour and hand back the same component. The committed value is whatever text the field holds.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCGuiRGB;
import ui.customizerjni.HACGCJModel;
import ui.frmwork.resource.Resource2;

public class ParamCellEditor4 extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
	private ParamTextField3 paramField;
	private HACGCJModel model;

	public ParamCellEditor4(HACGCJModel model, HACGCGuiParam guiParam) {
		this.model = model;
		paramField = new ParamTextField3(model, guiParam, (Resource2) null);
		// Setting the flag first makes the following updateToolTip write the tooltip text, since
		// it only rewrites a valid parameter's tooltip while the flag is true.
		guiParam.setTooltipUpdated(true);
		paramField.updateToolTip(model);	
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
		HACGCGuiRGB rgb = new HACGCGuiRGB();

		// getObjectColor fills rgb and reports whether a colour applies; when it returns false the
		// background keeps whatever colour it already had.
		if (model.getCustomizer().getGuiData().getObjectColor(paramField.getGuiParam(), rgb)) {
			paramField.getTextField().setBackground(new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue()));
		}
		return paramField;
	}
	
	public int getEditorWidth(){
		return paramField.getWidth();
	}
	
	public int getEditorHeight(){
		return paramField.getPreferredSize().height;
	}

	@Override
	public Object getCellEditorValue() {
		return paramField.getText();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		HACGCGuiRGB rgb = new HACGCGuiRGB();

		if (model.getCustomizer().getGuiData().getObjectColor(paramField.getGuiParam(), rgb)) {
			paramField.getTextField().setBackground(new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue()));
		}
		return paramField;
	}
}
