/*
 * Lets the user view and edit a base and high TDEST hex range for each AXI and INI master
 * interface, held in the project parameters MI_TDEST_VALS and NMI_TDEST_VALS. The constructor
 * parses both parameters into a shared list of entries, and that list backs the table model, the
 * cell renderers and saving. refresh() reconciles the list with the project's current interfaces
 * and connections, enabling only rows that need routing. Edits go through the model's setValueAt,
 * which flags inverted ranges, and saveAll() writes the enabled values back into the two
 * parameters.
 */
package ui.data.coregen.axinoc;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.e.icon.Icons;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.table.editor.HexMaskCellEditor;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.TableCells.HotspotRenderer;

public class TdestPanel extends TextPanel {
	
	private ProjectDesignWindow view;
	private EventLocation project;
	/**
	 * Model row i is entries.get(i); any change to this list must be followed by
	 * fireTableDataChanged, as refresh does, before the table repaints.
	 */
	private ArrayList<TdestEntry> entries = new ArrayList<>();
	private TdestTable table;
	private TdestTableModel model;
	
	public TdestPanel(ProjectDesignWindow view, EventLocation project) {
		super(new BorderLayout());
		this.view = view;
		this.project = project;
		
		entries.clear();
		// Entries come only from the saved parameters here and are all created enabled; which rows
		// stay enabled is decided later by refresh.
		addEntries("MI_TDEST_VALS", "_AXIS");
		addEntries("NMI_TDEST_VALS", "_INIS");

		model = new TdestTableModel();
		table = new TdestTable(model, null);
		table.reloadRows();
		
		add(new ScrollPane(table));
	}
	
    private void addEntries(String params, String masterType) {
    	
        // The parameter holds comma-separated "base high" pairs, one position per master.
        String tdestValues = project.model.getParamValue(params);
        
        // extract base and high tdest for each master interface from params
        String[] masters = tdestValues.split(",");
        
        if (masters.length > 0) {
            for (int i = 0; i < masters.length; i++) {
            	
            	// The index i also advances over empty positions, so "a b,,c d" yields masters M00
            	// and M02 and keeps each position tied to its master number.
            	String masterValue = masters[i].trim();
            	
            	if (StringUtils2.isNotEmpty(masterValue)) {
            		// Zero-pads indices below 10, so i=3 gives "M03_AXIS" and i=12 gives
            		// "M12_AXIS"; the refresh sort relies on this width.
            		String name = "M" + ( i > 9 ? Integer.toString(i) : "0" + Integer.toString(i)) + masterType;
                	String baseTdest = "";
                	String highTdest = "";
                
	                String[] tdest = masterValue.split(" ");
	    			// Any position that is not exactly two space-separated tokens keeps both
	    			// bounds empty; refresh later fills empty bounds of enabled rows with
	    			// defaults.
	    			if(tdest.length == 2) {
	    				baseTdest = tdest[0];
	    				highTdest = tdest[1];
	    			}
	    			Boolean ini = ((masterType == "_INIS") ? true : false);
	    			entries.add(new TdestEntry(name, ini, baseTdest, highTdest, true, true, true));
            	}
            }
        }
    }
    
    /**
     * Rebuilds one parameter from the given interfaces in their vector order, writing "base high"
     * for each enabled entry and leaving the slot empty otherwise.
     */
    private void saveValues(Vector<NocInterface> masters, Boolean ini) {
    	
        StringBuilder tdestValues = new StringBuilder();
        
        for(int i = 0; i < masters.size(); i++) {
        	
        	String master = masters.get(i).getName();
        	// Entries are matched by master name, and the first match wins; an interface with no
        	// entry still occupies a slot.
        	TdestEntry entry = entries.stream().filter(x -> x.getMaster().equals(master)).findFirst().orElse(null);
        	
        	if(entry != null) {
	        	if(entry.isEnabled()) {
	        		tdestValues.append(entry.getBaseTdest());
		            tdestValues.append(" ");
		            tdestValues.append(entry.getHighTdest());
	        	}
        	}
                        
            // A comma follows every slot but the last, whether or not it was filled; for three
            // masters with the middle one disabled the result is "b0 h0,,b2 h2".
            if(i >= 0 && i < masters.size() - 1) {
            	tdestValues.append(",");
            }
        }
        if(ini == false) {
            project.model.setParamValue("MI_TDEST_VALS", tdestValues.toString());
        } else {
        	project.model.setParamValue("NMI_TDEST_VALS", tdestValues.toString());
        }
    }
    
	public void saveAll() {
		
		// Splits the interfaces from getSlaves by isIni so that AXI and INI values go to separate
		// parameters.
		Vector allSlaves = project.getSlaves();
		Vector<NocInterface> axiMasters = new Vector<NocInterface>();
		Vector<NocInterface> iniMasters = new Vector<NocInterface>();

		for (NocInterface nocIf : (Vector<NocInterface>)allSlaves) {
			if (nocIf.isIni()) iniMasters.add(nocIf);
			else axiMasters.add(nocIf);
		}
		
		saveValues(axiMasters, false);
		saveValues(iniMasters, true);
	}
	
	/**
	 * Rebuilds entries from the current NoC: rows exist only while some master has more than one
	 * connection, rows are kept in step with getSlaves, and only interfaces reached by such a
	 * master are enabled.
	 */
	public void refresh() {
		
		Boolean showDialog = false;
		
		// collect the interfaces connected to any master with more than one connection
		HashSet<String> mstNsiConnectedSet = new LinkedHashSet<String>();
		
		for (NocInterface nocIf : project.getMasters()) {

			// Only the key set of the connection map is used; those names are later matched
			// against entry master names.
			Set<String> connections = project.getConnectionsOf(nocIf.getName()).keySet();

			if(connections.size() > 1) {
				mstNsiConnectedSet.addAll(connections);
			}
		}
		
		// if we have any with more than one NSI connected
		// add the extra entries to the ArrayList
		if(mstNsiConnectedSet.size() > 0) {
			
			Vector allSlaves = project.getSlaves();
			
			// Remove any NSIs that aren't valid entries in the NoC
			ArrayList<TdestEntry> toRemove = new ArrayList<TdestEntry>();
			for(TdestEntry entry : entries) {
				// An entry survives only if some interface from getSlaves has the same name.
				boolean selected = allSlaves.stream().anyMatch(x -> ((NocInterface)x).getName().equals(entry.getMaster()));
				if(!selected) {
					toRemove.add(entry);
				}
			}
			entries.removeAll(toRemove);
			
			// Computed before missing interfaces are added, so it counts only INI entries that
			// survived pruning, not INI rows created in this call.
			boolean new_INIs = false;
			for(TdestEntry entry : entries) {
				if(entry.getIni()) {
					new_INIs = true;
				}
			}
			// the reset prompt is only offered when a non-INI master was removed or added
			if(toRemove.size() > 0 && toRemove.stream().anyMatch(x -> x.getIni() == false)) {
				showDialog = true;
			}
			
			for (NocInterface nocIf : (Vector<NocInterface>)allSlaves) {
				
				String name = nocIf.getName();
				
				boolean found = entries.stream().anyMatch(x -> x.getMaster().equals(name));

				if(!found) {
					String tdest = formatTdest(name, nocIf.isIni());
					TdestEntry entry = new TdestEntry(name, nocIf.isIni(), tdest, tdest, true, true, true);
					entries.add(entry);
					// Adding an INI entry leaves showDialog unchanged, and adding a non-INI entry
					// sets it to true.
					if(showDialog == false && nocIf.isIni() == true) {
						showDialog = false;
					} else {
						showDialog = true;
					}
				}
			}
			
			// go through entries and enable those who have nsis connected in the mstNsiConnectedSet
			for(TdestEntry entry : entries) {
				// Enabled rows keep edited values and only get defaults for empty bounds, so a
				// base and high of "" both become formatTdest of the master.
				if(mstNsiConnectedSet.contains(entry.getMaster())) {
					entry.setEnabled(true);
					if(entry.getBaseTdest().equals("")) {
						entry.setBaseTdest(formatTdest(entry.getMaster(), entry.getIni()));
					}
					if(entry.getHighTdest().equals("")) {
						entry.setHighTdest(formatTdest(entry.getMaster(), entry.getIni()));
					}
				}
				else {
					// Rows not reached by a multi-connection master lose their values, so
					// saveValues writes an empty slot for them.
					entry.setEnabled(false);
					entry.setBaseTdest("");
					entry.setHighTdest("");
				}
			}
			
			// The prompt is offered only when at least one INI entry exists. A Yes answer resets
			// just the INI rows.
			if(new_INIs && (showDialog == true)) {
				
				int result = HOptionPane.showMessage(project, "Number of master interfaces has been modified. "
						+ "Would you like to reset 'Base TDEST' and 'High TDEST' of INI masters to default?", "Routing", JOptionPane.YES_NO_OPTION);
				
		        if(result == JOptionPane.YES_OPTION) {
		        	// Resets every INI entry, enabled or not, so disabled INI rows also receive
		        	// defaults here.
		        	for(TdestEntry entry : entries) {
		        		if(entry.getIni()) {
				        	String tdestFmt = formatTdest(entry.getMaster(), entry.getIni());
				        	entry.setBaseTdest(tdestFmt);
				        	entry.setHighTdest(tdestFmt);
		        		}
		        	}
				}
			}
		} else {
			// No master has more than one connection, so the table is emptied.
			entries.clear();
		}
		
		// Orders rows by plain string comparison of names, e.g. M02_AXIS, M02_INIS, M03_AXIS,
		// which is numeric order while indices stay two digits.
		Collections.sort(entries, new Comparator() {
			public int compareEntries(TdestEntry a, TdestEntry b) {
				return a.getMaster().compareTo(b.getMaster());
			}
			
			@Override
			public int compare(Object o1, Object o2) {
				return compareEntries((TdestEntry)o1, (TdestEntry)o2);
			}
		});
		// Renderers and the model read entries directly, so the repaint must come after the sort.
		model.fireTableDataChanged();
		TableUtils.autoResizeAllColumns(table);
    	table.adjustColumnWidths();
	}
	
	/**
	 * Derives a default TDEST from a name shaped "<letter><number>_<suffix>"; any name without
	 * exactly one underscore gets "0x00000000".
	 */
	private String formatTdest(String name, Boolean ini) {
		
		String tdest = "0x00000000";
		
		String[] tmp = name.split("_");
		
		if(tmp.length == 2) {
			
			// Drops the leading letter and parses the rest as decimal; a non-numeric remainder
			// makes Integer.parseInt throw NumberFormatException.
			int value = Integer.parseInt(tmp[0].substring(1));
			// INI numbers are offset by NUM_MI, so "M03_INIS" with NUM_MI of 4 gives 7 and
			// "0x00000007", while "M03_AXIS" gives "0x00000003".
			if(ini) {
				value += Integer.parseInt(project.model.getParamValue("NUM_MI"));
			}
			tdest = String.format("0x%08X", value);
		}
		return tdest;
	}
	
	/**
	 * One table row: a master name, its TDEST bounds as strings, whether it is INI, whether it is
	 * editable, and per-bound validity flags set by the model.
	 */
	private class TdestEntry {
		
		private String master;
		private String baseTdest;
		private String highTdest;
		private Boolean ini;
		private boolean enabled;
		/**
		 * baseOk and highOk start true and drive the red foreground in the TDEST renderers.
		 */
		private Boolean baseOk;
		private Boolean highOk;
		
		public TdestEntry(String master, Boolean ini, String baseTdest, String highTdest, boolean enabled, boolean baseOk, Boolean highOk) {
			this.master = master;
			this.ini = ini;
			this.baseTdest = baseTdest;
			this.highTdest = highTdest;
			this.enabled = enabled;
			this.baseOk = baseOk;
			this.highOk = highOk;
		}

		public String getMaster() {
			return master;
		}

		public Boolean getIni() {
			return ini;
		}
		
		public void setMaster(String master) {
			this.master = master;
		}

		public String getBaseTdest() {
			return baseTdest;
		}

		public Boolean getBaseOk() {
			return baseOk;
		}
		
		public void setBaseOk(Boolean baseOk) {
			this.baseOk = baseOk;
		}

		public void setBaseTdest(String baseTdest) {
			this.baseTdest = baseTdest;
		}

		public String getHighTdest() {
			return highTdest;
		}

		public Boolean getHighOk() {
			return highOk;
		}
		
		public void setHighOk(Boolean highOk) {
			this.highOk = highOk;
		}
		
		public void setHighTdest(String highTdest) {
			this.highTdest = highTdest;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}
	
	/**
	 * Chooses renderers and editors per cell from the entry behind the row, not from the cell
	 * value.
	 */
	private class TdestTable extends FilterableTable2 {
		
		private TdestTableModel tableModel;
		
		public TdestTable(TdestTableModel model, Resource2 rdata) {
			super(model, rdata);
			tableModel = model;
		}

		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {

			// View indices are converted to model indices and then unwrapped through any filter or
			// sort wrappers, so tableRow indexes entries directly.
			int tableCol = TableModelWrapperUtils.getActualColumnAt(table.getModel(), table.convertColumnIndexToModel(column), tableModel);
			int tableRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), table.convertRowIndexToModel(row), tableModel);
		
			TdestEntry entry = entries.get(tableRow);
			
			if(entry.isEnabled()) {
				if(tableCol == TdestTableModel.COLUMN_BASE_TDEST) { 
					return new HotspotRenderer() {
						
						@Override
						public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
								boolean hasFocus, int row, int column) {
							
							Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
							
							// The entry is captured when the renderer is created, so the red mark
							// follows the validity flag set by the last edit.
							if(!entry.getBaseOk()) {
								c.setForeground(Color.red);
							}
							return c;
						}
					};
				}
				else if(tableCol == TdestTableModel.COLUMN_HIGH_TDEST) {
					return new HotspotRenderer() {
						
						@Override
						public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
								boolean hasFocus, int row, int column) {
							
							Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
							
							if(!entry.getHighOk()) {
								c.setForeground(Color.red);
							}
							return c;
						}
					};
				}
				else return new DefaultTableCellRenderer();
			}
			else {
				// Disabled rows draw every column greyed out; a new renderer is built per call, so
				// setEnabled(false) never carries over to another row.
				return new DefaultTableCellRenderer() {
					
					@Override
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, 
							int row, int column) {
						
						if(!entry.isEnabled()) {
							setEnabled(false);
						}
						
						return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					}
				};
			}
		}
		
		/**
		 * Only the column is remapped here, because the choice of editor depends on the column
		 * alone.
		 */
		@Override
		public TableCellEditor getCellEditor(int row, int column) {
			
			int tableCol = TableModelWrapperUtils.getActualColumnAt(table.getModel(), table.convertColumnIndexToModel(column), tableModel);
			
			if (tableCol == TdestTableModel.COLUMN_BASE_TDEST) { return new HexMaskCellEditor(); }
			if (tableCol == TdestTableModel.COLUMN_HIGH_TDEST) { return new HexMaskCellEditor(); }
			
			return super.getCellEditor(row, column);
		}

		/**
		 * Widens both TDEST columns by Icons.getExtraWidth() after auto-resizing; the constants
		 * are used as view column positions, so this assumes columns are not reordered.
		 */
		@Override
    	public void adjustColumnWidths() {
    		TableColumn tblCol = table.getColumnModel().getColumn(TdestTableModel.COLUMN_BASE_TDEST);
    		tblCol.setPreferredWidth(tblCol.getPreferredWidth() + Icons.getExtraWidth());
			tblCol = table.getColumnModel().getColumn(TdestTableModel.COLUMN_HIGH_TDEST);
			tblCol.setPreferredWidth(tblCol.getPreferredWidth() + Icons.getExtraWidth());
    	}
	}

	/**
	 * Exposes entries as three string columns: master, base TDEST and high TDEST.
	 */
	private class TdestTableModel extends AbstractTableModel {
		
		public static final int COLUMN_MASTER = 0;
		public static final int COLUMN_BASE_TDEST = 1;
		public static final int COLUMN_HIGH_TDEST = 2;
		
		private ColumnModel columns = new ColumnModel();
		
		private TdestTableModel() {
			initColumns();
		}
		
		protected void initColumns()
		{
			columns.addColumn(new ColumnInfo(COLUMN_MASTER, String.class, "Master"));
			columns.addColumn(new ColumnInfo(COLUMN_BASE_TDEST, String.class, "Base TDEST"));
			columns.addColumn(new ColumnInfo(COLUMN_HIGH_TDEST, String.class, "High TDEST"));
		}
		
		@Override
		public int getRowCount() {
			return entries.size();
		}

		@Override
		public int getColumnCount() {
			return columns.getColumnCount();
		}
		
		@Override
		public String getColumnName(int column) {
  		  return columns.getColumnName(column);
		}

		@Override
		public Class getColumnClass(int column) {
			return columns.getColumnClass(column);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			
			TdestEntry entry = entries.get(rowIndex);
            
			switch (columnIndex)
            {
            case COLUMN_MASTER:
            	return entry.getMaster();
            case COLUMN_BASE_TDEST:
            	return entry.getBaseTdest();
            case COLUMN_HIGH_TDEST:
            	return entry.getHighTdest();
            default:
            	return "";
            }
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			
			TdestEntry entry = entries.get(rowIndex);
			
            switch (columnIndex)
            {
            // Master names are never written back from the table.
            case COLUMN_MASTER:
            	break;
            case COLUMN_BASE_TDEST:
            	entry.setBaseTdest(value.toString());
            	// Both flags are reset on each edit, so fixing either bound clears the red mark on
            	// the other.
            	entry.setBaseOk(true);
            	entry.setHighOk(true);
            	// Bounds are compared as strings, which matches numeric order only for
            	// equal-width, same-case values such as the 0x%08X defaults; "0x00000010" against
            	// "0x0000000F" marks the edited side invalid.
            	if(entry.getBaseTdest().compareTo(entry.getHighTdest()) > 0) {
            		entry.setBaseOk(false);
            	}
            	break;
            case COLUMN_HIGH_TDEST:
            	entry.setHighTdest(value.toString());
            	entry.setBaseOk(true);
            	entry.setHighOk(true);
            	if(entry.getBaseTdest().compareTo(entry.getHighTdest()) > 0) {
            		entry.setHighOk(false);
            	}
            	break;
            }
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			TdestEntry entry = entries.get(rowIndex);
			// Only enabled rows allow editing, and only their two TDEST columns; other cells fall
			// back to AbstractTableModel.
			if(entry.isEnabled() && (columnIndex == COLUMN_BASE_TDEST || columnIndex == COLUMN_HIGH_TDEST)) return true;
			return super.isCellEditable(rowIndex, columnIndex);
		}
	}
}
