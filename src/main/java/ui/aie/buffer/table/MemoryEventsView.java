/*
 * Shows memory-side errors from the stall map as a tree table with one column per memory error
 * category. Two row kinds share the table: first one per stalled coordinate that is a memory tile,
 * then one per memory tile key. Each row fills a cell from the error mapper's description for that
 * category. Four categories act as link columns: their non-empty cells render blue and use a
 * hyperlink editor that gathers the error objects behind the cell and passes them to the session
 * selection manager on click. The error mapper snapshot is cached once at construction and used by
 * the rows, the column names and the links.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StringCellEditor;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.aie.buffer.ErrorMapper;
import ui.aie.buffer.MemoryTile;
import ui.aie.buffer.Tile;
import ui.report.actions.ReportActions;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;

public class MemoryEventsView extends ScrollableTreePanel
{
    private ToolBarPanel table7;
    private EventsTabPanel eventsPanel;
    private MemoryTableModel tableModel;
    private ResourceComboBox filterBox;
	private ErrorMapper stats;
	private ArrayList<SelectableObject> selectedItems = new ArrayList<SelectableObject>();
    
    public MemoryEventsView(EventsTabPanel eventsPanel2, Resource2 resource)
    {
        super(ReportActions.getSessionContext(), true, resource);
        this.eventsPanel = eventsPanel2;
        tableModel = new MemoryTableModel();
        // Cached before loadRows, which reads the memory tiles and keys from it.
        stats = this.eventsPanel.getStats().getStateSnapshot();
        
        setModel4(tableModel);
        ReportActions.getSessionContext().getSelectionManager().register(this);
        loadRows();
        buildView();
        initView();
    }

    private void buildView()
    {
        table7 = new ToolBarPanel("aie_runtime_memory_events_table", null, source);

        // add search action
        SearchPanel.createSearchAction(table7, this, "aie_runtime_memory_events_table", false);
        SearchPanel.bindSearchButton( table7.getButton("search"), this);

        table7.addSeparator();

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		filterBox = eventsPanel.createFilterBox();
		panel.add(filterBox);
		table7.getLeadingBar().add(panel);
        // refresh the toolbar
        table7.refreshAll();
    }

    public ToolBarPanel getTable7()
    {
        return table7;
    }
    
    /**
     * Shared base of both row kinds; isCellEditable returns true only for the link columns, the
     * ones that get HyperlinkEditor below.
     */
    private abstract class BaseRow extends TreeRow {
    	@Override
    	public boolean isCellEditable(int i) {
            return isErrorColumn(i);
        }
    }

    /**
     * Maps a model column to its memory category: column 0, the tile label, gives null and column
     * n gives category n-1; a column past the category count throws IndexOutOfBoundsException from
     * List.get.
     */
    private ErrorMapper.MemErrorCategory getErrorType(int col) {
		List<ErrorMapper.MemErrorCategory> errorTypeCols = stats.getMemCategories();
 		if (col > 0) {
			ErrorMapper.MemErrorCategory type = errorTypeCols.get(col-1);
			return type;
		}
		return null;
	}

    /**
     * True only for columns whose category is one of the four listed here; these are styled blue
     * and edited with HyperlinkEditor, and column 0 is never one of them.
     */
    final boolean isErrorColumn(int col) {
		ErrorMapper.MemErrorCategory type = getErrorType(col);
		if (type!= null) {
			return (type == ErrorMapper.MemErrorCategory.STREAM_TO_MEMORY_ERROR) || (type == ErrorMapper.MemErrorCategory.MEMORY_STREAM_ERROR) ||
					(type == ErrorMapper.MemErrorCategory.PARITY_ERROR) || (type == ErrorMapper.MemErrorCategory.ECC_ERROR);
		} else {
			return false;
		}
	}
	
    @Override
    protected SortableTable createTable()
    {
    	table3 = new FilterableTreeTable(getResource())
        {

            @Override
            public String getLabel()
            {
                return null;
            }

            @Override
            public TableCellRenderer createColumnRenderer(int viewColumn)
            {
                return new StyledLabelRenderer(MemoryEventsView.this)
                {

                    @Override
                    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
                    {
                        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
                        // The renderer receives a view column, so it is converted to the model
                        // index before the category lookup; this keeps the styling on the right
                        // column after columns are reordered.
                        int col = table3.convertColumnIndexToModel(column);
                        if (isErrorColumn(col) && !value.toString().isEmpty()) {
                        	// A StyleRange from 0 to the text length colours the whole cell text
                        	// blue.
                        	addStyleRange(new StyleRange(0, value.toString().length(), 0, Color.blue, null, 0, null, null, 0.0F));
                        }
                    }
                };
            }

            @Override
            public TableCellEditor createColumnEditor(int column)
            {
            	// Non-link columns get a plain string editor, but BaseRow keeps their cells
            	// non-editable.
            	if (isErrorColumn(column)) {
            		return new HyperlinkEditor(column);
            	} else {
            		return new StringCellEditor();
            	}
            }

        };
        
        return table3;
    }

    /**
     * ConnectionRows come first, in getStallCoords order and filtered to memory tiles; an EventRow
     * for every memory tile key follows, all at top level.
     */
    private void loadRows()
    {        
        treeModel.setAdjusting(true);
        setAdjusting2(true);

        Collection<Tile> memoryTiles = stats.getMemTiles();
        if (memoryTiles.size() > 0) {
        	for (Tile coord : eventsPanel.getStats().getStallCoords()) {
        		if (memoryTiles.contains(coord)) {
                    addRowAfter(null, new ConnectionRow(coord), true);
        	    }
        	}
        }
        
        Collection<MemoryTile> memoryTileKeys = stats.getMemTileKeys();
        if (memoryTileKeys.size() > 0) {
        	for (MemoryTile key : memoryTileKeys) {
                addRowAfter(null, new EventRow(key), true);
        	}
        }
        
        setAdjusting2(false);
        treeModel.setAdjusting(false);
        
        expandAll();
    }
    
		/**
		 * Row for a stalled coordinate that lies on a memory tile; its cells come from eventsFor
		 * and describeMemEvents.
		 */
		private class ConnectionRow extends BaseRow
		    {
		    	private Tile tile;
		
				ConnectionRow(Tile tile2)
		        {
					this.tile = tile2;
		        }
		
		        @Override
		        public String getLabel(boolean alt)
		        {
		            return tile.getName();
		        }
		
		        @Override
		        public SelectableObject getValue2()
		        {
		            return tile;
		        }
		
		        @Override
		        public Object getRawValue(int col)
		        {
		            // column 0 holds the row itself
		            if (col == 0) {
		            	return this;
		            } else if (col > 0){
		            	// A category with no entry in eventsFor for this tile leaves the cell as
		            	// the empty string returned below.
		            	List<ErrorMapper.MemErrorCategory> cats = stats.getMemCategories();
		            	HashMap<ErrorMapper.MemErrorCategory, ?> evs = stats.eventsFor(tile);
		            	for (Map.Entry<ErrorMapper.MemErrorCategory, ?> memError : evs.entrySet()) {
		            		// The cell value is whatever describeMemEvents returns for the category at
		            		// index col-1.
		            		if (cats.indexOf(memError.getKey()) == col-1) {
		            			return stats.describeMemEvents(tile, memError.getKey());
		            		}
			            }
		            }
		            return "";
		        }
		
		    }
		
    	/**
    	 * Row for one memory tile key; its value is the key itself, which HyperlinkEditor later
    	 * casts to Tile.
    	 */
    	private class EventRow extends BaseRow
	    {
	    	private MemoryTile key;
	
			EventRow(MemoryTile key2)
	        {
				this.key = key2;
	        }
	
	        @Override
	        public String getLabel(boolean alt)
	        {
	            return key.getName();
	        }
	
	        @Override
	        public SelectableObject getValue2()
	        {
	            return key;
	        }
	
	        @Override
	        public Object getRawValue(int col)
	        {
	            // column 0 holds the row itself
	            if (col == 0) {
	            	return this;
	            } else if (col > 0){
	            	List<ErrorMapper.MemErrorCategory> cats = stats.getMemCategories();
	            	HashMap<ErrorMapper.MemErrorCategory, ?> evs = stats.memTileErrorsFor(key);
	            	for (Map.Entry<ErrorMapper.MemErrorCategory, ?> coreError : evs.entrySet()) {
	            		// memTileErrorsFor finds the row's categories, and describeMemTileCategory gives the cell
	            		// value of one.
	            		if (cats.indexOf(coreError.getKey()) == col-1) {
	            			return stats.describeMemTileCategory(key, coreError.getKey());
		            	}
	            	}
	            }
	            return "";
	        }
	
	    }

    /**
     * The column count reads the snapshot through the panel, while column names use the cached
     * stats; column 0 is named Tile.
     */
    private class MemoryTableModel extends ExpandableTableModel<BaseRow>
    {
		@Override
		public int getColumnCount()
        {
    		return eventsPanel.getStats().getStateSnapshot().getMemCategories().size() + 1;
        }

        @Override
        public String getColumnName(int col)
        {
        	if (col > 0) {
            	return stats.getMemCategories().get(col-1).getDescription();
            } else {
            	return "Tile";
            }
        }

        @Override
        public Class<?> getColumnClass(int col)
        {
            return java.lang.String.class;
        }
    }

    /**
     * Each create and configure call refills the outer view's selectedItems list for the given
     * cell, so the list holds the error objects of the cell prepared last; the click listener then
     * passes that list to the selection manager and empties it.
     */
    public class HyperlinkEditor extends HyperlinkTableCellEditorRenderer
    {
        private int column;

        public HyperlinkEditor(int column)
        {
            this.column = column;
            this.setActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
                    // An empty list, from a row that is not a BaseRow or a cell with no error
                    // objects, selects nothing; the list is cleared either way so the next click
                    // starts fresh.
                    if (selectedItems.size() > 0)
					{
						ReportActions.getSessionContext().getSelectionManager().select(selectedItems.iterator(), this);
					}
                    selectedItems.clear();
				}
				
			});
        }

        /**
         * The cast assumes each BaseRow holds a Tile; the column is converted from view to model
         * index before the category passed to errorObjectsFor is looked up.
         */
        private void selectLinkedItems(int row, int column) {
        		selectedItems.clear();
        		if (table3.getRowAt(row) instanceof BaseRow) {
        			Tile tile = (Tile)((BaseRow)table3.getRowAt(row)).getValue2();
                	column = table3.convertColumnIndexToModel(column);
                    ErrorMapper.MemErrorCategory type = getErrorType(column);
                    selectedItems.addAll(stats.errorObjectsFor(tile, type));
        		}
        }
        
		@Override
		public Component createTableCellEditorRendererComponent(JTable table,
				int row, int column) {
			selectLinkedItems(row, column);
			return new HyperlinkButton(SwingConstants.LEFT);
		}

		@Override
		public void configureTableCellEditorRendererComponent(JTable table,
				Component editor, boolean isSelected, Object value,
				boolean hasFocus, boolean isHeader, int row, int column) {
			selectLinkedItems(row, column);
			super.configureTableCellEditorRendererComponent(table, editor, isSelected, value, hasFocus, isHeader, row, column);
		}
    }

	@Override
	protected void populateMenu(JPopupMenu menu) {
	}

}
