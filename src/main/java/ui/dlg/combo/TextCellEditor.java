/*
 * Serves as a table cell renderer for a text model by reusing one WrappedTextArea. The cell editor
 * value is the model's current text. The preferred width and height come from that area, so
 * callers can size columns and rows to fit.
 */
package ui.dlg.combo;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.HCEDGuiText;
import ui.frmwork.TemplateObject;
import ui.utils.swing.border.PaddingBorder;

public class TextCellEditor extends AbstractCellEditor implements SwingConstants, TableCellEditor, TableCellRenderer {
	private TemplateObject guiContext;
	WrappedTextArea editor;

	public TextCellEditor(TemplateObject guiContext, HCEDGuiText model) {
		super();
		editor = new WrappedTextArea(guiContext, model);
		this.guiContext = guiContext;
		// Pads the area by 1 pixel at top and bottom and 4 at left and right.
		editor.setBorder(new CompoundBorder(new PaddingBorder(new Insets(1, 4, 1, 4)), null));
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		return null;
	}

	@Override
	public Object getCellEditorValue() {
		return editor.getTextModel().getText();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		// A cleared, non-opaque background lets the table's own cell background show through, and
		// the padding border is applied again on every render.
		editor.setBackground(null);
		editor.setOpaque(false);
		editor.setBorder(new CompoundBorder(new PaddingBorder(new Insets(1, 4, 1, 4)), null));
		return editor;
	}

	public int getPreferredWidth() {
		return editor.getPreferredSize().width;
	}

	public int getPreferredHeight() {
		return editor.getPreferredSize().height;
	}

	
}
