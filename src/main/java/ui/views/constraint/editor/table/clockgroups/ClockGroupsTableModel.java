/*
 * Presents set_clock_groups commands as read-only table rows, adding name, relation and groups
 * columns to the columns of the spanned base model. Column numbers here are model numbers:
 * getValueAt maps the view column through the column model before choosing a value, and answers
 * from the base model for any other column or for a row whose command is not a ClockGroups. The
 * static helpers give column help and group text, so other code can use them without a model
 * instance.
 */
package ui.views.constraint.editor.table.clockgroups;

import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockGroups;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.model.ClockGroupsConstraint;
import ui.utils.columns.ColumnInfo;
import ui.views.constraint.table.SpannedTableModel;
import ui.views.constraint.table.editor.groups.ClockGroupsHelp;

/**
 * set_clock_groups table: the group name, how the groups relate and the groups themselves.
 * The table is read-only; commands are edited in their dialog.
 */
public class ClockGroupsTableModel extends SpannedTableModel {

    /**
     * Model column numbers, matched in getValueAt after the view column is mapped through the
     * column model; any number not listed here falls through to the base model.
     */
    public static final int NAME_COLUMN = 2;
    public static final int RELATION_COLUMN = 3;
    public static final int GROUPS_COLUMN = 4;

    public ClockGroupsTableModel(ConstraintManager manager) {
        super(manager);
    }

    @Override
    public ConstraintType getCommandType() {
        return ConstraintType2.SET_CLOCK_GROUPS;
    }

    @Override
    public void fillRow(int row, BaseConstraint constraint) {
    }

    /** Help of a model column, or an empty string for a column without help. */
    public static String getColumnHelp(int column) {
        // Each case maps a column to a ClockGroupsHelp topic. The numbers differ: GROUPS_COLUMN
        // (4) maps to topic GROUPS (9), so a column number must not be passed to getHelpText
        // directly.
        switch (column) {
            case NAME_COLUMN:
                return ClockGroupsHelp.getHelpText(ClockGroupsHelp.NAME);
            case RELATION_COLUMN:
                return ClockGroupsHelp.getHelpText(ClockGroupsHelp.RELATION);
            case GROUPS_COLUMN:
                return ClockGroupsHelp.getHelpText(ClockGroupsHelp.GROUPS);
            default:
                return "";
        }
    }

    @Override
    protected void initBaseColumns() {
        // The base columns come first and the extra columns last, so the three clock group columns
        // sit between them in this order. The spaces around the Groups header are part of its text
        // and make the header wider than the word.
        super.initBaseColumns();
        columnModel.addColumn(new ColumnInfo(NAME_COLUMN, String.class, "Name", getColumnHelp(NAME_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(RELATION_COLUMN, String.class, "Relation", getColumnHelp(RELATION_COLUMN), true));
        columnModel.addColumn(new ColumnInfo(GROUPS_COLUMN, String.class, "                Groups                ", getColumnHelp(GROUPS_COLUMN), true));
        super.addExtraColumns();
    }

    /** The groups of a command as the command writes them: each group in braces. */
    public static String formatGroups(String[] groups) {
        // A null array gives an empty string and a null entry gives empty braces. Example: {"
        // clk_a clk_b ", "clk_c"} gives "{clk_a clk_b} {clk_c}", each entry trimmed and the groups
        // separated by one space.
        if (groups == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String group : groups) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append('{').append(group == null ? "" : group.trim()).append('}');
        }
        return text.toString();
    }

    /**
     * A ClockGroupsConstraint reports its own group type, through String.valueOf, so a null type
     * becomes "null". Otherwise the flags are tried in a fixed order, so asynchronous wins when
     * more than one is set; with none set the relation is empty.
     */
    private static String relationOf(ClockGroups groups) {
        if (groups instanceof ClockGroupsConstraint) {
            return String.valueOf(((ClockGroupsConstraint) groups).getGroupType());
        }
        if (groups.isAsynchronous()) {
            return "asynchronous";
        }
        if (groups.isLogicallyExclusive()) {
            return "logically exclusive";
        }
        if (groups.isPhysicallyExclusive()) {
            return "physically exclusive";
        }
        return "";
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Only ClockGroups commands get the three columns here; other commands, and other columns
        // of these commands, use the base model.
        Constraint cmd = getCommandAt(row);
        if (cmd instanceof ClockGroups) {
            ClockGroups groups = (ClockGroups) cmd;
            switch (columnModel.toModelColumn(col)) {
                case NAME_COLUMN:
                    return groups.getGroupName();
                case RELATION_COLUMN:
                    return relationOf(groups);
                case GROUPS_COLUMN:
                    return formatGroups(groups.getGroups());
                default:
                    break;
            }
        }
        return super.getValueAt(row, col);
    }
}
