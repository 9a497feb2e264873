/*
 * Stand-in for the vendor's editor-renderer interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A cell editor that also renders the cells it edits, with a component of the same kind.
 */
public interface TableCellEditorRenderer extends TableCellEditor, TableCellRenderer {
}
