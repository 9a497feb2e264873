package ui.views.clockinteraction;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.timing.ClockInteraction;
import ui.dlg.selectable.SortableTablePanel;
import ui.frmwork.events.GuiEvent;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PaResource;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.ProjectDesignWindow;
import ui.views.drc.ContextMenuHelper;
import ui.views.drc.VioTableComponent;
import ui.views.timing.ColumnHeaderSource;
import ui.views.timing.TimingActions;
import ui.views.timing.TimingResultsView;
import ui.views.timing.table.cells.SlackValue;

/**
 * Panel that lists source/destination clock pairs in a sortable table with single selection. Its
 * column headers are the currently selected pair.
 */
public class ClockPairTable extends SortableTablePanel implements ColumnHeaderSource {
	
	protected ProjectDesignWindow hostView;		// The host view
	TimingPathTableModel tableModel;
	
	/**
	 * Create the table of source/destination clock pairs.
	 * 
	 * @param host The host to the window
	 */
	public ClockPairTable(ProjectDesignWindow host) {
		super(host.getHost2(), PaResource.ClockPairTablePanel_CLOCK_PAIR_TABLE);
		
		hostView = host;
		
		// Create a table model that wraps the data into rows for a JTable
		tableModel = new TimingPathTableModel();
		setModel(tableModel);
		
		// Set the border of the scroll panel
		scrollPane.setBorder(BorderFactory2.createBorder(true)); 
	}

	/**
	 * We are overriding a method in SortableTablePanel so that we can add a comparator context provider.
	 */
	@Override
	protected void setModel(TableModel model) {
		super.setModel(model);
        
        // The sortable model may be wrapped by other models, so it is looked up through the
        // wrappers. If none is found, no comparator context provider is installed.
        SortableTableModel sortableTableModel = (SortableTableModel) 
        		TableModelWrapperUtils.getActualTableModel(table2.getModel(), SortableTableModel.class);
        if (sortableTableModel != null) {
            sortableTableModel.setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
        }
	}
	
	@Override /* from SortableTablePanel */
	protected FilterableTable2 initTable2() {
		table2 = new ClockPairColumnModel(this, tableModel, getResource());
		table2.setSortable(true);
		table2.setMultiColumnSortable(true);
		table2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return table2;
	}
	
	/**
	 * There is a new list of results, redisplay
	 * @param data The clock interaction results
	 * @param decimals Number of decimals for the number columns
	 */
	public void refreshTiming(ClockInteraction data, int decimals) {
	
    	// The updating flag is raised before the data changes and cleared only after the rows are
    	// reloaded, so the table state treats the whole refresh as one update.
    	table2.getTableState().setUpdating(true);
        tableModel.setTimingData(data);
        
        // Update the number renderers when the decimals change
        if (decimals != table2.getSignificantDigits()) {
        	table2.setDecimals(decimals);
        
        	for (int i = 0; i < table2.getColumnCount(); i++) {
        		Class<?> cellClass = tableModel.getColumnClass(i);
        		if (cellClass == Float.class || cellClass == Double.class) {
        			// Maps the model column through the wrapper models. A negative result means
        			// the column is not reachable there, and it is skipped.
        			int columnAt = TableModelWrapperUtils.getColumnAt(table2.getModel(), tableModel, i);
        			if (columnAt >= 0) {
        				int colIndex = table2.convertColumnIndexToView(columnAt);
        				// Row 0 is only used to reach this column's renderer.
        				TableCellRenderer r = table2.getCellRenderer(0, colIndex);
        				if (r != null && r instanceof NumberCellRenderer2) {
        					((NumberCellRenderer2) r).setDecimals(table2.getSignificantDigits()); 
        				}
				   }  
			   }
        	}
        }
        
		// Always sort by the first column by default
		int firstColumn = TableModelWrapperUtils.getColumnAt(table2.getModel(), tableModel, tableModel.toModelColumn(0));
		
        // Every refresh re-sorts on the first column, so a sort chosen earlier is replaced when
        // new data arrives.
        table2.sortColumn(firstColumn, true, true);

        // Refresh the table
        table2.reloadRows();

        table2.getTableState().setUpdating(false);	
  	
	}

	/**
	 * Return the column name of the currently selected source and dest clocks
	 */
	@Override
	public String[] getColumnHeaders() {
		return getSelectedPair(true);
	}
	
	/**
	 * Return the source and dest clocks selected.
	 * 
	 * @return { source, dest }
	 */
	public String [] getSelectedPair(boolean stripPrefix) { 
		// Stay empty when nothing is selected, and are still passed on to build the pair.
		String source = "";
		String dest = ""; 
		
		int rows = TableModelWrapperUtils.getActualTableModel(table2.getModel()).getRowCount();
		ListSelectionModel selection = table2.getSelectionModel();
		if (selection != null && !selection.isSelectionEmpty()) {
			// Selection indexes are table rows that must be mapped back to the model. With single
			// selection, the first selected row that maps is the pair.
			for (int i = 0; i < rows; i++) {
				if (selection.isSelectedIndex(i)) {
					int actualRowAt = TableModelWrapperUtils.getActualRowAt(table2.getModel(), i, tableModel);
					if (actualRowAt >= 0) {
						source = tableModel.getSourceClockAt(actualRowAt);
						dest = tableModel.getDestClockAt(actualRowAt);
						break;
					}
				}
			}
		}
		return TimingActions.clockPairWith(hostView, source, dest, stripPrefix);
	}
	
	@Override
	public SelectableObject getObjectAt(int row) {
		
		// NOP: Does not do anything
		return null;
	}	
	
	/**
	 * Takes a model row and converts it to a row of the wrapping table before selecting.
	 */
	public void selectRow(int row) {
    	row = tableModel.toViewRow(row);
    	row = TableModelWrapperUtils.getRowAt(table2.getModel(), tableModel, row);
        table2.scrollRowToVisible(table2.convertRowIndexToView(row));
        ListSelectionModel selection = table2.getSelectionModel();
        if (selection != null && !selection.isSelectedIndex(row)) {
            selection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            selection.setSelectionInterval(row, row);
        }
	}
	
	public int toModelRow(int row) {
		int actualRowAt = TableModelWrapperUtils.getActualRowAt(tableModel, row, tableModel);
		row = tableModel.toModelRow(actualRowAt);
		return row;
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}	

	@Override
	protected void doRemove(Iterator objects) {
		// doRemove is Ignored
	}
	
	/**
	 * The panel popup is off; the table installs its own right-click menu.
	 */
	@Override
	public boolean isPopupEnabled() {
		return false;
	}
	
	@Override
	protected void populateMenu(JPopupMenu menu) {
		
        // The menu is built from the project's VIO and VIOSPEC selection, not from the table rows.
        SelectionModel2 selection = hostView.getProjectDataJ(); 
        
        ArrayList<SelectableObject> objects = new ArrayList<>();

        objects.addAll(selection.getObjectsOfType(new ObjectType2[]{ObjectType.VIO, ObjectType.VIOSPEC}));
		menu.add(new HighlightMenuBuilder(hostView, objects).propertiesItem());

		ContextMenuHelper.addCommonItems(menu);
		
	}

	@Override
	public Icon getIcon3(SelectableObject object) {
    	return hostView.getIcon(object, true);
	}	
	
	public void clearSelection() {
		table2.clearSelection();	// Removes selection from the table
	}
	
	@Override
	public void handleGuiEvent(GuiEvent event) {
		super.handleGuiEvent(event);
		
		// Go to DRC results
		hostView.getDrcResultsView().applySelectionAction(event, event.getSource() instanceof VioTableComponent);
	}
	
	/**
	 * Change the number from red to black depending on if it is negative
	 */
	class NumberRenderer extends NumberCellRenderer2 {
		
		public NumberRenderer(boolean numbersOnly, int decimals) {
			super(numbersOnly, decimals);
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
		@Override
		public void setValue(Object value) {
			
    		if ((value instanceof SlackValue) && (((SlackValue) value).getSlack() != null)) {
    			double amt = ((SlackValue) value).getSlack();
    			NumberFormat out = getFormatter();
	    		String valueText;
	    		if (out != null) {
	    			// Show tiny negative values as zero
	    			if (amt <= 0 && amt > -0.0005) {
	    				amt = 0.0;
	    			}
	    			valueText = out.format(amt);
	    		} else {
	    			valueText = value.toString();
	    		}
	    		// Uses the clamped amount. When there is no formatter, no clamping happens.
	    		boolean negative = (amt < 0 && isRedNegative());
	    		boolean currentlyRed = (getForeground() == Color.red);
	    		// The foreground is only touched when the red state changes; null restores the
	    		// default colour.
	    		if (negative != currentlyRed) {
	    			setForeground(currentlyRed ? null : Color.red);
	    		}
	    		setText(valueText); 
			} else {
				super.setValue(value);
			}
		}
	}
}
