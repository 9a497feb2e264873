/*
 * Defines the platform interface table's columns, one per InterfaceParam constant in declaration
 * order with ids counting from 0. A column's identifier is the constant's name(), which getParamAt
 * turns back into the parameter. Header tooltips come from the same column model through
 * ToolTipSupport.
 */
package ui.views.systembuilder.platform;

import com.jidesoft.grid.ToolTipSupport;

import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.table.ExpandableTableModel;

public class PlatformInterfacesModel extends ExpandableTableModel<AbstractPlatformSetupView> implements ToolTipSupport
{
    /*
     * The definition of the columns for the base table.
     */
    private ColumnModel columnModel;

    public PlatformInterfacesModel(ColumnModel columnModel)
    {
        this.columnModel = columnModel;
        initColumns();
    }

    private void initColumns()
    {
        int id = 0;
        // Clearing first keeps columns already held by the given ColumnModel from being added to a
        // second time.
        this.columnModel.getColumns().clear();
        for (InterfaceParam param : InterfaceParam.values())
        {
            // E.g. the first constant becomes column id 0 and the second id 1; getName gives the
            // header text and getTooltip the tooltip.
            columnModel.add(new ColumnInfo(id++, param.getValueType(), param.getName(), param.name(), param.getTooltip()));
        }
    }



    @Override
    public int getColumnCount()
    {
        return columnModel.getColumnCount();
    }

    @Override
    public String getColumnName(int col)
    {
        return this.columnModel.getColumnName(col);
    }

    @Override
    public Class<?> getColumnClass(int col)
    {
        return this.columnModel.getColumnClass(col);
    }

    public InterfaceParam getParamAt(int column)
    {
        // Returns null when the identifier matches no parameter, which callers treat as a plain
        // column.
        return InterfaceParam.fromName((String)this.columnModel.getColumnIdentifier(column));
    }

    public String getToolTipText(int col)
    {
        return this.columnModel.getTooltipAt(col);
    }
    

}
