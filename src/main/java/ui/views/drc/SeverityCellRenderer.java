/*
 * Renders a severity cell: a violation severity shows its own label and status icon, and any other
 * value shows its string form with no icon.
 */
package ui.views.drc;

import javax.swing.JTable;

import ui.data.drc.Violation.ViolationSeverity;
import ui.dlg.selectable.SelectableTablePanel;
import ui.e.icon.Icons;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.views.ProjectDesignWindow;

/**
 * Renders a violation severity as its label with the matching status icon. Other values are
 * shown as text.
 */
public class SeverityCellRenderer extends StyledLabelRenderer {

    public SeverityCellRenderer(SelectableTablePanel source) {
        super(source);
    }

    @Override
    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base renderer prepares the cell first; the text and icon set below then replace
        // whatever it put there.
        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
        if (value instanceof ViolationSeverity) {
            ViolationSeverity severity = (ViolationSeverity) value;
            setText(severity.getLabel());
            // The status icon is looked up without a design window; when none comes back the cell
            // shows no icon.
            Icons icon = ProjectDesignWindow.getStatusIcon(null, severity);
            setIcon(icon != null ? icon.getIcon() : null);
        } else {
            // Text and icon are always reset here because one renderer draws many cells, and a
            // null value shows as empty.
            setText(value == null ? "" : value.toString());
            setIcon(null);
        }
    }
}
