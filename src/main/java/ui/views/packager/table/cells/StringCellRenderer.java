package ui.views.packager.table.cells;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a string valued cell of the IP packager tables, such as a dependency expression: the
 * text on one line, and in full in the tool tip.
 */
@SuppressWarnings("serial")
public class StringCellRenderer extends DefaultTableCellRenderer {

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
         boolean hasFocus, int row, int column) {
      String text = value != null ? value.toString() : "";
      super.getTableCellRendererComponent(table, text.replace('\n', ' '), isSelected, hasFocus, row, column);
      setToolTipText(text.isEmpty() ? null : text);
      return this;
   }
}
