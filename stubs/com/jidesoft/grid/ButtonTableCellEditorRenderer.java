/*
 * Stand-in for the vendor's button editor-renderer: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTable;

/**
 * Shows and edits a cell with a button: a click on the cell presses the button.
 */
public class ButtonTableCellEditorRenderer extends AbstractTableCellEditorRenderer implements CellRolloverSupport {

    /** Told when the button of an edited cell is pressed. */
    private java.awt.event.ActionListener actionListener;

    public java.awt.event.ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(java.awt.event.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
        JButton button = new JButton();
        button.addActionListener(e -> {
            if (actionListener != null) {
                actionListener.actionPerformed(e);
            }
        });
        return button;
    }

    @Override
    public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean forRenderer, Object value,
                                                          boolean isSelected, boolean hasFocus, int row, int column) {
        if (component instanceof AbstractButton) {
            ((AbstractButton) component).setText(value == null ? "" : value.toString());
        }
    }

    @Override
    public Object getCellEditorValue() {
        Component c = getEditorComponent();
        return c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
    }

    @Override
    public boolean isRollover(JTable table, MouseEvent event, int row, int column) {
        return true;
    }
}
