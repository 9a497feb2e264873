/*
 * Shows floorplan segment objects in a table with name, source, destination, net and route status
 * columns, plus a reused flag in the incremental flow. doRemove fills the row list from an
 * iterator and fires a change. getValueAt reads each column from the segment, fetching route
 * status text from the route API the first time a net needs it and keeping it per net. onCleanup
 * empties both the rows and that status cache.
 */
package ui.dlg.instterm2;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.Net;
import ui.dlg.base.ServicesDelegatingDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PAResource2;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.views.floorplan.Floorplan;
import ui.views.tclobject.TclObjectView;

/**
 * Table of net segments with their source, destination, net and route status.
 */

public final class NetSegmentTablePanel extends ServicesDelegatingDialog {

	private NetSegmentTableModel tableModel;

	/**
	 * Route status text per net, filled lazily by getValueAt; entries stay until onCleanup clears
	 * them.
	 */
	private transient HashMap<Net, String> routeStatusCache = new HashMap<Net, String>(10);

	private transient FloorplanSession constraintHandler;

	public NetSegmentTablePanel(ProjectDesignWindow pdw) {
		super(pdw, PAResource2.NetSegmentTablePanel_TABLE);
		constraintHandler = getProjectData();
		tableModel = new NetSegmentTableModel();
		setModel(tableModel);
	}

	protected FilterableTable2 initTable2() {
		table2 = new FilterableTable2(getResource()) {
			public String getLabel() {
				return "NET_SEGMENT_COLUMNS";
			}
			public TableCellRenderer createColumnRenderer(final int col) {
				// Maps the visible index to a column id before checking for the reused column.
				if (tableModel.getColumnModelIndex(col) == NetSegmentTableModel.COL_REUSED) {
					return new SelectableTablePanel.CheckmarkCellRenderer(NetSegmentTablePanel.this);
				}
				return new SelectableTablePanel.BaseCellRenderer(NetSegmentTablePanel.this) {
					@Override
					protected boolean isIconColumn(int col) {
						// This col is the renderer's own argument; only the first column shows the
						// icon.
						return col == 0;
					}
				};
			};
		};
		return table2;
	}
	
	public void doRemove(Iterator it) {
		tableModel.setRows(it);
	}

	protected void populateMenu(JPopupMenu menu) {
		// Properties and schematic items come first, then the selection menus after a separator.
		HighlightMenuBuilder menus = new HighlightMenuBuilder(source, getAllObjects());
		menu.add(menus.propertiesItem());
		menu.add(menus.schematicItem());
		menu.addSeparator();
		menus.addSelectionMenus(menu);
	}

	/**
	 * Clears the table rows.
	 */
	public void onCleanup() {
		super.onCleanup();
		// Both the rows and the cached statuses are dropped before the change event, so the table
		// redraws empty.
		tableModel.rows.clear();
		routeStatusCache.clear();
		tableModel.fireTableDataChanged();
	}

	protected String labelOf(SelectableObject o) {
		// Rows are segments, labelled by their detailed info.
		return o.getInfo(true);
	}

	public SelectableObject getObjectAt(int row) {
		// row indexes the model's list directly.
		return tableModel.rows.get(row);
	}
	
	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	private class NetSegmentTableModel extends AbstractTableModel  {
		private ArrayList<Floorplan> rows; // Floorplan segments
		private TclObjectView propertyAccessor;
		public static final int COL_NAME = 0;
		public static final int COL_SOURCE = 1;
		public static final int COL_DESTINATION = 2;
		public static final int COL_NET = 3;
		public static final int COL_ROUTE_STATUS = 4;
		public static final int COL_REUSED = 5;
		public static final int COL_EXTRA = 6;
		private int[] visibleColumns;
		
		private NetSegmentTableModel() {
			rows =  new ArrayList<Floorplan>(5);
			// the reused column, last of the six, is shown only in the incremental flow
			int colCount = 6;
			// Outside the incremental flow the count drops to five, which leaves out the reused
			// column; COL_EXTRA is never among the visible ids.
			if (!source.getProjectData().isIncrementalFlow())
				colCount--;
			visibleColumns = new int[colCount];
			for (int i = 0; i < colCount; i++) {
				// The mapping is the identity, so visible index and column id match; this lets
				// getColumnName, getColumnClass and getValueAt switch on col directly.
				visibleColumns[i] = i;
			}
			propertyAccessor = new TclObjectView(source.getProjectData().getProject());
			
		}

		public void setRows(Iterator it) {
			rows.clear();
			while (it.hasNext()) {
				Floorplan fs = (Floorplan) it.next();
				rows.add(fs);
			}
			fireTableDataChanged();
		}

		public int getColumnModelIndex(int col) {
			if (col >= 0 && col < visibleColumns.length) {
				return visibleColumns[col];
			} else {
				// Out-of-range indexes give -1, which matches no column id.
				return -1;
			}
		}

		public int getColumnCount() {
			// Reports zero columns while the mapping is not yet built.
			return visibleColumns != null ? visibleColumns.length : 0;
		}

		public int getRowCount() {
			return rows.size();
		}

		public String getColumnName(int col) {
			switch (col) {
			case COL_NAME:
				return "Name";
			case COL_SOURCE:
				return "Source";
			case COL_DESTINATION:
				return "Destination";
			case COL_NET:
				return "Net";
			case COL_ROUTE_STATUS:
				return "Route Status";
			case COL_REUSED:
				return "Reused";
			default:
				return "<unknown>";
			}
		}

		public Class getColumnClass(int col) {
			switch (col) {
		      case COL_REUSED:
			    return Boolean.class;
			  default:
			    return String.class;
			}
		}

		public Object getValueAt(int row, int col) {
			Floorplan fs = rows.get(row);
			// A null row yields null in every column.
			if (fs == null) {
				return null;
			}
			switch (col) {
			case COL_NAME:
				return fs.getName();
			case COL_SOURCE:
				return fs.getSource();
			case COL_DESTINATION:
				return fs.getDestination();
			case COL_NET:
				return fs.getNet();
			case COL_ROUTE_STATUS:
				// Without a route API the status is blank and nothing is cached.
				if (constraintHandler != null && constraintHandler.hasRouteApi()) {
					ui.data.netlist.Net net = fs.getNet();
					String status = routeStatusCache.get(net);
					// On a cache miss with a net, the route API is asked once and the text is
					// stored; with no net the result is null and nothing is stored.
					if (status == null && net != null) {
						status = constraintHandler.getRouteApiOrCreate().getNetRoutingStateText(net);
						routeStatusCache.put(net, status);
					}
					return status;
				}
				return "";
			case COL_REUSED:
				// The IS_REUSED property is cast to Boolean and unboxed.
				return ((Boolean) propertyAccessor.getPropertyValue(fs, "IS_REUSED")).booleanValue(); //$NON-NLS-1$
			default:
				return null;
			}
		}
	}

}
