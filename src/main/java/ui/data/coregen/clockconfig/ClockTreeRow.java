/*
 * Wraps either a group folder or a clock parameter row as a node of the clock tree table. It
 * decides what raw value each column yields and which columns may be edited. For parameter rows
 * every column returns the row itself. For group rows only COMP does, and the other columns come
 * from the group node.
 */
package ui.data.coregen.clockconfig;

import ui.data.coregen.clockconfig.ClockTableModel.ClockColumn;
import ui.utils.table.ExpandableTableModel;

public class ClockTreeRow extends ParamRow2
{
    public ClockTreeRow(MioFolder model, ExpandableTableModel ownerCp)
    {
        super(model, ownerCp);
    }

    public ClockTreeRow(BaseRow model, ExpandableTableModel ownerCp)
    {
        super(model, ownerCp);
    }

     @Override
    public Object getRawValue(int column)
    {
        // Negative or too-large column indexes return null instead of throwing.
        boolean isColumnInRange = column >= 0 && column < ClockColumn.getColumns().size();
        if (!isColumnInRange)
        {
            return null;
        }
        ClockColumn clockColumn = ClockColumn.getColumns().get(column);
        // Parameter rows return themselves for every column; group rows do so only for COMP, and
        // their other columns come from groupNode.
        if (hasParamNode())
        {
            return this;
        }
        if (clockColumn == ClockColumn.COMP)
        {
            return this;
        }

        return groupNode.getCellValue(column);

    }	
	    @Override
    public boolean isCellEditable(int column)
    {
        ClockTableModel treeModel = (ClockTableModel) this.model;
        ClockColumn clockColumn = ClockTableModel.getColumns().get(column);

        // Only COMP, CLKSRC and the two divisor columns are editable; the column index must lie
        // within the ClockColumn list or get throws.
        switch (clockColumn)
        {
            case COMP:
                return true;

            case CLKSRC:
                return true;

            case DIVISOR0:
                return true;

            case DIVISOR1:
                return true;

            default:
                return false;

        }
    }

}
