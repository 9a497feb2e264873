/*
 * Shows a tile's properties in a ten-tab dialog: a General form with name, type, position, an
 * optional connectivity box, clock region and SLR, and counts, plus tabs for cell pins, cells,
 * ports, BELs, sites, nodes, switchboxes and clock regions. initContent creates every panel once.
 * onObjectSet stores the tile and fills the General form right away. It then queues the remaining
 * fills on the Swing event thread and calls updatePanelContent after them. Tab indices map to
 * panels, titles and label keys, and indices with no case here go to the base class.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.device.clock.ClockRegion;
import ui.data.device.connbox.ConnectivityBox;
import ui.data.device.tile.Tile;
import ui.data.fed.coord.CoordHolder;
import ui.data.floorplan.Floorplan;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.dlg.k.editors.DeviceInterfaceEditor;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dialog.tables.ClockRegionTablePanel;
import ui.dialog.tables.NodeListPanel;
import ui.dialog.tables.PlaceLocTablePanel;
import ui.dialog.tables.SiteTablePanel;
import ui.dialog.tables.SwitchboxTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.signals.SignalTablePanel;

public class TilePropPanel extends PropertyPanelsDialog {

	public static final int TAB_GENERAL = 0;
	public static final int TAB_CONNBOX = 1;
	public static final int TAB_CELL_PINS = 2;
	public static final int TAB_CELLS = 3;
	public static final int TAB_PORTS = 4;
	public static final int TAB_BELS = 5;
	public static final int TAB_SITES = 6;
	public static final int TAB_NODES = 7;
	public static final int TAB_SWITCHBOXES = 8;
	public static final int TAB_CLOCK_REGIONS = 9;
	/**
	 * Unlike the other constants this count is not final; ten matches indices 0 to 9.
	 */
	public static int tabCount = 10;
	private ClockRegionTablePanel clockRegionList;
	private SiteTablePanel siteList;
	private PlaceLocTablePanel placeLocList;
	private NodeListPanel nodeList;
	private SwitchboxTablePanel switchboxList;
	private InstanceTablePanel instanceList;
	private InstTermPinsPanel pinsPanel;
	private SignalTablePanel signalPanel;
	private ResourceTextField nameField;
	private ResourceTextField typeField;
	private ResourceTextField rowField;
	private ResourceTextField columnField;
	/**
	 * Kept with its selector so both can be hidden together when the tile has no connectivity box.
	 */
	private RecordableLabel connboxLabel;
	private DeviceInterfaceEditor connboxSelector;
	private RecordableLabel clockRegionLabel;
	private ResourceEditor clockRegionSelector;
	private ResourceTextField cellPinCountField;
	private ResourceTextField cellCountField;
	private ResourceTextField portCountField;
	/**
	 * The partition pin label is a separate component so it can be hidden along with its field
	 * when the count is zero.
	 */
	private RecordableLabel partitionPinLabel;
	private ResourceTextField partitionPinCountField;
	private ResourceTextField belCountField;
	private ResourceTextField siteCountField;
	private ResourceTextField nodeCountField;
	private ResourceTextField switchboxCountField;
	private ResourceTextField clockRegionCountField;
	/**
	 * Set on each onObjectSet call; the deferred fills read it when they run.
	 */
	private Tile tile;
	private StatisticsTablePanel generalPanel;
	private FloorplanView floorplanTab;
	private DeviceTypeEditor slrField;

	public TilePropPanel(FloorplanView newFloorplanTab, Component newParentComponent) {
		super(newFloorplanTab, newParentComponent);
		floorplanTab = newFloorplanTab;
	}

	@Override
	public void initContent() {
		// The general panel comes first; the list panels are built in the order below before
		// createPanel(1) is called.
		buildGeneralPanel();

		createInstanceList();
		createInstTermPins();
		// createSignalPanel throws IllegalStateException unless context2 is a FloorplanView, so a
		// dialog on any other context fails here during initialization.
		createSignalPanel();
		createPlaceLocList();
		createSiteList();
		createNodeList();
		createSwitchboxList();
		createClockRegionList();

		createPanel(1);
	}

	@Override
	public void onObjectSet(final SelectableObject obj) {
		// Any object that is not a Tile fails this cast with a ClassCastException.
		tile = (Tile) obj;
		ensureInitialized();
		// fillGeneral and the deferred fills use fields created in initContent, so they must exist
		// before this point.
		fillGeneral();
		// These fills run later on the event dispatch thread, in this order. updatePanelContent
		// comes last, after every list has been filled.
		SwingUtilities.invokeLater(() -> {
			fillSites();
			fillPlaceLocs();
			fillNodes();
			fillSwitchboxes();
			fillCells();
			fillCellPins();
			fillPorts();
			fillClockRegions();
			updatePanelContent(tile);
		});
	}

	private void buildGeneralPanel() {
		generalPanel = new StatisticsTablePanel();

		FormPanel panel = generalPanel.getTable();
		int row = 0;

		nameField = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);

		typeField = panel.addTextFieldWithLabel(0, row++, "Type: ", "", false);

		rowField = panel.addTextFieldWithLabel(0, row++, "Row: ", "", false);

		columnField = panel.addTextFieldWithLabel(0, row++, "Column: ", "", false);

		connboxLabel = panel.addLabel(0, row, "Connectivity box: ");
		connboxSelector = new DeviceInterfaceEditor(floorplanTab, parentComponent);
		panel.addComponentRow(1, row++, connboxSelector, false);

		clockRegionLabel = panel.addLabel(0, row, "Clock Region: ");
		clockRegionSelector = new ResourceEditor(floorplanTab, parentComponent);
		panel.addComponentRow(1, row++, clockRegionSelector, false);

		// The SLR row exists only if the device settings report SLRs at build time; otherwise
		// slrField stays null.
		if (getDeviceSettings().hasSlr()) {
			panel.addLabel(0, row, "SLR: ");
			slrField = new DeviceTypeEditor(floorplanTab, parentComponent);
			panel.addComponentRow(1, row++, slrField, false);
		}

		cellPinCountField = panel.addTextFieldWithLabel(0, row++, "Number of cell pins: ", "", false);

		cellCountField = panel.addTextFieldWithLabel(0, row++, "Number of cells: ", "", false);

		portCountField = panel.addTextFieldWithLabel(0, row++, "Number of ports: ", "", false);

		partitionPinLabel = panel.addLabel(0, row, "Number of partition pins: ");
		// A null label is passed here because partitionPinLabel was added just above as its own
		// label.
		partitionPinCountField = panel.addTextFieldWithLabel(0, row++, null, "", false);

		belCountField = panel.addTextFieldWithLabel(0, row++, "Number of BELs: ", "", false);

		siteCountField = panel.addTextFieldWithLabel(0, row++, "Number of sites: ", "", false);

		nodeCountField = panel.addTextFieldWithLabel(0, row++, "Number of nodes: ", "", false);

		switchboxCountField = panel.addTextFieldWithLabel(0, row++, "Number of switchboxes: ", "", false);

		clockRegionCountField = panel.addTextFieldWithLabel(0, row++, "Number of clock regions: ", "", false);
	}

	private void fillGeneral() {
		nameField.setText(tile.getSelectableName(null));
		typeField.setText(tile.getTypeName());
		rowField.setIntValue(tile.getRowIndex());
		columnField.setIntValue(tile.getColumnIndex());

		// Clock region
		ClockRegion cr = null;
		// A clock region is shown only when the tile has exactly one. With zero or two regions cr
		// stays null and both the label and the selector are hidden.
		if (tile.getClockRegionCount(getDeviceSettings()) == 1) {
			cr = tile.getClockRegion(getDeviceSettings());
			if (cr != null) {
				clockRegionSelector.setResource(cr);
			}
		}
		clockRegionLabel.setVisible(cr != null);
		clockRegionSelector.setVisible(cr != null);

		// Connectivity box
		ConnectivityBox ic = null;
		// The connectivity box is looked for only when the routing API says the tile is in a view.
		if (panelContext.getRouteApiOrCreate().isInFed(tile)) {
			ArrayList<CoordHolder> coords = panelContext.getViewsContaining(tile);
			if (!coords.isEmpty()) {
				// Each view containing the tile is tried in order, and the first one that gives a
				// non-null connectivity box is shown. If none does, ic stays null and the row is
				// hidden.
				for (CoordHolder coord : coords) {
					ic = tile.getConnectivityBox(coord);
					if (ic != null) {
						connboxSelector.setDeviceInterface(ic);
						break;
					}
				}
			}
		}
		connboxLabel.setVisible(ic != null);
		connboxSelector.setVisible(ic != null);

		if (slrField != null) {
			slrField.setDeviceType(tile.getDeviceType());
		}

		// The field is filled even when the count is 0, but then it and its label are hidden, so
		// the row only appears for a positive count.
		int partitionPinCount = tile.countPartitionPins(panelContext.getRouteApiOrCreate());
		partitionPinCountField.setIntValueFormatted(partitionPinCount, true);
		partitionPinCountField.setVisible(partitionPinCount > 0);
		partitionPinLabel.setVisible(partitionPinCount > 0);
	}

	private void createSwitchboxList() {
		switchboxList = new SwitchboxTablePanel(floorplanTab);
		switchboxList.setFocusComponent(parentComponent);
	}

	private void createInstanceList() {
		// The instance and pin panels are built on context2, while the other lists use
		// floorplanTab.
		instanceList = new InstanceTablePanel(context2, true, false, false, true);
		instanceList.setFocusComponent(parentComponent);
	}

	private void createInstTermPins() {
		pinsPanel = new InstTermPinsPanel(context2, true, true, true, true);
		pinsPanel.setFocusComponent(parentComponent);
	}

	private void createSignalPanel() {
		if (!(context2 instanceof FloorplanView)) {
			throw new IllegalStateException("need a FloorplanTab in SitePropPanel");
		}
		FloorplanView fpv = (FloorplanView) context2;
		signalPanel = new SignalTablePanel(fpv);
		signalPanel.setFocusComponent(parentComponent);
	}

	private void createClockRegionList() {
		clockRegionList = new ClockRegionTablePanel(floorplanTab, true);
		clockRegionList.setFocusComponent(parentComponent);
	}

	private void createSiteList() {
		siteList = new SiteTablePanel(floorplanTab);
		siteList.setFocusComponent(parentComponent);
	}

	private void createPlaceLocList() {
		placeLocList = new PlaceLocTablePanel(floorplanTab);
		placeLocList.setFocusComponent(parentComponent);
	}

	private void createNodeList() {
		nodeList = new NodeListPanel(floorplanTab);
		nodeList.setFocusComponent(parentComponent);
	}

	private void fillClockRegions() {
		// Clock regions and switchboxes are looked up within the view that holds the tile on the
		// floorplan tab.
		CoordHolder coord = floorplanTab.getFedForObject(tile);
		ArrayList crs = tile.getClockRegions(getDeviceSettings(), coord);
		// Sorting a raw list requires mutually Comparable elements, or it throws
		// ClassCastException.
		Collections.sort(crs);
		clockRegionCountField.setIntValueFormatted(crs.size(), true);
		clockRegionList.removeRows(crs.iterator());
	}

	private void fillSites() {
		ArrayList sites = tile.getSites(getDeviceSettings(), true, true);
		Collections.sort(sites);
		siteList.removeRows(sites.iterator());
		siteCountField.setIntValueFormatted(sites.size(), true);
	}

	private void fillPlaceLocs() {
		ArrayList placeLocs = tile.getPlaceLocs(getDeviceSettings(), true, floorplanTab.getPlaceApi(), true, true);
		Collections.sort(placeLocs);
		placeLocList.removeRows(placeLocs.iterator());
		// The BEL count is the number of place locations listed, shown on the BELs tab.
		belCountField.setIntValueFormatted(placeLocs.size(), true);
	}

	private void fillNodes() {
		ArrayList nodes = tile.getNodes(getDeviceSettings());
		Collections.sort(nodes);
		nodeList.removeRows(nodes.iterator());
		nodeCountField.setIntValueFormatted(nodes.size(), true);
	}

	private void fillSwitchboxes() {
		ArrayList switchboxes = tile.getSwitchboxes(floorplanTab.getFedForObject(tile), true);
		Collections.sort(switchboxes);
		switchboxList.removeRows(switchboxes.iterator());
		switchboxCountField.setIntValueFormatted(switchboxes.size(), true);
	}

	private boolean fillCells() {
		// The cell count comes from the floorplan constraints. The cell list is filled separately
		// from the regions given by clockRegionIterator, so the two are not derived from the same
		// data.
		int cellCount = panelContext.getFloorplanConstraints().countCells(tile);
		cellCountField.setIntValueFormatted(cellCount, true);
		instanceList.setInstances(getHierarchyModel(), null, clockRegionIterator());
		// True when at least one cell counts for the tile.
		return cellCount != 0;
	}

	private void fillCellPins() {
		ArrayList pins = panelContext.getFloorplanConstraints().getCellPins(tile);
		cellPinCountField.setIntValueFormatted(pins.size(), true);
		// Pins are loaded with no specific cell instance, so the list covers every pin returned
		// for the tile.
		pinsPanel.loadPartitionPins(getHierarchyModel(), pins.iterator(), (CellInstance) null);
	}

	private void fillPorts() {
		// Ports are the tile's terminal nets from the place API, and the count shown is this
		// list's size.
		ArrayList ports = panelContext.getPlaceApi().getTileTerminalNets(tile);
		portCountField.setIntValueFormatted(ports.size(), true);
		signalPanel.removeRows(ports.iterator());
	}

	private Iterator clockRegionIterator() {
		Floorplan top = panelContext.getFloorplanConstraints();
		// The regions are copied into a new list so the iterator does not walk the constraints'
		// own collection.
		ArrayList crs = new ArrayList<>();
		crs.addAll(top.getRegionsOf(tile));
		return crs.iterator();
	}

	@Override
	public int getItemCount() {
		return tabCount;
	}

	@Override
	public JPanel createItemPanel(int tabIdx) {
		switch (tabIdx) {
			case TAB_GENERAL:
				return generalPanel;
			case TAB_CELL_PINS:
				return pinsPanel;
			case TAB_CELLS:
				return instanceList;
			case TAB_CLOCK_REGIONS:
				return clockRegionList;
			case TAB_SWITCHBOXES:
				return switchboxList;
			case TAB_NODES:
				return nodeList;
			case TAB_SITES:
				return siteList;
			case TAB_BELS:
				return placeLocList;
			case TAB_PORTS:
				return signalPanel;
			default:
				return super.createItemPanel(tabIdx);
		}
	}

	@Override
	public String getItemTitle(int tabIdx) {
		switch (tabIdx) {
			case TAB_GENERAL:
				return "General";
			case TAB_CELL_PINS:
				// These three titles come from the panels' own names, so the panels must already
				// exist when a title is asked for.
				return pinsPanel.getName();
			case TAB_CELLS:
				return instanceList.getName();
			case TAB_PORTS:
				return signalPanel.getName();
			case TAB_CLOCK_REGIONS:
				return "Clock Regions";
			case TAB_SWITCHBOXES:
				return "Switchboxes";
			case TAB_NODES:
				return "Nodes";
			case TAB_SITES:
				return "Sites";
			case TAB_BELS:
				return "BELs";
			default:
				return super.getItemTitle(tabIdx);
		}
	}

	/**
	 * Get the label of the given tab.
	 *
	 * @param tabIdx index of the tab
	 * @return key of the label if tabIdx is valid, otherwise the key of the base class
	 */
	@Override
	public Resource2 getItemLabelKey(int tabIdx) {
		PaResourceKey key = null;
		String title = "";
		switch (tabIdx) {
			case TAB_GENERAL:
				title = "General";
				key = PaResourceKey.TilePropPanels_GENERAL;
				break;
			case TAB_CELL_PINS:
				title = "Cell Pins";
				key = PaResourceKey.TilePropPanels_CELL_PINS;
				break;
			case TAB_CELLS:
				title = "Cells";
				key = PaResourceKey.TilePropPanels_CELLS;
				break;
			case TAB_PORTS:
				title = "I/O Ports";
				key = PaResourceKey.TilePropPanels_IO_PORTS;
				break;
			case TAB_CLOCK_REGIONS:
				title = "Clock Regions";
				key = PaResourceKey.TilePropPanels_CLOCK_REGIONS;
				break;
			case TAB_SWITCHBOXES:
				title = "Switchboxes";
				key = PaResourceKey.TilePropPanels_SWITCHBOXES;
				break;
			case TAB_NODES:
				title = "Nodes";
				key = PaResourceKey.TilePropPanels_NODES;
				break;
			case TAB_SITES:
				title = "Sites";
				key = PaResourceKey.TilePropPanels_SITES;
				break;
			case TAB_BELS:
				title = "BELs";
				key = PaResourceKey.TilePropPanels_BELS;
				break;
		}
		// TAB_CONNBOX (1) and any unknown index leave key null and fall back to the base class.
		return key == null ? super.getItemLabelKey(tabIdx) : key;
	}

	@Override
	protected boolean supportsEditing() {
		return true;
	}

	@Override
	public void cleanup() {
		// Node list cleanup runs before the base class's cleanup.
		nodeList.cleanup();
		super.cleanup();
	}
}
