/*
 * Stand-in for the vendor's hyperlink editor-renderer: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.ButtonStyle;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Shows a cell value as a hyperlink. With the rollover installed on the table (RolloverTableUtils)
 * the link becomes live under the mouse; a click runs the action listener.
 */
public class HyperlinkTableCellEditorRenderer extends AbstractTableCellEditorRenderer implements CellRolloverSupport, ActionListener {
    private ActionListener actionListener;

    public HyperlinkTableCellEditorRenderer() {
    }

    public HyperlinkTableCellEditorRenderer(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
        JideButton button = new JideButton();
        button.setButtonStyle(ButtonStyle.HYPERLINK_STYLE);
        button.setHorizontalAlignment(SwingConstants.LEADING);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        button.setFocusable(false);
        button.addActionListener(this);
        return button;
    }

    @Override
    public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean forRenderer, Object value,
                                                          boolean isSelected, boolean hasFocus, int row, int column) {
        if (component instanceof AbstractButton) {
            ((AbstractButton) component).setText(value == null ? "" : value.toString());
        }
    }

    /**
     * Passes the click to the action listener, then stops editing.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (actionListener != null) {
            actionListener.actionPerformed(e);
        }
        stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        Component c = getEditorComponent();
        return c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
    }

    /**
     * @return true when the mouse is over the text of the link
     */
    @Override
    public boolean isRollover(JTable table, MouseEvent event, int row, int column) {
        Object value = table.getValueAt(row, column);
        if (value == null || value.toString().isEmpty()) {
            return false;
        }
        Rectangle rect = table.getCellRect(row, column, false);
        Component c = getTableCellRendererComponent(table, value, false, false, row, column);
        int width = c.getPreferredSize().width;
        return event.getX() >= rect.x && event.getX() < rect.x + Math.min(width, rect.width);
    }
}
