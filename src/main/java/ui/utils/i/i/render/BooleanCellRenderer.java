/*
 * Renders a Boolean table cell as a centered checkmark icon with no text, on top of the styling
 * NumberCellRenderer2 applies. A true value shows the icon, while false and any non-Boolean value
 * show an empty cell.
 */
package ui.utils.i.i.render;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import ui.e.icon.Icons;


public class BooleanCellRenderer extends NumberCellRenderer2 {
    private Icon checkIcon = Icons.CHECKMARK_BLACK.getIcon();


    public BooleanCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);


        // Text is cleared after the superclass call has set it from the value, so only the icon
        // remains.
        setText("");
        setHorizontalAlignment(SwingConstants.CENTER);
        if (value instanceof Boolean) {
            if ((Boolean) value) {
                setIcon(checkIcon);
            } else {
                setIcon(null);
            }
        } else {
            setIcon(null);
        }
        return this;
    }

}
