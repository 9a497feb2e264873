package ui.views.constraint.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.CellEditorValueProvider;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ToolTipSupport;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.constraint.node.ClockNode;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;

/**
 * Model for the command tables.
 * The rows hold the sort order of the commands, the commands themselves being kept in the command store.
 */
public abstract class CommandTableModel extends AbstractSpanTableModel implements CellEditorValueProvider,
        ContextSensitiveTableModel, ToolTipSupport {

    /**
     * Column ids are model ids, not view positions. Callers holding a view index convert it with
     * toModelColumn first. Subclasses number their own columns from 2 upward.
     */
    public static final int COLUMN_POSITION = 0;
    public static final int COLUMN_NAME = 1;
    public static final int COLUMN_ARGUMENT = 2;

    /**
     * The extra columns use ids 98 to 100. This keeps them apart from the ids subclasses add
     * (CreateClockTableModel uses 2 to 7), so both sets can share one column model.
     */
    public static final int COLUMN_SOURCE_FILE = 98;
    public static final int COLUMN_SCOPED_CELL = 99;
    public static final int COLUMN_CURRENT_INSTANCE = 100;

    /**
     * ID of row currently selected
     */
    protected int selectedRow;

    /**
     * model for columns
     */
    protected ColumnModel columnModel;

    /**
     * listeners on commands
     */
    protected ArrayList<Listener> listeners;

    /**
     * objects in the store
     */
    protected ArrayList<Integer> rowIds;

    /**
     * command store
     */
    protected ConstraintManager objectStore;

    public CommandTableModel(ConstraintManager objectStore) {
        this(objectStore, null);
    }

    /**
     * The order matters. rowIds and columnModel must exist before setCommandIds, because its
     * clear() and row events read the row count and column count.
     */
    public CommandTableModel(ConstraintManager objectStore, ArrayList<Integer> commandIds) {
        assert (objectStore != null);

        this.objectStore = objectStore;
        this.rowIds = new ArrayList<>();
        this.selectedRow = -1;

        // initBaseColumns is overridable and runs while the base constructor is still executing.
        // An override runs before the subclass's own field initializers, so it may only use static
        // data.
        initBaseColumns();
        this.listeners = new ArrayList<>();
        // The ids passed in are command ids. setCommandIds turns each one into that command's sort
        // order before storing it. A null list leaves the table empty.
        setCommandIds(commandIds);
    }

    /**
     * Returns the type of commands edited in this table model
     *
     * @return the command type
     */
    public abstract ConstraintType getCommandType();

    /**
     * Returns the types of commands in the store edited in this table model
     *
     * @return the command type
     */
    public abstract ArrayList<ConstraintType2> getCommands();

    // ------------------------------------------------------------
    // METHODS FOR COLUMNS
    // ------------------------------------------------------------

    /**
     * Initializes the base columns for the table (common to all command types)
     */
    protected void initBaseColumns() {
        columnModel = new ColumnModel();

        // add base columns
        columnModel.addColumn(new ColumnInfo(COLUMN_POSITION, Integer.class,
                "Position", "Position of the command in the command execution queue", false));
    }

    /**
     * Adds the extra columns (source file, scoped cell, current instance) to the table.
     */
    protected void addExtraColumns() {
        // Subclasses call this after adding their own columns, so these three columns end up after
        // the type-specific ones.
        columnModel
                .addColumn(new ColumnInfo(COLUMN_SOURCE_FILE, String.class, "Source File",
                        "Source file for this constraint", false));
        columnModel
                .addColumn(new ColumnInfo(COLUMN_SCOPED_CELL, String.class, "Scoped Cell",
                        "Scoped cell for this constraint", false));
        columnModel.addColumn(new ColumnInfo(COLUMN_CURRENT_INSTANCE, String.class,
                "Current Instance", "Current instance for this constraint", false));
    }

    /* TableModel methods */
    @Override
    public int getRowCount() {
        return rowIds == null ? 0 : rowIds.size();
    }

    @Override
    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return columnModel.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return columnModel.getColumnClass(column);
    }

    @Override
    public String getToolTipText(int column) {
        return columnModel.getToolTipText(column);
    }

    /**
     * Converts a view column index to a model column index.
     *
     * @param viewColumn index of column to convert into model index
     * @return model column index
     */
    public int toModelColumn(int viewColumn) {
        return columnModel.toModelIndex(viewColumn);
    }

    /**
     * Converts a model column index to a view column index.
     *
     * @param modelColumn index of column to convert into view index
     * @return view column index
     */
    public int toViewColumn(int modelColumn) {
        return columnModel.toViewIndex(modelColumn);
    }


    // ------------------------------------------------------------
    // METHODS FOR ITEMS
    // ------------------------------------------------------------

    @Override
    public Object getValueAt(int lineId, int col) {
        Constraint c = getCommandAt(lineId);
        if (c != null) {
            // col is a view index, converted to a model id here. Ids with no case below, such as
            // COLUMN_ARGUMENT, return null unless a subclass handles them first.
            switch (toModelColumn(col)) {
                default:
                    break;

                case COLUMN_POSITION:
                    // The Position column shows the command's uid, not its row index.
                    return c.getUid();

                case COLUMN_NAME:
                    return c.getName();

                case COLUMN_SOURCE_FILE:
                    return c.getFileName();

                case COLUMN_SCOPED_CELL:
                    return c.getScopedCell();

                case COLUMN_CURRENT_INSTANCE:
                    return c.getCurrentInstance();
            }
        }

        return null;
    }

    @Override
    public boolean isCellSpanOn() {
        return false;
    }

    @Override
    public CellSpan getCellSpanAt(int row, int column) {
        return null;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // A cell is editable only when three things hold: the row is within range, the row
        // resolves to a command whose isEditable() is true, and the column's ColumnInfo is marked
        // editable.
        if ((rowIndex >= 0) && (rowIndex < rowIds.size())) {
            Constraint command = getCommandAt(rowIndex);
            if ((command == null) || !command.isEditable())
                return false;

            // columnIndex is passed to getColumnInfo as given. An out-of-range index throws, and
            // that is treated as read-only instead of being propagated.
            try {
                ColumnInfo colInfo = columnModel.getColumnInfo(columnIndex);
                if (colInfo == null)
                    return false;

                return colInfo.isEditable();
            } catch (IndexOutOfBoundsException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Indicates if the whole row is editable. This method can be overriden by
     * subclasses so that only part of the row is editable.
     *
     * @param row row to check
     * @return indicates if the row is completely editable
     */
    public boolean isRowEditable(int row) {
        return false;
    }

    /**
     * Returns the code for an unset location.
     *
     * @return the code for an unset location
     */
    public int getUnsetRow() {
        // This -1 is the same value indexOfCommand and indexOfObject return when nothing is found.
        return -1;
    }

    /**
     * Returns the index of the row where a command is
     *
     * @param c command to find
     * @return the row index if the command is present in the table, -1 otherwise
     */
    public int indexOfCommand(Constraint c) {
        int row = -1;

        if (c != null) {
            // Commands are matched by key, not by reference, and the first matching row wins.
            // Every step looks the command up in the store again.
            int keyToFind = c.getKey();
            for (int i = 0; i < getRowCount(); i++) {
                Constraint cmd = getCommandAt(i);
                if ((cmd != null) && (keyToFind == cmd.getKey())) {
                    return i;
                }
            }
        }

        return row;
    }

    /**
     * Returns the index of the row where an object (target of a command) is located
     *
     * @param o object to find
     * @return the row index if the object is present in the table, -1 otherwise
     */
    public int indexOfObject(ClockNode o) {
        int row = -1;

        if (o != null) {
            for (int idx = 0; idx < getRowCount(); idx++) {
                Constraint command = getCommandAt(idx);
                // Every command in the table must be a BaseConstraint, or this cast throws
                // ClassCastException.
                if ((command != null) && o.equals(((BaseConstraint) command).getTarget())) {
                    return idx;
                }
            }
        }

        return row;
    }

    /**
     * Finds a command based on its key.
     *
     * @param key key to search for
     * @return the command if found, null otherwise
     */
    public BaseConstraint findCommand(ClockNode key) {
        BaseConstraint cmdFound = null;

        if (key != null) {
            for (int i = 0; i < getRowCount(); i++) {
                Constraint cmd = getCommandAt(i);
                if (cmd != null) {
                    // This uses the same BaseConstraint cast as indexOfObject. The scan stops at
                    // the first row whose target equals the key.
                    BaseConstraint xdc = (BaseConstraint) cmd;
                    if (key.equals(xdc.getTarget())) {
                        cmdFound = xdc;
                        break;
                    }
                }
            }
        }

        return cmdFound;
    }

    /**
     * Returns the command at a given row
     *
     * @param row row ID
     * @return the command at this row
     */
    public Constraint getCommandAt(int row) {
        // A row at or past the end gives null. The value stored in rowIds is what gets handed to
        // findById.
        if (row < rowIds.size()) {
            Integer id = rowIds.get(row);
            return objectStore.findById(id);
        }

        return null;
    }

    public SelectableObject getItemAt(int row) {
        return getCommandAt(row);
    }

    /**
     * Returns the number of commands displayed in the table
     *
     * @return the number of commands displayed in the table
     */
    public int getCommandCount() {
        return getRowCount();
    }

    /**
     * Clear the table
     */
    public void clear() {
        int oldSize = getCommandCount();

        if (oldSize > 0) {
            rowIds.clear();
            // The deleted range is inclusive. Four rows report rows 0 to 3 as deleted. An empty
            // table fires no event.
            fireTableRowsDeleted(0, oldSize - 1);
        }
    }

    /**
     * Moves the selected row of one position in the given direction
     *
     * @param row row to move
     * @param up  indicates if the selected row should move upward or downward
     */
    public void moveRow(int row, boolean up) {
        // Moving row 0 up, or the last row down, does nothing. For example, with 5 rows,
        // moveRow(4, false) returns at once.
        if ((up && row <= 0) || (!up && row >= getCommandCount() - 1)) {
            return;
        }
        int target = up ? row - 1 : row + 1;

        // Only the store swaps the two sort orders. rowIds is not touched and no table event fires
        // here. Both rows must resolve to commands, or this throws NullPointerException.
        objectStore.swap(getCommandAt(row).getSortOrder(), getCommandAt(target).getSortOrder());
    }

    /**
     * Moves a command to the selected row
     *
     * @param command command to move
     * @param row     row to move the command to
     */
    public void moveCommandTo(Constraint command, int row) {
        // normalize row/order
        int normRow = rowIds.indexOf(row);
        // row is a sort-order value, not a row position. indexOf maps it to the position of the
        // first entry holding that value. If no entry holds it, nothing moves.
        if ((normRow < 0) || (normRow > getCommandCount() - 1))
            return;

        // Comparing the command's own sort order with the target sort order picks the direction.
        // When the two are equal, nothing is changed.
        int origRow = command.getSortOrder();

        if (origRow < row) {
            // move upward
            if (normRow > 0) {
                int aboveRowOrder = rowIds.get(normRow - 1);
                int i = normRow;
                // This walks from the target position toward the start. Each entry whose value is
                // at least origRow is copied one place later. origRow is then written where the
                // walk stopped, and only rows i to normRow are reported as updated.
                while ((origRow <= aboveRowOrder) && (i > 0)) {
                    rowIds.set(i, aboveRowOrder);
                    i--;
                    if (i <= 0)
                        break;
                    aboveRowOrder = rowIds.get(i - 1);
                }
                rowIds.set(i, origRow);
                fireTableRowsUpdated(i, normRow);
            }
            else {
                rowIds.set(normRow, origRow);
                fireTableRowsUpdated(normRow, normRow);
            }
        }
        else {
            if (origRow > row) {
                // move downward
                int rowNb = getCommandCount();
                int lastRow = rowNb - 1;
                if (normRow < lastRow) {
                    int bellowRowOrder = rowIds.get(normRow + 1);
                    int i = normRow;
                    // This mirrors the upward case. It walks toward the end while entries are at
                    // most origRow, then writes origRow at the stop position. Rows normRow to i
                    // are reported as updated.
                    while ((origRow >= bellowRowOrder) && (i < lastRow)) {
                        rowIds.set(i, bellowRowOrder);
                        i++;
                        if (i >= lastRow)
                            break;
                        bellowRowOrder = rowIds.get(i + 1);
                    }
                    rowIds.set(i, origRow);
                    fireTableRowsUpdated(normRow, i);
                }
                else {
                    rowIds.set(normRow, origRow);
                    fireTableRowsUpdated(normRow, normRow);
                }
            }
        }
    }

    /**
     * Adds a new command to the displayed list. Insert the command before the position
     * given to the method.
     *
     * @param row     position of the command to be inserted
     * @param command new command to be added
     */
    public void insertCommand(int row, Constraint command) {
        if (command == null)
            return; // ignore null commands
        // The list stores the command's sort order, not its id. Lookups by sort order
        // (updateCommand, removeCommand) rely on this.
        int newOrder = command.getSortOrder();

        // row may equal the current size, which appends. Any other out-of-range row throws from
        // ArrayList.add. That exception is swallowed, so no row is added and no event fires.
        try {
            // insert the row into the list
            rowIds.add(row, newOrder);

            // update table view
            fireTableRowsInserted(row, row);
        } catch (IndexOutOfBoundsException ie) {
            // ignore
        }
    }

    /**
     * Adds a new command to the displayed list
     *
     * @param command new command to be added
     */
    public void addCommand(Constraint command) {
        insertCommand(getCommandCount(), command);
    }

    /**
     * Updates the values for a command already in the list.
     *
     * @param command updated command
     */
    public void updateCommand(Constraint command) {
        int order = command.getSortOrder();
        // order is autoboxed, so indexOf compares values with equals. Only the first row holding
        // this sort order is refreshed. If none holds it, nothing fires.
        int row = rowIds.indexOf(order);
        if (row >= 0) {
            // One cell event is fired per column. A row with n columns produces n events.
            for (int i = 0; i < getColumnCount(); i++) {
                fireTableCellUpdated(row, i);
            }
        }
    }

    /**
     * Removes a command from the displayed list
     *
     * @param command command to be removed
     */
    public void removeCommand(Constraint command) {
        if (command == null)
            return; // ignore null commands

        int order = command.getSortOrder();
        int idx = rowIds.indexOf(order);
        if (idx >= 0) {
            try {
                // idx is a primitive int, so this call is ArrayList.remove(int index), not
                // remove(Object). Only the first entry with this sort order is dropped.
                rowIds.remove(idx);
                fireTableRowsDeleted(idx, idx);
            } catch (IndexOutOfBoundsException ie) {
                //ignore
            }
        }
    }

    /**
     * Sets a new list of displayed commands.
     *
     * @param commandIds list of command IDs to display
     */
    public void setCommandIds(ArrayList<Integer> commandIds) {
        // clear old list
        clear();

        if (commandIds != null) {
            // store the sort order of each command
            ArrayList<Integer> orders = new ArrayList<>(commandIds.size());
            for (Integer id : commandIds) {
                // Every id must resolve in the store. A null entry in the list, or an id with no
                // command, throws NullPointerException here, leaving the table cleared.
                Constraint c = objectStore.getById(id.intValue());
                orders.add(c.getSortOrder());
            }
            // The list object is replaced, not refilled. Any reference held to the previous rowIds
            // list no longer reflects the table.
            rowIds = orders;
            int n = getCommandCount();
            // Insert events fire only for a non-empty list, covering rows 0 to n-1.
            if (n > 0)
                fireTableRowsInserted(0, n - 1);
        }
    }

    /**
     * Returns true if a table model is modified (has user defined commands)
     *
     * @return true if a table model is modified
     */
    public boolean isModified() {
        // This returns at the first user-defined command. Rows that do not resolve to a command
        // are skipped.
        for (int i = 0; i < getRowCount(); i++) {
            Constraint command = getCommandAt(i);
            if ((command != null) && command.isUserDefined()) {
                return true;
            }
        }

        return false;
    }

    // ------------------------------------------------------------
    // METHODS FOR JIDE TABLE
    // ------------------------------------------------------------

    public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
        return ConverterContext.DEFAULT_CONTEXT;
    }

    public EditorContext getEditorContextAt(int rowIndex, int columnIndex) {
        return EditorContext.DEFAULT_CONTEXT;
    }

    public Class<?> getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }

    public Object[] getPossibleValues(int row, int column) {
        // An empty array means no column offers a fixed list of choices.
        return new String[0];
    }

    public ObjectConverter getConverter(int row, int column) {
        // The converter is picked only from the cell class and the default context, so every row
        // of a column shares one converter.
        return ObjectConverterManager.getConverter(getCellClassAt(row, column), getConverterContextAt(row, column));
    }


    // ==========================================================
    // LISTENER METHODS AND CLASS
    // ==========================================================

    public void addListener(Listener listener) {
        if (listener != null) {
            // Duplicates are not filtered. A listener added twice is notified twice.
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listener != null) {
            // Only one occurrence is removed per call.
            listeners.remove(listener);
        }
    }

    protected void notifyModeChanged(Constraint command, ConstraintChange oldMode) {
        // notify listeners
        if (command != null && oldMode != command.getEditState()) {
            // The list is iterated directly. A listener that adds or removes listeners during this
            // callback causes ConcurrentModificationException.
            for (Listener listener : listeners) {
                listener.onModeChanged(command, oldMode);
            }
        }
    }

    protected void notifyCommandChanged(Constraint command) {
        if (command != null) {
            for (Listener listener : listeners) {
                listener.onCommandChanged(command);
            }
        }
    }

    static public interface Listener {
        public void onModeChanged(Constraint command, ConstraintChange oldMode);

        public void onCommandChanged(Constraint command);
    }

}
