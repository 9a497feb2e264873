/*
 * Constraint panel for path constraints with from/through/to points; it displays them in a
 * ThroughPointTable. Editing happens in a dialog chosen by checking the panel's constraint model
 * against five table model types, so each constraint kind gets its matching edit dialog. The
 * nested renderer shows a cell as the text from the converter the underlying model assigns to that
 * cell.
 */
package ui.views.throughpoint;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.JTable;

import ui.dlg.clock.AbstractTableConstraintDialog;
import ui.dlg.clock.EditBusSkewDialog;
import ui.dlg.clock.EditFalsePathDialog;
import ui.dlg.clock.EditMaxDelayDialog;
import ui.dlg.clock.EditMinDelayDialog;
import ui.dlg.clock.EditMulticycleDialog;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.constraint.table.CommandTableModel;
import ui.views.constraint.table.ConstraintTablePanel;
import ui.views.constraint.table.EditSetBusSkewTableModel;
import ui.views.constraint.table.MaxDelayTableModel;
import ui.views.constraint.table.MinDelayTableModel;
import ui.views.constraint.table.MulticyclePathTableModel;
import ui.views.constraint.table.SetFalsePathTableModel;
import ui.views.constraint.table.TimingConstraintsEditor;

/**
 * Read-only constraint panel that uses a ThroughPointTable and picks the edit dialog from the type of its
 * constraint model.
 */
public class ThroughPointView extends ConstraintTablePanel
{

    public ThroughPointView(TimingConstraintsEditor o, CommandTableModel commandTableModel, Resource2 resource)
    {
        super(o, commandTableModel, resource);
    }

    @Override
    public boolean isReadOnly()
    {
        // The answer is true whatever the model holds, so cells are not edited in place and
        // changes go through the dialog from createDialog.
        return true;
    }

    @Override
    protected AbstractTableConstraintDialog createDialog(FloorplanView view)
    {
        // The checks run in order and the first match wins. A model that matches none of the five
        // types gets the super dialog.
        if (getConstraintModel() instanceof SetFalsePathTableModel)
        {
            return new EditFalsePathDialog(view);
        }
        else if (getConstraintModel() instanceof MulticyclePathTableModel)
        {
            return new EditMulticycleDialog(view);
        }
        else if (getConstraintModel() instanceof MaxDelayTableModel)
        {
            return new EditMaxDelayDialog(view);
        }
        else if (getConstraintModel() instanceof MinDelayTableModel)
        {
            return new EditMinDelayDialog(view);
        }
        else if (getConstraintModel() instanceof EditSetBusSkewTableModel)
        {
            return new EditBusSkewDialog(view);
        }
        else {
            return super.createDialog(view);
        }
    }
    
    @Override
    protected FilterableTable2 initTable2()
	{
		// The table is stored in the inherited table2 field as well as returned, so the panel and
		// createTable refer to the same instance.
		table2 = new ThroughPointTable(this, getResource());
		return table2;
	}
    
    @Override
    protected SortableTable createTable()
    {
        // Routing through initTable2 makes the sortable table and table2 a single
        // ThroughPointTable.
        return initTable2();
    }

    public static class ThroughPointRenderer extends ConstraintCellRenderer
    {
        public ThroughPointRenderer(ConstraintTablePanel table)
        {
            super(table);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                boolean isFocus, int rowIndex, int columnIndex)
        {
            // The super call runs first to set up the label's look for selection and focus. The
            // text it sets is then replaced below.
            super.getTableCellRendererComponent(table, value, isSelected, isFocus, rowIndex, columnIndex);

            ThroughPointTableModel tableModel = (ThroughPointTableModel)TableModelWrapperUtils.getActualTableModel(table.getModel(), ThroughPointTableModel.class);
            // The row and column are mapped from view to model and then through any wrapper
            // models. This makes the converter lookup use positions in the ThroughPointTableModel,
            // not in the sorted or filtered view.
            rowIndex = table.convertRowIndexToModel(rowIndex);
            rowIndex = TableModelWrapperUtils.getActualRowAt(table.getModel(), rowIndex, tableModel);

            columnIndex = table.convertColumnIndexToModel(columnIndex);
            columnIndex = TableModelWrapperUtils.getActualColumnAt(table.getModel(), columnIndex, tableModel);

            // The value is rendered with the converter and context that the model returns for this
            // cell.
            String text = tableModel.getConverter(rowIndex, columnIndex).toString(value, tableModel.getConverterContextAt(rowIndex, columnIndex));
            setText(text);

            return this;
        }
    }

}
