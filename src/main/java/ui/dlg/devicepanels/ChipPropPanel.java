/*
 * Shows a property dialog for a Chip across five fixed tabs: General fields, a second tab from the
 * base class, statistics, clock regions and tiles. onObjectSet fills the General fields at once
 * and starts the statistics load through showWhenReady. The tile and clock region tables, and the
 * base class content, are deferred with invokeLater. The inherited statisticsPanel is rebuilt from
 * the report that the load runnable stores in statisticsPanel2, and only if the same chip is still
 * selected. Tab indices are constants, so getItemCount reports five for every chip.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.common.XmlNode;
import ui.data.device.chip.Chip;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dialog.tables.ClockRegionTablePanel;
import ui.dialog.tables.TileTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class ChipPropPanel extends PropertyPanelsDialog {

	public static final int TAB_GENERAL = 0;
	public static final int TAB_SECOND = 1;
	private static final int TAB_STATISTICS = 2;
	public static final int TAB_CLOCK_REGIONS = 3;
	public static final int TAB_TILES = 4;
	public static final int tabCount = 5;

	/**
	 * The current chip, set by onObjectSet; it is read by the fill and load methods and by the
	 * staleness check in loadStatistics.
	 */
	private Chip tile;

	private ResourceTextField nameField;
	private ResourceTextField connectionCountField;

	private ResourceTextField xLeftField;
	private ResourceTextField xRightField;
	private ResourceTextField yTopField;
	private ResourceTextField yBottomField;
	private ResourceTextField clockRegionCountField;
	private ResourceTextField tileCountField;

	private ResourceTextField modeField;

	private StatisticsTablePanel generalPanel;
	private FloorplanView view6;

	private TileTablePanel tilesPanel;

	private ClockRegionTablePanel clockRegionsPanel;
	/**
	 * Written by the load runnable in loadStatistics and read by its update runnable; this field
	 * is how the report passes between the two.
	 */
	private XmlNode statisticsPanel2;

	public ChipPropPanel(FloorplanView view6, Component focusComponent) {
		super(view6, focusComponent);
		this.view6 = view6;
	}

	@Override
	public void initContent() {
		// Every tab panel is built here, so createItemPanel only returns existing instances.
		buildGeneralPanel();
		createClockRegionsPanel();
		createTilesPanel();
		initStatisticsPanel();
		createPanel(TAB_SECOND);
	}

	@Override
	public void onObjectSet(SelectableObject tile) {
		this.tile = (Chip) tile;

		ensureInitialized();

		updateFields();

		loadStatistics();

		// Runs after the current event finishes, once the General fields above have been set, so
		// filling the possibly large tile and clock region tables comes afterwards.
		SwingUtilities.invokeLater(() -> {
			fillTiles();
			fillClockRegions();
			ChipPropPanel.this.updatePanelContent(ChipPropPanel.this.tile);
		});

	}

	private void createTilesPanel() {
		this.tilesPanel = new TileTablePanel(view6);
		tilesPanel.setFocusComponent(parentComponent);
	}

	private void createClockRegionsPanel() {
		this.clockRegionsPanel = new ClockRegionTablePanel(view6, true);
		clockRegionsPanel.setFocusComponent(parentComponent);
	}

	@Override
	protected void initStatisticsPanel() {
		super.initStatisticsPanel();
	}

	protected void loadStatistics() {
		// The same task object is used for the report lookup and is also passed to showWhenReady.
		FloorplanSession.SlrStatsTask task = new FloorplanSession.SlrStatsTask(panelContext, tile);
		Runnable loadTask = new Runnable() {
			@Override
			public void run() {
				statisticsPanel2 = view6.getProjectData().getSlrReport(task);
			}
		};
		// The chip at request time is captured here; when the update runs, it is compared with the
		// current field, so a report for an earlier chip is dropped.
		final Chip tileAtStart = tile;
		Runnable updateTask = new Runnable() {
			@Override
			public void run() {
				// Ignore results that arrive after another object was selected
				if (tileAtStart.equals(tile)) {
					// The panel is cleared, refilled from the report, then revalidated and
					// repainted so that Swing lays out and draws the new children.
					statisticsPanel.removeAll();
					rebuildStatistics(statisticsPanel2);
					statisticsPanel.revalidate();
					statisticsPanel.repaint();
				}
			}
		};
		// Passes the target panel, the task, and both runnables to the base class helper.
		showWhenReady(statisticsPanel, task, loadTask, updateTask);
	}

	private void fillTiles() {
		// The list from getTiles is sorted in place by the elements' natural ordering.
		ArrayList tiles = tile.getTiles();

		// Very large tile lists are left unsorted
		if (tiles.size() < 80000) {
			Collections.sort(tiles);
		}
		
		tileCountField.setIntValueFormatted(tiles.size(), true);
		tilesPanel.removeRows(tiles.iterator());
	}

	private void fillClockRegions() {
		// Clock regions depend on the device settings, and unlike tiles they are always sorted.
		ArrayList clockRegions = tile.getClockRegions(this.getDeviceSettings());
		Collections.sort(clockRegions);
		clockRegionCountField.setIntValueFormatted(clockRegions.size(), true);
		clockRegionsPanel.removeRows(clockRegions.iterator());
	}

	private void buildGeneralPanel() {
		this.generalPanel = new StatisticsTablePanel();

		FormPanel statsTable = generalPanel.getTable();

		// The last row does not increment rowIndex because nothing follows it. The on-screen order
		// puts Y top before X right, which differs from the order of the field declarations.
		int rowIndex = 0;

		this.nameField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Name: ", "", false);
		this.connectionCountField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Top data connection count: ", "", false);
		this.xLeftField = statsTable.addTextFieldWithLabel(0, rowIndex++, "X left: ", "", false);
		this.yTopField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Y top: ", "", false);
		this.xRightField = statsTable.addTextFieldWithLabel(0, rowIndex++, "X right: ", "", false);
		this.yBottomField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Y bottom: ", "", false);
		this.modeField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Mode: ", "", false);
		this.tileCountField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Number of tiles: ", "", false);
		this.clockRegionCountField = statsTable.addTextFieldWithLabel(0, rowIndex, "Number of clock regions: ", "", false);
	}

	private void updateFields() {
		this.nameField.setText(tile.getSelectableName(null));
		this.connectionCountField.setText(StringUtils2.toText(tile.getConnectionCount()));
		this.xLeftField.setIntValue(tile.getXLeft());
		this.xRightField.setIntValue(tile.getXRight());
		this.yTopField.setIntValue(tile.getYTop());
		this.yBottomField.setIntValue(tile.getYBottom());

		// The mode is derived from the place API: "Master" when isMaster is true, otherwise
		// "Slave".
		boolean isMaster = tile.isMaster(panelContext.getPlaceApi());
		this.modeField.setText(isMaster ? "Master" : "Slave");
	}

	/**
	 * Exposes the private statistics tab index so that callers can select that tab.
	 */
	public static int getStatisticsTabIndex() {
		return TAB_STATISTICS;
	}

	@Override
	public int getItemCount() {
		return tabCount;
	}

	@Override
	public JPanel createItemPanel(int tabIndex) {
		switch (tabIndex) {
		case TAB_GENERAL: return generalPanel;
		case TAB_STATISTICS: return statisticsPanel;
		case TAB_CLOCK_REGIONS: return clockRegionsPanel;
		case TAB_TILES: return tilesPanel;
		}
		return super.createItemPanel(tabIndex);
	}

	@Override
	public String getItemTitle(int tabIndex) {
		switch (tabIndex) {
		case TAB_GENERAL: return "General";
		// The statistics tab title is taken from the inherited panel's name, not from a fixed
		// string.
		case TAB_STATISTICS: return statisticsPanel.getName();
		case TAB_CLOCK_REGIONS: return "Clock Regions";
		case TAB_TILES: return "Tiles";
		}
		return super.getItemTitle(tabIndex);
	}

	@Override
	public Resource2 getItemLabelKey(int tabIndex) {
		PaResource label = null;
		String title = null;
		switch (tabIndex) {
		case TAB_GENERAL: {
			title = "General";
			label = PaResource.ChipPropPanels_GENERAL;
		} break;
		case TAB_STATISTICS: {
			title = "Statistics";
			label = PaResource.ChipPropPanels_STATISTICS;
		} break;
		case TAB_CLOCK_REGIONS: {
			title = "Clock Regions";
			label = PaResource.ChipPropPanels_CLOCK_REGIONS;
		} break;
		case TAB_TILES: {
			title = "Tiles";
			label = PaResource.ChipPropPanels_TILES;
		} break;
		}
		return label != null ? label : super.getItemLabelKey(tabIndex);
	}

	@Override
	protected boolean supportsEditing() {
		return true;
	}
}
