/*
 * Shows the kernels read from a binary map file as rows of kernel reference, core location and
 * schedule. loadFile on the panel forwards to the inner model, which parses the file through
 * Reader, rebuilds its list of triples and notifies the table. getValueAt, getObjectAt and
 * getKernels all read that same list, so a model row index is a direct list position. Selection
 * and filtering are bound to the data model and data provider of the hosting tab.
 */
package ui.views.fabric;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.me.CoreLocation;
import ui.data.me.KernelRef;
import ui.data.engine.model.map.Entry;
import ui.data.engine.model.map.FunctionInfo;
import ui.data.engine.model.map.Location;
import ui.data.engine.model.map.Reader;
import ui.dlg.selectable.SortableTablePanel;
import ui.resources.Messages;
import ui.utils.collections.tuples.Triple;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.PlanaheadTab;

/**
 * Math Engine kernel entries table
 * 
 */
public class MathEngineKernelTable2 extends SortableTablePanel {
			
	public static final int COLUMN_KERNEL_NAME = 0;
	public static final int COLUMN_CORE = 1;
	public static final int COLUMN_SCHEDULE = 2;
	public static final int COLUMN_COUNT = 3;	
	
	private KernelTableModel tableModel;

	private PlanaheadTab view;
	
	public MathEngineKernelTable2(PlanaheadTab view) {
		super(view.getHost(), Messages.MathEngineKernelMapTable_MATH_ENGINE_KERNEL_TABLE);	
		String title = "Math Engine Kernel Table";
		tableModel= new KernelTableModel();		
		this.view = view;
		this.setModel(tableModel);
		// Only the kernel-name column gets the custom renderer; the other columns keep the table
		// defaults.
		table2.getColumnModel().getColumn(0).setCellRenderer(new KernelCellRenderer());		
		selectionState = view.getDataModel();
		filterState = view.getDataProvider();
		installSelection();
	}
	
	/**
	 * Returns the model's own list rather than a copy, so callers see later reloads.
	 */
	public Collection<Triple<KernelRef, CoreLocation, Integer>> getKernels() {
		return tableModel.kernels;
	}
	
	@Override
	protected FilterableTable2 initTable2() {		
		table2 = new FilterableTable2(getResource()) {
			@Override
			public String getLabel() {
				return "ME_KERNEL_TABLE_COLS";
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
		// The selectable object for a row is the KernelRef held in the first slot of its triple.
		return tableModel.kernels.get(row).first();
	}
	
	@Override
	protected SortableTable createTable() {
		return initTable2();
	}
	
	@SuppressWarnings({ "serial" })
	private class KernelTableModel extends AbstractTableModel {	
	
		// Holds one triple per map entry, in file order: kernel reference, core location (row,
		// column) and schedule value.
		private ArrayList<Triple<KernelRef, CoreLocation,Integer>> kernels;
		
		public KernelTableModel() {	
			super();
			kernels = new ArrayList<>();		
		}
				
		public void update(Iterator iterator) {
			
		}	
		
		public void loadFile(String path) {			
			// The previous contents are dropped first, so a failed read leaves an empty or partial
			// list, never the old one.
			kernels.clear();
			
			//open input stream
			File file = new File(path);
			try {
				FileInputStream stream = new FileInputStream(file);
				try {
					//mapping
					Reader kernelMap = Reader.read(stream);
					//parse kernels
					int kernelCount = kernelMap.kernelCount();
					
					// Counts the entries seen so far for each function name; it is used only to
					// number unnamed kernels.
					HashMap<String,Integer> kernelCounts = new HashMap<>();
					
					for (int i = 0; i < kernelCount; i++) {
						Entry mentry = kernelMap.entry(i);
						FunctionInfo functionInfo = mentry.functionInfo();
						Location location = mentry.location();
						String function = functionInfo.getFunction();
						String kernelName = functionInfo.name();
						//making sure that identical functions have unique names
						if (kernelCounts.containsKey(function)) {
							kernelCounts.put(function, kernelCounts.get(function)+1);
						} else {
							kernelCounts.put(function,1);
						}
						// An unnamed kernel becomes "handle_" plus the count of entries sharing
						// its function so far, named ones included. For function f with entries
						// named "", "k", "" the refs are handle_1, k and handle_3.
						KernelRef ref = new KernelRef(kernelName.isEmpty() ? "handle_"+kernelCounts.get(function) : kernelName, function);						
						CoreLocation coreLocation = new CoreLocation(location.getRow(), location.getColumn());
						kernels.add(new Triple<>(ref, coreLocation, mentry.schedule()));
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs whether parsing succeeds or throws, so the file handle is released
					// before the table is refreshed.
					stream.close();
				}
			} catch (Exception e) {
				// Failures, including a file that cannot be opened, are only printed; the refresh
				// below still runs with whatever was parsed.
				e.printStackTrace();
			}
			// The model notification comes first, then the panel rebuilds its rows from the model.
			fireTableDataChanged();
			reloadRows();
		}

		@Override
		public int getRowCount() {
			return kernels.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_COUNT;
		}
		
		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case COLUMN_KERNEL_NAME:
				return "Kernel Name";
			case COLUMN_CORE:
				return "Math Engine Core";
			case COLUMN_SCHEDULE:
				return "Schedule";
			}
			return super.getColumnName(columnIndex);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Triple<KernelRef,CoreLocation,Integer> data = kernels.get(rowIndex);
			switch (columnIndex) {
			case COLUMN_KERNEL_NAME:
				return data.first();
			case COLUMN_CORE:
				return data.second();
			case COLUMN_SCHEDULE:
				return data.third();			
			}
			// Any column index outside the three defined ones yields this placeholder text.
			return "<Error>";
		}
		
		@Override
		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case COLUMN_KERNEL_NAME:
				return String.class;
			case COLUMN_CORE:
				return String.class;
			case COLUMN_SCHEDULE:
				return Integer.class;
			}
			return String.class;
		}	
	}	
		
	private class KernelCellRenderer extends NumberCellRenderer2 {
		
		public KernelCellRenderer() {
			super();
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Lets the base renderer set up the cell and returns itself, so the cell looks exactly
			// as NumberCellRenderer2 draws it.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			return this;
		}		
	}


		
}
