/*
 * Shows the properties of one routing node in a tabbed dialog: a general form plus table tabs for
 * pips, tiles, clock regions, wires and speed models. onObjectSet stores the node and recomputes
 * which tab indices exist from the route-detail setting. It then switches the form rows between
 * the gap and non-gap layouts, fills the form, and schedules the table tabs to be filled on a
 * later event. The tab accessors map each index to a panel, title and label key through the shared
 * wiresTab and speedModelTab fields, and visibleTabCount tells the base dialog how many tabs to
 * show. Gap nodes stop after the form, and getItemCount offers only the general tab for them.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.ahier.Net;
import ui.data.common.FeatureFlags;
import ui.data.device.NetGap;
import ui.data.device.clock.ClockRegion;
import ui.data.device.node.Node2;
import ui.data.device.site.SitePin;
import ui.data.device.chip.Chip;
import ui.data.physdb.NetProxy;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dlg.k.editors.ElementEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dlg.k.editors.SiteDeviceEditor;
import ui.dialog.tables.ArcTablePanel;
import ui.dialog.tables.ClockRegionTablePanel;
import ui.dialog.tables.TileTablePanel;
import ui.dialog.tables.WireTablePanel;
import ui.dlg.popup.ObjectLabel;
import ui.dlg.popup.PhysDbLabel;
import ui.dlg.instterm2.RouteTreeExtraPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.fed.utils.FedUtils;
import ui.views.routing.style.RouteStyles;

public class NodePropPanel extends PropertyPanelsDialog
{
	public static final int TAB_GENERAL = 0;
	public static final int TAB_PIPS = 1;
	public static final int TAB_PIPS_LEGACY = TAB_PIPS;
	public static final int TAB_TILES = 2;

	public static final int TAB_CLOCK_REGIONS = 3;
	/**
	 * Index of the wires tab. onObjectSet resets it to 4 with route detail or -1 without, and -1
	 * makes the wires branches in the tab accessors never match.
	 */
	public       int wiresTab = TAB_CLOCK_REGIONS + 1;
	/**
	 * Index of the speed-model tab, always the one after the last table tab: 5 with route detail,
	 * 4 without, as recomputed in onObjectSet.
	 */
	public       int speedModelTab = TAB_CLOCK_REGIONS + 2;

	/**
	 * Tab count without the speed-model tab: 5 with route detail (general, pips, tiles, clock
	 * regions, wires), otherwise 4. The setting is read again each time an object is set.
	 */
	private int speedModelTabLegacy = RouteStyles.isRouteDetail() ? TAB_CLOCK_REGIONS + 2 : TAB_CLOCK_REGIONS + 1;
	/**
	 * Tab count including the speed-model tab, one more than the legacy count: 6 with route
	 * detail, otherwise 5.
	 */
	private int speedModelTabExtended = RouteStyles.isRouteDetail() ? TAB_CLOCK_REGIONS + 3 : TAB_CLOCK_REGIONS + 2;

	/**
	 * Tab count reported by getItemCount for ordinary nodes. It starts at the extended count when
	 * the feature flag is on, and updateSpeedModelPanel and removeSpeedModelPanel switch it
	 * between the two counts as a speed-model table appears or goes away.
	 */
	public int visibleTabCount = isVorpalEnabled() ? speedModelTabExtended : speedModelTabLegacy;

	private FloorplanView view;

	// General tab controls
	private Node2 node;
	private RecordableLabel nameLabel;
	private ResourceTextField nameField;
	private ResourceTextField netCountField;
	private ResourceTextField pipCountField;
	private ResourceTextField wireCountField;
	private ResourceTextField tileCountField;
	private ResourceTextField clockRegionCountField;
	private ResourceTextField vorpalIdField;
	private RecordableLabel sitePinDirectionLabel;
	private ResourceTextField sitePinDirectionField;
	private ResourceTextField costNameField;
	private ResourceTextField costCodeField;
	private RecordableLabel tiedValueLabel;
	private ResourceTextField tiedValueField;
	private RecordableLabel nodeBeforeGapLabel;
	private RecordableLabel nodeAfterGapLabel;
	private ElementEditor nodeBeforeGapPanel;
	private ElementEditor nodeAfterGapPanel;
	private RecordableLabel netLabel;
	private ObjectLabel netPanel;
	private RecordableLabel physicalNetLabel;
	private PhysDbLabel physicalNetPanel;
	private RecordableLabel sitePinLabel;
	private SiteDeviceEditor sitePinPanel;
	private RecordableLabel baseTileLabel;
	private FamilyEditor baseTilePanel;
	private RecordableLabel baseClockRegionLabel;
	private ResourceEditor baseClockRegionPanel;
	private RecordableLabel slrLabel;
	private DeviceTypeEditor slrPanel;

	// Tab panels
	private StatisticsTablePanel generalPanel;
	private ClockRegionTablePanel clockRegionsPanel;
	private TileTablePanel     tilesPanel;
	private WireTablePanel     wiresPanel;
	private ArcTablePanel      pipsPanel;

	private RouteTreeExtraPanel speedModelPanel;

	public NodePropPanel(FloorplanView view, Component parentComponent)
	{
		super(view, parentComponent);
		this.view = view;
	}

	@Override
	public void initContent()
	{
		// The general panel must be built first, because createWiresPanel decides whether to build
		// the wires table from the wires count row it creates.
		buildGeneralPanel();
		createWiresPanel();
		createPipsPanel();
		createTilesPanel();
		createClockRegionsPanel();
		createPanel(TAB_PIPS);
		// createSpeedModelPanel dereferences node, so node must already be set when this runs.
		createSpeedModelPanel();
	}

	@Override
	public void onObjectSet(SelectableObject obj)
	{
		// The cast requires the selected object to be a Node2; any other type throws
		// ClassCastException.
		node = (Node2)obj;
		ensureInitialized();

		// Tab indices are recomputed on every selection from the current route-detail setting,
		// starting from the route-detail layout: wires at 4, speed models at 5.
		wiresTab      = TAB_CLOCK_REGIONS + 1;
		speedModelTab = TAB_CLOCK_REGIONS + 2;

		if (! RouteStyles.isRouteDetail())
		{
			// Without route detail the wires tab disappears, since -1 matches no index, and the
			// speed-model tab moves up to 4, directly after clock regions.
			wiresTab = -1;
			speedModelTab = TAB_CLOCK_REGIONS + 1;
		}
		// Records whether the count currently includes the speed-model tab so that choice survives
		// the recomputation. Example: the count is 6 under route detail and the setting is then
		// turned off; extendedCount is true, legacy and extended become 4 and 5, and the count
		// becomes 5.
		boolean extendedCount = visibleTabCount == speedModelTabExtended;
		speedModelTabLegacy = speedModelTab;
		speedModelTabExtended = speedModelTab + 1;
		visibleTabCount = extendedCount ? speedModelTabExtended : speedModelTabLegacy;
		// Row visibility is settled before updateFields, so updateFields only has to adjust the
		// rows whose state depends on the node's data.
		updateVisibility();

		updateFields();

		// For now, nothing to do if it's a gap node.
		if (node.isNetGap())
		{
			// Gap nodes skip the table and speed-model refresh; getItemCount reports a single tab
			// for them, so those tabs are not offered.
			return;
		}

		// The tables are filled on a later event-dispatch turn, after the form is shown. The
		// lambda reads the node field when it runs, so if a newer node was set in the meantime,
		// that node is the one populated.
		SwingUtilities.invokeLater(() -> {
			populateWires();
			populatePips();
			populateTiles();
			populateClockRegions();

			updatePanelContent(node);
			// May create or discard the speed-model panel and switch visibleTabCount between the
			// legacy and extended counts, depending on whether the route API returns a table
			// config for this node.
			updateSpeedModelPanel();
		}
		);
	}

	private void buildGeneralPanel()
	{
		generalPanel = new StatisticsTablePanel();
		FormPanel table = generalPanel.getTable();
		// row advances only when a row's last cell is added: a label at column 0 shares its row
		// with the component added next at column 1.
		int row = 0;

		nameLabel = table.addLabel(0, row, "Name: ");
		nameField = table.addTextFieldWithLabel(1, row++, null, "", false);

		// Both cost rows take the same prefix from the device setting, e.g. "Intent code: " and
		// "Intent code name: ".
		String codeLabel = getDeviceSettings().usesIntentCodes() ? "Intent code" : "Cost code";
		costCodeField = table.addTextFieldWithLabel(0, row++, codeLabel + ": ", "", false);
		costNameField = table.addTextFieldWithLabel(0, row++, codeLabel + " name: ", "", false);
		tiedValueLabel = table.addLabel(0, row, "Tied value: ");
		tiedValueField = table.addTextFieldWithLabel(1, row++, null, "", false);
		nodeBeforeGapLabel = table.addLabel(0, row, "Node before gap: ");
		nodeBeforeGapPanel = new ElementEditor(view, parentComponent);
		table.addComponentRow(1, row++, nodeBeforeGapPanel, false);
		nodeAfterGapLabel = table.addLabel(0, row, "Node after gap: ");
		nodeAfterGapPanel = new ElementEditor(view, parentComponent);
		table.addComponentRow(1, row++, nodeAfterGapPanel, false);

		netLabel = table.addLabel(0, row, "Net: ");
		netPanel = new ObjectLabel(view, parentComponent);
		table.addComponentRow(1, row++, netPanel, false);

		physicalNetLabel = table.addLabel(0, row, "Physical Net: ");
		physicalNetPanel = new PhysDbLabel(view, parentComponent);
		table.addComponentRow(1, row++, physicalNetPanel, false);

		sitePinLabel = table.addLabel(0, row, "Site pin: ");
		sitePinPanel = new SiteDeviceEditor(view, parentComponent);
		table.addComponentRow(1, row++, sitePinPanel, false);
		sitePinDirectionLabel = table.addLabel(0, row, "Site pin direction: ", false);
		sitePinDirectionField = table.addTextFieldWithLabel(1, row++, null, "", false);
		sitePinDirectionLabel.setLabelFor(sitePinDirectionField);

		baseTileLabel = table.addLabel(0, row, "Base tile: ");
		baseTilePanel = new FamilyEditor(view, parentComponent);
		table.addComponentRow(1, row++, baseTilePanel, false);

		baseClockRegionLabel = table.addLabel(0, row, "Base clock region: ");
		baseClockRegionPanel = new ResourceEditor(view, parentComponent);
		table.addComponentRow(1, row++, baseClockRegionPanel, false);

		// The SLR row exists only on devices with SLRs; otherwise slrLabel and slrPanel stay null,
		// and every later use checks slrPanel first.
		if (getDeviceSettings().hasSlrs())
		{
			slrLabel = table.addLabel(0, row, "SLR: ");
			slrPanel = new DeviceTypeEditor(view, parentComponent);
			table.addComponentRow(1, row++, slrPanel, false);
		}

		netCountField = table.addTextFieldWithLabel(0, row++, "Number of nets: ", "", false);
		pipCountField = table.addTextFieldWithLabel(0, row++, "Number of pips: ", "", false);
		// wireCountField stays null when route detail is off at build time. createWiresPanel and
		// populateWires test that null to skip the wires table.
		wireCountField = RouteStyles.isRouteDetail()
				? table.addTextFieldWithLabel(0, row++, "Number of wires: ", "", false)
				: null;
		tileCountField = table.addTextFieldWithLabel(0, row++, "Number of tiles: ", "", false);
		clockRegionCountField = table.addTextFieldWithLabel(0, row++, "Number of clock regions: ", "", false);
		// vorpalIdField stays null when the feature flag is off, and updateFields and
		// updateVisibility skip it in that case.
		vorpalIdField =
				isVorpalEnabled() ? table.addTextFieldWithLabel(0, row++, "Vorpal ID: ", "", false) : null;
	}

	private void populateTiles()
	{
		ArrayList tiles = node.getTiles(getDeviceSettings());
		// Sorts in natural order, so the elements must be mutually Comparable or Collections.sort
		// throws ClassCastException.
		Collections.sort(tiles);
		// The count row takes the list size, so it always matches the number of rows handed to the
		// table.
		tileCountField.setIntValueFormatted(tiles.size(), true);
		tilesPanel.setItems(tiles.iterator());
	}

	private void populateClockRegions()
	{
		ArrayList<ClockRegion> clockRegions = node.getClockRegions(getDeviceSettings());
		Collections.sort(clockRegions);
		clockRegionCountField.setIntValueFormatted(clockRegions.size(), true);
		clockRegionsPanel.setObjects(clockRegions.iterator());
	}


	private void populateWires()
	{
		// Does nothing when the wires count row was not built; wiresPanel is null in that case
		// too.
		if (wireCountField == null)
		{
			return;
		}

		ArrayList wires = node.getWires(getDeviceSettings());
		Collections.sort(wires);
		wireCountField.setIntValueFormatted(wires.size(), true);
		wiresPanel.setItems(wires.iterator());
	}

	private void populatePips()
	{
		ArrayList pips = node.getPips(getDeviceSettings());
		Collections.sort(pips);
		pipCountField.setIntValueFormatted(pips.size(), true);
		pipsPanel.setItems(pips.iterator());
	}

	private void createTilesPanel()
	{
		tilesPanel = new TileTablePanel(view);
		tilesPanel.setParentComponent(parentComponent);
	}

	private void createClockRegionsPanel()
	{
		clockRegionsPanel = new ClockRegionTablePanel(view, true);
		clockRegionsPanel.setParentComponent(parentComponent);
	}

	private void createWiresPanel()
	{
		// The wires table is built only alongside the wires count row, so this must run after
		// buildGeneralPanel.
		if (wireCountField == null)
		{
			return;
		}

		wiresPanel = new WireTablePanel(view);
		wiresPanel.setParentComponent(parentComponent);
	}

	private void createPipsPanel()
	{
		pipsPanel = new ArcTablePanel(view);
		pipsPanel.setParentComponent(parentComponent);
	}

	private void updateFields()
	{
		// Gap nodes only fill the before/after gap rows and the net row. The tied-value and SLR
		// rows are hidden here, the remaining rows by updateVisibility().
		if (node.isNetGap())
		{
			netLabel.setVisible(true);
			netPanel.setVisible(true);
			tiedValueLabel.setVisible(false);
			tiedValueField.setVisible(false);
			if (slrPanel != null)
			{
				slrLabel.setVisible(false);
				slrPanel.setVisible(false);
			}
			updateNodeGaps();
			return;
		}
		nameField.setText(node.getFullName());
		costNameField.setText(node.getCostCodeName(panelContext));
		costCodeField.setIntValue(node.getCostCode());
		tiedValueField.setText(node.getTiedValue());
		tiedValueField.setResource(node.getTiedValueResource());
		// The tied-value row shows only for tied nodes; its text and resource are set either way.
		tiedValueLabel.setVisible(node.isTied());
		tiedValueField.setVisible(node.isTied());

		// The net rows start hidden. They are shown below only when the routes through this node
		// yield a net or a routed proxy.
		netPanel.setVisible(false);
		netLabel.setVisible(false);
		physicalNetPanel.setVisible(false);
		physicalNetLabel.setVisible(false);
		ArrayList netProxies = view.getFedDataInfo().getRoutesFromNode(node);

		if (! netProxies.isEmpty())
		{
			// Only the first net and the first physical net are shown.
			ArrayList nets = FedUtils.netsOfProxies(netProxies);
			ArrayList routedProxies = FedUtils.routedProxies(netProxies);
			if (!nets.isEmpty())
			{
				// The first element of netsOfProxies() is cast to Net and the first routed proxy
				// to NetProxy. Any other type throws ClassCastException.
				netPanel.setRecord((Net) nets.get(0));
				netPanel.setVisible(true);
				netLabel.setVisible(true);
			}
			if (!routedProxies.isEmpty())
			{
				physicalNetPanel.setPhysDb((NetProxy) routedProxies.get(0));
				physicalNetPanel.setVisible(true);
				physicalNetLabel.setVisible(true);
			}
		}
		// Shows the number of route proxies returned for the node, not the number of entries
		// netsOfProxies derived from them.
		this.netCountField.setText(StringUtils2.toString(netProxies.size()));

		SitePin sitePin = node.getSitePin(panelContext.getPart());
		// A null site pin hides all four site-pin controls; their contents are replaced only when
		// a pin exists.
		boolean hasSitePin = sitePin != null;
		if (sitePin != null)
		{
			sitePinPanel.setSiteDevice(sitePin);

			String inputResource = "Input";
			String outputResource = "Output";
			// Direction depends only on node.isInput(), and any node that is not an input is shown
			// as "Output".
			sitePinDirectionField.setText(node.isInput() ? inputResource : outputResource);
			sitePinDirectionField.setToolTipText(
					node.isInput() ? Descriptions.getDescription(PAResource2.NodePropPanels_INPUT)
							: Descriptions.getDescription(PAResource2.NodePropPanels_OUTPUT));
		}

		sitePinPanel.setVisible(hasSitePin);
		sitePinLabel.setVisible(hasSitePin);
		sitePinDirectionField.setVisible(hasSitePin);
		sitePinDirectionLabel.setVisible(hasSitePin);

		baseTilePanel.setFamily(node.getBaseTile());

		ClockRegion clockRegion = node.getClockRegion(getDeviceSettings());

		if(clockRegion != null)
		{
			baseClockRegionPanel.setResource(clockRegion);
		}

		// The base clock region row hides when the node has no clock region, and the editor is
		// updated only for a non-null region.
		baseClockRegionLabel.setVisible(clockRegion != null);
		baseClockRegionPanel.setVisible(clockRegion != null);

		if(slrPanel != null)
		{
			Chip chip = node.getSlr();

			if (chip != null)
			{
				slrPanel.setDeviceType(chip);
			}

			slrLabel.setVisible(chip != null);
			slrPanel.setVisible(chip != null);
		}

		// Fills the count at once from getPipCount. populatePips later overwrites it with the size
		// of the sorted pip list.
		int pipCount = node.getPipCount(getDeviceSettings());
		pipCountField.setIntValueFormatted(pipCount, true);

		if (vorpalIdField != null)
		{
			vorpalIdField.setIntValue(getDeviceSettings().getVorpalIdMap().getId(node));
		}
	}

	private void updateNodeGaps()
	{
		// Only called after isNetGap() returned true; for any other node type this cast throws
		// ClassCastException.
		NetGap gap = (NetGap) node;

		// For a gap node, the net row shows the gap's geometry record instead of a routed net.
		netPanel.setRecord(gap.getGeometry());
		// Each before/after row is shown only when its spec exists, and the row shows that spec's
		// tile.
		if (gap.getUpperSpec() != null)
		{
			nodeBeforeGapPanel.setElement(gap.getUpperSpec().getTile());
			nodeBeforeGapLabel.setVisible(true);
			nodeBeforeGapPanel.setVisible(true);
		}
		else
		{
			nodeBeforeGapLabel.setVisible(false);
			nodeBeforeGapPanel.setVisible(false);
		}

		if (gap.getLowerSpec() != null)
		{
			nodeAfterGapPanel.setElement(gap.getLowerSpec().getTile());
			nodeAfterGapLabel.setVisible(true);
			nodeAfterGapPanel.setVisible(true);
		}
		else
		{
			nodeAfterGapLabel.setVisible(false);
			nodeAfterGapPanel.setVisible(false);
		}

	}

	private void createSpeedModelPanel()
	{
		// Uses the same conditions as the early exit in updateSpeedModelPanel, so a call from that
		// method always gets past this check and builds the panel.
		if (!isVorpalEnabled() || !panelContext.hasRouteApi() || node.isNetGap())
		{
			return;
		}

		String title = "Speed Model Table";
		speedModelPanel = new RouteTreeExtraPanel(context2, PAResource2.NodePropPanels_SPEED_MODEL_TABLE);
		speedModelPanel.setParentComponent(parentComponent);
	}

	private void removeSpeedModelPanel()
	{
		// The count drops back to the legacy value whether or not a panel existed.
		visibleTabCount = speedModelTabLegacy;

		if (speedModelPanel == null)
		{
			return;
		}

		// The panel is cleaned up and then dropped, so the next non-null config builds a fresh
		// one.
		speedModelPanel.cleanup();
		speedModelPanel = null;
	}

	private void updateSpeedModelPanel()
	{
		if (!isVorpalEnabled() || !panelContext.hasRouteApi() || node.isNetGap())
		{
			removeSpeedModelPanel();
			return;
		}

		TableConfig config = panelContext.getRouteApiOrCreate()
				.getSpeedModelDataForNode(node);

		// A null config means there is no speed-model table for this node, so the panel and the
		// extra tab are removed.
		if (config == null)
		{
			removeSpeedModelPanel();
		} else
		{
			if (speedModelPanel == null)
			{
				// The count is raised before the panel exists. createItemPanel hands speedModelTab
				// to this panel and falls back to the base class while it is null.
				visibleTabCount = speedModelTabExtended;
				createSpeedModelPanel();
			}
			speedModelPanel.setConfig(config);
		}
	}

	@Override
	public int getItemCount()
	{
		// Here the tab constants serve as counts: no node gives 0 tabs, and a gap node gives 1,
		// which is only the general tab.
		return node == null ? TAB_GENERAL : node.isNetGap() ? TAB_PIPS : visibleTabCount;
	}

	@Override
	public JPanel createItemPanel(int tabIndex)
	{
		JPanel itemPanel = null;
		if (tabIndex == TAB_GENERAL)
		{
			itemPanel = generalPanel;
		}
		else if (tabIndex == wiresTab)
		{
			// When the wires table was never built, an empty JPanel fills the tab instead of the
			// base class's panel.
			itemPanel = (wiresPanel == null) ? new JPanel() : wiresPanel;
		}
		else if (tabIndex == TAB_PIPS)
		{
			itemPanel = pipsPanel;
		}
		else if (tabIndex == TAB_TILES)
		{
			itemPanel = tilesPanel;
		}
		else if (tabIndex == TAB_CLOCK_REGIONS)
		{
			itemPanel = clockRegionsPanel;
		}
		else if (tabIndex == speedModelTab)
		{
			// speedModelPanel may be null here, and the base class then supplies the panel.
			itemPanel = speedModelPanel;
		}

		return itemPanel == null ? super.createItemPanel(tabIndex) : itemPanel;
	}

	@Override
	public String getItemTitle(int tabIndex)
	{
		String title = null;
		if (tabIndex == TAB_GENERAL)
		{
			title = "General";
		}
		else if (tabIndex == wiresTab)
		{
			title = "Wires";
		}
		else if (tabIndex == TAB_PIPS)
		{
			title = "Pips";
		}
		else if (tabIndex == TAB_TILES)
		{
			title = "Tiles";
		}
		else if (tabIndex == TAB_CLOCK_REGIONS)
		{
			title = "Clock Regions";
		}
		else if (tabIndex == speedModelTab)
		{
			title = "Speed Models";
		}

		return title == null ? super.getItemTitle(tabIndex) : title;
	}

	@Override
	public Resource2 getItemLabelKey(int tabIndex)
	{
		// Uses the same index mapping as getItemTitle but returns the resource key for each tab
		// label; unknown indices go to the base class.
		PAResource2 labelKey = null;
		String title = "";
		if (tabIndex == TAB_GENERAL)
		{
			title = "General";
			labelKey = PAResource2.NodePropPanels_GENERAL;
		}
		else if (tabIndex == wiresTab)
		{
			title = "Wires";
			labelKey = PAResource2.NodePropPanels_WIRES;
		}
		else if (tabIndex == TAB_PIPS)
		{
			title = "Pips";
			labelKey = PAResource2.NodePropPanels_PIPS;
		}
		else if (tabIndex == TAB_TILES)
		{
			title = "Tiles";
			labelKey = PAResource2.NodePropPanels_TILES;
		}
		else if (tabIndex == TAB_CLOCK_REGIONS)
		{
			title = "Clock Regions";
			labelKey = PAResource2.NodePropPanels_CLOCK_REGIONS;
		}
		else if (tabIndex == speedModelTab)
		{
			title = "Speed Models";
			labelKey = PAResource2.NodePropPanels_SPEED_MODELS;
		}

		return labelKey == null ? super.getItemLabelKey(tabIndex) : labelKey;
	}

	@Override
	protected boolean supportsEditing()
	{
		return true;
	}

	private void updateVisibility()
	{
		boolean isNetGap = node.isNetGap();

		// The gap rows are set on every call, before the early return below.
		nodeBeforeGapPanel.setVisible(isNetGap);
		nodeBeforeGapLabel.setVisible(isNetGap);
		nodeAfterGapPanel.setVisible(isNetGap);
		nodeAfterGapLabel.setVisible(isNetGap);

		// Nothing more to do if the remaining rows already match the node kind.
		if (pipCountField.isVisible() == !isNetGap)
		{
			return;
		}

		// For gap nodes this hides the name, cost, site-pin, base-tile, clock-region, physical-net
		// and count rows; for ordinary nodes updateFields then hides some of them again according
		// to the node's data.
		nameLabel.setVisible(!isNetGap);
		nameField.setVisible(!isNetGap);
		costCodeField.getLabelComponent().setVisible(!isNetGap);
		costCodeField.setVisible(!isNetGap);
		costNameField.getLabelComponent().setVisible(!isNetGap);
		costNameField.setVisible(!isNetGap);
		sitePinLabel.setVisible(!isNetGap);
		sitePinPanel.setVisible(!isNetGap);
		sitePinDirectionLabel.setVisible(!isNetGap);
		sitePinDirectionField.setVisible(!isNetGap);
		baseTilePanel.setVisible(!isNetGap);
		baseTileLabel.setVisible(!isNetGap);
		baseClockRegionPanel.setVisible(!isNetGap);
		baseClockRegionLabel.setVisible(!isNetGap);
		physicalNetLabel.setVisible(!isNetGap);
		physicalNetPanel.setVisible(!isNetGap);
		netCountField.setVisible(!isNetGap);
		netCountField.getLabelComponent().setVisible(!isNetGap);
		pipCountField.setVisible(!isNetGap);
		pipCountField.getLabelComponent().setVisible(!isNetGap);
		if (wireCountField != null)
		{
			wireCountField.setVisible(!isNetGap);
			wireCountField.getLabelComponent().setVisible(!isNetGap);
		}
		tileCountField.setVisible(!isNetGap);
		tileCountField.getLabelComponent().setVisible(!isNetGap);
		clockRegionCountField.setVisible(!isNetGap);
		clockRegionCountField.getLabelComponent().setVisible(!isNetGap);
		if (vorpalIdField != null)
		{
			vorpalIdField.setVisible(!isNetGap);
			vorpalIdField.getLabelComponent().setVisible(!isNetGap);
		}
	}

	private static boolean isVorpalEnabled()
	{
		// Reads the flag on every call, while the field initializers above read it once, at
		// construction.
		return FeatureFlags.isVorpalEnabled();
	}
}
