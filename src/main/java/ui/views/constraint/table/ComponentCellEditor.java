/*
 * Adapts a BrowsableTextField into a table cell editor. The same field instance is loaded with
 * each cell's value when editing starts, and the edited value is read back from it when the table
 * asks for the result. The renderer method returns null, so this class does no rendering.
 */
package ui.views.constraint.table;

import java.awt.Component;

import javax.swing.JTable;

import ui.dlg.base.BrowsableTextField;
import ui.utils.swing.table.editor.BaseCellEditor;

/**
 * An editor that holds a user-specified component.
 * The component type must be of a BrowsableTextField.
 */
public class ComponentCellEditor extends BaseCellEditor {
    /**
     * One field is shared by every cell this editor edits. It is replaced only through
     * setComponent.
     */
    private BrowsableTextField component;

    public ComponentCellEditor(BrowsableTextField component) {
        this.setComponent(component);
    }

    public void setComponent(BrowsableTextField component) {
        this.component = component;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return null;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The field is reused, so it must be loaded with this cell's value before it is returned.
        component.setValue(value);
        component.getTextField().setBorder(null);//do not display border
        return component;
    }

    public void setCellEditorValue(Object value) {
        component.setValue(value);
    }

    @Override
    public Object getCellEditorValue() {
        return component.getValue();
    }
}
