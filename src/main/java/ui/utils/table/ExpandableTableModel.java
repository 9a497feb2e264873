package ui.utils.table;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.icons.CheckBoxIcon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A base table model for ExpandableRow tables.  
 * It can save the expanded state of its rows by key and restore it after the rows change.

 * @param <T> The type of rows in the model - an expandable row.
 */
public abstract class ExpandableTableModel<T extends TreeRow> extends TreeTableModel<T> 
        implements ColumnDraggableSupport, HeaderStyleModel, SpanModel
{
    private HashSet<String> expandedKeys = new HashSet<String>();
    private boolean collapsing = false;
    /**
     * Nesting count for push/pop. Only the outermost push captures the state, and only the
     * outermost pop restores it.
     */
    private int expandDepth = 0;
    protected static CellStyle checkBoxStyle;

    public ExpandableTableModel() { super(); }
    
    public ExpandableTableModel(List<? extends T> rows) { super(rows); }

    /**
     * One style shared by every model instance.
     */
    static
    {
        checkBoxStyle  = new CellStyle();
        checkBoxStyle.setHorizontalAlignment(SwingConstants.CENTER);
        checkBoxStyle.setVerticalAlignment(SwingConstants.CENTER);
        checkBoxStyle.setIcon(new CheckBoxIcon());
        checkBoxStyle.setText("");
    }
    
    public void clear()
    {
        // Removes and cleans every row before installing an empty row list.
        cleanup();
        setOriginalRows(new ArrayList<T>());
    }

    @Override
    public void setExpansionState(final Map<Object, Boolean> expansionState)
    {
        // Runs on the event dispatch thread. Other threads block until it is done there, and any
        // exception is discarded.
        if (SwingUtilities.isEventDispatchThread())
            super.setExpansionState(expansionState);
        else
            try { SwingUtilities.invokeAndWait(new Runnable() { public void run() { 
                ExpandableTableModel.super.setExpansionState(expansionState); } } );
            } catch (Throwable t) {};
    }

    @SuppressWarnings("unchecked")
    public T getTypedRow(int index) { return (T) super.getRowAt(index); }

    /** 
     * Clean up the model.
     */
    public void cleanup() 
    { 
        // Remove the rows in reverse order.
        final List<T> originalRows = getOriginalRows();
        // A reversed copy keeps the loop independent of the model's list, which each removal
        // changes.
        final List<T> sortedListCopy = new ArrayList<T>(originalRows.size());
        for (T row : originalRows)
            sortedListCopy.add(0, row);

        // The first exception silently ends the loop, leaving the remaining rows in place.
        try { for (T row : sortedListCopy) removeRowAndCleanup(row); } 
        catch (Exception ex) {}
    }

    public void removeRowInternal(T row) { super.removeRow(row); }

    /**
     * Removes the row from the model before its cleanup detaches its parent and children.
     */
    public void removeRowAndCleanup(T row) { removeRowInternal(row); row.cleanup(); }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void removeChildren(T row) 
    {
        // Always takes child 0, so each removal must drop it from the child list or the loop never
        // ends.
        while (row.getChildrenCount() > 0)
            try { removeRowAndCleanup((T) row.getChildAt(0)); }
            catch (ClassCastException cce) { assert false; return; }
        (row).clearChildren();
     }

    // ---------------------------------------------------------------------------------------------
    // Other names callers use for members of this model
    // ---------------------------------------------------------------------------------------------

    /** Expands the top rows, so their children show. */
    public void expandFirstLevel()
    {
        for (T row : new ArrayList<T>(getOriginalRows()))
            if (row instanceof ExpandableRow) ((ExpandableRow) row).setExpanded(true);
    }

    /** Holds back the display of row changes until {@link #endUpdate()}. */
    public void beginUpdate() { setAdjusting(true); }

    /** Shows the row changes made since {@link #beginUpdate()}. */
    public void endUpdate() { setAdjusting(false); }

    public void suspendRefresh() { beginUpdate(); }

    public void resumeRefresh() { endUpdate(); }

    /** The same as {@link #pushExpandedState()}. */
    public void saveState() { pushExpandedState(); }

    /** The same as {@link #popExpandedState()}. */
    public void restoreState() { popExpandedState(); }

    /** Shows the rows again after they changed. */
    public void refreshRows() { refresh(); }

    /** Removes the row from the model and cleans it up. */
    public void removeRun(T row) { removeRowAndCleanup(row); }

    /** Adds the row under the parent. */
    public void linkRow(Row parent, Row child) { addRow(parent, child); }

    /** Removes the children of the row; the same as {@link #removeChildren(TreeRow)}. */
    public void removeRowTree(T row) { removeChildren(row); }

    private boolean autoExpand;
    private boolean expandPending;
    private final javax.swing.event.TableModelListener autoExpander = e -> {
        // Rows added while auto-expand is on are expanded once the additions are done.
        if (e.getType() == javax.swing.event.TableModelEvent.INSERT && !expandPending) {
            expandPending = true;
            SwingUtilities.invokeLater(() -> {
                expandPending = false;
                if (autoExpand) expandAll();
            });
        }
    };

    /** With autoExpand set, rows added later are shown expanded. */
    public void setAutoExpand(boolean autoExpand)
    {
        if (this.autoExpand == autoExpand) return;
        this.autoExpand = autoExpand;
        if (autoExpand) addTableModelListener(autoExpander);
        else removeTableModelListener(autoExpander);
    }

    /** Stores the expanded state of the tree in order to preserve it. */
    public Collection<String> pushExpandedState()
    {
        // A nested push returns the keys already captured. Example: push, push, pop, pop captures
        // once and restores once.
        if (expandDepth++ > 0) return expandedKeys;
        expandedKeys = new HashSet<String>();
        for (T row : getRows(true))
            if ((row.getChildren().size() > 0) && row.isExpanded())
                expandedKeys.add(row.getPathKey());
        return expandedKeys;
    }

    /** Replaces the saved expanded row keys. */
    public void setExpandedKeys(Collection<String> keys) 
    { 
        // Also sets the depth to 0, so the next pop restores these keys.
        final List<String> copy = new ArrayList<String>(keys);
        resetExpandedState(); 
        expandedKeys.addAll(copy); 
    }

    /** Returns the tree to its expanded state. */
    public void popExpandedState() 
    { 
        if (--expandDepth > 0) return;
        expandDepth = 0;
        List<T> expandRows = new ArrayList<T>();
        for (T row : getRows(true))
            if ((row.getChildren().size() > 0) && expandedKeys.contains(row.getPathKey()))
                expandRows.add(row);
        // isCollapsing() reports true for the duration of this expansion.
        collapsing = true;
        expandRows(expandRows, false);
        collapsing = false;
        // The keys are used once; a second pop without a push expands nothing.
        expandedKeys.clear();
    }

    /** Discards the saved expanded state. */
    public void resetExpandedState() 
    { 
        expandDepth = 0;
        expandedKeys.clear(); 
    }
    
    @Override
    public CellSpan getCellSpanAt(int rowIndex, int columnIndex) 
    {
        final T row = getTypedRow(rowIndex);
        if (row == null) return null;
        if (row.isFullSpan())
            return new CellSpan(rowIndex, 0, 1, getColumnCount()); 
        return null;        
    }

    public boolean isCellSpanOn() { return true; }

    @Override
    public void expandRow(ExpandableRow row, boolean lazy) 
    {
        // A non-lazy expansion is reported through isCollapsing() while it runs.
        if (!lazy) collapsing = true;
        super.expandRow(row, lazy); 
        if (!lazy) collapsing = false; 
    }
    
    public boolean isCollapsing() { return collapsing; }

    @Override
    public boolean isHeaderStyleOn() { return false; }

    @Override
    public CellStyle getHeaderStyleAt(int colIndex, int rowIndex) { return null; }

    /**
     * Column 0 stays fixed; all others can be dragged.
     */
    public boolean isColumnDraggable(int column) { return column > 0; }
        
    @Override
    public Row getRowAt(int rowIndex) { return getTypedRow(rowIndex); }

    /**
     * A row that is not a T throws ClassCastException.
     */
    @Override
    public void removeRow(Row row) { removeRowInternal((T)row); }
}
