/*
 * Holds a list of timing constraints as rows of a four-column Swing table model and answers cell
 * values from it. Constraint instances supply their uid as the position and their command string
 * as the command; other timing constraints give no position and their description instead. Rows
 * are added without events, so the caller must announce them, while single removals, marked
 * removals and clear fire their own events.
 */
package ui.views.constraints.editor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraints.TimingConstraint;
import ui.views.ProjectDesignWindow;

/**
 * Rows of the constraints viewer table: one timing constraint per row, with its position, its
 * name, its source file and its command text.
 */
public class ConstraintModel extends AbstractTableModel {

    public static final int POSITION_COLUMN = 0;
    public static final int NAME_COLUMN = 1;
    public static final int SOURCE_COLUMN = 2;
    public static final int COMMAND_COLUMN = 3;

    /**
     * Names and classes are indexed by the column constants, so both arrays must keep the order
     * and length of those constants.
     */
    private static final String[] COLUMN_NAMES = { "Position", "Name", "Source File", "Command" };
    private static final Class<?>[] COLUMN_CLASSES = { Long.class, String.class, String.class, String.class };

    private final ProjectDesignWindow source;
    private final List<TimingConstraint> constraints = new ArrayList<>();

    public ConstraintModel(ProjectDesignWindow source) {
        this.source = source;
    }

    public ProjectDesignWindow getSource() {
        return source;
    }

    @Override
    public int getRowCount() {
        return constraints.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return COLUMN_CLASSES[column];
    }

    /** The kind of a column: one of the column constants, or -1 for a column out of range. */
    public int getColumnType(int column) {
        // Column numbers equal the constants, so a column in range is returned unchanged.
        return (column >= 0 && column < COLUMN_NAMES.length) ? column : -1;
    }

    public TimingConstraint getConstraintAt(int row) {
        // A row out of range gives null instead of throwing, and getValueAt then returns null for
        // every cell of it.
        return (row >= 0 && row < constraints.size()) ? constraints.get(row) : null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        TimingConstraint constraint = getConstraintAt(row);
        if (constraint == null) {
            return null;
        }
        switch (column) {
            case POSITION_COLUMN:
                return (constraint instanceof Constraint) ? ((Constraint) constraint).getUid() : null;
            case NAME_COLUMN:
                return constraint.getName();
            case SOURCE_COLUMN:
                return constraint.getBaseName();
            case COMMAND_COLUMN:
                return (constraint instanceof Constraint) ? ((Constraint) constraint).getCmdStr() : constraint.getDescription();
            default:
                return null;
        }
    }

    /** Appends a constraint; the caller announces the new rows. */
    public void addConstraint(TimingConstraint constraint) {
        if (constraint != null) {
            constraints.add(constraint);
        }
    }

    public boolean containsConstraint(Constraint constraint) {
        return constraints.contains(constraint);
    }

    /**
     * Removes only the first equal entry, with its row event; an absent constraint changes nothing
     * and fires nothing.
     */
    public void removeConstraint(Constraint constraint) {
        int row = constraints.indexOf(constraint);
        if (row >= 0) {
            constraints.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /** Removes the constraints marked as deleted but not yet committed. */
    public void removeMarkedRows() {
        // removeIf keeps the order of the remaining rows; one data-changed event covers any number
        // of removed rows, and none is sent when nothing matched.
        boolean removed = constraints.removeIf(c -> c instanceof Constraint
                && ((Constraint) c).getEditState() == ConstraintChange.UNCOMMITTED_DELETED);
        if (removed) {
            fireTableDataChanged();
        }
    }

    /** Drops every row. */
    public void clear() {
        // No event is sent when the list is already empty.
        if (!constraints.isEmpty()) {
            constraints.clear();
            fireTableDataChanged();
        }
    }

    public void cleanup() {
        // Unlike clear, no event is fired, so listening views are not told the rows went away.
        constraints.clear();
    }
}
