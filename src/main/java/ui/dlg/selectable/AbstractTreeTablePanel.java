/*
 * Base for selection panels that show their objects as rows of a filterable tree table. A subclass
 * supplies an ExpandableTableModel through setTreeModel, which installs it on the table built by
 * createTable and fills rowMap, the index from each row's SelectableObject to its TreeRow. The add
 * and remove helpers update the model and rowMap together, so lookups, index queries and scrolling
 * stay in step with the tree. cleanup releases the model and the map and leaves the table on an
 * empty zero-column model, and during a drag an inner timer expands or collapses the row under the
 * pointer once it rests there.
 */
package ui.dlg.selectable;

import com.jidesoft.grid.AbstractExpandable;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.JTableHeader;

import ui.LayoutHolderPanel;
import ui.data.SelectableObject;
import ui.data.ahier.Hierarchy;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.utils.timer.ActionTimer;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;

/**
 * Generic panel that offers row/column specific selection control, backed by a
 * TreeTable view.
 */
public abstract class AbstractTreeTablePanel extends SelectableTablePanel {


    /** the backing table view */
    public FilterableTreeTable table3;

    /** the model behind this view */
    public ExpandableTableModel treeModel;
    
    /** Maps the data objects under control to this panel to their row */
    protected HashMap<SelectableObject, TreeRow> rowMap = new HashMap<SelectableObject, TreeRow>();


    /**
     * Restarted by each dragOver; ExpanderTimer decides when a hover turns into an expand or
     * collapse.
     */
    private ExpanderTimer expanderTimer = new ExpanderTimer();
	private SearchPanel searchPanel;

	
	public AbstractTreeTablePanel(LayoutHolderPanel changeListener, Resource2 resource) {
		super(changeListener, resource);
	}

	public AbstractTreeTablePanel(LayoutHolderPanel changeListener, boolean showEventsOverride, Resource2 resource) {
		this(changeListener, showEventsOverride, false, resource);
	}
	
	public AbstractTreeTablePanel(LayoutHolderPanel changeListener, boolean showEventsOverride, boolean showCheckboxes,
			Resource2 resource) {
		super(changeListener, showEventsOverride, showCheckboxes, resource);
	}



    /** reset the expansion states to defaults */
    @Override
    public void reloadRows() {
        table3.resetExpansion();
    }

    /**
     * Provide the model for the view.
     * 
     * @param model
     */
    protected void setTreeModel(ExpandableTableModel model) {
        setModel4(model);
    }

    /**
     * Provide the model for the view.
     *
     * @param model
     */
    protected void setModel4(ExpandableTableModel model) {
        // The field must be set before mapRows, which reads rows from this.treeModel; rowMap is
        // null only after cleanup, and then the mapping step is skipped.
        this.treeModel = model;
        this.table3.setModel(treeModel);
        if(this.rowMap != null) {
            mapRows();
        }

        setupSortableColumns(this.table3.getModel());
        addFilterableModelListener();
    }

    /**
     * Rebuilds rowMap from the rows getRows(true) returns; rows with a null value are left out,
     * and when two rows hold equal objects the later row in the list wins.
     */
    protected void mapRows() {
        clearRowMap();
        List<TreeRow> rows = (List<TreeRow>) (List) this.treeModel.getRows(true);
        
        for(TreeRow row : rows) {
            SelectableObject obj = row.getValue2();
            if(obj != null) {
                rowMap.put(obj, row);
            }
        }
    }
    
	public SearchPanel getSearchPanel() {
		return searchPanel;
	}
    
    public void setResource2(SearchPanel searchPanel) {
		this.searchPanel = searchPanel;
	}
    
    
    
    protected void clearRowMap() {
        if(this.rowMap == null)
            return;
        
        this.rowMap.clear();
    }
    
    /**
     * Walks the superclass chain, so TreeRow and any subclass of it are accepted; interfaces are
     * not checked, and every other type is left to the superclass.
     */
    @Override
    public boolean acceptsType(Class c) {
        Class parent = c;
        while(parent != null) {
            if(parent.equals(TreeRow.class)) {
                return true;
            }
            parent = parent.getSuperclass();
        }
        
        return super.acceptsType(c);
    }
    
    /** set the ajustment state of the tree object so it changes are "silent" */
    public void setAdjusting2(boolean isAdjusting) {
        // Acts only when the root is an AbstractExpandable; switching adjusting off calls refresh
        // so the changes made while silent reach the view.
        Object root = this.treeModel.getRoot();
        if((root instanceof AbstractExpandable)) {
            if(isAdjusting) {
                ((AbstractExpandable)root).setAdjusting(true);
            } else {
            	((AbstractExpandable)root).setAdjusting(false);
                this.treeModel.refresh();
            }
        }
    }
    
    protected void addRowAfter(TreeRow parentRow, TreeRow addingRow) {
        addRowAfter(parentRow, addingRow, false);
    }

    /** Same as {@link #addRowAfter(TreeRow, TreeRow)}: adds the row under the parent, or at the top. */
    protected void addChildRow(TreeRow parentRow, TreeRow addingRow) {
        addRowAfter(parentRow, addingRow, false);
    }
    
    protected void addRowAfter(TreeRow parentRow, TreeRow addingRow, boolean isAdjusting) {
        addRowAt(parentRow, addingRow, null, isAdjusting);
    }
    
    protected void addRowAt(TreeRow parent, TreeRow newRow, Integer childIndex) {
        addRowAt(parent, newRow,  childIndex, false);
    }

    /**
     * Adds at an index through the model's three-argument addRow, with no parent row, and records
     * a non-null value in rowMap just as addRowAt does.
     */
    protected void insertRow(TreeRow newRow, Integer childIndex, boolean isAdjusting) {
        this.treeModel.addRow(childIndex, newRow, isAdjusting);
        if(this.rowMap != null && newRow.getValue2() != null) {
            this.rowMap.put(newRow.getValue2(), newRow);
        }
        
    }
    
    /**
     * A null childIndex appends after the parent's existing children: a parent with 3 children
     * gives the new row index 3. With isAdjusting the parent's earlier adjusting state is put back
     * afterwards rather than cleared, so a caller that had already set it keeps it. A null parent
     * adds the row through the model's one-argument addRow.
     */
    protected void addRowAt(TreeRow parent, TreeRow newRow, Integer childIndex, boolean isAdjusting) {
        if(parent != null) {
            if(childIndex == null) {
                childIndex = parent.getChildren().size();
            }
            boolean oldState = parent.isAdjusting();
            if(isAdjusting) {
                parent.setAdjusting(true);
            }
            this.treeModel.addRow(parent, childIndex, newRow);
            if(isAdjusting) {
                parent.setAdjusting(oldState);
            }
        } else {
            this.treeModel.addRow(newRow);
        }
        
        if(this.rowMap != null && newRow.getValue2() != null) {
            this.rowMap.put(newRow.getValue2(), newRow);
        }
    }

    /**
     * Unmaps the row and, recursively, every descendant, so no map entry points into a removed
     * subtree.
     */
    private void removeRowMapping(TreeRow row) {
        if(row.getValue2() != null) {
            this.rowMap.remove( row.getValue2());
        }
        
        for(TreeRow r : (List<TreeRow>) row.getChildren()) {
            removeRowMapping(r);
        }        
    }

    /**
     * The mapping is removed while the row still lists its children, before the model drops the
     * row.
     */
    protected void removeRow(TreeRow row) {
        if(row != null) {
            removeRowMapping(row);    
            this.treeModel.removeRowInternal(row);
        }
    }

    /**
     * Unlike removeRow, only the children go: their subtrees are unmapped and removed, while the
     * row itself stays in the model and in rowMap.
     */
    protected void removeRowTree(TreeRow row) {
        if(row != null) {
            for(TreeRow r : (List<TreeRow>) row.getChildren()) {
                removeRowMapping(r);
            }
            this.treeModel.removeChildren(row);
        }
    }
    
    @Override
    public Integer getObjectIndex(SelectableObject reachable) {
    	TreeRow row = getRowFor(reachable);
    	if(row == null) {
    		return -1;
    	}
    	return this.table3.getRowIndex(row); 
    }


    @Override
    public boolean isMatched(SelectableObject control) {
        return rowMap.get(control) != null;
    }

    protected TreeRow getRowFor(SelectableObject control) {
        if(this.rowMap != null) {
            return rowMap.get(control);
        } else {
            return null;
        }
    }
    
    @Override
    public void selectObject(SelectableObject control) {
        // Only expands the row's ancestors so it can be reached; it neither selects nor scrolls,
        // and an object with no row is ignored.
        TreeRow row = getRowFor(control);
        if (row != null) {
        	this.table3.expandParentChain(row);
        }
    }

    /**
     * Linear scan over the table's tree model instead of a rowMap lookup: it matches by equals, a
     * null control matches the first row whose value is null, rows that are not TreeRow are
     * skipped, and null comes back when nothing matches.
     */
    public Object findRowFor(SelectableObject control) {
        List<Row> rows = ((TreeTableModel) this.getTable3().getTreeModel()).getRows(true);
        Row row = null;
        for (Iterator<Row> it = rows.iterator(); it.hasNext();) {
            Row r = it.next();
            if (r instanceof TreeRow) {
                SelectableObject obj = ((TreeRow) r).getValue2();
                if ((control != null && control.equals(obj)) || (control == null && obj == null)) {
                    row = r;
                    break;
                }
            }
        }
        return row;
	}


	public boolean selectRowFor(SelectableObject reachable) {
    	// True only when the object has a row and the table gives it a non-negative index, in
    	// which case the view scrolls to it.
    	Integer rowIdx = getObjectIndex(reachable);
    	if(rowIdx != null && rowIdx >= 0) {
    		scrollToRow(rowIdx);    		
    		return true;
    	} else {
    		return false;
    	}
    }
	@Override
	public void scrollToRow(int rowIndex) {
		super.scrollToRow(rowIndex);
	}
	
    // ************** Convenience operations *********//
    
    /** convevience */
    public void expandAll() {
    	this.table3.expandAll();
    }

    /** convevience */
    public void collapseAll() {
    	this.table3.collapseAll();
    }
    /** convevience */
    public void expandFirstLevel() {
    	this.table3.expandFirstLevel();
    }

    /** Remember the tree expansion state perhaps while making major changes */
    public void expandTreeModel() {
        this.treeModel.pushExpandedState();
    }

    /** restore the tree expansion state */
    public void collapseTreeModel() {
        this.treeModel.popExpandedState();
    }

    @Override
    public SelectableObject getObjectAt(int rowIndex) {
        TreeRow r = treeModel.getTypedRow(rowIndex);
        if (r == null)
            return null;
        return r.getValue2();
    }


	@Override
	protected SortableTable createTable() {
		// table3 is created here, so setModel4 and the other table helpers work only after this
		// has run.
		this.table3 = new FilterableTreeTable(getResource());
		setTransferHandler(createTransferHandler());
		return this.table3;
	}
	
	/**
	 * provide access to the view for convenient operations such as installing listeners.
	 */
	@Override
	public FilterController getFilterController() {
		return this.table3;
	}
	
	/**
	 * install a table instance 
	 * @param table
	 */
	public void setTable(FilterableTreeTable table) {
		this.table3 = table;
	}
	
	public FilterableTreeTable getTable3() {
		return this.table3;
	}	


	public JTableHeader getHeaderView() {
		return this.table3!=null?this.table3.getTableHeader():null;
	}
	
	@Override
	public IFilterableTableModel getFilterableModel() {
		return this.table3.getFilterableModel();
	}

	/**
	 * Zero-column model that cleanup installs so the table no longer shows the released model.
	 */
	private static class EmptyTableModel extends ExpandableTableModel {
		@Override
		public int getColumnCount() {
			return 0;
		}
	}

	/**
     *
     * @return the objects of the selection state that have a row in this view
     */
	@Override
	public ArrayList<SelectableObject> getAllObjects() {
		ArrayList<SelectableObject> objects = new ArrayList<SelectableObject>();
		for (SelectableObject object : getSelectionState().getObjects()) {
			if(getRowFor(object) != null) {
				objects.add(object);
			}
		}
		return objects;
	}

	
	public void refreshRows() {
		// For each selection-state object that has a row, its children are removed first and then
		// the row itself, taking all of them out of rowMap.
		for (SelectableObject object : getSelectionState().getObjects()) {
			TreeRow row = getRowFor(object);
			if(row != null) {
				removeRowTree(row);
				removeRow(row);
			}
		}		
	}


	@Override
	public void cleanup() {
		super.cleanup();
		
		if(this.treeModel != null) {
			this.treeModel.cleanup();
			this.treeModel = null;
		}
		
		// rowMap is nulled before setModel4 below runs, so installing the empty model skips
		// mapRows and the map stays unset.
		if(this.rowMap != null) {
			rowMap.clear();
			rowMap = null;
		}
		
		
		// When the table is editable, its helper is suspended around the model swap and resumed
		// afterwards.
		if (getTable3().isEditable3()) {
			getTable3().getTableHelper().setSuspended(true);
		}
		setModel4(new EmptyTableModel());
		if (getTable3().isEditable3()) {
			getTable3().getTableHelper().setSuspended(false);
		}
	}
    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        // The timer is asked to restart before the superclass sees the event; whether it really
        // restarts is decided in ExpanderTimer.restart.
        if (isDragExpandEnabled()) {            
            this.expanderTimer.restart();            
        }                

        super.dragOver(dtde);
    }
    
    /**
     * subclasses that want to control dragging over this panel's table must override this.
     */
    protected boolean isDragExpandEnabled() {
        return true;
    }    
    
    /**
     * Fires once (repeats off), 2000 being the delay handed to ActionTimer, and acts on
     * getMousePoint, whose x is checked against the column count and y against the row count.
     * Trace: resting on collapsed row 4 at (0, 4), the first restart records lastPoint (0, 4) and
     * expand true and starts the timer. Later dragOver calls at the same point find nothing
     * pending and leave it running; when it fires the row expands. The next dragOver finds the
     * row's state equal to expand, so it schedules a collapse in the same way.
     */
    private class ExpanderTimer extends ActionTimer {
        
        private Point lastPoint;
        
        /**
         * Target state for the row at lastPoint, the opposite of its state when scheduled: true
         * expands, false collapses.
         */
        private boolean expand;
        
        private ExpanderTimer() {
            super(2000, null, false, ComponentUtils.getComponentPath(AbstractTreeTablePanel.this, true) + " Expander Timer");
            
            setRepeats(false);
            
            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {                 
                    // Acts only if the pointer is still on lastPoint and the row has not yet
                    // reached the target state.
                    if (!isExpansionPending() && isExpandableAt(getTable3().getMousePoint())) {
                        getTable3().expandRow(lastPoint.y, expand);
                    }
                }
            });
        }
        
        @Override
        public void restart() {
            // Does nothing while a scheduled toggle is still waiting at the same point, so
            // repeated drag events don't push the firing back; off an expandable row the point is
            // reset to (-1, -1) and the timer stops.
            if (isExpansionPending()) {                
                Point newPoint = getTable3().getMousePoint();
                
                if (isExpandableAt(newPoint)) {
                    lastPoint = newPoint;
                    expand = !((Expandable)getTable3().getRowAt(lastPoint.y)).isExpanded();
                    super.restart();
                } else {
                    lastPoint = new Point(-1, -1);
                    stop();
                }
            }
        }
        
        
        /**
         * True when a new schedule may start: the pointer is off an expandable row, has moved from
         * lastPoint, or the row is already in the target state.
         */
        private boolean isExpansionPending() {            
            Point newPoint = getTable3().getMousePoint();
            
            if (!isExpandableAt(newPoint)) {
                return true;
            }
            
            Expandable expandable = (Expandable)getTable3().getRowAt(newPoint.y);
                       
            return !newPoint.equals(lastPoint) || expandable.isExpanded() == expand;    
        }
        
        /**
         * Both coordinates are bounds-checked before the row is fetched, so points outside the
         * table, such as (-1, -1), give false.
         */
        private boolean isExpandableAt(Point p) {
            if ((p.x >= 0 && p.x < getTable3().getColumnCount()) &&
                    (p.y >= 0 && p.y < getTable3().getRowCount())) {
                
                Row r = getTable3().getRowAt(p.y);
                if (r instanceof Expandable) {
                    return ((Expandable)r).isExpandable();
                }
            }
            
            return false;
        }
    }

	public void onChangeEvent(Hierarchy hierarchy, Iterator it) {
		
	}

	public boolean hasSelectedRow() {
		return  this.table3 != null && this.table3.getSelectedRow() >= 0;
	}
}
