/*
 * Table model for set_case_analysis rows, adding a Value and an Objects column to the base columns
 * of SpannedTableModel. Reads go through getValueAt, which maps the view column to a model column
 * id and asks the row's case-analysis command. Writes go through setValueAt, which calls the
 * matching setter and hands the old edit state and the setter's reset flag to updateCell. fillRow
 * loads a row by writing each value through setValueAt, and the value column offers the
 * CaseAnalysisValue constants as its choice list.
 */
package ui.views.constraint.table;

import com.jidesoft.grid.EditorContext;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.CaseAnalysis;
import ui.data.timing.constraint.CaseAnalysisValue;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.EditableCaseAnalysisRow;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;

public class SetCaseAnalysisTableModel extends SpannedTableModel {
    /**
     * Model column ids, not view positions; every use converts with toViewColumn or
     * columnModel.toModelColumn.
     */
    public static final int VALUE_COLUMN = 2;
    public static final int OBJECTS_COLUMN = 8;

    public SetCaseAnalysisTableModel(ConstraintManager timing) {
        super(timing);
    }

    @Override
    public void fillRow(int modelRow, BaseConstraint row) {
        if (row instanceof EditableCaseAnalysisRow) {
            EditableCaseAnalysisRow command = (EditableCaseAnalysisRow) row;
            // Each value goes in through setValueAt, so loading a row takes the same path as a
            // user edit, with the view column converted back to the model id there.
            setValueAt(command.getCaseObjects(), modelRow, toViewColumn(OBJECTS_COLUMN));
            setValueAt(command.getCaseValue(), modelRow, toViewColumn(VALUE_COLUMN));
        }
    }

    @Override
    public ConstraintType getCommandType() {
        return ConstraintType2.SET_CASE_ANALYSIS;
    }

    public static String getColumnHelp(int column) {
        String help = null;
        // Only the resource key reaches the result; a column other than these two leaves it null
        // for getDescriptionHtml.
        PAResource key = null;
        switch (column) {
            case VALUE_COLUMN:
                help = "(Required) The value to use on the port or pin for timing analysis. " +
                        "The valid values are 0 or zero, 1 or one, rise or rising, fall or falling. The default setting is 1.";
                key = PAResource.EditSetCaseAnalysisTableModel_REQUIRED_VALUE_TO_USE_ON_PORT;
                break;
            case OBJECTS_COLUMN:
                help = "(Required) One or more ports or pins on which to apply the value.";
                key = PAResource.EditSetCaseAnalysisTableModel_REQUIRED_ONE_OR_MORE_PORTS_OR_PINS;
                break;
        }
        return getDescriptionHtml(key);
    }

    @Override
    protected void initBaseColumns() {
        super.initBaseColumns();
        // Added after the base columns and before the extra columns, so they sit between them in
        // the column model; the spaces around the header text widen the header.
        columnModel.addColumn(new ColumnInfo(VALUE_COLUMN, CaseAnalysisValue.class, " Value ",
                getColumnHelp(VALUE_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(OBJECTS_COLUMN, String.class, "                Objects                ",
                getColumnHelp(OBJECTS_COLUMN), true));
        super.addExtraColumns();
    }

    @Override
    public Object getValueAt(int row, int col) {
        Constraint constraint = getCommandAt(row);
        if ((constraint != null) && (constraint instanceof CaseAnalysis)) {
            CaseAnalysis command = (CaseAnalysis) constraint;
            switch (columnModel.toModelColumn(col)) {
                case VALUE_COLUMN:
                    return command.getCaseValue();
                case OBJECTS_COLUMN:
                    return command.getCaseObjects();
                default:
                    break;
            }
        }
        return super.getValueAt(row, col);
    }

    @Override
    public void setValueAt(Object aValue, int row, int col) {
        Constraint constraint = getCommandAt(row);
        if ((constraint != null) && (constraint instanceof EditableCaseAnalysisRow)) {
            boolean wasReset = false;
            // The edit state is read before the setter runs so updateCell can compare it with the
            // state after the change.
            ConstraintChange oldBase = constraint.getEditState();
            EditableCaseAnalysisRow command = (EditableCaseAnalysisRow) constraint;

            switch (columnModel.toModelColumn(col)) {
                case VALUE_COLUMN:
                    // The setter reports whether the edit reset the row, and that flag goes on to
                    // updateCell; for a column other than these two it stays false and updateCell
                    // still runs.
                    wasReset = command.setCaseValue(aValue, true);
                    break;
                case OBJECTS_COLUMN:
                    wasReset = command.setObjects(aValue, true);
                    break;
                default:
                    break;
            }

            updateCell(row, col, constraint, oldBase, wasReset);
        }
    }

    @Override
    public EditorContext getEditorContextAt(int row, int col) {
        switch (columnModel.toModelColumn(col)) {
            case VALUE_COLUMN:
                // Pairs with getPossibleValues, which returns the choices for the same column.
                return EditorContext.DEFAULT_CONTEXT_DYNAMIC_VALUE;
            default:
                break;
        }
        return super.getEditorContextAt(row, col);
    }

    @Override
    public Object[] getPossibleValues(int row, int col) {
        // Stays null for every column but the value column, so other columns get no list from
        // here.
        Object[] values = null;
        switch (columnModel.toModelColumn(col)) {
            case VALUE_COLUMN:
                values = CaseAnalysisValue.values();
                break;
            default:
                break;
        }
        return values;
    }
}
