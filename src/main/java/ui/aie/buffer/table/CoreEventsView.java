/*
 * Shows a tree table of the AI Engine core tiles that appear in the stall map, with one top-level
 * row per tile and one column per core error category. Each cell lists the error types recorded
 * for that tile and category. The constructor installs the CoreTableModel and registers with the
 * session selection manager. It then loads rows and builds the toolbar, whose filter box comes
 * from the owning EventsTabPanel. The column count, the column names and the cell text are read
 * from the panel's current state snapshot on every call.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.SortableTable;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import ui.aie.buffer.ErrorMapper;
import ui.aie.buffer.Tile;
import ui.report.actions.ReportActions;
import ui.data.SelectableObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;

public class CoreEventsView extends ScrollableTreePanel
{
    private ToolBarPanel table6;
    private EventsTabPanel eventsPanel;
    private CoreTableModel tableModel;
    private ResourceComboBox filterBox;
    
    /**
     * eventsPanel must be assigned before loadRows and buildView, since both reach the stall map
     * and the filter box through it; rows are loaded before the toolbar exists.
     */
    public CoreEventsView(EventsTabPanel eventsPanel2, Resource2 resource)
    {
        super(ReportActions.getSessionContext(), true, resource);
        this.eventsPanel = eventsPanel2;
        tableModel = new CoreTableModel();
        
        setModel4(tableModel);
        ReportActions.getSessionContext().getSelectionManager().register(this);
        loadRows();
        buildView();
        initView();
    }

    private void buildView()
    {
        table6 = new ToolBarPanel("aie_runtime_core_events_table", null, source);

        // add search action
        SearchPanel.createSearchAction(table6, this, "aie_runtime_core_events_table", false);
        SearchPanel.bindSearchButton( table6.getButton("search"), this);

        table6.addSeparator();

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// createFilterBox also records the box in the panel's shared list, so this box stays in
		// step with the memory view's box.
		filterBox = eventsPanel.createFilterBox();
		panel.add(filterBox);
		table6.getLeadingBar().add(panel);

        // refresh the toolbar
        table6.refreshAll();
    }

    public ToolBarPanel getTable6()
    {
        return table6;
    }

    @Override
    protected SortableTable createTable()
    {
    	// The table is kept in the inherited table3 field as well as returned; cells render
    	// through StyledLabelRenderer with its default styling, and getLabel gives null.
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
                return new StyledLabelRenderer(CoreEventsView.this)
                {

                    @Override
                    protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
                    {
                        super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
                    }
                };
            }

        };
        
        return table3;
    }

	@Override
	protected void populateMenu(JPopupMenu menu) {
	}

    /**
     * Rows follow the order of getStallCoords, keeping only coordinates that are core tiles; e.g.
     * stall coords [t1, t2, t3] with core tiles {t3, t1} give rows t1 then t3, all at top level.
     * Both adjusting flags wrap the inserts and are cleared before expandAll.
     */
    private void loadRows()
    {        
        treeModel.setAdjusting(true);
        setAdjusting2(true);

        Collection<Tile> coreRoots = eventsPanel.getStats().getStateSnapshot().getCoreTiles();
        if (coreRoots.size() > 0) {
        	for (Tile coord : eventsPanel.getStats().getStallCoords()) {
        		if (coreRoots.contains(coord)) {
                    addRowAfter(null, new CoreRow(coord), true);
        	    }
        	}
        }
        setAdjusting2(false);
        treeModel.setAdjusting(false);
        
        expandAll();
    }
    
    /**
     * Top-level row for one core tile; the tile is the row's selectable value and its name is the
     * label.
     */
    class CoreRow extends TreeRow
    {
    	private Tile tile;

		private CoreRow(Tile tile2)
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

        /**
         * Builds a comma-separated list of error type names for the category at position col-1 of
         * getCoreCategories; for categories [A, B] and col 2, only the entry keyed by B counts,
         * and types x and y give "x, y". A tile with no entry for that category, or a negative
         * col, yields the empty string.
         */
        @Override
        public Object getRawValue(int col)
        {
        	String val = "";
            // column 0 holds the row itself
            if (col == 0) {
            	return this;
            } else if (col > 0){
            	HashMap<ErrorMapper.CoreErrorCategory, List<ErrorMapper.CoreErrorType>> evs = eventsPanel.getStats().getStateSnapshot().coreEventsFor(tile);
            	List<ErrorMapper.CoreErrorCategory> cats = eventsPanel.getStats().getStateSnapshot().getCoreCategories();
            	for (Map.Entry<ErrorMapper.CoreErrorCategory, List<ErrorMapper.CoreErrorType>> coreError : evs.entrySet()) {
            		// indexOf gives -1 for a category missing from the list, so such an entry
            		// never matches any column at or above 1.
            		if (cats.indexOf(coreError.getKey()) == col-1) {
                    	for (ErrorMapper.CoreErrorType type : coreError.getValue()) {
                    		if (val.length() > 0) {
                    			val += ", ";
                    		}
                    		val += type.getName();
                    	}
                    }
            	}
            }
            return val;
        }

    }

    /**
     * Column 0 is the tile label and column n for n >= 1 maps to core category n-1, so three
     * categories give four columns, all typed as String.
     */
    private class CoreTableModel extends ExpandableTableModel<CoreRow>
    {
        @Override
        public int getColumnCount()
        {
            return eventsPanel.getStats().getStateSnapshot().getCoreCategories().size() + 1;
        }

        @Override
        public String getColumnName(int col)
        {
            if (col > 0) {
            	return eventsPanel.getStats().getStateSnapshot().getCoreCategories().get(col-1).getDescription();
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

}
