/*
 * Renders the module column of the association table with an instance icon. The name shown is the
 * module's name from the panel's moduleList, not the cell value.
 */
package ui.dlg.dfx;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.JTable;

import ui.utils.i.i.render.NumberCellRenderer2;
import ui.e.icon.Icons;

class ModuleNameCellRenderer extends NumberCellRenderer2
{
    final ModuleAssociationTableFactory factory;

    ModuleNameCellRenderer(ModuleAssociationTableFactory factory)
    {
        this.factory = factory;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The view row is converted to the table's model index and then unwrapped to the row in
        // the panel's own tableModel. That row equals the module's index in moduleList.
        int actualRow = TableModelWrapperUtils.getActualRowAt(factory.getModel(), factory.convertRowIndexToModel(row),factory.panel.tableModel);
        // Rows past the end of the list keep the base rendering without the name and icon.
        if (actualRow < factory.panel.moduleList.getModules().size())
        {
            this.setText(factory.panel.moduleList.getModules().get(actualRow).getName());
            setIcon(Icons.PR_INSTANCE.getSmallIcon());
        }

        return this;
    }

}
