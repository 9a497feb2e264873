/*
 * Stand-in for the vendor's font list renderer: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows each font name of a list in that font, through the renderer it wraps.
 */
public class FontListCellRenderer implements ListCellRenderer {
    private final ListCellRenderer actual;

    public FontListCellRenderer() {
        this(new DefaultListCellRenderer());
    }

    public FontListCellRenderer(ListCellRenderer actual) {
        this.actual = actual != null ? actual : new DefaultListCellRenderer();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component c = actual.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String name = value instanceof Font ? ((Font) value).getFamily() : value == null ? null : value.toString();
        if (name != null) {
            c.setFont(new Font(name, Font.PLAIN, list.getFont().getSize()));
        }
        return c;
    }
}
