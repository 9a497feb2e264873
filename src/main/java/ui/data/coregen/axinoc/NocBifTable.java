/*
 * Shows the NoC interfaces of one kind (AXI slave, AXI master, INI or clock) as an editable table
 * and keeps them in step with a HACGCJModel's comma-separated parameters. The constructor fills
 * the combo option maps, sets the column identifiers, calls init() and then hides the columns this
 * table type does not use. reload() reads NUM_<prefix> and the per-index name, DestID, sideband
 * and interrupt lists, and builds one ConnectionRow for each name that matches a given interface.
 * ConnectionTableModel reads and writes those rows, and its setters call the update methods, which
 * rebuild each list and write it only when it differs from the cached string. The connections list
 * is shared by the panel and its table model, so reload() must run before the rows mean anything.
 */
package ui.data.coregen.axinoc;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.common.FeatureFlags;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.editors.PairItem;
import ui.data.noc.NocSite;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.table.FilterableTable2;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.TableCells.TextCellEditor;

/**
 * Table of NoC interfaces (AXI SI/MI, INI or clock) and their connection
 * settings.  Name--Connection
 * axi_aie_00--Psm0
 * axi_aie_01--Psm1
 */

public class NocBifTable extends ManagedTablePanel {

	//These are the tables in the NOC
	public enum TableType {
		AXI_SI_TABLE,
		AXI_MI_TABLE,
		INI_TABLE,
		CLOCK_TABLE;
		/**
		 * Uses Enum.valueOf, so a string that matches no constant throws IllegalArgumentException
		 * and null throws NullPointerException.
		 */
		public static TableType fromName(String s) {
			return  TableType.valueOf(TableType.class, s);
		}
	}

	/**
	 * One table row. It is built from the values reload() parsed, then filled either from the
	 * same-named row of the previous reload or from its source interface's bus parameters.
	 */
	public static class ConnectionRow {
		String m_name; // interface name
		String defaultName; // interface default name
		boolean enabled; // does the interface have a non-default name

		/**
		 * Null for placeholder rows inserted by onAdd; loadFromSource then leaves every derived
		 * field unset.
		 */
		BusInterface source;
		boolean iniMode;
		/**
		 * A key into iniOptions such as "auto", "driver" or "load"; only loaded from the interface
		 * in INI mode.
		 */
		String iniStrategy;
		String clockName;
		/**
		 * A lowercase key into protocolOptions; the value "pl" is what makes the parity and
		 * interrupt cells editable.
		 */
		String category;

		/**
		 * Holds a destIdOptions key ("", "r", "w" or "rw"); sidebandPin below holds a
		 * sidebandOptions key ("0", "a", "d" or "1").
		 */
		String destIdPin;
		String sidebandPin;
		boolean interruptEnabled;

		/**
		 * Taken from TDATA_NUM_BYTES; defaultWidth keeps the loaded value so that choosing "Auto"
		 * can restore it, and widthSource decides whether the cell shows a fixed width or "Auto
		 * (n)".
		 */
		String dataWidth;
		String defaultWidth;
		String widthSource;

		/**
		 * The DestID, sideband and interrupt arguments are stored first, but an old row replaces
		 * them along with the other cached fields, so a row whose name survives a reload keeps its
		 * in-memory pin settings rather than the lists just read from the model.
		 */
		ConnectionRow(String name, boolean iniMode, String defaultName,
				boolean enabled, String defClockName, String destid, String sideband, boolean interruptsEnabled,
				BusInterface source, ConnectionRow oldRow) {
			this.m_name = name;
			this.iniMode = iniMode;
			this.defaultName = defaultName;
			this.enabled = enabled;
			this.destIdPin = destid;
			this.sidebandPin = sideband;
			this.interruptEnabled = interruptsEnabled;
			this.source = source;

			// Copy some fields from the old row...
			if (oldRow != null) {
				// Name, enabled flag and source always come from the arguments; only these
				// settings carry over from the cached row.
				category = oldRow.category;
				clockName = oldRow.clockName;
				iniStrategy = oldRow.iniStrategy;
				destIdPin = oldRow.destIdPin;
				sidebandPin = oldRow.sidebandPin;
				interruptEnabled = oldRow.interruptEnabled;
				dataWidth = oldRow.dataWidth;
				defaultWidth = oldRow.defaultWidth;
				widthSource = oldRow.widthSource;
			} else {
				// Defaults are applied only after loading, so an interface with no clock gets
				// defClockName, no category gets "", and no INI_STRATEGY gets "auto".
				loadFromSource();

				if (!StringUtils2.isNotEmpty(clockName)) {
					clockName = defClockName;
				}

				if (!StringUtils2.isNotEmpty(category)) {
					category = "";
				}

				if (!StringUtils2.isNotEmpty(iniStrategy)) {
					iniStrategy = "auto";
				}

			}
		}

		/**
		 * Reads the clock, INI strategy, category and TDATA width from the source interface;
		 * whichever fields it cannot find keep their previous values.
		 */
		void loadFromSource() {
			if (source == null) {
				return;
			}

			BusInterface clockIfc = source.getAssociatedClockInterface();
			if (clockIfc != null) {
				// Keeps the text after the first dot, e.g. "noc.aclk0" becomes "aclk0"; with no
				// dot indexOf gives -1 and substring(0) keeps the whole name.
				int dot = clockIfc.getName().indexOf('.', 0);
				clockName = clockIfc.getName().substring(dot + 1);
 			}

			if (iniMode) {
				BusParameter p = source.getBusParameter("INI_STRATEGY");
				if (p != null) {
					iniStrategy = p.getValue();
				}
			} else {
				// Lowercased so it matches protocolOptions keys, which addProtocolOption also
				// lowercases; an empty value becomes "".
				String str = source.getBusParameter("CATEGORY").getValue();
				category = StringUtils2.isNotEmpty(str) ? str.toLowerCase() : "";

				BusParameter p = source.getBusParameter("TDATA_NUM_BYTES");
				if (p != null) {
					dataWidth = p.getValue();
					defaultWidth = dataWidth;
					widthSource = p.getValueSource();
				}
			}
		}

		public String getName() { return m_name; }
		public boolean isEnabled() { return enabled; }
		public String getCategory() { return category; }
		public String getClockName() { return clockName; }
	}

	protected ArrayList<ConnectionRow> connections = new ArrayList<ConnectionRow>();

	// Data
	private HACGCJModel model;
	/**
	 * Stem for the parameter keys NUM_<prefix>, <prefix>_NAMES, <prefix>_SIDEBAND_PINS and
	 * <prefix>_USR_INTR_PINS; "CLKS" reads its names from CLK_NAMES instead, and "MI" makes
	 * category changes refresh the owner's connectivity table.
	 */
	private String prefix;
	/**
	 * These four strings are the last lists read from or written to the model; the update methods
	 * compare the rebuilt list against them so that unchanged lists are not pushed.
	 */
	private String pinNames;
	private String destIdPins;
	private String sidebandPins;
	private String interruptPins;

	private boolean hasSideband = false;
	private boolean hasInterrupts = false;
	/**
	 * A String.format pattern that takes one int index and builds default interface names; a
	 * pattern ending in "S" marks a PSPMC table.
	 */
	private String nameFormat;
	private boolean showDestIds = false;
	private boolean iniMode = false;

	// Columns
	private final int NAME_COLUMN = 0;
	/**
	 * Column constants are model indices in the order of the AXI identifiers; INI tables only have
	 * the first three and clock tables only the name column.
	 */
	private final int CONNECTION_COLUMN = 1;
	private final int STRATEGY_COLUMN = 2;
	private final int CLOCK_COLUMN = 3;
	private final int WIDTH_COLUMN = 4;
	private final int DESTID_COLUMN = 5;
	private final int PARITY_COLUMN = 6;
	private final int INTERRUPT_COLUMN = 7;

	//Table model
	private DefaultTableModel tableModel;

	//Clock list
	protected ArrayList<String> clockNames = new ArrayList<String>();

	// Combo box items
	private HashMap<String,PairItem> protocolOptions = new HashMap<>();
	/**
	 * Keeps insertion order for the connection combo, while protocolOptions maps lowercase keys to
	 * items for cell lookup. sidebandOptions is a LinkedHashMap so its combo follows insertion
	 * order; the other two maps are HashMaps with no defined order.
	 */
	private ArrayList<PairItem> protocolList = new ArrayList<>();
	private HashMap<String, PairItem> iniOptions = new HashMap<String, PairItem>();
	private HashMap<String, PairItem> sidebandOptions = new LinkedHashMap<String, PairItem>();
	private HashMap<String, PairItem> destIdOptions = new HashMap<String, PairItem>();

	// Keep track of which columns are hidden
	private ArrayList<Integer> hiddenColumns = new ArrayList<Integer>();

	// Setting to allow renaming pins
	protected boolean renameAllowed = FeatureFlags.getInstance().isEnabled("bd.renameNocPins");

	// UI controls
	protected ResourceSpinner spinner;
	/**
	 * Provides the port-enabled checks used to build the protocol list, the bus-change callback
	 * for INI strategy edits and the connectivity panel refreshed for MI tables.
	 */
	private EventLocation owner;

	/**
	 * Created in init(); reload() sets it from NUM_<prefix>, which fires the spinner's change
	 * listener.
	 */
	SpinnerModel spinnerModel;

	/**
	 * The flags and option maps must be set before init(), because init() and the cell editors
	 * read them, and the columns can only be hidden once init() has created the table.
	 */
	public NocBifTable(EventLocation owner, String bifName, HACGCJModel model, String prefix, String nameFormat, TableType type, Resource2 resource, boolean edit) {
		super(bifName, resource);

		// Keep reference to panel so we can get data from other panel
		this.owner = owner;

		// Remember the data interface
		this.model = model;
		this.prefix = prefix;
		this.nameFormat = nameFormat; // associated pin name format
		
		
		// Check if I should show the DestId column.
		// DestIds are only supported on SI tables.  
		
		showDestIds = TableType.AXI_SI_TABLE == type &&
			AppEnvironment.hasFeatureFlag("show_noc_destid");

		// Fill in options for combo boxes
		boolean isPspmc = nameFormat.endsWith("S");
		// A PSPMC table offers only "none" and "Write"; other SI tables also offer "Read" and
		// "Read/Write". The keys stored on rows are "", "r", "w" and "rw".
		if (showDestIds) {
			addDestIdOption("none", "");
			
			if (!isPspmc) {
				addDestIdOption("Read", "r");
			}
			addDestIdOption("Write", "w");
			if (!isPspmc) {
				addDestIdOption("Read/Write", "rw");
			}
		}

		// Sideband pins are on non-PSPMC AXI tables, interrupt pins on all AXI tables.
		hasSideband = !isPspmc && (TableType.AXI_MI_TABLE == type || TableType.AXI_SI_TABLE == type);
		hasInterrupts = TableType.AXI_MI_TABLE == type || TableType.AXI_SI_TABLE == type;
		
		// Create the table
		// By default the table is a bunch of text boxes, but
		// we customize the renderer and editor.

		tableModel = new ConnectionTableModel(connections);

		// The first argument is true for MI tables, which addProtocols uses to choose NSU or NMU
		// sites and the MI or SI sets of PS options.
		if (type == TableType.AXI_SI_TABLE || type == TableType.AXI_MI_TABLE) {

			addProtocols( type == TableType.AXI_MI_TABLE, isPspmc);

			addSidebandOption("None", "0");
			if (!isPspmc) {
				addSidebandOption("Address", "a");
			}
			addSidebandOption("Data", "d");
			if (!isPspmc) {
				addSidebandOption("Address and Data", "1");
			}

			// Eight identifiers in the same order as the column constants, so a model index picks
			// both the header and the row field.
			tableModel.setColumnIdentifiers(new String[] {
					"Name",
					"Connected To",
					"INI Connection Strategy",
					"Clock",
					"TDATA Width (bytes)",
					"Enable DestID Pins",
					"Parity",
					"Interrupt"
			});

		} else if (type == TableType.INI_TABLE) {
			// INI mode changes how rows load (strategy instead of category and width) and keeps
			// the strategy column while hiding the connection column.
			iniMode = true;
			addIniOption("Auto", "auto");
			addIniOption("driver: Single Driver (NMU). Load (NSU/MC) owns DFX path and has QoS.", "driver");
			addIniOption("load: Single Load (NSU/MC). Driver (NMU) owns DFX path and has QoS.", "load");

			tableModel.setColumnIdentifiers(new String[] {
					"Name",
					"Connected To",
					"INI Connection Strategy"} );
		} else {
			// Clock tables have only the name column, so init() also removes the header.
			tableModel.setColumnIdentifiers(new String[] { "Name" });
		}

		// Call the init to cause the table to get created:
		init();

		// Now hide the columns that aren't used (We know the models ahead of time
		// so we can cache the column info):

		if (!AppEnvironment.hasFeatureFlag("noc_clock_column")) {
			getTable().hideColumnAt(CLOCK_COLUMN);
		}

		// Hide the connection column when not editing or for INI tables.
		if (!edit || iniMode) {
			getTable().hideColumnAt(CONNECTION_COLUMN); // hide the connection column
		}

        // Show strategy column only when editing an INI table
		if (!edit || !iniMode) {
			getTable().hideColumnAt(STRATEGY_COLUMN);
		}

		// **Special case** for PSPMC.  Always show width so user can tie it off
		if (isPspmc && !iniMode) {
			// A registered column stays visible now but is hidden again by
			// setAdvancedColumns(false); destid and parity follow the same rule below.
			hiddenColumns.add(WIDTH_COLUMN);
		} else {
			getTable().hideColumnAt(WIDTH_COLUMN);
		}

		if(!showDestIds) {
			getTable().hideColumnAt(DESTID_COLUMN);
		} else {
			hiddenColumns.add(DESTID_COLUMN);
		}

		if (!hasSideband) {
			getTable().hideColumnAt(PARITY_COLUMN); // yup, hide the parity column
		} else {
			hiddenColumns.add(PARITY_COLUMN);
		}

		// Interrupt pins are hidden unless the feature flag is set.
		if (hasInterrupts && !AppEnvironment.hasFeatureFlag("show_noc_interrupts")) {
			// Clearing the flag also makes reload() skip the interrupt list and updateInterrupts()
			// do nothing, not just hide the column.
			hasInterrupts = false;
		}

		if (!hasInterrupts) {
			getTable().hideColumnAt(INTERRUPT_COLUMN); // yup, hide the interrupt column
		}

		setPreferredHeight(ComponentUtils.scaleFloat(260));
	}


	//-------------------------------------------------
	// Create the table
	//-------------------------------------------------
	@Override
	protected void init() {
		// The table, buttons and toolbar adjusted below are used only after this call.
		super.init();

		// Hide the add/remove/move buttons
		getAddButton().setVisible(false);
		getRemoveButton().setVisible(false);
		getMoveUpButton().setVisible(false);
		getMoveDownButton().setVisible(false);

		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		getTable().setRowHeight(ComponentUtils.scaleFloat(22));
		getTable().setIntercellSpacing(new Dimension( ComponentUtils.scaleFloat(3), ComponentUtils.scaleFloat(3)));

		// A single-column table gets no header
		if (tableModel.getColumnCount() == 1) {
			getTable().setTableHeader(null);
		}

		// Spinner holding the number of connections
		spinnerModel = new SpinnerNumberModel(1, 0, 96, 1);
		spinner = new ResourceSpinner(spinnerModel, PaResource.AxiNocBifTable_SPINNER);
		CommandBar bar = getToolBar();
		bar.add(spinner);

		// Increase the size of the text field so we can see, and then set it up
		((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().setColumns(3);
		// Writes NUM_<prefix> only when the spinner's text differs, so reload() setting the value
		// already in the model causes no write. If NUM_ was unparsable, reload() sets 0 and the
		// listener then writes "0".
		spinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				String newValue = spinnerModel.getValue().toString();
				String key = "NUM_" + prefix;
				if (!newValue.equals(model.getParamValue(key))) {
					model.setParamValue(key, newValue);
				}
			}
		});

		// Checkbox to show & hide the advanced columns; currently never shown,
		// and never for INI tables
		boolean showCheckbox = (0 != 0) && !iniMode;
		// The condition contains 0 != 0, so it is always false and the Advanced checkbox is never
		// added.
		if (showCheckbox) {
	        JCheckBox checkbox = new CheckBox("Advanced", PaResource.AxiNocBifTable_ADVANCED);
	        bar.add(checkbox);
	        checkbox.addActionListener(new ActionListener() {
	            @Override
	            public void actionPerformed(ActionEvent e) {
	            	setAdvancedColumns(((JCheckBox)e.getSource()).isSelected());
	            }
	        });

	        bar.revalidate();
		}
	}

	/**
	 * Finds the first row whose source interface has the same name and returns its category, or ""
	 * when no row matches.
	 */
	public String categoryFor(BusInterface intf) {
		for (ConnectionRow row : connections) {
			if (row.source.getName().equals(intf.getName())) {
				return row.category;
			}
		}
		return "";
	}
	
	/**
	 * Show or hide advanced columns.
	 */
	public void setAdvancedColumns(boolean show) {
		// Goes through hiddenColumns only, so columns hidden outright in the constructor stay
		// hidden either way.
		for (Integer col : hiddenColumns) {
			if (show) {
				getTable().showColumnAt(col);
			} else {
				getTable().hideColumnAt(col);
			}
		}
		this.revalidate();
	}

	/**
	 * Reload the associated HACG parameters.
	 */
	public void reload(Map<String, BusInterface> intfs) {
		// Save data from old rows so we can reinstate it
		Map<String, ConnectionRow> cached = new HashMap<String, ConnectionRow>();
		// Rows are cached by name so that edits held only in memory (clock, category, strategy,
		// width, pins) survive when the same name comes back.
		for (ConnectionRow row : connections) {
			cached.put(row.m_name, row);
		}

		connections.clear();

		// Get associated parameters
		int num;
		// A missing or non-numeric NUM_ value gives zero rows.
		try {
			num = Integer.parseInt(model.getParamValue("NUM_" + prefix));
		} catch (Exception e) {
			num = 0;
		}
		spinnerModel.setValue(num);

		// Splitting "" gives one empty element, so an empty list simply leaves every index at its
		// default.
		pinNames = model.getParamValue(prefix.equals("CLKS") ? "CLK_NAMES" : prefix + "_NAMES");
		String[] names = pinNames.split(",");

		// Dest ID pins
		destIdPins = showDestIds ? model.getParamValue("SI_DESTID_PINS") : "";
		String[] pins = destIdPins.split(",");
		
		// Sideband pins
		sidebandPins = hasSideband ? model.getParamValue(prefix + "_SIDEBAND_PINS") : "";
		String[] sidebands = sidebandPins.split(",");

		// Interrupt pins
		interruptPins = hasInterrupts ? model.getParamValue(prefix + "_USR_INTR_PINS") : "";
		String[] interrupts = interruptPins.split(",");

		// Associate interface names with cells
		for (int i = 0; i < num; i++) {

			// For names "foo,,bar" and num 3, indices 0 and 2 are enabled as foo and bar, and
			// index 1 gets String.format(nameFormat, 1).
			boolean enabled = names.length > i && !names[i].trim().isEmpty();
			String defaultName = String.format(nameFormat, i);
			String name = enabled ?  names[i].trim() : defaultName;

			// Only add connected interfaces
			BusInterface intf = intfs.get(name);

			String destid = pins.length > i ? pins[i] : "";
			// An empty or missing sideband entry becomes "0", and only an interrupt entry of
			// exactly "1" counts as enabled. Indices whose name has no entry in intfs get no row,
			// so a row's list position can be lower than its parameter index.
			String sideband = sidebands.length > i && !sidebands[i].isEmpty() ? sidebands[i] : "0";

			boolean interruptEnabled = interrupts.length > i ? interrupts[i].equals("1") : false;

			if (intf != null) {
				connections.add(
					new ConnectionRow(name, iniMode, defaultName, enabled, defaultClockName(), destid, sideband, interruptEnabled, intf, cached.get(name)));
			}
		}

		//cache the clock ports
		clockNames.clear();

		// Fills the clock combo list; an empty or missing entry at index i becomes "aclk" followed
		// by i.
		int numClks = Integer.parseInt(model.getParamValue("NUM_CLKS"));
		String[] clkNames = model.getParamValue("CLK_NAMES").split(",");
		for (int i = 0; i < numClks; i++) {
			boolean enabled = clkNames.length > i && !clkNames[i].isEmpty();
			String name = enabled ? clkNames[i] : String.format("aclk%d", i);
			clockNames.add(name);
		}

		// Lets the table pick up the rebuilt rows, since the model reads the shared list directly.
		tableModel.fireTableDataChanged();
	}

	//This just returns the default name of the 0 clock.
	String defaultClockName() {
		// Re-reads the model on every call: it returns the first CLK_NAMES entry, "aclk0" if that
		// entry is empty, or "" when NUM_CLKS is 0.
		int numClks = Integer.parseInt(model.getParamValue("NUM_CLKS"));
		String[] clkNames = model.getParamValue("CLK_NAMES").split(",");

		if (numClks > 0) {
			boolean enabled = clkNames.length > 0 && !clkNames[0].isEmpty();
			return enabled ? clkNames[0] : String.format("aclk%d", 0);
		}

		return "";
	}

	/**
	 * Renderers and editors are created anew on every call, so each edit sees the current option
	 * maps and clock list.
	 */
	@Override
	protected FilterableTable2 createTable() {
		return new FilterableTable2(tableModel, getResource()) {
			@Override
			public TableCellRenderer getCellRenderer(int row, int col) {
				int mcol = convertColumnIndexToModel(col);

				// "mcol" starts at 0, even if the column is hidden
				mcol = TableModelWrapperUtils.getActualColumnAt(tableModel, mcol);

				switch (mcol) {
				case NAME_COLUMN: {
					HotspotRenderer h = new HotspotRenderer();
					// Rows still using their default name are drawn in light gray.
					if (!connections.get(row).isEnabled()) {
						h.setForeground(Color.lightGray);
					}
					return h;
				}

				case CLOCK_COLUMN:
				case CONNECTION_COLUMN:
				case STRATEGY_COLUMN:
				case WIDTH_COLUMN:
					return new ComboBoxRenderer();

				case PARITY_COLUMN:
				case DESTID_COLUMN:
					return new ComboBoxRenderer();

				case INTERRUPT_COLUMN:
					return new CheckBoxCellRenderer();

				default:
					return super.getCellRenderer(row, col);
                }
			}

			@Override
			public TableCellEditor getCellEditor(int row, int col) {

				int mcol = convertColumnIndexToModel(col);
				mcol = TableModelWrapperUtils.getActualColumnAt(tableModel, mcol);

				switch (mcol) {
					case NAME_COLUMN:
						return new TextCellEditor();

					// Each combo editor copies its option list when editing starts, so clock names
					// rebuilt by reload() show up without rebuilding the table.
					case CONNECTION_COLUMN: {
						ComboCellEditor cc = new ComboCellEditor();
						cc.setModel3(new DefaultComboBoxModel<Object>(protocolList.toArray()));
						return cc;
					}

					case CLOCK_COLUMN: {
						ComboCellEditor cc = new ComboCellEditor();
						cc.setModel3(new DefaultComboBoxModel<Object>(clockNames.toArray()));
						return cc;
					}

					case STRATEGY_COLUMN: {
						ComboCellEditor cc = new ComboCellEditor();
						cc.setModel3(new DefaultComboBoxModel<Object>(iniOptions.values().toArray()));
						return cc;
					}

					case WIDTH_COLUMN:
						return new DataWidthEditor();


					case PARITY_COLUMN: {
						ComboCellEditor cc = new ComboCellEditor();
						cc.setModel3(new DefaultComboBoxModel<Object>(sidebandOptions.values().toArray()));
						return cc;
					}

					case INTERRUPT_COLUMN: {
						return new CheckBoxEditor();
					}

					case DESTID_COLUMN: {
						ComboCellEditor cc = new ComboCellEditor();
						cc.setModel3(new DefaultComboBoxModel<Object>(destIdOptions.values().toArray()));
						return cc;
					}


				}
				return super.getCellEditor();
			}
			// Header tooltip for the clock column, whose values are filled in automatically during
			// validation.
			public String getTableHeaderToolTipText(int col) {
				if (CLOCK_COLUMN == col) {
					return "NoC clock associations are set automatically during validate.";
				}
				return null;
			}
		};
	}

	//-------------------------------------------------
	// Process Button Clicks
	//-------------------------------------------------

	@Override
	protected void onRemove2() {
		// catch empty lists
		if (connections.size() == 0) {
			return;
		}

		// Selected rows are removed from the highest index down so that the lower indices stay
		// valid, e.g. a selection of 1 and 3 removes 3 and then 1; with no selection the last row
		// goes. saveParams() then renumbers the default names and writes the count.
		int[] rows = getTable().getSelectedRows();
		if (rows.length == 0) {
			// we always delete the END of the list
			connections.remove(connections.size() - 1);
		} else {
			for (int i = rows.length - 1; i >= 0; i--) {
				connections.remove(rows[i]);
			}
		}

		saveParams();
	}

	//If nothing is selected, adds to the end of list.
	//Otherwise inserts at currently sel= which restarts the demax numbering.
	//ie:
	//AXI_DDR-->S0-->S0_DDR_LPDDR0
	//AXI_DDR-->S1-->S1_DDR_LPDDR0
	//if insert at idx 0
	//new-->S0-->new
	//AXI_DDR-->S1-->S0_DDR_LPDDR0
	//AXI_DDR-->S2-->S1_DDR_LPDDR0
	@Override
	protected void onAdd() {
		// With no selection only NUM_<prefix> is written, e.g. four rows write "5"; the new row
		// appears after the next reload. With a selection a placeholder is inserted and
		// saveParams() gives it a default name for its index.
		int index = getTable().getSelectedRow();
		if (index == -1) {
			// just add a value
			index = connections.size() + 1;
			String newValue = Integer.toString(index);
			String key = "NUM_" + prefix;
			model.setParamValue(key, newValue);
		}
		else {
			//Add a new named hook.  There is no source.
			connections.add(index, new ConnectionRow("new", iniMode, "new", false, defaultClockName(), "", "0", false, null, null));
			saveParams();
		}
	}

	@Override
	protected void updateButtonStates() {
		super.updateButtonStates();
	}

	/**
	 * Swaps the two rows in the shared list and writes the new order of names and pin lists
	 * through saveParams().
	 */
	protected void moveRow(int from, int to) {
		Collections.swap(connections, from, to);
		if (!saveParams()) {
			Collections.swap(connections, from, to);
			getTable().selectRow(to);
		}
	}

	/**
	 * Moves the selected row up one place; onEdit2 below moves it down.
	 */
	@Override
	protected void onAdd2() {
		int row = getTable().getSelectedRow();
		moveRow(row, row-1);
	}

	@Override
	protected void onEdit2() {
		int row = getTable().getSelectedRow();
		moveRow(row, row+1);
	}

	@Override
	protected boolean hasAddAction()
	{
		return true;
	}

	//-------------------------------------------------
	// Update model
	//-------------------------------------------------
	private boolean saveParams() {
		// NUM_<prefix> is always put first, e.g. three rows give "3". Each update method then adds
		// its key only if its list changed, so everything goes to the model in one pushParams
		// call.
		Map<String,String> values = new HashMap<String,String>();

		//Update the number of the connections
		//AXINOC
		//NUM_S[n]

		String key = "NUM_" + prefix;
		String newValue = Integer.toString(connections.size());
		values.put(key, newValue);

		// Collect all changes so they are pushed to the model in one call.

		updateNames(values);
		updateDestIds(values);
		updateSidebands(values);
		updateInterrupts(values);

		if (values.isEmpty()) {
			return false; // no changes made
		}

		pushParams(values);
		return true; // changes made
	}



	/**
	 * Turns the map into a vector of key/value pairs so the model receives every change in a
	 * single setParamValues call; an empty map sends nothing.
	 */
	private void pushParams(Map<String, String> values) {
		if (values.size() == 0)
			return;

		// Push changes back into the model
		HACGCVectorPairStrStr keyValues = new HACGCVectorPairStrStr();
		for (String k : values.keySet()) {
			HACGCPairStrStr p = new HACGCPairStrStr();
			p.setFirst(k);
			p.setSecond(values.get(k));
			keyValues.push_back(p);
		}
		model.setParamValues(keyValues, true);
	}

	/**
	 * With a null map the changed names list is written at once; otherwise it is added to the map
	 * for a batched push.
	 */
	private void updateNames(Map<String, String> values) {
		// Build a list and set it in the model
		int lastdef = -1;
		// Rows with default names are first renamed for their current position, so after an insert
		// or removal they follow the new order; lastdef records the last custom-named row.
		for (int i = 0; i < connections.size(); i++) {
			ConnectionRow row = connections.get(i);
			if (row.isEnabled()) {
				lastdef = i;
			} else {
				// Update default name to index the aliases
				row.m_name = row.defaultName = String.format(nameFormat, i);
			}
		}

		// The list stops at the last custom name and default rows before it leave empty entries,
		// e.g. rows foo, default, bar, default give "foo,,bar".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= lastdef; i++) {
			if (i != 0) {
				sb.append(',');
			}
			ConnectionRow row = connections.get(i);
			if (row.isEnabled()) {
				sb.append(row.getName());
			}
		}
		String newValue = sb.toString();

		// Compares against the names string read by reload(); the other update methods compare
		// against caches they refresh themselves.
		String key = prefix.equals("CLKS") ? "CLK_NAMES" : prefix + "_NAMES";
		if (!newValue.equals(pinNames)) {
			if (values == null) {
				model.setParamValue(key, newValue);
			} else {
				values.put(key, newValue);
			}
		}

	}


	/**
	 * Builds SI_DESTID_PINS up to the last row with a DestID, e.g. "w", "", "r" gives "w,,r" and
	 * "", "w", "" gives ",w"; the cache is updated before writing or adding to the map.
	 */
	private void updateDestIds(Map<String, String> values) {
		if (!showDestIds) {
			return;
		}
		// Build a list and set it in the model
		int lastNotEmpty = -1;
		for (int i = 0; i < connections.size(); i++) {
			if (!connections.get(i).destIdPin.isEmpty()) {
				lastNotEmpty = i;
			}
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= lastNotEmpty; i++) {
			if (i != 0) {
				sb.append(',');
			}
			ConnectionRow row = connections.get(i);
			sb.append(row.destIdPin);
		}
		String newValue = sb.toString();

		String oldValue = destIdPins;

		if (!newValue.equals(oldValue)) {
			destIdPins = newValue;
			if (values == null) {
				model.setParamValue("SI_DESTID_PINS", newValue);
			} else {
				values.put("SI_DESTID_PINS", newValue);
			}
		}

	}

	/**
	 * Trailing "0" entries are dropped but interior ones kept, e.g. a, 0, d, 0 gives "a,0,d"; with
	 * no sideband set the list becomes "".
	 */
	private void updateSidebands(Map<String, String> values) {
		if (!hasSideband) {
			return;
		}
		// Build a list and set it in the model
		int lastNotEmpty = -1;
		for (int i = 0; i < connections.size(); i++) {
			if (!"0".equals(connections.get(i).sidebandPin)) {
				lastNotEmpty = i;
			}
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= lastNotEmpty; i++) {
			if (i != 0) {
				sb.append(',');
			}
			ConnectionRow row = connections.get(i);
			sb.append(row.sidebandPin);
		}
		String newValue = sb.toString();

		String oldValue = sidebandPins;

		if (!newValue.equals(oldValue)) {
			sidebandPins = newValue;
			if (values == null) {
				model.setParamValue(prefix + "_SIDEBAND_PINS", newValue);
			} else {
				values.put(prefix + "_SIDEBAND_PINS", newValue);
			}
		}

	}

	/**
	 * Writes "1" or "0" per row up to the last enabled interrupt, e.g. off, on, off gives "0,1".
	 */
	private void updateInterrupts(Map<String, String> values) {
		if (!hasInterrupts) {
			return;
		}
		// Build a list and set it in the model
		int lastNotEmpty = -1;
		for (int i = 0; i < connections.size(); i++) {
			if (connections.get(i).interruptEnabled) {
				lastNotEmpty = i;
			}
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= lastNotEmpty; i++) {
			if (i != 0) {
				sb.append(',');
			}
			ConnectionRow row = connections.get(i);
			sb.append(row.interruptEnabled ? "1" : "0");
		}
		String newValue = sb.toString();

		String oldValue = interruptPins;

		if (!newValue.equals(oldValue)) {
			interruptPins = newValue;
			if (values == null) {
				model.setParamValue(prefix + "_USR_INTR_PINS", newValue);
			} else {
				values.put(prefix + "_USR_INTR_PINS", newValue);
			}
		}

	}

	/**
	 * Reads and writes the panel's shared connections list instead of DefaultTableModel's own data
	 * vector; the column count still comes from setColumnIdentifiers.
	 */
	private class ConnectionTableModel extends DefaultTableModel {
		private ArrayList<ConnectionRow> connections;
		public ConnectionTableModel(ArrayList<ConnectionRow> connections) {
			this.connections = connections;
		}
		@Override
		public boolean isCellEditable(int row, int col) {
			// Parity and interrupt cells are only editable for PL connections
			if (col == PARITY_COLUMN || col == INTERRUPT_COLUMN) {
				// Parity and interrupt cells can be edited only when the row's category is "pl".
				return connections.get(row).category.equals("pl");
			}
			// The name column is editable only if renaming is allowed
			return col > 0 || NocBifTable.this.renameAllowed;
		}

		@Override
		public int getRowCount() {
			return connections != null ? connections.size() : 0;
		}

		/**
		 * Combo columns return PairItems looked up by the row's key, so a key missing from the
		 * option map gives null and an empty cell.
		 */
		@Override
		public Object getValueAt(int row, int col) {
			ConnectionRow c = connections.get(row);
			if (col == NAME_COLUMN) {
				return c.getName();
			} else if (col == CONNECTION_COLUMN) {
				return protocolOptions.get(c.getCategory().toLowerCase());
			} else if (col == STRATEGY_COLUMN) {
				return iniOptions.get(c.iniStrategy);
			} else if (col == CLOCK_COLUMN) {   //clock
				return c.getClockName();
			} else if (col == WIDTH_COLUMN) {
				// A width from a "user" source is shown as is only when it is 16, 32 or 64;
				// anything else shows as "Auto (n)", e.g. a propagated 8 gives "Auto (8)".
				if (c.widthSource == null) return "";
				if (c.widthSource.equalsIgnoreCase("user")) {
					if ((c.dataWidth.equals("16") || c.dataWidth.equals("32") || c.dataWidth.equals("64"))) {
						return c.dataWidth;
					}
				}
				return "Auto (" + c.dataWidth + ")";
			} else if (col == DESTID_COLUMN) {
				return destIdOptions.get(c.destIdPin);
			} else if (col == PARITY_COLUMN) {
				return sidebandOptions.get(c.sidebandPin);
			} else if (col == INTERRUPT_COLUMN) {
				return c.interruptEnabled;
			}
			return super.getValueAt(row, col);
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			// Name, DestID, parity and interrupt edits are written to the model straight away;
			// clock and width edits are kept only on the row.
			ConnectionRow c = connections.get(row);
			if (col == NAME_COLUMN) {
				// Clearing the name restores the default, and the row counts as enabled only when
				// its name differs from the default.
				String name = (String) value;
				if (name.isEmpty()) {
					name = c.defaultName;
				}
				if (!name.equals(c.m_name)) {
					// update name and flag
					c.enabled = !name.equals(c.defaultName);
					c.m_name = name;
					updateNames(null);
				}

			} else if (col == CONNECTION_COLUMN && (value instanceof PairItem)) {
				// The category itself is kept only on the row; moving away from "pl" resets
				// sideband and interrupt, and any changed lists are pushed together.
				String cat = ((PairItem) value).getPair().getFirst();
				if (!cat.equals(c.getCategory())) {
					c.category = cat;
					if (!cat.equals("pl")) {
						Map<String,String>  values = new HashMap<>();

						if (!"0".equals(c.sidebandPin)) {
							c.sidebandPin = "0";
							updateSidebands(values);
						}
						if (c.interruptEnabled) {
							c.interruptEnabled = false;
							updateInterrupts(values);
						}
						if (!values.isEmpty()) {
							pushParams(values);
						}
 					}

					// On an MI table a category change rebuilds the structure and columns of the
					// owner's connectivity table.
					if (NocBifTable.this.prefix.equals("MI")) {
						AbstractTableModel model = (AbstractTableModel) NocBifTable.this.owner.connectivityPanel.table.getModel();
						if (model != null) {
							model.fireTableStructureChanged();
							NocBifTable.this.owner.connectivityPanel.table.updateColumns();
						}
					}
 				}
			} else if (col == STRATEGY_COLUMN && (value instanceof PairItem)) {
				// A new strategy is passed to the owner together with the row's source interface.
				String ini = ((PairItem) value).getPair().getFirst();
				if (!ini.equals(c.iniStrategy)) {
					c.iniStrategy = ini;
					NocBifTable.this.owner.onBusChanged(c.source, ini);
				}
			} else if (col == CLOCK_COLUMN) {
				c.clockName = (String) value;
			} else if (col == WIDTH_COLUMN) {
				// "Auto" restores the loaded width with source "PROPAGATED"; any other choice is
				// stored with source "USER", which getValueAt then shows as a fixed width.
				String width = value.toString();
				if (width.equals("Auto")) {
					c.dataWidth = c.defaultWidth;
					c.widthSource = "PROPAGATED";
				} else {
					c.dataWidth = width;
					c.widthSource = "USER";
				}
			} else if (col == DESTID_COLUMN) {
				if (value instanceof PairItem) {
					String d = ((PairItem) value).getPair().getFirst();
					if (!d.equals(c.destIdPin)) {
						c.destIdPin = d;
						updateDestIds(null);
					}
				}
			} else if (col == PARITY_COLUMN) {
				if (value instanceof PairItem) {
					c.sidebandPin = ((PairItem) value).getPair().getFirst();
					updateSidebands(null);
				}
			} else if (col == INTERRUPT_COLUMN) {
				// An identity check, so only the Boolean.TRUE instance counts as checked;
				// autoboxed true is that instance.
				c.interruptEnabled = (value == Boolean.TRUE);
				updateInterrupts(null);
			}
		}
	}
	/*
	 * Combo box editor for the TDATA width: Auto or a fixed width.
	 */
	private class DataWidthEditor extends ComboCellEditor {
		/**
		 * Builds a new Auto/16/32/64 model for each edit and preselects the row's fixed width only
		 * when its source is "user" and the width is one of those three, otherwise "Auto".
		 */
		@Override
		public Component getTableCellEditorComponent(JTable table,Object value, boolean isSelected, int row, int col) {
			JComboBox combo = (JComboBox)editorComponent;

			table.getModel().getValueAt(row, col);

		    DefaultComboBoxModel<String> theModel = new DefaultComboBoxModel<String>();
			theModel.addElement("Auto");
			theModel.addElement("16");
			theModel.addElement("32");
			theModel.addElement("64");


			combo.setModel(theModel);

			ConnectionRow c = connections.get(row);
            if ("user".equalsIgnoreCase(c.widthSource)) {
				if (c.dataWidth.equals("16") || c.dataWidth.equals("32") || c.dataWidth.equals("64"))
					combo.setSelectedItem(c.dataWidth);
				else
					combo.setSelectedItem("Auto");
			} else {
				combo.setSelectedItem("Auto");
			}

			return super.getTableCellEditorComponent(table, value, isSelected, row,col);
		}
	}

	/**
	 * Each option is a PairItem whose first value is the key stored on rows and whose second is
	 * the label shown; the option maps are keyed by that first value.
	 */
	private void addDestIdOption(String name, String value) {
		HACGCPairStrStr pair = new HACGCPairStrStr();
		pair.setFirst(value);
		pair.setSecond(name);
		destIdOptions.put(value, new PairItem(pair));
	}
	/**
	 * Stored twice: under the lowercase key for cell lookup, and in protocolList to keep the combo
	 * order.
	 */
	private void addProtocolOption(String name, String value) {
		HACGCPairStrStr pair = new HACGCPairStrStr();
		pair.setFirst(value);
		pair.setSecond(name);
		protocolOptions.put(value.toLowerCase(), new PairItem(pair));
		protocolList.add(new PairItem(pair));
	}
	private void addIniOption(String name, String value) {
		HACGCPairStrStr pair = new HACGCPairStrStr();
		pair.setFirst(value);
		pair.setSecond(name);
		iniOptions.put(value, new PairItem(pair));
	}

	private void addSidebandOption(String name, String value) {
		HACGCPairStrStr pair = new HACGCPairStrStr();
		pair.setFirst(value);
		pair.setSecond(name);
		sidebandOptions.put(value, new PairItem(pair));
	}

	// "si" is true for MI tables
	private void addProtocols(boolean si, boolean isPspmc) {

		// The PL is always an option
		addProtocolOption("PL", "pl");

		// The AIE, HNIC and PCIe options depend on the owner reporting the matching NSU (MI) or
		// NMU (SI) site as enabled; PL is offered in every case.
		if (owner.isPortEnabled(si ? NocSite.AIE_NSU : NocSite.AIE_NMU)) {
			addProtocolOption("AIE", "aie");
		}
		if (owner.isPortEnabled(NocSite.HNIC_NMU)) {
			addProtocolOption("HNIC", "hnic");
		}

		// Non-PSPMC tables get the PS options, with MI tables getting virtual and physical
		// coherent variants and SI tables also getting PS LPD; PSPMC tables get only DPU and CDX,
		// and only when their sites are enabled.
		if (!isPspmc) {
			// A couple of CCI options for MI, and a single one for SI
			if (si) {
				addProtocolOption("PS Cache Coherent Virtual", "ps_cci");
				addProtocolOption("PS Cache Coherent Physical", "ps_cci_phy");
				if (owner.isPortEnabled(NocSite.PS_NCI_NSU)) {
					addProtocolOption("PS Non-Coherent Virtual", "ps_nci");
					addProtocolOption("PS Non-Coherent Physical", "ps_nci_phy");
				}
			} else {
				addProtocolOption("PS Cache Coherent", "ps_cci");
				if (owner.isPortEnabled(NocSite.PS_NCI_NMU)) {
					addProtocolOption("PS Non-Coherent", "ps_nci");
				}
			}

			if (owner.isPortEnabled(si ? NocSite.PCIE_NSU : NocSite.PCIE_NMU) ||
				owner.isPortEnabled(si ? NocSite.PCIE_NSU_2 : NocSite.PCIE_NMU_2)) {
				addProtocolOption("PS PCIe", "ps_pcie");
			}
			addProtocolOption("PS PMC", "ps_pmc");

			// Not offered for MI tables
			if (!si) {
				addProtocolOption("PS LPD", "ps_rpu");
			}

			if (owner.isPortEnabled(NocSite.CPM5_XBAR_NMU)) {
				addProtocolOption("CPM5N", "cpm5n");
			}

		} else {
			// DPU and CDX are NMUs in PSPMC
			if (owner.isPortEnabled(NocSite.DPU_NMU)) {
				addProtocolOption("DPU", "dpu");
			}
			if (owner.isPortEnabled(NocSite.CPM5_NMU)) {
				addProtocolOption("CDX", "cdx");
			}
		}
	}

	private void stopEditing() {
		if (getTable().isEditing()) {
			getTable().getCellEditor().stopCellEditing();
		}
	}
}
