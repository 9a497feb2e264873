/*
 * Renders Boolean table cells as one shared radio button, which is recolored for selection and
 * focus on each call and set to the cell value before it is returned.
 */
package ui.utils.swing.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.radio.ResourceRadioButton;

/** Renderer used for implementing a {@link javax.swing.JRadioButton} for a column in a {@link javax.swing.JTable}.<br> */
public class RadioTableCellRenderer implements TableCellRenderer {

   private final Border cellBorder = ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1);

   private JRadioButton radioButton = null;


   public RadioTableCellRenderer(Resource2 resource) {

      // A single button serves every cell, so each call must reset colors, border and selection
      // instead of relying on earlier state.
      this.radioButton = new ResourceRadioButton(resource);
      this.radioButton.setHorizontalAlignment(SwingConstants.CENTER);
   }

   @Override
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {

		if (value == null) {
         // A null cell gets no component at all, and a non-Boolean value throws ClassCastException
         // at the cast below.
         return null;
      }
		this.radioButton.setOpaque(true);

		if (isSelected) {
			this.radioButton.setForeground(table.getSelectionForeground());
			this.radioButton.setBackground(table.getSelectionBackground());

		} else {
			this.radioButton.setForeground(table.getForeground());
			this.radioButton.setBackground(table.getBackground());
		}

		if (hasFocus) {

			this.radioButton.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

			// Focus colors from UIManager apply only to unselected editable cells, and only where
			// the look and feel defines them.
			if (!isSelected && table.isCellEditable(row, column)) {

				Color c = UIManager.getColor("Table.focusCellForeground");
				if (c != null)
					this.radioButton.setForeground(c);
				c = UIManager.getColor("Table.focusCellBackground");
				if (c != null)
					this.radioButton.setBackground(c);
			}

		} else {
			// Unfocused cells get the 1,1,1,1 empty insets border in place of the focus border.
			this.radioButton.setBorder(this.cellBorder);
		}
		this.radioButton.setSelected(((Boolean) value).booleanValue());

		return this.radioButton;
	}

}
