/*
 * Table cell renderer that draws a text node through one shared WrapTextArea. Each render asks the
 * model's colour finder for the node's background and reapplies the padding border. The editor
 * side returns no component and reports the node's text as its value.
 */
package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.utils.swing.border.PaddingBorder;
import ui.xpeguajni.ColorValue;
import ui.xpeguajni.XPG_GuiText;
import ui.xpeguajni.XPG_JModel;

public class TextTableCell extends AbstractCellEditor implements SwingConstants, TableCellEditor, TableCellRenderer {

	WrapTextArea textPane;
	private XPG_JModel model;

	public TextTableCell(XPG_JModel model, XPG_GuiText textModel) {
		textPane = new WrapTextArea(model, textModel);
		this.model = model;
		// Pads the text by 1 pixel at top and bottom and 4 at left and right.
		textPane.setBorder(new CompoundBorder(
				new PaddingBorder(new Insets(1, 4, 1, 4)), null));
		if (textPane.getTextModel().isCenterAligned()) {
			textPane.setHorizontalAlignment(CENTER);
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		ColorValue colorValue = new ColorValue();
		// findColor fills colorValue and reports whether a colour exists. The area is opaque only
		// when coloured; otherwise it stays transparent and the table shows through.
		if (model.getRootNode().getColorFinder().findColor(textPane.getTextModel(), colorValue)) {
			textPane.setBackground(new Color(colorValue.getRed(), colorValue.getGreen(), colorValue.getBlue()));
			textPane.setOpaque(true);
		} else {
			textPane.setBackground(null);
			textPane.setOpaque(false);
		}

		// The border is set again on each render, because the one area is shared by every cell
		// this renderer draws.
		textPane.setBorder(new CompoundBorder(
				new PaddingBorder(new Insets(1, 4, 1, 4)), null));
		return textPane;
	}

	/**
	 * Sizes come from the wrapped area's preferred size, so they reflect its most recent text and
	 * border.
	 */
	public int getPreferredWidth() {
		return textPane.getPreferredSize().width;
	}

	public int getPreferredHeight() {
		return textPane.getPreferredSize().height;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		return null;
	}

	@Override
	public Object getCellEditorValue() {

		return textPane.getTextModel().getText();
	}
}
