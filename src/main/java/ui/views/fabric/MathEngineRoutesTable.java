/*
 * Lists the routes read from a binary map file, one row per route with its name, source,
 * destination and connection count. loadFile on the panel forwards to the inner model, which
 * parses the file through Reader, wraps each route in a RouteEntry and notifies the table. Rows,
 * getObjectAt and getRoutes all read that one list, in the order the reader returns routes.
 * Selection and filtering are bound to the data model and data provider of the hosting tab.
 */
package ui.views.fabric;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.engine.RouteEntry;
import ui.data.engine.model.map.Reader;
import ui.dlg.selectable.SortableTablePanel;
import ui.resources.Messages;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.PlanaheadTab;

/**
 * Math Engine routes table
 * 
 */
public class MathEngineRoutesTable extends SortableTablePanel {
			
	public static final int COLUMN_ROUTE = 0;
	public static final int COLUMN_SOURCE = 1;
	public static final int COLUMN_DESTINATION = 2;
	public static final int COLUMN_CONNECTION_COUNT = 3;
	public static final int COLUMN_COUNT = 4;	
	
	private RoutesTableModel tableModel;

	private PlanaheadTab view;
	
	public MathEngineRoutesTable(PlanaheadTab view) {
		super(view.getHost(), Messages.MathEngineRoutesTable_MATH_ENGINE_ROUTES_TABLE);
		String title = "Math Engine Routes Table";
		tableModel= new RoutesTableModel();		
		this.view = view;
		this.setModel(tableModel);
		// Only the route column gets the custom renderer; the others keep the table defaults.
		table2.getColumnModel().getColumn(0).setCellRenderer(new RoutesCellRenderer());
		selectionState = view.getDataModel();
		filterState = view.getDataProvider();
		installSelection();
	}
	
	public Collection<RouteEntry> getRoutes() {
		// Returns the model's own list rather than a copy, so callers see later reloads.
		return tableModel.routes;
	}
	
	@Override
	protected FilterableTable2 initTable2() {		
		table2 = new FilterableTable2(getResource()) {
			@Override
			public String getLabel() {
				return "ME_ROUTES_TABLE_COLS";
			}
		};
		return table2;
	}
	
	public void loadFile(String path) {		
		tableModel.loadFile(path);
	}

	@Override
	public void doRemove(Iterator iterator) {
		tableModel.update(iterator);
	}		
	
	@Override
	protected void populateMenu(JPopupMenu menu) {

	}
	
	@Override
	public Icon getIcon3(SelectableObject object) {
		return null;
	}
	
	@Override
	public SelectableObject getObjectAt(int row) {
		// Each row's RouteEntry is itself the selectable object, with no lookup or conversion.
		return tableModel.routes.get(row);
	}
	
	@Override
	protected SortableTable createTable() {
		return initTable2();
	}
	
	@SuppressWarnings({ "serial" })
	private class RoutesTableModel extends AbstractTableModel {	
	
		// Routes in the order the reader reports them; model row i is list index i.
		private ArrayList<RouteEntry> routes;
		
		public RoutesTableModel() {	
			super();
			routes = new ArrayList<>();		
		}
				
		public void update(Iterator iterator) {
			
		}	
		
		public void loadFile(String path) {			
			// Cleared first, so a failed read leaves an empty or partial list, never the previous
			// routes.
			routes.clear();
			
			//open input stream
			File file = new File(path);
			try {
				FileInputStream stream = new FileInputStream(file);
				try {
					//mapping
					Reader routingMap = Reader.read(stream);					
					//parse routes
					int routesCount = routingMap.routeCount(); 
					for (int i = 0; i < routesCount; i++) {
						// Each raw route from the reader is wrapped in a RouteEntry, and dump is
						// called on it before it is stored.
						RouteEntry route = new RouteEntry(routingMap.route(i));
						route.dump();
						routes.add(route);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes the stream whether or not parsing throws.
					stream.close();
				}
			} catch (Exception e) {
				// Errors, including a file that cannot be opened, are only printed; the table is
				// refreshed regardless.
				e.printStackTrace();
			}
			// The model notification comes first, then the panel rebuilds its rows from the model.
			fireTableDataChanged();
			reloadRows();
		}

		@Override
		public int getRowCount() {
			return routes.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_COUNT;
		}
		
		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case COLUMN_ROUTE:
				return "Route";
			case COLUMN_SOURCE:
				return "Source";
			case COLUMN_DESTINATION:
				return "Destination";
			case COLUMN_CONNECTION_COUNT:
				return "Connection Count";
			}
			return super.getColumnName(columnIndex);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {			
			// Each cell is read from the RouteEntry at that row on every call, so no values are
			// cached in the model.
			switch (columnIndex) {
			case COLUMN_ROUTE:
				return routes.get(rowIndex).getName();
			case COLUMN_SOURCE:
				return routes.get(rowIndex).getSource();
			case COLUMN_DESTINATION:
				return routes.get(rowIndex).getDest();
			case COLUMN_CONNECTION_COUNT:
				return routes.get(rowIndex).getConnectionCount();				
			}
			// Any column index outside the four defined ones yields this placeholder text.
			return "<Error>";
		}
		
		@Override
		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case COLUMN_ROUTE:
				return String.class;
			case COLUMN_SOURCE:
				return String.class;
			case COLUMN_DESTINATION:
				return String.class;
			case COLUMN_CONNECTION_COUNT:
				return Integer.class;
			}
			return String.class;
		}	
	}	
		
	private class RoutesCellRenderer extends NumberCellRenderer2 {
		
		public RoutesCellRenderer() {
			super();
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Lets the number renderer set up the cell and returns itself unchanged.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			return this;
		}		
	}

}
