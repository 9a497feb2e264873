/*
 * Shows a properties dialog for one I/O bank, split into tabs for general figures, a port summary,
 * package pins, I/O ports, sites, tiles, resources and clock regions. initContent builds every
 * tab's components once, and onObjectSet later fills them for a chosen bank. The general tab is
 * filled at once, and the others are filled in a later event-queue task. The bank field is the
 * state all populate methods share, so it must be set before any of them runs. createItemPanel,
 * getItemTitle and getItemLabelKey map the tab index constants to the prebuilt panels, titles and
 * resource keys.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.ahier.Terminal;
import ui.data.ahier.Terminal.Direction;
import ui.data.common.filter.FloatSet;
import ui.data.common.filter.VccoIterator;
import ui.data.device.chip.Chip;
import ui.data.device.lists.BankIterator;
import ui.data.device.lists.ClockRegionModel;
import ui.data.device.lists.IoStandardIterator;
import ui.data.device.lists.SiteIterator;
import ui.data.device.collections.SpecialSiteIterator;
import ui.data.device.iobank.IOBank;
import ui.data.device.iobank.IOBankInfo;
import ui.data.device.iobank.IOStandard;
import ui.data.device.packaging.PackagePin;
import ui.data.signal.Signal2;
import ui.data.signal.SignalIterator;
import ui.data.signal.SignalTree;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dialog.tables.ClockRegionTablePanel;
import ui.dialog.tables.SiteTablePanel;
import ui.dialog.tables.TileTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.FloorplanView;
import ui.views.packagetree.PackageTablePanel;
import ui.views.routing.style.RouteStyles;
import ui.views.signals.SignalTablePanel;

public class IoBankProperties extends PropertyPanelsDialog {
	/**
	 * Tab indexes that the three switch methods below look up, with TAB_COUNT reported by
	 * getItemCount. TAB_DEFAULT has no case of its own, so every switch hands it to the
	 * superclass.
	 */
	public static final int	TAB_GENERAL			= 0;
	public static final int TAB_DEFAULT 		= 1;
	public static final int TAB_PORT_SUMMARY 	= 2;
	public static final int TAB_PACKAGE_PINS 	= 3;
	public static final int TAB_IO_PORTS 		= 4;
	public static final int TAB_SITES			= 5;
	public static final int TAB_TILES			= 6;
	public static final int TAB_RESOURCES		= 7;
	public static final int TAB_CLOCK_REGIONS	= 8;
	public static final int TAB_COUNT			= 9;
	
	private ResourceTextField			nameField;
	private StatisticsTablePanel		generalPanel;
	private StatisticsTablePanel		bankIoPanel;
	/**
	 * Floorplan view handed to the constructor of every table panel built here.
	 */
	private FloorplanView			owner;
	private PackageTablePanel		packagePinsPanel;
	private SignalTablePanel		ioPortsPanel;
	/**
	 * Bank being shown, assigned in onObjectSet and read by every populate method; it stays null
	 * until the first object is set.
	 */
	private IOBank						bank;
	private ResourceTextField			availablePinsField;
	private ResourceTextField			usedPinsField;
	private ResourceTextField			prohibitedPinsField;
	private ResourceTextField			totalUserPinsField;
	private ResourceTextField			totalPinsField;
	private JLabel					ioStandardsLabel;
	private ResourceTextField			ioStandardsField;
	private JLabel					vrefLabel;
	private ResourceTextField			vrefField;
	private JLabel					vccoLabel;
	private ResourceTextField			vccoField;
	private ResourceTextField			bankAvailablePinsField;
	private ResourceTextField			unplacedSignalsField;
	private ResourceTextField			placedInBankField;
	private TileTablePanel			tilesPanel;
	private SiteTablePanel			sitesPanel;
	private SiteTablePanel				resourcesPanel;
	private ClockRegionTablePanel		clockRegionsPanel;
	private JScrollPane					standardsScroll;
	private FilterableTable2 	standardsTable;
	private JLabel						standardsCountLabel;
	private JScrollPane					directionScroll;
	private FilterableTable2 	directionTable;
	private JLabel						directionCountLabel;
	/**
	 * Created only when the device settings report multiple SLRs, so it stays null otherwise and
	 * populateGeneralPanel checks for that.
	 */
	private DeviceTypeEditor			slrPanel;
	private ResourceTextField			sitesCountField;
	private ResourceTextField			tilesCountField;
	private ResourceTextField			clockRegionsCountField;

	/**
	 * Create the dialog.
	 */
	public IoBankProperties(final FloorplanView owner, Component parentComponent) {
		super(owner, parentComponent);
		this.owner = owner;
	}

	@Override
	public void initContent() {
		buildGeneralPanel();
		buildBankIoPanel();
		buildPackagePinsPanel();
		buildIoPortsPanel();
		buildResourcesPanel();
		buildTilesPanel();
		buildSitesPanel();
		buildClockRegionsPanel();

		createPanel(1);
	}
	
	@Override
	public void onObjectSet(SelectableObject object) {
		// Throws ClassCastException if the selected object is not an IOBank.
		bank = (IOBank)object;
		
		// Runs before any populate call, since those methods dereference the fields made by the
		// build methods.
		ensureInitialized();

		populateGeneralPanel();
		
		// The general panel is filled in now; populate the other tabs afterwards
		SwingUtilities.invokeLater(() -> 
			{
				populateBankIoPanel();

				populateIoPorts();
				populatePackagePins();
				populateResources();
				populateSites();
				populateTiles();
				populateClockRegions();
				// Called only after every tab has been filled for this bank.
				updatePanelContent(bank);
			});
	}
	
	
	/**
	 * Builds the top-level general information panel.
	 */
	private void buildGeneralPanel() {
		// The row counter moves down one form row per field, so the optional SLR row shifts
		// everything below it. For example, "Available user I/O pins" lands on row 1 without SLR
		// and on row 2 with it.
		generalPanel = new StatisticsTablePanel();
		FormPanel table = generalPanel.getTable();
		int row = 0;

		nameField = table.addTextFieldWithLabel(0, row++, "Name: ", "", false);
		
		if(getDeviceSettings().isMultiSlr()) {
			table.addLabel(0, row, "SLR: ") ;
			slrPanel = new DeviceTypeEditor(context2, parentComponent);
			table.addComponentRow(1, row++, slrPanel, false);
		}

		availablePinsField = table.addTextFieldWithLabel(0, row++, "Available user I/O pins: ", "", false);
		usedPinsField = table.addTextFieldWithLabel(0, row++, "Used user I/O pins: ", "", false);
		prohibitedPinsField = table.addTextFieldWithLabel(0, row++, "Prohibited user I/O pins: ", "", false);
		totalUserPinsField = table.addTextFieldWithLabel(0, row++, "Total user I/O pins: ", "", false);
		totalPinsField = table.addTextFieldWithLabel(0, row++, "Total I/O pins: ", "", false);

		// The label and field are added separately, with a null field label, so
		// populateGeneralPanel can hide both when no I/O standard is used; the same pattern serves
		// Vref and Vcco.
		ioStandardsLabel = table.addLabel(0, row, "I/O standards used: ");
		String tip = "I/O standards used";
		ioStandardsField = table.addTextFieldWithLabel(1, row++, null, "", false);
		ioStandardsLabel.setLabelFor(ioStandardsField);
	
		tip = "Vref used";
		vrefLabel = table.addLabel(0, row, "Vref used: ", false);
		vrefField = table.addTextFieldWithLabel(1, row++, null, "", false);
		vrefLabel.setLabelFor(vrefField);
	
		vccoLabel = table.addLabel(0, row, "Vcco used: ", false);
		tip = "Vcco used";
		vccoField = table.addTextFieldWithLabel(1, row++, null, "", false);
		vccoLabel.setLabelFor(vccoField);
	
		sitesCountField = table.addTextFieldWithLabel(0, row++, "Number of sites: ", "", false);
		tilesCountField = table.addTextFieldWithLabel(0, row++, "Number of tiles: ", "", false);
		clockRegionsCountField = table.addTextFieldWithLabel(0, row, "Number of clock regions: ", "", false);
	}


	private void buildBankIoPanel() {
		// Each count table sits in its own scroll pane on a row below its heading label, with the
		// style provider cleared and the sortable wrapper on so the user can sort rows.
		bankIoPanel = new StatisticsTablePanel();
		FormPanel table = bankIoPanel.getTable();
		int row = 0;

		bankAvailablePinsField = table.addTextFieldWithLabel(0, row++, "Available user I/O pins: ", "", false);
		unplacedSignalsField = table.addTextFieldWithLabel(0, row++, "Unplaced I/O signal count: ", "", false);
		placedInBankField = table.addTextFieldWithLabel(0, row++, "I/O signal count placed in this bank: ", "", false);

		standardsCountLabel = table.addLabel(0, row++, "Placed I/O signal count by I/O standard: ");
		String tip = "Placed I/O signal count by I/O standard";
		standardsScroll = new ui.utils.swing.wrap.ScrollPane(standardsTable = new FilterableTable2(PAResource2.IOBankPropPanels_PLACED_IO_SIGNAL_COUNT_BY_IO_STANDARD));
		standardsTable.setTableStyleProvider(null);
		standardsTable.enableSortableWrapper();
		table.addComponentRow(0, row++, standardsScroll, false);

		directionCountLabel = table.addLabel(0, row++, "Placed I/O signal count by signal direction: ");
		tip = "Placed I/O signal count by signal direction";
		directionScroll = new ui.utils.swing.wrap.ScrollPane(directionTable = new FilterableTable2(PAResource2.IOBankPropPanels_PLACED_IO_SIGNAL_COUNT_BY_SIGNAL_DIRECTION));
		directionTable.setTableStyleProvider(null);
		directionTable.enableSortableWrapper();
		table.addComponentRow(0, row, directionScroll, false);
	}
	
	private void populateGeneralPanel() {
		// Every count comes from a fresh IOBankInfo for the panel context, except the total pin
		// count, which comes from the bank itself.
		IOBankInfo bi = new IOBankInfo(panelContext);
		nameField.setText(bankName(bank));
		Integer number = bi.countAvailablePins(bank);
		availablePinsField.setText(number.toString());
		
		number = bi.countAssignedPins(bank);
		usedPinsField.setText(number.toString());
		
		number = bi.countProhibitedPins(bank);
		prohibitedPinsField.setText(number.toString());
		
		number = bi.countUserPins(bank);
		totalUserPinsField.setText(number.toString());
		
		number = bank.getPinCount();
		totalPinsField.setText(number.toString());
		
		// get I/O standards
		IoStandardIterator iosi = bi.getIoStds(bank).ioStandardIterator();
		StringBuilder names = new StringBuilder();
		
		// Joins names with ", " only between items, so standards A, B and C give "A, B, C" and
		// none gives an empty string.
		boolean first = true;
		while (iosi.hasNext()) {
			if (!first)
				names.append(", ");
			first = false;
			names.append(iosi.nextIoStandard().getName()) ;
		}
		ioStandardsField.setText(names.toString());
		// and display
		ioStandardsField.setVisible(StringUtils2.isNotEmpty(names.toString()));
		ioStandardsLabel.setVisible(StringUtils2.isNotEmpty(names.toString()));
		
		// get vref
		FloatSet vrefs = bi.getVrefs(bank);
		vrefField.setText(vrefs.toString()) ;
		
		// Whether the Vref row shows rests only on the FloatSet's string form being non-empty.
		vrefField.setVisible(StringUtils2.isNotEmpty(vrefs.toString()));
		vrefLabel.setVisible(StringUtils2.isNotEmpty(vrefs.toString()));
		
		// get vcco
		VccoIterator vi = bi.getVccos(bank).vccoIterator();
		// Reuses the builder from the standards list, so both its length and the first flag must
		// be reset before joining Vcco values.
		names.setLength(0);
		first = true;
		while (vi.hasNext()) {
			if (!first)
				names.append(", ");
			
			first = false;
			names.append(vi.nextVcco().toString());
		}
		vccoField.setText(names.toString());
		
		vccoField.setVisible(StringUtils2.isNotEmpty(names.toString()));
		vccoLabel.setVisible(StringUtils2.isNotEmpty(names.toString()));
		
		if (slrPanel != null) {
			Chip slr = bank.getSlr();
			slrPanel.setDeviceType(slr);
			// The SLR editor is hidden for a bank that has no SLR.
			slrPanel.setVisible(slr != null);
		}
	}
	
	private String bankName(IOBank ioBank){
		return ioBank.getName();
	}
	

	private void populateBankIoPanel() {
		// Walks every signal in the signal tree. Unplaced signals are counted whatever bank they
		// would use, and placed ones count only if their pin is in this bank. For example, ten
		// signals with three unplaced, four here and three elsewhere give unplaced 3 and placed 4;
		// the three elsewhere appear in neither count.
		IOBankInfo bi = new IOBankInfo(panelContext);
		Integer number = bi.countAvailablePins(bank);
		bankAvailablePinsField.setText(number.toString());
		
		int placeCount = 0;
		int unplaceCount= 0;
		HashMap<IOStandard,Integer> sc = new HashMap<IOStandard,Integer>();
		HashMap<Direction,Integer> dc = new HashMap<Direction,Integer>();
		SignalTree signals = getHierarchyModel().getSigTree();
		Iterable<Signal2> sigsIt = signals.getAllSignals();
		for (Signal2 signal : sigsIt) {
			PackagePin pin = signals.getPlacedPin(panelContext, signal);
			if (pin == null) {
				unplaceCount++;
			} else if (bank.equals(pin.getBank())) {
				placeCount++;
				IOStandard standard = signals.getIoStandard(panelContext, signal);
				// Null standards are skipped, so the rows of the standard table can sum to less
				// than placeCount.
				incrementStandardCount(sc, standard);
				
				Direction dir = signal.getDirection();
				incrementDirectionCount(dc, dir);
			}
		}
		
		unplacedSignalsField.setIntValueFormatted(unplaceCount, true);
		placedInBankField.setIntValueFormatted(placeCount, true);
		
	// populate the I/O standard table
		if(!sc.isEmpty()) {
			standardsScroll.setVisible(true);
			standardsCountLabel.setVisible(true);
			
			// Row count equals the number of distinct keys, and rows follow HashMap iteration
			// order rather than any sorted order.
			TableModel model = new DefaultTableModel(sc.size(), 2) {
				@Override public String getColumnName(int col) {
					return col == 0 ? "I/O Standard" : col == 1 ? "Pin Count" : null;
				}
			};
			int rowIndex = 0;
			for(Map.Entry<IOStandard, Integer> entry : sc.entrySet()) {
				model.setValueAt(entry.getKey().toString(), rowIndex, 0);
				model.setValueAt(entry.getValue(), rowIndex, 1);
				rowIndex++;
			}
			standardsTable.setModel(model);
			JTableUtils.installAutoResizeOptional(standardsTable, false);
			// Width is the table's preferred width plus 5 pixels, and height is 100 scaled by
			// ComponentUtils for the display.
			standardsScroll.setPreferredSize(new Dimension((int) standardsTable.getPreferredSize().getWidth() + 5,	ComponentUtils.scaleFloat(100.0F)));
		} else {
			standardsScroll.setVisible(false);
			standardsCountLabel.setVisible(false);
		}
	
		// Unlike standards, a null direction is kept as its own key and shows as a row.
		if(!dc.isEmpty()) {
			directionScroll.setVisible(true);
			directionCountLabel.setVisible(true);
			
			TableModel model = new DefaultTableModel(dc.size(), 2) {
				@Override public String getColumnName(int col) {
					return col == 0 ? "Direction" : col == 1 ? "Pin Count" : null;
				}
			};
			int rowIndex = 0;
			for(Map.Entry<Direction, Integer> entry : dc.entrySet()) {
				model.setValueAt(Terminal.directionToName(entry.getKey()), rowIndex, 0);
				model.setValueAt(entry.getValue(), rowIndex, 1);
				rowIndex++;
			}
			directionTable.setModel(model);
			JTableUtils.installAutoResizeOptional(directionTable, false);
			directionScroll.setPreferredSize(new Dimension((int) directionTable.getPreferredSize().getWidth() + 5,	ComponentUtils.scaleFloat(100.0F)));
		} else {
			directionScroll.setVisible(false);
			directionCountLabel.setVisible(false);
		}
	}
	
	private static void incrementStandardCount(HashMap<IOStandard, Integer> sc, IOStandard standard) {
		// A missing key starts at 0 and is then stored as 1; each later call adds one, so three
		// calls for one standard leave 3. A null standard leaves the map unchanged.
		assert sc != null;
		if (standard == null)
			return;
		Integer i = sc.get(standard);
		if (i == null)
			sc.put(standard, i = 0);
		sc.put(standard, Integer.valueOf(i + 1));
	}
	
	private static void incrementDirectionCount(HashMap<Direction, Integer> dc, Direction direction) {
		// Same counting as incrementStandardCount, but a null direction is counted too, since
		// HashMap accepts a null key.
		assert dc != null;
		Integer i = dc.get(direction);
		if (i == null)
			dc.put(direction, i = 0);
		dc.put(direction, Integer.valueOf(i + 1));
	}
	

	private void buildPackagePinsPanel() {
		packagePinsPanel = new PackageTablePanel(owner);
		packagePinsPanel.setParentComponent(parentComponent);
	}
	
	private void populatePackagePins() {
		// The package pins tab lists the bank's pins straight from its pin iterator.
		SiteIterator iter = bank.getPinIter();
		packagePinsPanel.setObjects(iter);
	}
	
	private void buildIoPortsPanel() {
		ioPortsPanel = new SignalTablePanel(owner);
		ioPortsPanel.setParentComponent(parentComponent);
	}

	private void populateIoPorts() {
		// Collects the signals on each package pin of the bank into a list, so a signal found on
		// two pins is listed twice.
		List<Signal2> postNets = new ArrayList<>();
		SiteIterator pkgPins = bank.getPinIter();
		while (pkgPins.hasNext()) {
			PackagePin pkgPin = pkgPins.nextPin();
			SignalTree design = getHierarchyModel().getSigTree();
			SignalIterator sigs = design.getPinSignals(panelContext, pkgPin).signalIterator();
			while (sigs.hasNext())
				postNets.add(sigs.nextSignal());
		}
		
		ioPortsPanel.setObjects(postNets.iterator());
	}

	private void buildTilesPanel() {
		tilesPanel = new TileTablePanel(owner);
		tilesPanel.setParentComponent(parentComponent);
	}
	
	private void buildSitesPanel() {
		sitesPanel = new SiteTablePanel(owner);
		sitesPanel.setParentComponent(parentComponent);
	}
	
	private void buildClockRegionsPanel() {
		clockRegionsPanel = new ClockRegionTablePanel(owner, true);
		clockRegionsPanel.setParentComponent(parentComponent);
	}
	
	private void buildResourcesPanel() {
		resourcesPanel = new SiteTablePanel(owner);
		resourcesPanel.setParentComponent(parentComponent);
	}
	

	private void populateTiles() {
		// Tiles come from the device settings when a panel context exists, and from the bank's
		// unique devices otherwise. They are sorted in natural order before counting and display.
		ArrayList devices;
		if (panelContext != null) {
			devices = bank.getDevices(getDeviceSettings());
		} else {
			devices = bank.getUniqueDevices();
		}
		
		Collections.sort(devices);

		tilesCountField.setIntValueFormatted(devices.size(), true);
		
		tilesPanel.setItems(devices.iterator());	
	}

	private void populateSites() {
		// The flag passed to getSites comes from RouteStyles.isUnbonded(); the result is sorted
		// and its size shown as the site count.
		ArrayList sites = bank.getSites(RouteStyles.isUnbonded());
		
		Collections.sort(sites);
		
		sitesCountField.setIntValueFormatted(sites.size(), true);
		
		sitesPanel.setItems(sites.iterator());	
	}

	private void populateClockRegions() {
		// The count field reads the panel's row count after setObjects, so it matches what the tab
		// actually shows.
		clockRegionsPanel.setObjects(bank.getNets(panelContext.getPart()).iterator());
		clockRegionsCountField.setIntValue(clockRegionsPanel.getRowCount());
	}

	private void populateResources() {
		// Gathers the special sites of every item in the part's entry for this bank into a
		// HashSet, so a site reached through several items is listed once.
		HashSet resources = new HashSet<>() ;
		IOBankInfo bi = new IOBankInfo(panelContext);
		
		BankIterator iter = panelContext.getPart().getBankEntry(bank).bankIterator();
		
		while (iter.hasNext())
			{
				SpecialSiteIterator ssIter = bi.getSpecialSites(iter.nextBankItem()).specialSiteIterator();
				
				while (ssIter.hasNext())
					resources.add(ssIter.nextSpecialSite());
			}
		
		ClockRegionModel regions = new ClockRegionModel(resources);

		resourcesPanel.setObjects(regions.specialSiteIterator());
	}
	

	@Override
	public int getItemCount() {
		return TAB_COUNT;
	}

	@Override
	public JPanel createItemPanel(int itemIndex) {
		switch (itemIndex) {
		case TAB_GENERAL:
			return generalPanel;
		case TAB_PORT_SUMMARY:
			return bankIoPanel;
		case TAB_IO_PORTS:
			return ioPortsPanel;
		case TAB_PACKAGE_PINS:
			return packagePinsPanel;
		case TAB_SITES:
			return sitesPanel;
		case TAB_TILES:
			return tilesPanel;
		case TAB_RESOURCES:
			return resourcesPanel;
		case TAB_CLOCK_REGIONS:
			return clockRegionsPanel;
		default:
			return super.createItemPanel(itemIndex);
		}
	}

	@Override
	public String getItemTitle(int itemIndex) {
		// The sites, tiles and clock regions tabs take their titles from the panels' own names;
		// the others use fixed text.
		switch (itemIndex) {
		case TAB_GENERAL:
			return "General";
		case TAB_PORT_SUMMARY:
			return "Port Summary";
		case TAB_IO_PORTS:
			return "I/O Ports";
		case TAB_PACKAGE_PINS:
			return "Package Pins";
		case TAB_SITES:
			return sitesPanel.getName();
		case TAB_TILES:
			return tilesPanel.getName();
		case TAB_RESOURCES:
			return "Resources";
		case TAB_CLOCK_REGIONS:
			return clockRegionsPanel.getName();
		default:
			return super.getItemTitle(itemIndex);
		}
	}

	@Override
	public Resource2 getItemLabelKey(int itemIndex) {
		String title = null;
		PAResource2 key = null;
		switch (itemIndex) {
		case TAB_GENERAL:
			title = "General";
			key = PAResource2.IOBankPropPanels_GENERAL;
			break;
		case TAB_PORT_SUMMARY:
			title = "Port Summary";
			key = PAResource2.IOBankPropPanels_PORT_SUMMARY;
			break;
		case TAB_IO_PORTS:
			title = "I/O Ports";
			key = PAResource2.IOBankPropPanels_IO_PORTS;
			break;
		case TAB_PACKAGE_PINS:
			title = "Package Pins";
			key = PAResource2.IOBankPropPanels_PACKAGE_PINS;
			break;
		case TAB_SITES:
			title = "Sites";
			key = PAResource2.IOBankPropPanels_SITES;
			break;
		case TAB_TILES:
			title = "Tiles";
			key = PAResource2.IOBankPropPanels_TILES;
			break;
		case TAB_RESOURCES:
			title = "Resources";
			key = PAResource2.IOBankPropPanels_RESOURCES;
			break;
		case TAB_CLOCK_REGIONS:
			title = "Clock Regions";
			key = PAResource2.IOBankPropPanels_CLOCK_REGIONS;
			break;
		}
		// A key stays null only for an index with no case here, and such indexes fall back to the
		// superclass.
		return (key == null) ? super.getItemLabelKey(itemIndex) : key;
	}

	@Override
	protected boolean supportsEditing() {
		return true;
	}
	
	/**
	 * Boxed index of the package pins tab, for callers that want that tab selected.
	 */
	public static Integer getPackagePinsTabIndex(){
		return Integer.valueOf(TAB_PACKAGE_PINS);
	}
	
}
