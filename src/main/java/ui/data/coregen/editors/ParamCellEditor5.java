/*
 * Uses one ParamValueField as both table cell editor and renderer, so every cell it serves shows
 * that same field whatever the row, column or value. The field is built for one parameter and
 * updated once at construction, and an edit is read back as the field's text.
 */
package ui.data.coregen.editors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;

public class ParamCellEditor5 extends AbstractCellEditor implements TableCellEditor, TableCellRenderer
{
    private ParamValueField field;

    public ParamCellEditor5(XPG_JModel dialogModel, XPG_GuiParam param)
    {
        field = new ParamValueField(dialogModel, param, (Resource2)null);
        // The tooltip flag is set before onUpdate, so the first update writes the normal tooltip
        // even when the value is valid.
        param.setTooltipUpdated(true);
        field.onUpdate(dialogModel);
    }

    public Component getTableCellEditorComponent(JTable table, Object o, boolean selected, int row, int col)
    {
        return field;
    }


    public int getEditorWidth()
    {
        return field.getWidth();
    }

    public int getEditorPreferredHeight() {
        return field.getPreferredSize().height;
    }

    public Object getCellEditorValue()
    {
        return field.getText();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean hasFocus, boolean selected, int row, int col)
    {
        return field;
    }
}
