/*
 * Stand-in for the vendor's base editor-renderer: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Component;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JTable;

/**
 * An editor that renders its cells with a component of the same kind. Subclasses make the
 * component (createTableCellEditorRendererComponent) and put a value on it
 * (configureTableCellEditorRendererComponent); one component is kept per table for rendering and
 * one for editing.
 */
public abstract class AbstractTableCellEditorRenderer extends AbstractJideCellEditor implements TableCellEditorRenderer {
    private final Map<JTable, Component> renderers = new IdentityHashMap<>();
    private final Map<JTable, Component> editors = new IdentityHashMap<>();
    /** The component of the edit under way, or null. */
    protected Component _editorComponent;
    /** The component that rendered the last cell, or null. */
    protected Component _rendererComponent;

    public AbstractTableCellEditorRenderer() {
        setClickCountToStart(1);
    }

    /**
     * @return a new component for the cells of the table
     */
    public abstract Component createTableCellEditorRendererComponent(JTable table, int row, int column);

    /**
     * Puts the value and the state of the cell on the component.
     *
     * @param forRenderer true when the component renders the cell, false when it edits it
     */
    public abstract void configureTableCellEditorRendererComponent(JTable table, Component component, boolean forRenderer,
                                                                   Object value, boolean isSelected, boolean hasFocus,
                                                                   int row, int column);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        Component c = renderers.get(table);
        if (c == null) {
            c = createTableCellEditorRendererComponent(table, row, column);
            renderers.put(table, c);
        }
        if (c instanceof javax.swing.JComponent) {
            ContextSensitiveCellRenderer.installColorFontAndBorder(table, (javax.swing.JComponent) c, isSelected, hasFocus, row, column);
        }
        configureTableCellEditorRendererComponent(table, c, true, value, isSelected, hasFocus, row, column);
        _rendererComponent = c;
        return c;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Component c = editors.get(table);
        if (c == null) {
            c = createTableCellEditorRendererComponent(table, row, column);
            editors.put(table, c);
        }
        if (c instanceof javax.swing.JComponent) {
            ContextSensitiveCellRenderer.installColorFontAndBorder(table, (javax.swing.JComponent) c, true, true, row, column);
        }
        configureTableCellEditorRendererComponent(table, c, false, value, isSelected, true, row, column);
        _editorComponent = c;
        return c;
    }

    /**
     * @return the component of the edit under way, or null
     */
    protected Component getEditorComponent() {
        return _editorComponent;
    }

    /**
     * Drops the kept renderer components, so that the next cell is rendered with a new one.
     */
    protected void resetRendererComponent() {
        renderers.clear();
        _rendererComponent = null;
    }
}
