/*
 * Base for tree-table rows. A row owns its child list, sets itself as parent of any list it is
 * given, and builds a dotted path key from the labels up its parent chain; ExpandableTableModel
 * uses that key to save and restore expansion. Subclasses supply the label and raw column values,
 * and rows sort by label using the shared string comparator.
 */
package ui.utils.table;

import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.ExpandableRow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ui.data.SelectableObject;
import ui.frmwork.Named;
import ui.utils.StringUtils2;
import ui.utils.i.i.table.IndexMapper;

/**
 * A row and its rendering information, or "data" and all that is needed to produce a "view" for 
 * that data in a table.
 */
abstract public class TreeRow<RowType extends AbstractExpandableRow> extends AbstractExpandableRow 
        implements Comparable, Named
{
    /**
     * Created lazily by getChildren, and set to null again by cleanup.
     */
    private List<RowType> children;
    protected ExpandableTableModel model;
    private IndexMapper owner;
    
    public TreeRow() {}

    public TreeRow(IndexMapper owner) { setOwner(owner); }

    public TreeRow(ExpandableTableModel model)
    {
        this.model = model;
        if (model != null) model.getRoot();
    }

    public void setOwner(IndexMapper owner) { this.owner = owner; }
    
    public IndexMapper getOwner() { return owner; }
    
    @Override
    public List<? extends RowType> getChildren() 
    { 
        if (children == null) children = new ArrayList<RowType>();
        return children;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getChildrenOf(ExpandableRow row) { return row.getChildren(); }

    @SuppressWarnings("unchecked")
    @Override
    public void setChildren(List<?> children) 
    { 
        // A new list is taken only if it is a different list. Each child gets this row as parent
        // before a property change named expanded is fired with the old and new lists.
        if (this.children != children)
        {
            final List<RowType> oldChildren = this.children;
            try { this.children = (List<RowType>) children; }
            catch (ClassCastException cce) { assert false; return; }
            if (this.children != null)
                for (AbstractExpandableRow child : this.children)
                    child.setParent(this);
            firePropertyChange("expanded", oldChildren, children);
        }
    }
    
    @SuppressWarnings("unchecked")
    public RowType addChildRow(int index, Object child)
    {
        AbstractExpandableRow actual;
        // A child that is not an AbstractExpandableRow fails the cast, and null is returned
        // without adding it.
        try { actual = (AbstractExpandableRow) super.addChild(index, (AbstractExpandableRow) child); }
        catch (ClassCastException cce) { actual = null; }
        return (RowType) actual;
    }
    
    /** The design object of the row, as given by {@link #getValue2()}. */
    public SelectableObject getDetail() { return getValue2(); }

    /** The same as {@link #getDetail()}. */
    public Object getRowObject() { return getDetail(); }

    /** The design object the row shows; rows that show one override this. Null by default. */
    public SelectableObject getValue2() { return null; }

    /** The object the row shows, under the name the tree tables read it by. */
    public SelectableObject getNode() { return getValue2(); }

    /** 
     * Clean up the row.
     */
    public void cleanup() 
    { 
        // Empties and drops the child list and unlinks this row from its parent; the children
        // themselves are not cleaned up here.
        clearChildren(); 
        children = null;
        setParent(null);        
    }

    public void clearChildren() 
    { 
        if (children != null)
            children.clear();
    }

    /**
     * Joins labels from the top row down with dots; for example, a row labelled Pump under a row
     * labelled Plant gives Plant.Pump. Rows with equal labels along equal paths share a key, so
     * they also share saved expansion.
     */
    public String getPathKey() 
    { 
        final String label = getLabel(false);
        final Expandable parent = this.getParent();
        return (parent instanceof TreeRow) ? 
                ((TreeRow)parent).getPathKey() + "." + label : label; 
    }

    @Override
    public String getName() { return getLabel(true); }

    public abstract String getLabel(boolean printFriendly);

    @Override
    public String toString() { return getLabel(true); }

    @Override
    public int compareTo(Object o) 
    {
        final Comparator sorter = StringUtils2.getComparator();
        if (o instanceof TreeRow)
            return sorter.compare(getLabel(false), ((TreeRow)o).getLabel(false));        
        return sorter.compare(this, o);        
    }

    public abstract Object getRawValue(int column);
    
    /**
     * Cells show the raw value unchanged, unlike TableRow, which turns null strings into empty
     * text.
     */
    @Override
    public Object getValueAt(int column) { return getRawValue(column); }

    public boolean isFullSpan() { return false; }

    /**
     * Routes the library's addChild through addChildRow, which returns null for a child of the
     * wrong type.
     */
    @Override
    public Object addChild(int index, Object child) { return addChildRow(index, child); }
}
