/*
 * Renders list cells through a shared DefaultListCellRenderer, which supplies the selection
 * colours and focus state.
 */
package ui.views.listitems;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ValueItemRenderer implements ListCellRenderer {

	
protected	DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
	
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		 JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		 // ValueItem cells then get the item's label-and-value text and colour icon; other values
		 // keep the default text.
		 if (value instanceof ValueItem) {
			ValueItem sr = (ValueItem) value;
			renderer.setText(sr.toString());
			renderer.setIcon(sr.getIcon());
		}

		return renderer;
	}
}
