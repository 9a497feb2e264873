/*
 * Stand-in for the vendor's check box cell renderer: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean as a centered check box.
 */
public class BooleanCheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
    /** The editor context of cells shown as check boxes. */
    public static final EditorContext CONTEXT = new EditorContext("BooleanCheckBoxCellEditor");

    public BooleanCheckBoxCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        setSelected(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value)));
        setEnabled(table.isEnabled());
        return this;
    }
}
