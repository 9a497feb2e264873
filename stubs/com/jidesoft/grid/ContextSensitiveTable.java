/*
 * Stand-in for the vendor's context sensitive table: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.CellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table that picks the renderer and editor of each cell from the cell's own class and editor
 * context, as the model gives them (see ContextSensitiveTableModel), through the renderer and
 * editor managers. A renderer or editor set on the column, or set on the table for the class,
 * comes first.
 */
public class ContextSensitiveTable extends JideTable {
    private TableCellRenderer defaultCellRenderer;

    private final Set<Class<?>> ownRenderers = new HashSet<>();
    private final Set<Class<?>> ownEditors = new HashSet<>();
    private boolean cellRendererManagerEnabled = true;

    public ContextSensitiveTable() {
        super();
    }

    public ContextSensitiveTable(TableModel model) {
        super(model);
    }

    public ContextSensitiveTable(TableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
    }

    public ContextSensitiveTable(TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel) {
        super(model, columnModel, selectionModel);
    }

    public ContextSensitiveTable(int rows, int columns) {
        super(rows, columns);
    }

    public ContextSensitiveTable(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public ContextSensitiveTable(java.util.Vector<? extends java.util.Vector> data, java.util.Vector<?> columnNames) {
        super(data, columnNames);
    }

    /**
     * @return the class of the cell at the view row and column
     */
    public Class<?> getCellClassAt(int row, int column) {
        TableModel model = getModel();
        int modelColumn = convertColumnIndexToModel(column);
        if (model instanceof ContextSensitiveTableModel && row >= 0 && modelColumn >= 0) {
            Class<?> type = ((ContextSensitiveTableModel) model).getCellClassAt(row, modelColumn);
            if (type != null) {
                return type;
            }
        }
        return modelColumn >= 0 ? model.getColumnClass(modelColumn) : Object.class;
    }

    public EditorContext getEditorContextAt(int row, int column) {
        TableModel model = getModel();
        int modelColumn = convertColumnIndexToModel(column);
        if (model instanceof ContextSensitiveTableModel && row >= 0 && modelColumn >= 0) {
            return ((ContextSensitiveTableModel) model).getEditorContextAt(row, modelColumn);
        }
        return null;
    }

    public ConverterContext getConverterContextAt(int row, int column) {
        TableModel model = getModel();
        int modelColumn = convertColumnIndexToModel(column);
        if (model instanceof ContextSensitiveTableModel && row >= 0 && modelColumn >= 0) {
            return ((ContextSensitiveTableModel) model).getConverterContextAt(row, modelColumn);
        }
        return null;
    }

    @Override
    public void setDefaultRenderer(Class<?> columnClass, TableCellRenderer renderer) {
        super.setDefaultRenderer(columnClass, renderer);
        if (renderer == null) {
            ownRenderers.remove(columnClass);
        } else {
            ownRenderers.add(columnClass);
        }
    }

    @Override
    public void setDefaultEditor(Class<?> columnClass, TableCellEditor editor) {
        super.setDefaultEditor(columnClass, editor);
        if (editor == null) {
            ownEditors.remove(columnClass);
        } else {
            ownEditors.add(columnClass);
        }
    }

    private static boolean covers(Set<Class<?>> classes, Class<?> type) {
        for (Class<?> c : classes) {
            if (c.isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public TableCellRenderer getActualCellRenderer(int row, int column) {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        if (tableColumn.getCellRenderer() != null) {
            return tableColumn.getCellRenderer();
        }
        if (defaultCellRenderer != null) {
            return defaultCellRenderer;
        }
        Class<?> type = getCellClassAt(row, column);
        if (type != null && cellRendererManagerEnabled && !covers(ownRenderers, type)) {
            TableCellRenderer renderer = getCellRendererFromManager(type, getEditorContextAt(row, column));
            if (renderer != null) {
                return renderer;
            }
        }
        // A value that is no instance of the cell's class (the "N/A" text of a number column) gets
        // the renderer of its own class: the table's number renderers format only numbers.
        Object value = type != null ? getValueAt(row, column) : null;
        return type != null ? getDefaultRenderer(value == null || type.isInstance(value) ? type : value.getClass())
                : super.getActualCellRenderer(row, column);
    }

    /**
     * @param renderer the renderer of every cell whose column sets none, before the renderers of
     *        the cell classes; null to go by the cell classes again
     */
    public void setDefaultCellRenderer(TableCellRenderer renderer) {
        defaultCellRenderer = renderer;
        repaint();
    }

    public TableCellRenderer getDefaultCellRenderer() {
        return defaultCellRenderer;
    }

    public boolean isCellRendererManagerEnabled() {
        return cellRendererManagerEnabled;
    }

    /**
     * @param enabled false to render cells with the renderers set on the columns and the table
     *        only, without asking the renderer manager
     */
    public void setCellRendererManagerEnabled(boolean enabled) {
        cellRendererManagerEnabled = enabled;
        repaint();
    }

    /**
     * @return the renderer the renderer manager holds for the class and context, or null
     */
    protected TableCellRenderer getCellRendererFromManager(Class<?> type, EditorContext context) {
        return CellRendererManager.getRenderer(type, context);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableColumn tableColumn = getColumnModel().getColumn(column);
        if (tableColumn.getCellEditor() != null) {
            return tableColumn.getCellEditor();
        }
        Class<?> type = getCellClassAt(row, column);
        if (type != null && !covers(ownEditors, type)) {
            TableCellEditor editor = getCellEditorFromManager(row, column);
            if (editor != null) {
                return editor;
            }
        }
        return type != null ? getDefaultEditor(type) : super.getCellEditor(row, column);
    }

    /**
     * @return a new editor from the editor manager for the class and context of the cell, or null
     */
    protected TableCellEditor getCellEditorFromManager(int row, int column) {
        CellEditor editor = CellEditorManager.getEditor(getCellClassAt(row, column), getEditorContextAt(row, column));
        if (editor instanceof ConverterContextSupport) {
            ((ConverterContextSupport) editor).setType(getCellClassAt(row, column));
            ((ConverterContextSupport) editor).setConverterContext(getConverterContextAt(row, column));
        }
        return editor instanceof TableCellEditor ? (TableCellEditor) editor : null;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        if (renderer instanceof ConverterContextSupport) {
            ((ConverterContextSupport) renderer).setType(getCellClassAt(row, column));
            ((ConverterContextSupport) renderer).setConverterContext(getConverterContextAt(row, column));
        }
        return super.prepareRenderer(renderer, row, column);
    }
}
