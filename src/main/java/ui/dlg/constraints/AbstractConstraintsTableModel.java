package ui.dlg.constraints;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorValueProvider;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ToolTipSupport;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintChange;
import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.constraint.node.ClockNode;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ToolTipUtils;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;

/**
 * AbstractConstraintsTableModel is base class that extends an {@link AbstractTableModel}
 * to manage a list of constraints, one constraint per row.
 */
public abstract class AbstractConstraintsTableModel extends AbstractTableModel implements CellEditorValueProvider, ColumnDraggableSupport, ContextSensitiveTableModel, ToolTipSupport {
    /**
     * The selection check box column index
     */
    public static final int CHECK_COLUMN = 0;
    /**
     * The constraint label column index
     */
    public static final int LABEL_COLUMN = 1;
    protected int anchorRow;
    protected ColumnModel columns;
    protected ArrayList<ConstraintListener> listeners;
    /**
     * The sort orders of the constraints shown in the rows.
     */
    protected ArrayList<Integer> rowKeys;
    /**
     * The constraint set the rows are read from.
     */
    protected ConstraintSet constraintSet;
    protected boolean suppressEvents = false;


    /**
     * Creates an instance of {@code AbstractConstraintsTableModel}.
     *
     * @param dataModel the constraint set to initialize the model
     */
    public AbstractConstraintsTableModel(ConstraintSet dataModel) {
        this(dataModel, null);
    }

    /**
     * Creates an instance of {@code AbstractConstraintsTableModel}.
     *
     * @param source the constraint set to initialize the model
     * @param keys   the keys of the constraints to display
     */
    public AbstractConstraintsTableModel(ConstraintSet source, ArrayList<Integer> keys) {
        // Checked only when assertions are enabled.
        assert (source != null);
        constraintSet = source;
        rowKeys = new ArrayList<Integer>();
        anchorRow = -1;
        // initColumns is overridable and runs from this constructor, so subclass overrides run
        // before subclass fields are initialized; columns must exist before rows are set.
        initColumns();
        listeners = new ArrayList<ConstraintListener>();
        // A null keys list leaves the model empty.
        setConstraints(keys);
    }

    /**
     * Sets whether the model should suppress cell update events.
     *
     * @param suppress TRUE to suppress events; otherwise, FALSE
     */
    public void setSuppressEvents(boolean suppress) {
        this.suppressEvents = suppress;
    }

    /**
     * Override to exclude the first check box column.
     */
    public boolean isColumnDraggable(int columnIndex) {
        // Keeps the check box column fixed as the first column.
        return columnIndex != CHECK_COLUMN;
    }

    public void fireTableCellUpdated(int row, int column) {
        // Only cell updates are suppressed; row insert, delete and update events are always fired.
        if (!suppressEvents)
            super.fireTableCellUpdated(row, column);
    }

    /**
     * @return Returns the valid constraint type(s) as available types.
     */
    public abstract ArrayList<ConstraintType> getConstraintTypes();

    /**
     * Returns the constraint types whose existing constraints the model shows.
     *
     * @return the list of constraint types
     */
    public abstract ArrayList<ConstraintType2> getConstraints();

    /**
     * Initialize the table columns based on the column enum; default only displays
     * the check boxes; subclasses must override this method to set up the columns
     * they want to display.
     */
    protected void initColumns() {
        columns = new ColumnModel();
        columns.add(new ColumnInfo(CHECK_COLUMN, Boolean.class, "", getHeaderTooltip(CHECK_COLUMN), true));
    }

    public String getHeaderTooltip(int col) {
        PaResource resource = null;
        switch (col) {
            case CHECK_COLUMN: {
                String msg = "Check the box to create this constraint when Next is pressed.";
                resource = PaResource.AbstractConstraintsTableModel_CHECK_BOX_TO_CREATE_THIS_CONSTRAINT;
                break;
            }
            default:
                break;
        }
        return localize(resource);
    }

    public static String localize(Resource2 resource) {
        if (resource == null)
            return "";
        // Text is wrapped to the tooltip width before conversion to HTML; a null resource gives
        // "".
        String tooltipRes = Descriptions.getText(resource);
        tooltipRes = StringUtils2.wrapLines(tooltipRes, ToolTipUtils.wrapWidthUS);
        String text = TextFormatter.toHtml(tooltipRes);
        return text;
    }

    protected void onColumnsReady() {
        // to be overridden
    }


    /**
     * @return the row count in the table model
     */
    public int getRowCount() {
        return rowKeys == null ? 0 : rowKeys.size();
    }


    public int getColumnCount() {
        return columns.getColumnCount();
    }


    public String getColumnName(int column) {
        return columns.getColumnName(column);
    }


    public Class getColumnClass(int column) {
        return columns.getColumnClass(column);
    }


    public String getToolTipText(int column) {
        return columns.getTooltip(column);
    }


    public int getModelColumn(int col) {
        return columns.getModelIndex(col);
    }


    public int getViewColumn(int col) {
        return columns.getViewIndex(col);
    }

    /**
     * Must be overridden to provide specific data mapping to the column.
     */
    public Object getValueAt(int row, int column) {
        Constraint edit = getConstraintAt(row);
        if (edit != null) {
            switch (getModelColumn(column)) {
            }
        }
        return null;
    }


    public boolean isCellEditable(int row, int column) {
        // The check column is always editable; any other cell only when its row is checked, its
        // constraint is editable and the column is marked editable.
        if (column == CHECK_COLUMN)
            return true;
        if (!isRowChecked(row))
            return false;
        if (row >= 0 && row < rowKeys.size()) {
            Constraint edit = getConstraintAt(row);
            if (edit != null && edit.isEditable()) {
                try {
                    // A column index the column model rejects makes the cell read-only.
                    ColumnInfo info = columns.getColumnInfo(column);
                    return (info == null) ? false : info.isEditable();
                } catch (IndexOutOfBoundsException e) {
                }
            }
        }
        return false;
    }

    public boolean isRowChecked(int row) {
        Object value = getValueAt(row, CHECK_COLUMN);
        // A null or non-Boolean value counts as unchecked.
        return ((value instanceof Boolean) && (Boolean) value);
    }


    /**
     * Returns the zero-based index of the specific constraint.
     *
     * @param item the constraint to search for
     * @return the index or -1 if not found
     */
    public int indexOfConstraint(Constraint item) {
        int found = -1;
        if (item != null) {
            // Matches by constraint key, not by row key; the first matching row wins.
            int key = item.getKey();
            Constraint check;
            for (int row = 0; row < getRowCount(); row++) {
                check = getConstraintAt(row);
                if (check != null && key == check.getKey()) {
                    found = row;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Returns the zero-based index of the node.
     *
     * @param node the clock to search for
     * @return the index or -1 if not found
     */
    public int indexOfKey(ClockNode node) {
        int found = -1;
        if (node != null) {
            Constraint constraint;
            for (int row = 0; row < getRowCount(); row++) {
                constraint = getConstraintAt(row);
                // Rows are compared by node equality; every constraint here is cast to
                // BaseConstraint.
                if (constraint != null && node.equals(((BaseConstraint) constraint).getNode())) {
                    found = row;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Returns the rule that matches the specified key.
     *
     * @param key the key to search for
     * @return the rule or NULL if not found
     */
    public BaseConstraint findByKey(ClockNode key) {
        BaseConstraint match = null;
        if (key != null) {
            Constraint check;
            for (int row = 0; row < getRowCount(); row++) {
                check = getConstraintAt(row);
                if (check != null) {
                    BaseConstraint candidate = (BaseConstraint) check;
                    if (key.equals(candidate.getNode()))
                        return candidate;
                }
            }
        }
        return match;
    }

    /**
     * Returns the constraint at the specified row.
     *
     * @param row the table model row number for the constraint
     * @return the constraint or null if not found
     */
    public Constraint getConstraintAt(int row) {
        Constraint match = null;
        try {
            // rowKeys holds sort orders, not constraint ids, and the constraint set is queried by
            // that sort order. Rows outside the list, negative ones included, give null instead of
            // throwing.
            Integer key = rowKeys.get(row);
            match = constraintSet.getConstraint(key);
        } catch (IndexOutOfBoundsException e) {
        }
        return match;
    }

    public SelectableObject getItemAt(int row) {
        return getConstraintAt(row);
    }

    /**
     * Returns the number of existing constraints in the model.
     *
     * @return the row count
     */
    public int rowCount() {
        return getRowCount();
    }

    /**
     * Clear all rule objects from the model.
     */
    public void clear() {
        int rows = rowCount();
        // Rows 0 to rows-1 are reported, e.g. 3 rows give 0 to 2; an empty model fires nothing.
        if (rows > 0) {
            rowKeys.clear();
            fireTableRowsDeleted(0, rows - 1);
        }
    }

    /**
     * Move a constraint at a row up or down in the table model if possible.
     *
     * @param row the row index to move an element
     * @param up  TRUE to move it up the queue; otherwise, FALSE to move it down the queue.
     */
    public void moveRow(int row, boolean up) {
        // The first row cannot move up and the last cannot move down.
        if ((up && row <= 0) || (!up && row >= (rowCount() - 1)))
            return;
        int move = (up) ? row - 1 : row + 1;
        // Swap the sort orders of both constraints
        constraintSet.swapSortOrders(getConstraintAt(row).getSortOrder(), getConstraintAt(move).getSortOrder());
    }

    /**
     * Shifts a constraint to be in a new absolute position.
     *
     * @param constraint the constraint to shift
     * @param row        the previous sort order of the constraint
     */
    public void moveConstraint(Constraint constraint, int row) {
        // row is an old sort order, so its position is looked up in rowKeys; a sort order not in
        // the model does nothing.
        int move = rowKeys.indexOf(row);
        if (move < 0 || move > (rowCount() - 1))
            return;
        // Get the new sort order of the constraint
        int shiftKey = constraint.getSortOrder();
        // Moving up: keys not below the new one shift one place down until it fits, which keeps an
        // ascending rowKeys ascending. Example: [10, 20, 30] with 30 becoming 15 gives [10, 15,
        // 20], and rows 1 to 2 are updated.
        if (shiftKey < row) {
            if (move > 0) {
                int idx = move;
                int otherKey = rowKeys.get(idx - 1);
                while (shiftKey <= otherKey && idx > 0) {
                    rowKeys.set(idx, otherKey);
                    if (--idx <= 0)
                        break;
                    otherKey = rowKeys.get(idx - 1);
                }
                // Move shift key to end of sub list
                rowKeys.set(idx, shiftKey);
                fireTableRowsUpdated(idx, move);
            } else {
                rowKeys.set(move, shiftKey);
                fireTableRowsUpdated(move, move);
            }
        } else if (shiftKey > row) {
            // Moving down mirrors this: [10, 20, 30] with 10 becoming 25 gives [20, 25, 30], and
            // rows 0 to 1 are updated. An unchanged sort order leaves the model as is.
            int lastIdx = rowCount() - 1;
            if (move < lastIdx) {
                int idx = move;
                int otherKey = rowKeys.get(idx + 1);
                while (shiftKey >= otherKey && idx < lastIdx) {
                    rowKeys.set(idx, otherKey);
                    if (++idx >= lastIdx)
                        break;
                    otherKey = rowKeys.get(idx + 1);
                }
                // Move shift key to end of sub list
                rowKeys.set(idx, shiftKey);
                fireTableRowsUpdated(move, idx);
            } else {
                rowKeys.set(move, shiftKey);
                fireTableRowsUpdated(move, move);
            }
        }
    }

    /**
     * Inserts a constraint at the specified row.
     *
     * @param row        the row to insert the constraint in the table model
     * @param constraint the constraint to insert into the model
     */
    public void insertConstraint(int row, Constraint constraint) {
        if (constraint == null)
            return;
        // The row stores the constraint's sort order; a row outside 0 to rowCount() is ignored
        // without an event.
        int key = constraint.getSortOrder();
        try {
            rowKeys.add(row, key);
            fireTableRowsInserted(row, row);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    /**
     * Add a constraint to the end of the model.
     *
     * @param constraint the constraint to insert into the model
     */
    public void appendConstraint(Constraint constraint) {
        insertConstraint(rowCount(), constraint);
    }

    /**
     * Updates the constraint display in the model.
     *
     * @param constraint the constraint to update its fields in the table
     */
    public void refreshConstraint(Constraint constraint) {
        // Fires one cell event per column; a constraint not in the model, or suppressEvents, means
        // no events.
        int key = constraint.getSortOrder();
        int row = rowKeys.indexOf(key);
        if (row >= 0) {
            for (int col = 0; col < getColumnCount(); col++) {
                fireTableCellUpdated(row, col);
            }
        }
    }

    /**
     * Removes a constraint from the model.
     *
     * @param rule the rule to remove from the model
     */
    public void removeConstraint(Constraint rule) {
        if (rule == null)
            return;
        int key = rule.getSortOrder();
        // Found by sort order; only the first matching row is removed.
        int row = rowKeys.indexOf(key);
        if (row >= 0) {
            try {
                rowKeys.remove(row);
                fireTableRowsDeleted(row, row);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }

    /**
     * Initializes the model with a list of constraint IDs to map. If the list of IDs is NULL, then the model is cleared.
     *
     * @param constraintKeys the IDs of the constraints to display in the table model.
     */
    public void setConstraints(ArrayList<Integer> constraintKeys) {
        // Old rows are cleared first with a delete event, then replaced by one insert event
        // covering all new rows.
        clear();
        if (constraintKeys != null) {
            Constraint match;
            ArrayList<Integer> orders = new ArrayList<Integer>(constraintKeys.size());
            for (Integer absKey : constraintKeys) {
                // Constraints are looked up by id but stored by sort order; ids that do not
                // resolve, or that acceptConstraint rejects, are dropped while the given order is
                // kept.
                match = constraintSet.findConstraint(absKey);
                if (acceptConstraint(match))
                    orders.add(match.getSortOrder());
            }
            rowKeys = orders;
            int rows = rowCount();
            if (rows > 0)
                fireTableRowsInserted(0, rows - 1);
        }
    }

    /**
     * Disable accepting this constraint if derived models fail a semantic check.
     *
     * @param constraint the constraint to evaluate
     * @return TRUE if it can be accepted otherwise FALSE
     */
    protected boolean acceptConstraint(Constraint constraint) {
        // Overrides receive null for ids that did not resolve and must reject it.
        return (constraint != null);
    }

    /**
     * Determines if this model has been edited.
     *
     * @return TRUE if the model has one or more user created constraints
     */
    public boolean isModified() {
        Constraint item;
        for (int row = 0; row < getRowCount(); row++) {
            item = getConstraintAt(row);
            // True as soon as any shown constraint is user defined; an empty model is unmodified.
            if (item != null && item.isUserDefined())
                return true;
        }
        return false;
    }


    public ConverterContext getConverterContextAt(int row, int column) {
        return ConverterContext.DEFAULT_CONTEXT;
    }


    public EditorContext getEditorContextAt(int row, int column) {
        return EditorContext.DEFAULT_CONTEXT;
    }

    /**
     * By default this is simply the data type for the specified column
     */
    public Class<?> getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }


    public Object[] getPossibleValues(int row, int column) {
        // No preset choices are offered for any cell.
        return new String[0];

    }


    public ObjectConverter getConverter(int row, int column) {
        return ObjectConverterManager.getConverter(getCellClassAt(row, column), getConverterContextAt(row, column));
    }

    /**
     * Adds a constraint listener that implements a {@code ConstraintListener}.
     *
     * @param listener the listener to add
     */
    public void addListener(ConstraintListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    /**
     * Remove a constraint listener that implements a {@code ConstraintListener}.
     *
     * @param listener the listener to remove
     */
    public void removeListener(ConstraintListener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    /**
     * Individual table models should notify listeners when an object's rule state changed.
     * The update state of the object should be provided if it represents a change.
     *
     * @param rule     the rule object to notify listeners
     * @param oldState the previous state of the rule object
     */
    protected void notifyRuleChanged(Constraint rule, ConstraintChange oldState) {
        if (rule != null) {
            // Was the edit state changed...
            if (oldState != rule.getEditState()) {
                for (ConstraintListener listener : listeners)
                    listener.onRuleChanged(rule, oldState);
            }
        }
    }

    /**
     * Notify listeners that a constraint was changed.
     *
     * @param constraint the constraint that was changed
     */
    protected void notifyConstraintChanged(Constraint constraint) {
        if (constraint != null) {
            // Sent for every non-null constraint, whether or not its edit state changed.
            for (ConstraintListener listener : listeners)
                listener.onConstraintChanged(constraint);
        }
    }

    /**
     * Defines an interface for constraint listeners that receive edit changes such as for rules and properties.
     */
    public interface ConstraintListener {
        /**
         * Override to notify listeners of rule object changes to update its edit status.
         *
         * @param rule  the rule that was modified
         * @param state the previous edit state prior to modification
         */
        void onRuleChanged(Constraint rule, ConstraintChange state);

        /**
         * Override to notify listeners of other editable field changes in the table, and should probably
         * update the UI data panel to reflect the attribute changes.
         *
         * @param constraint the constraint that was changed
         */
        void onConstraintChanged(Constraint constraint);

    }

}
