/*
 * Stand-in for the vendor's three-state check box cell renderer: a small working replacement on
 * Swing, written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.TristateCheckBox;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean (or 1/0) as a check box: true checked, false unchecked, null mixed.
 */
public class TristateCheckBoxCellRenderer extends TristateCheckBox implements TableCellRenderer {

    public TristateCheckBoxCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        if (value == null) {
            setState(STATE_MIXED);
        } else {
            setState(Boolean.TRUE.equals(value) || Integer.valueOf(1).equals(value) ? STATE_SELECTED : STATE_UNSELECTED);
        }
        setEnabled(table.isEnabled());
        return this;
    }
}
