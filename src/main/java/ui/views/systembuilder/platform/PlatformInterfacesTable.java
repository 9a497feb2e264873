/*
 * Tree table for the platform interfaces panel, choosing each column's editor and renderer from
 * that column's InterfaceParam. Columns with no parameter, or with none of the checked kinds, use
 * the base table's editor and renderer. The owning panel stays reachable so the combo editor and
 * the name renderer can reach the block design view.
 */
package ui.views.systembuilder.platform;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.IconCheckBoxEditor;
import ui.views.propertyeditor.TableCells.ToggleCellRenderer;

class PlatformInterfacesTable extends FilterableTreeTable
{
    final PlatformInterfacesTablePanel owner;

    PlatformInterfacesTable(PlatformInterfacesTablePanel panel, Resource2 resource)
    {
        super(resource);
        this.owner = panel;
    }

    @Override
    public String getLabel()
    {
        return "RSB_PLATFORM_INTF_COLS";
    }
    
    @Override
    public TableCellEditor createColumnEditor(int column)
    {
        // getActualTableModel unwraps any wrapping model; the cast needs the underlying model to
        // be a PlatformInterfacesModel.
        InterfaceParam param = ((PlatformInterfacesModel)JTableUtils.getActualTableModel(this)).getParamAt(column);
        if (param==null)
        {
            return super.createColumnEditor(column);
        }
        // Checks run in this order, so a column that is both plain boolean and default clock gets
        // the plain checkbox.
        if (param.isPlainBoolean())
        {
            return new CheckBoxEditor();
        }
        else if (param.isDefaultClock())
        {
            return new IconCheckBoxEditor();
        }
        else if (param.isSpecialOption())
        {
            // Only special-option columns get the combo editor; special-type columns that are not
            // special options get the default editor but still the combo renderer below.
            return new InterfaceComboEditor(this);
        }
        return super.createColumnEditor(column);
    }

    @Override
    public TableCellRenderer createColumnRenderer(int column)
    {
        InterfaceParam param = ((PlatformInterfacesModel)JTableUtils.getActualTableModel(this)).getParamAt(column);
        if (param==null)
        {
            return super.createColumnRenderer(column);
        }
        if (param.isPlainBoolean())
        {
            return new CheckBoxCellRenderer();
        }
        if (param.isDefaultClock())
        {
            return new ToggleCellRenderer();
        }
        if (param.isSpecialType() || param.isSpecialOption())
        {
            return new ComboBoxRenderer();
        }
        if (param==InterfaceParam.NAME)
        {
            // The NAME column gets the bold name renderer, which is given the panel as its owner.
            return new NameCellRenderer(this, owner);
        }
        return super.createColumnRenderer(column);
    }
}
