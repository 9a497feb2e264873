/*
 * Stand-in for the vendor's check box cell editor: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Edits a Boolean with a centered check box: one click on the cell flips the value and stops the
 * edit.
 */
public class BooleanCheckBoxCellEditor extends ContextSensitiveCellEditor {
    /** The editor context of cells edited with a check box. */
    public static final EditorContext CONTEXT = BooleanCheckBoxCellRenderer.CONTEXT;

    protected JCheckBox _checkBox;

    public BooleanCheckBoxCellEditor() {
        super(Boolean.class);
        _checkBox = createCheckBox();
        _checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        _checkBox.addActionListener(e -> autoStop());
        setClickCountToStart(1);
    }

    protected JCheckBox createCheckBox() {
        return new JCheckBox();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        _checkBox.setSelected(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value)));
        _checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        _checkBox.setOpaque(true);
        return _checkBox;
    }

    /**
     * Flips the check box when the edit is started by a mouse click, as if the box were clicked.
     */
    @Override
    public boolean isCellEditable(EventObject e) {
        boolean editable = super.isCellEditable(e);
        if (editable && e instanceof MouseEvent && e.getSource() instanceof JTable) {
            SwingUtilities.invokeLater(() -> {
                if (_checkBox.isShowing()) {
                    _checkBox.doClick();
                }
            });
        }
        return editable;
    }

    @Override
    public Object getCellEditorValue() {
        return _checkBox.isSelected();
    }
}
