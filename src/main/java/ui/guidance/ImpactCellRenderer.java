/*
 * Renders an impact cell as a top-aligned label reading Low, Medium or High, and leaves it blank
 * for any other value.
 */
package ui.guidance;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.dispatch.pb.Guidance;
import ui.dlg.selectable.SelectableTablePanel;

public class ImpactCellRenderer extends SelectableTablePanel.BaseCellRenderer {

    public ImpactCellRenderer(SelectableTablePanel panel) {
        super(panel);
        setVerticalAlignment(SwingConstants.TOP);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, 
                                                   final boolean hasFocus, final int row, final int column) {
        // The base renderer runs first for its styling, and then its text is replaced. A value
        // that is not an Impact, including null, shows an empty string, as does any Impact other
        // than the three named.
        final Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if (comp instanceof JLabel) {
            String valueStr = "";

            if (value instanceof Guidance.Violation.Impact) {
            	valueStr = switch ((Guidance.Violation.Impact)value) {
                    case LOW -> "Low";
                    case MEDIUM -> "Medium";
                    case HIGH -> "High";
                    default -> "";
                };
            }
            
            ((JLabel) comp).setText(valueStr);
        }
        
        return comp;
    }
}
