/*
 * Draws the cells of the external delay table. It first lets the inherited renderer paint the
 * cell, then adds a port icon in the two port columns, and marks a min or max delay cell as
 * undefined when that row's constraint has no value there. Each view column is mapped to a model
 * column through the owning panel before any check, so every test below works on model indexes.
 */
package ui.dlg.constraints;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.xdc.constraint.wizard.ExternalDelayConstraint;
import ui.e.icon.Icons;

class ExternalDelayCellRenderer extends ConstraintsSelectableTablePanel.ConstraintsCellRenderer {
    final ExternalDelayTable tableModel;

    ExternalDelayCellRenderer(ExternalDelayTable externalDelayTableModel, ConstraintsSelectableTablePanel constraintsSelectableTablePanel) {
        super(constraintsSelectableTablePanel);
        this.tableModel = externalDelayTableModel;
    }

    /**
     * Only the two port columns carry an icon: model column 1 gets the output-port icon and column
     * 2 gets the input-port icon.
     */
    @Override
    protected boolean isIconColumn(int column) {
        return isInputPortColumn(column) || isOutputPortColumn(column);
    }

    private boolean isInputPortColumn(int column) {
        return column == 2;
    }

    private boolean isOutputPortColumn(int column) {
        return column == 1;
    }

    private boolean isMinDelayColumn(int column) {
        return column == 3;
    }

    private boolean isMaxDelayColumn(int column) {
        return column == 4;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Icons icons;
        Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The view index is converted first because the column tests below compare model indexes 1
        // to 4.
        int modelColumn = this.tableModel.panel.getModelColumn(column);
        // Rows that hold any other constraint type keep the inherited rendering unchanged.
        Constraint constraintAt = this.tableModel.panel.getConstraintAt(row);
        if (constraintAt instanceof ExternalDelayConstraint) {
            if (isIconColumn(modelColumn)) {
                if (isInputPortColumn(modelColumn)) {
                    icons = Icons.PORT_INPUT;
                } else if (isOutputPortColumn(modelColumn)) {
                    icons = Icons.PORT_OUTPUT;
                } else {
                    icons = null;
                }
                if (icons != null) {
                    setIcon(icons.getIcon());
                }
            }
            if (isMinDelayColumn(modelColumn)) {
                // A null delay means no value is set, so the label is marked undefined; the cast
                // assumes the inherited component is a JLabel.
                if (((ExternalDelayConstraint) constraintAt).getMinDelay() == null) {
                    ConstraintsSelectableTablePanel.markUndefined((JLabel) tableCellRendererComponent);
                }
            } else if (isMaxDelayColumn(modelColumn) && ((ExternalDelayConstraint) constraintAt).getMaxDelay() == null) {
                ConstraintsSelectableTablePanel.markUndefined((JLabel) tableCellRendererComponent);
            }
        }
        return tableCellRendererComponent;
    }
}
