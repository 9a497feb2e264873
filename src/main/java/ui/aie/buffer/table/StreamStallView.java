/*
 * Lists stream stalls from the session's router solution, one top-level row per stall. The tree
 * table's columns are the owning StallPanel's basic columns plus four of its own: the stalled
 * port, related stalls, full destination port and empty source port. Link columns render blue and,
 * where the cell is non-empty, become editable through StreamStallLinkEditor, which fills the
 * shared selectedItems list with the objects behind the cell. The custom selection model mirrors a
 * row click into the session selection only while that list is empty, so a pending link selection
 * is not overwritten. After cleanup the view holds an empty model and reports blank column names.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.aie.buffer.BlockPort;
import ui.aie.buffer.RouteNode;
import ui.aie.buffer.RouteSelection;
import ui.report.actions.ReportActions;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;

public class StreamStallView extends ScrollableTreePanel
{

    /**
     * Model indices of the stall-specific columns: 6, 7, 8 and 9, which makes COLUMN_COUNT 10.
     */
    private static final int STALLED_PORT_COLUMN = 6;
    private static final int RELATED_STALLS_COLUMN = STALLED_PORT_COLUMN + 1;
    private static final int FULL_DEST_COLUMN = RELATED_STALLS_COLUMN + 1;
    private static final int EMPTY_SOURCE_COLUMN = FULL_DEST_COLUMN + 1;
	private static final int COLUMN_COUNT = EMPTY_SOURCE_COLUMN + 1;
    private StallPanel owner3;
    private StallTableModel tableModel;
    private ToolBarPanel table8;
    private ResourceComboBox filterBox;
	/**
	 * Shared with every StreamStallLinkEditor and read by the selection model; a non-empty list
	 * means link items are pending.
	 */
	final ArrayList<SelectableObject> selectedItems = new ArrayList<SelectableObject>();
	private boolean cleaned = false;

    protected StreamStallView(StallPanel owner3, Resource2 resource)
    {
        super(ReportActions.getSessionContext(), true, resource);
        this.owner3 = owner3;
        tableModel = new StallTableModel();
        
        setModel4(tableModel);
        ReportActions.getSessionContext().getSelectionManager().register(this);
        loadRows();
        buildView();
        initView();
    }
	
    /**
     * cleaned is set first, so the replacement model, and every column-name lookup from then on,
     * returns blank names; the model swap comes before the superclass cleanup.
     */
    @Override
    public void cleanup() {
        cleaned = true;
    	setModel4(new StallTableModel());
    	super.cleanup();
    }
    
    @Override
    protected void populateMenu(JPopupMenu m)
    {
    	owner3.buildContextMenu(this, m);
    }

    public ToolBarPanel getTable8()
    {
        return table8;
    }

    /**
     * Each stall row is marked adjusting before it is inserted, and rows keep the order
     * getStreamStalls returns.
     */
    private void loadRows()
    {        
        treeModel.setAdjusting(true);
        setAdjusting2(true);

        // insert the stall rows
        for (RouteSelection selection : owner3.getSession().getRouterSolution().getStreamStalls())
        {
            StreamStallRow row = new StreamStallRow(selection);
            row.setAdjusting(true);
            addRowAfter(null, row, true);
        }
        setAdjusting2(false);
        treeModel.setAdjusting(false);
        
        expandAll();
    }

    /**
     * The owner's link columns are checked first; otherwise only the four stall-specific columns
     * are links.
     */
    final boolean isLinkColumn(int column) {
    	if (owner3.isLinkColumn(column)) {
    		return true;
    	} else {
    		return (column == STALLED_PORT_COLUMN) || (column == RELATED_STALLS_COLUMN) || (column == FULL_DEST_COLUMN) || (column == EMPTY_SOURCE_COLUMN);
    	}
    }

	@Override
	protected ListSelectionModel createSelectionModel()
    {
        return new SelectableTablePanel.RowSelectionModel(table)
        {

            @Override
            public void setSelectionInterval(int anchorIndex, int leadIndex)
            {
            	// only follow the row selection while no linked items are pending
            	if (anchorIndex >= 0 && (selectedItems == null || selectedItems.size() == 0)) {
                    // Anchor and lead are both set to anchorIndex, so a range request selects only
                    // its anchor row; leadIndex is ignored, and a negative anchor changes nothing.
                    this.anchorRow = anchorIndex;
                    this.leadRow = anchorIndex;
                    SelectableObject obj = getObjectAtView(anchorIndex);
                    if (obj != null) {
                    	// An object that is already selected is left alone, so clicking a selected
                    	// row neither clears a wider selection nor sends another notification;
                    	// fireChange still runs.
                    	if (!getSelectionState().isSelected(obj)) {
                    		getSelectionState().clearSelection();
                    		getSelectionState().addSelection(obj, tableRef.get());
                        	getSelectionState().notifySelection(tableRef.get(), obj);
                    	}
                    }
                    fireChange();
            	}
            }

        };
    }

	@Override
    protected SortableTable createTable()
    {
    	// Kept in table3 so the renderer can convert view columns to model columns; getLabel gives
    	// an empty label.
    	table3 = new FilterableTreeTable( getResource())
        {

            @Override
            public String getLabel()
            {
                return "";
            }

			@Override
			public TableCellRenderer createColumnRenderer(int viewColumn) {
				return new StyledLabelRenderer(StreamStallView.this) {

					@Override
                    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
                    {
						super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
                        int col = table3.convertColumnIndexToModel(column);
						if (isLinkColumn(col) && !value.toString().isEmpty()) {
                        	addStyleRange(new StyleRange(0, value.toString().length(), 0, Color.blue, null, 0, null, null, 0.0F));
						}
                    }
				};
			}

			@Override
			public TableCellEditor createColumnEditor(int column) {
				// Link columns get StreamStallLinkEditor, and StallTableModel.isCellEditable
				// decides which of their cells can actually be edited.
				if (isLinkColumn(column)) {
					return new StreamStallLinkEditor(column);
				} else {
					return new StringCellEditor();
				}
			}

        };
    	
        return table3;
    }

    private ToolBarPanel buildView()
    {
        table8 = new ToolBarPanel("aie_stream_stall_table", null, source);

        // add search action
        SearchPanel.createSearchAction(table8, this, "_aie_stream_stall_table", false);
        SearchPanel.bindSearchButton(table8.getButton("search"), this);

        table8.addSeparator();

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        filterBox = owner3.createSelector();
        panel.add(filterBox);
        table8.getLeadingBar().add(panel);
        // refresh the toolbar
        table8.refreshAll();
        return table8;
    }

    private class StreamStallRow extends StallPanel.StallRow {
    	
		public StreamStallRow(RouteSelection selection) {
			super(selection);
		}

            @Override
            public Object getRawValue(int col)
            {
                // Basic columns are filled by StallRow; the switch handles the four stall columns,
                // and any other column returns the empty string.
                if (owner3.isBasicColumn(col)) {
                	return super.getRawValue(col);
                }
                
                String str = "";
                RouteSelection selection = (RouteSelection)getValue2();
                
    	        switch(col) {

    	            case STALLED_PORT_COLUMN:
    	            	if (selection.getNet() != null) {
    	            		return selection.getNet().getName();
    	            	} else {
    	            		return "";
    	            	}
    	            case RELATED_STALLS_COLUMN:
    	            	// More than one neighbour shows the count as an Integer, exactly one shows
    	            	// that neighbour's name, and none breaks out to return ""; e.g. three
    	            	// neighbours display 3.
    	            	if (selection.getNeighbors().size() > 1) {
    	            		return selection.getNeighbors().size();
    	            	} else if (selection.getNeighbors().size() == 1) {
    	            		return selection.getNeighbors().iterator().next().getName();
    	            	}
    	            	break;
    	            case FULL_DEST_COLUMN:
    	            	BlockPort sink = selection.getChosenSink();
    	            	if (sink != null) {
    	        			// An IO port node shows only the node name; any other sink shows the
    	        			// node's full name, a slash and the port name, e.g. node a/b with port
    	        			// p gives a/b/p.
    	        			if (sink.getNode().isIoPort()) {
    	        				return sink.getNode().getName();
    	        			} else {
    	        				return sink.getNode().getFullName() + "/" + sink.getName();
    	        			}
    	            	} else {
    	            		return "";
    	            	}
    	            case EMPTY_SOURCE_COLUMN:
    	            	// The empty source column reads getSink with the session and formats the
    	            	// port the same way as the destination column.
    	            	BlockPort source = selection.getSink(owner3.getSession());
    	            	if (source != null) {
    	        			if (source.getNode().isIoPort()) {
    	        				return source.getNode().getName();
    	        			} else {
    	        				return source.getNode().getFullName() + "/" + source.getName();
    	        			}
    	            	} else {
    	            		return "";
    	            	}
    	        }
    	        
            return str;
        }

	}

   private class StallTableModel extends ExpandableTableModel<StreamStallRow>
    {
		@Override
		public int getColumnCount()
        {
            return COLUMN_COUNT;
        }

        @Override
        public String getColumnName(int col)
        {
        	// After cleanup every column header is blank.
        	if (cleaned) {
        		return "";
        	}
        	if (owner3.isBasicColumn(col)) {
        		return owner3.getColumnName(col);
        	} else {
        		switch(col) {
                case STALLED_PORT_COLUMN:
                	return "Stalled Port";
                case RELATED_STALLS_COLUMN:
                	return "Related Stalls";
                case FULL_DEST_COLUMN:
                	return "Full Destination Port";
                case EMPTY_SOURCE_COLUMN:
                	return "Empty Source Port";
            }
        	}
            // Indices covered by neither the basic nor the stall columns fall through to
            // "unknown".
            return "unknown";
        }

        @Override
		public boolean isCellEditable(int row, int column) {
        	// Only link columns with a non-null, non-empty value are editable, so an empty cell
        	// never opens a link editor.
        	if (isLinkColumn(column)) {
        		Object obj = getValueAt(row, column);
				return obj != null && !obj.toString().isEmpty();
        	}
			return false;
		}

		@Override
		public Class<?> getColumnClass(int col)
        {
            return java.lang.String.class;
        }
    }

/**
 * Hands the view's shared selectedItems and owner to StallLinkEditor; prepareLink fills that list
 * for the clicked cell.
 */
public class StreamStallLinkEditor extends StallPanel.StallLinkEditor
{

    public StreamStallLinkEditor(int column)
    {
        super(column, selectedItems, owner3);
    }

	@Override
	protected void prepareLink(int row, int column) {
            // The view row's object is cast to RouteSelection, which every StreamStallRow holds.
            RouteSelection selection = (RouteSelection) getObjectAtView(row);
            // Basic columns replace the list's contents with the owner's related items; the stall
            // columns below add to the list without clearing it first.
            if (owner3.isBasicColumn(column)) {
            	selectedItems.clear();
            	selectedItems.addAll(owner3.getRelatedItems(selection, column,row));
            } else if (column == STALLED_PORT_COLUMN){selectedItems.add(selection.getNet());
        	} else if (column == RELATED_STALLS_COLUMN){selectedItems.addAll(selection.getNeighbors());
        	} else if (column == FULL_DEST_COLUMN){
        		BlockPort port = selection.getChosenSink();
        		if (port != null) {
        			// For an IO port the node is added before the port itself; any other port adds
        			// only the port.
        			if (port.getNode().isIoPort()) {
        				selectedItems.add(port.getNode());
        			}
            		selectedItems.add(port);
        		}
        	} else if (column == EMPTY_SOURCE_COLUMN){
        		BlockPort port = selection.getSink(owner3.getSession());
        		if (port != null) {
            		selectedItems.add(port);
        		}
        	}
	}
    
}

}
