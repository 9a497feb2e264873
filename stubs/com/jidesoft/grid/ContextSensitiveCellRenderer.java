/*
 * Stand-in for the vendor's context sensitive cell renderer: a small working replacement on
 * Swing, written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A label renderer that shows a value as text through the converter registered for the cell's
 * class and converter context.
 */
public class ContextSensitiveCellRenderer extends DefaultTableCellRenderer implements ConverterContextSupport {
    private static final Border NO_FOCUS_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);
    private ConverterContext converterContext;
    private Class<?> type;

    public ContextSensitiveCellRenderer() {
    }

    public ContextSensitiveCellRenderer(Class<?> type) {
        this.type = type;
    }

    public ContextSensitiveCellRenderer(Class<?> type, ConverterContext context) {
        this.type = type;
        this.converterContext = context;
    }

    @Override
    public ConverterContext getConverterContext() {
        return converterContext;
    }

    @Override
    public void setConverterContext(ConverterContext context) {
        converterContext = context;
    }

    @Override
    public Class<?> getType() {
        return type;
    }

    @Override
    public void setType(Class<?> type) {
        this.type = type;
    }

    /**
     * @return the border of a cell without the focus
     */
    public static Border getNoFocusBorder() {
        Border border = UIManager.getBorder("Table.cellNoFocusBorder");
        return border != null ? border : NO_FOCUS_BORDER;
    }

    /**
     * Gives a component the colors, font and border a table cell has in the given state.
     */
    public static void installColorFontAndBorder(JTable table, JComponent component, boolean isSelected, boolean hasFocus,
                                                 int row, int column) {
        if (isSelected) {
            component.setForeground(table.getSelectionForeground());
            component.setBackground(table.getSelectionBackground());
        } else {
            component.setForeground(table.getForeground());
            Color alternate = UIManager.getColor("Table.alternateRowColor");
            component.setBackground(alternate != null && row % 2 == 1 ? alternate : table.getBackground());
        }
        component.setFont(table.getFont());
        if (hasFocus) {
            Border border = isSelected ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : null;
            if (border == null) {
                border = UIManager.getBorder("Table.focusCellHighlightBorder");
            }
            component.setBorder(border != null ? border : getNoFocusBorder());
        } else {
            component.setBorder(getNoFocusBorder());
        }
    }

    /**
     * @return the value as the converter for the renderer's class and context shows it
     */
    protected String convertToString(Object value) {
        if (value == null) {
            return "";
        }
        Class<?> cls = type != null ? type : value.getClass();
        if (!cls.isInstance(value) && !cls.isPrimitive()) {
            cls = value.getClass();
        }
        String text = ObjectConverterManager.toString(value, cls, converterContext);
        return text != null ? text : value.toString();
    }

    @Override
    protected void setValue(Object value) {
        setText(convertToString(value));
    }
}
