/*
 * Stand-in for the vendor's editor value provider interface: a small working replacement written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverter;

/**
 * A table model that lists the values a cell editor may offer, and the converter that shows them.
 */
public interface CellEditorValueProvider {

    Object[] getPossibleValues(int rowIndex, int columnIndex);

    ObjectConverter getConverter(int rowIndex, int columnIndex);
}
