/*
 * Stand-in for the vendor's number cell renderer: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import java.text.NumberFormat;

import javax.swing.SwingConstants;

/**
 * Shows numbers right aligned, through a number format when one is set and otherwise through the
 * converter for the cell's class and context.
 */
public class NumberCellRenderer extends ContextSensitiveCellRenderer {
    private NumberFormat numberFormat;

    public NumberCellRenderer() {
        this(Number.class);
    }

    public NumberCellRenderer(Class<?> type) {
        super(type);
        setHorizontalAlignment(SwingConstants.TRAILING);
    }

    public NumberCellRenderer(Class<?> type, ConverterContext context) {
        super(type, context);
        setHorizontalAlignment(SwingConstants.TRAILING);
    }

    public NumberCellRenderer(NumberFormat format) {
        this(Number.class);
        numberFormat = format;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
    }

    @Override
    protected String convertToString(Object value) {
        if (numberFormat != null && value instanceof Number) {
            return numberFormat.format(value);
        }
        return super.convertToString(value);
    }
}
