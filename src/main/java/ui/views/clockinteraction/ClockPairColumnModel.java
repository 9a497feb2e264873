/*
 * Configures a filterable table for clock pair rows. It caps the width of two name columns and
 * builds a right-click menu with report timing, constraint and export items. It picks a cell
 * renderer for each view column and sorts rows with a comparator that puts nulls first. It reads
 * its host view, its TimingPathTableModel and the selected pair through the owning ClockPairTable
 * held in the table field.
 */
package ui.views.clockinteraction;

import ui.utils.Alignment;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.timing2.ReportTimingCommand;
import ui.views.timing.TimingPopupMenus;
import ui.views.timing.table.cells.SlackValue;

class ClockPairColumnModel extends FilterableTable2 {
	
	/**
	 * The owning panel, which supplies hostView, tableModel and getSelectedPair to the popup menu,
	 * the renderers and openReportTiming.
	 */
	final ClockPairTable table;
	
	ClockPairColumnModel(ClockPairTable table, TableModel model, Resource2 resource) {
		super(model, resource);
		this.table = table;
	}
	
	@Override
	public String getLabel() {
		return "CLOCK_INTERACTION_PAIR_TABLE_COLUMNS";
	}
	

	@Override
	public void reset3() {
		List<TableColumn> columns = new ArrayList<TableColumn>();
		columns.add(JTableUtils.getColumnAt(this, 1));
		columns.add(JTableUtils.getColumnAt(this, 2));
		
		// Make sure the following columns are not too wide
		for (TableColumn preferredColumn : columns) {
			// A column is shrunk only when it is wider than the scaled 210; it then gets a
			// preferred width of the scaled 200. For example, at unit scale a width of 205 is left
			// as is, while 250 becomes 200.
			if (preferredColumn != null && preferredColumn.getWidth() > ComponentUtils.scaleFloat(210)) {
				preferredColumn.setPreferredWidth(ComponentUtils.scaleFloat(200));
			}
		}
	}	
	
	@Override
	protected void initTable(int digits, Resource2 res) {
		super.initTable(digits, res);
        
        addMouseListener(new MouseAdapter() {
        	
            @Override
            public void mousePressed(MouseEvent event) {
                if (SwingUtilities.isRightMouseButton(event)) {

                	// The row under the pointer is selected before the menu is built, so the
                	// selection checks below see the row that was clicked.
                	selectRowAt(event);
                    
                	ListSelectionModel selection = getSelectionModel();
        			// Computed once per click and passed to each of the four constraint menu items
        			// below.
        			boolean isSelectionEmpty = selection != null && selection.isSelectionEmpty();
                	
        			JPopupMenu popupMenu = new ResourcePopupMenu();
        			
        			// Add Report Timing menu item 
        			ResourceMenuItem item = new ResourceMenuItem("Report Timing...", PaResource.ClockPairTablePanel_REPORT_TIMING);
        			item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent event) {
							openReportTiming();
						}
        			});
        			// Enabled only when a row is selected and no application task is running; see
        			// hasSelection.
        			item.setEnabled(hasSelection());
        			popupMenu.add(item);
        			popupMenu.addSeparator();
        			
        			// Add other timing menu items
        			TimingPopupMenus.addSetClockGroupsItem(popupMenu, table.hostView, isSelectionEmpty, table);
        			TimingPopupMenus.addSetFalsePathItem(popupMenu, table.hostView, isSelectionEmpty, table);
        			TimingPopupMenus.addSetMulticyclePathItem(popupMenu, table.hostView, isSelectionEmpty, table);
        			TimingPopupMenus.addSetMaxDelayItem(popupMenu, table.hostView, isSelectionEmpty, table);
        			popupMenu.addSeparator();
        			
        			// Export
        			ResourceMenuItem export = new ResourceMenuItem(JTableUtils.createExportAction((Component) table.hostView.getWindow(), (SortableTable) table.getTable2()), PaResource.ClockPairTablePanel_EXPORT_TO_SPREADSHEET);
        			popupMenu.add(export);
        			
        			ComponentUtils.showPopupAtEvent(popupMenu, event);
                }
            }
        });	        
	}

	//*******************************************************************\
	//** Renderers
	//*******************************************************************/

	/**
	 * Returns the visible column indexes of the table model, or null if there are none.
	 */
	public int[] getSortableIndexes() {
	
		if (table.tableModel != null) {
			// Copies the model's visible column indexes into a plain int array. Returns null when
			// there is no model or the list is null or empty.
			List<Integer> indexes = table.tableModel.getVisibleColumnIndexes(); 
			if (indexes != null && indexes.size() > 0) {
				int [] array = new int[indexes.size()];
				for (int i = 0; i < indexes.size(); i++) { 
					int colIndex = indexes.get(i);
					array[i] = colIndex;
				}
				return array;
			}
		}
		return null;
	}
	
	@Override
	public TableCellRenderer createColumnRenderer(int column) {
		TableCellRenderer retval = null; 
		
		// The switch cases are view column positions, so the model index is converted first. For
		// example, view columns 4, 5, 10 and 11 get a NumberRenderer with numbersOnly true, 8 and
		// 14 get one with numbersOnly false, and 1 and 2 get a left-aligned plain renderer.
		column = table.tableModel.toViewColumn(column); 
		
		switch (column) {
		case 4:
		case 5:
		case 10:
		case 11:
			// NumberRenderer is an inner class of ClockPairTable, so it is created through the
			// table instance; it shows negative slack in red.
			retval = table.new NumberRenderer(true, getSignificantDigits());
			break;
			
		case 8:
		case 14:
			retval = table.new NumberRenderer(false, getSignificantDigits());
			break;
			
		default:
			retval = new NumberCellRenderer2(false, getSignificantDigits());
			if (column == 1 || column == 2) {
				((NumberCellRenderer2) retval).setAlignment(Alignment.LEFT);
			}
		}
		
		return retval;
	}
	
	
	final boolean hasSelection() {
		ListSelectionModel selection = getSelectionModel();
		// Also false while an application task runs, so Report Timing stays disabled during
		// background work.
		return selection != null && !selection.isSelectionEmpty() && !AppEnvironment.isTaskRunning();
	}

	/**
	 * Open the timing report with the selected pair
	 */
	final void openReportTiming() {
		
		String [] pair = table.getSelectedPair(false);
		// Passing false keeps any clock name prefix; the command opens only when exactly two names
		// come back.
		if (pair != null && pair.length == 2) {
			CommandHandler cmd = table.hostView.findCommand(CommandId.REPORT_TIMING);
			// The instanceof test already rejects a null command.
			if (cmd != null && cmd instanceof ReportTimingCommand) {
				((ReportTimingCommand) cmd).open(false, pair[0], pair[1], null);
			}
		}
	}
	
	/**
	 * Sorts longs, ints and slack values by value, everything else by its text
	 */
	@Override
	protected ISortableTableModel createSortableTableModel(TableModel model) { 
		return new SortableTableModel(model) {
			
		    @Override
			protected Comparator getComparator(int column) {
		        return new Comparator() {
		            
		        	@Override
		            public int compare(Object o1, Object o2) {
		                // Nulls sort before any value: compare(null, 5L) gives -1, and two nulls
		                // compare equal.
		                if (o1 == null && o2 == null) {
		                    return 0;
		                }
		                if (o1 == null) {
		                    return -1;
		                }
		                if (o2 == null) {
		                    return 1;
		                }
		                
		                // Long, int, or Slack
		                if (o1 instanceof Long) {
		                	return ((Long) o1).compareTo((Long)o2);
		                }
		                else if (o1 instanceof Integer) {
				                return ((Integer)o1).compareTo((Integer)o2);
		                } else if (o1 instanceof SlackValue) {
		                	return ((SlackValue) o1).compareTo((SlackValue) o2); 
		                }
		                // Any other type is compared by its text, so the string "10" sorts before
		                // "9".
		                return o1.toString().compareTo(o2.toString());
		            }
		        };
		    }		
		};
	}
}
