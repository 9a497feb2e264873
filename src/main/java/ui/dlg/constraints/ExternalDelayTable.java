/*
 * Table for external delay constraints that gives every column except checkbox columns an
 * ExternalDelayCellRenderer. It keeps the owning panel so the renderer can map columns and look up
 * each row's constraint.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;

class ExternalDelayTable extends ConstraintTable {
    final ExternalDelayTablePanel panel;

    @Override
    public TableCellRenderer createColumnRenderer(int column) {
        TableCellRenderer renderer = super.createColumnRenderer(column);
        // Boolean columns keep the checkbox renderer built by the base table, so the check column
        // still draws as a checkbox.
        if (renderer instanceof BooleanCheckBoxCellRenderer) {
            return renderer;
        }
        return new ExternalDelayCellRenderer(this, this.model);
    }

    ExternalDelayTable(ExternalDelayTablePanel externalDelayTablePanel, ConstraintsSelectableTablePanel constraintsSelectableTablePanel, Resource2 resource2) {
        super(constraintsSelectableTablePanel, resource2);
        this.panel = externalDelayTablePanel;
    }
}
