/*
 * Stand-in for the vendor's context sensitive model interface: a small working replacement written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

/**
 * A table model that gives each cell its own class, converter context and editor context.
 */
public interface ContextSensitiveTableModel {

    ConverterContext getConverterContextAt(int rowIndex, int columnIndex);

    EditorContext getEditorContextAt(int rowIndex, int columnIndex);

    Class<?> getCellClassAt(int rowIndex, int columnIndex);
}
