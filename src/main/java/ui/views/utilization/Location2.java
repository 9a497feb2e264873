package ui.views.utilization;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import ui.views.ProjectDesignWindow;

/**
 * Renders the used count of a utilization row right-aligned, with a tooltip that places it
 * against the sites available to the site type.
 */
class Location2 extends DefaultTableCellRenderer {

    private final LayoutUtils layout;
    public Location2(LayoutUtils layout, ProjectDesignWindow window) {
        this.layout = layout;
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setToolTipText(value == null ? null : layout.format(value));
        return c;
    }
}
