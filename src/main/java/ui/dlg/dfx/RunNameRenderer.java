/*
 * Renders the Name column as a number-style cell whose icon tells new runs from saved ones. The
 * painted row is resolved in two steps: the view row is converted to the table model row, then
 * followed through any wrapping models to the owner's run model row. New runs show the ready icon,
 * and saved runs take the project's icon for their experiment.
 */
package ui.dlg.dfx;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;

import javax.swing.JTable;

import ui.data.experiment.Experiment;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.e.icon.Icons;

class RunNameRenderer extends NumberCellRenderer2 {
    final RunTable table;

    RunNameRenderer(final RunTable table_) {
        table = table_;
    }

    public Component getTableCellRendererComponent(
                                                            final JTable aTable,
                                                            final Object aValue,
                                                            final boolean isSelected,
                                                            final boolean hasFocus,
                                                            final int row,
                                                            final int column) {
        final Component retVal = super.getTableCellRendererComponent(aTable,
                aValue, isSelected, hasFocus, row, column);
        int viewRow = TableModelWrapperUtils.getActualRowAt(
                table.getModel(), table.convertRowIndexToModel(row), table.owner.model);
        ConfigRunsPanel.Run run = table.owner.model.getTypedRow(viewRow);
        if (run.isNew()) {
            setIcon(Icons.RUN_READY.getIcon());
        } else {
            Experiment exp = run.getExperimentRun();
            setIcon(table.owner.project.getIcon(exp, false));
        }
        return retVal;
    }
}
