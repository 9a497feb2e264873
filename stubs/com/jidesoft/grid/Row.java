/*
 * Stand-in for the vendor's table row interface: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

/**
 * One row of a row-based table model: it answers the value of each column itself.
 */
public interface Row extends Node {

    Object getValueAt(int columnIndex);

    void setValueAt(Object value, int columnIndex);

    boolean isCellEditable(int columnIndex);

    /**
     * @return the class of the cell, or null to use the column class
     */
    Class<?> getCellClassAt(int columnIndex);

    ConverterContext getConverterContextAt(int columnIndex);

    EditorContext getEditorContextAt(int columnIndex);
}
