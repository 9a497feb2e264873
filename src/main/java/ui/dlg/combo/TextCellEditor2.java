/*
 * Wraps one TextElement as both the renderer and the editor of a table cell, so every cell handled
 * by this instance shows that same field. The field is filled from its parameter's context rather
 * than from the table's cell value, and the value handed back after editing is the field's current
 * text.
 */
package ui.dlg.combo;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.HCEDGuiParam;
import ui.frmwork.TemplateObject;

public class TextCellEditor2 extends AbstractCellEditor
		implements TableCellEditor, TableCellRenderer
{
    private TextElement editor;
    private TemplateObject controller;

    public TextCellEditor2(TemplateObject controller, HCEDGuiParam param)
    {
        this.controller = controller;

        editor = new TextElement(controller, param, null);
        // The tooltip is set once here; later context changes refresh it through the element's own
        // update events.
        editor.refreshTooltip();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        return editor;
    }

    public int getPreferredWidth()
    {
        return editor.getPreferredSize().width;
    }


    public int getPreferredHeight()
    {
        return editor.getPreferredSize().height;
    }

    public Object getCellEditorValue()
    {
        return editor.getText();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        return editor;
    }
}
