/*
 * Shows a switchbox's properties in a tabbed dialog: a General form with its name, tile, optional
 * SLR and counts, plus list tabs for pips, pip junctions, nodes and, in full mode only, wires.
 * initContent builds every panel once. onObjectSet stores the switchbox, fills the General form at
 * once and queues the list fills on the Swing event thread. getItemCount, createItemPanel,
 * getItemTitle and getItemLabelKey map tab indices to content, with unknown indices handed to the
 * base class.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.device.Switchbox;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dialog.tables.ArcTablePanel;
import ui.dialog.tables.NodeListPanel;
import ui.dialog.tables.PipJunctionListPanel;
import ui.dialog.tables.WireTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class SwitchboxPropPanel extends PropertyPanelsDialog {

	public static final int TAB_GENERAL = 0;
	public static final int TAB_PIPS = 1;
	public static final int TAB_PIP_JUNCTIONS = 2;
	public static final int TAB_NODES = 3;
	public static final int TAB_WIRES = 4;
	/**
	 * Fixed once when the class loads: 5 in full mode, otherwise 4, which leaves TAB_WIRES (4)
	 * outside the counted range.
	 */
	public static final int tabCount = FeatureFlags.isFullMode() ? 5 : 4;
	/**
	 * Set on each onObjectSet call; the deferred list fills read this field when they run, not
	 * when they were queued.
	 */
	private Switchbox switchbox;
	private ResourceTextField nameField;
	private ResourceTextField wireCountField;
	private ResourceTextField nodeCountField;
	private ResourceTextField pipJunctionCountField;
	private ResourceTextField pipCountField;
	private StatisticsTablePanel generalPanel;
	private FloorplanView floorplanTab;
	private FamilyEditor tileField;
	private DeviceTypeEditor slrField;
	private ArcTablePanel pipList;
	private WireTablePanel wireList;
	private NodeListPanel nodeList;
	private PipJunctionListPanel pipJunctionList;

	public SwitchboxPropPanel(FloorplanView newFloorplanTab, Component parentComponent_) {
		super(newFloorplanTab, parentComponent_);
		floorplanTab = newFloorplanTab;
	}

	@Override
	public void initContent() {
		// The General panel must be built first, because createWireList decides whether to create
		// the wire list by checking wireCountField, which only buildGeneralPanel sets.
		buildGeneralPanel();
		createNodeList();
		createWireList();
		createPipJunctionList();
		createPipList();
	}

	@Override
	public void onObjectSet(final SelectableObject obj) {
		// Any object that is not a Switchbox fails this cast with a ClassCastException.
		switchbox = (Switchbox) obj;
		ensureInitialized();
		// fillGeneral and the fill methods below use fields created in initContent, so they must
		// exist before this point.
		fillGeneral();
		// The four list fills are queued to run later on the event dispatch thread, so the General
		// tab fills first. If another object is set before they run, they fill the lists from that
		// newer switchbox.
		SwingUtilities.invokeLater(
				() -> {
					fillNodes();
					fillWires();
					fillPipJunctions();
					fillPips();
				}
		);
	}

	private void buildGeneralPanel() {
		generalPanel = new StatisticsTablePanel();

		FormPanel panel = generalPanel.getTable();

		int row = 0;
		nameField = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
		panel.addLabel(0, row, "Tile: ");
		tileField = new FamilyEditor(floorplanTab, parentComponent);
		panel.addComponentRow(1, row++, tileField, false);
		// The SLR row is added only when the device settings report SLRs at build time; otherwise
		// slrField stays null and fillGeneral skips it.
		if (getDeviceSettings().hasSlr()) {
			panel.addLabel(0, row, "SLR: ");
			slrField = new DeviceTypeEditor(floorplanTab, parentComponent);
			panel.addComponentRow(1, row++, slrField, false);
		}

		pipCountField = panel.addTextFieldWithLabel(0, row++, "Number of pips: ", "", false);

		pipJunctionCountField = panel.addTextFieldWithLabel(0, row++, "Number of pip junctions: ", "", false);

		// Outside full mode no wire count row is added and this field is left null; that null is
		// what later turns off the wire list and the wire fill.
		wireCountField = FeatureFlags.isFullMode() ? panel.addTextFieldWithLabel(0, row++, "Number of wires: ", "", false) : null;

		nodeCountField = panel.addTextFieldWithLabel(0, row++, "Number of nodes: ", "", false);
	}

	private void createPipList() {
		pipList = new ArcTablePanel(floorplanTab);
		pipList.setFocusComponent(parentComponent);
	}

	private void createWireList() {
		// No wire count row means no full mode, so the wire list is never created and wireList
		// stays null.
		if (wireCountField == null) {
			return;
		}

		wireList = new WireTablePanel(floorplanTab);
		wireList.setFocusComponent(parentComponent);
	}

	private void createNodeList() {
		nodeList = new NodeListPanel(floorplanTab);
		nodeList.setFocusComponent(parentComponent);
	}

	private void createPipJunctionList() {
		pipJunctionList = new PipJunctionListPanel(floorplanTab);
		pipJunctionList.setFocusComponent(parentComponent);
	}

	private void fillGeneral() {
		nameField.setText(switchbox.getFullName());
		tileField.setFamily(switchbox.getParent());
		// slrField is null when the device had no SLR while the panel was built.
		if (slrField != null) {
			slrField.setDeviceType(switchbox.parent.getDeviceType());
		}
	}

	private void fillPips() {
		// Pips are looked up for the switchbox within the view that holds it on the floorplan tab.
		ArrayList pips = switchbox.getPips(getDeviceSettings(), floorplanTab.getFedForObject(switchbox));
		// Sorting a raw list needs its elements to be mutually Comparable; otherwise it throws
		// ClassCastException.
		Collections.sort(pips);
		pipCountField.setIntValueFormatted(pips.size(), true);
		pipList.removeRows(pips.iterator());
	}

	private void fillWires() {
		// Same full-mode guard as createWireList, since wireList is null whenever this field is.
		if (wireCountField == null) {
			return;
		}

		// Wires and nodes come from the switchbox's parent, not from the switchbox itself.
		ArrayList wires = switchbox.getParent().getWiresOf(getDeviceSettings());
		Collections.sort(wires);
		wireCountField.setIntValueFormatted(wires.size(), true);
		wireList.removeRows(wires.iterator());
	}

	private void fillNodes() {
		ArrayList nodes = switchbox.getParent().getNodes(getDeviceSettings());
		Collections.sort(nodes);
		nodeCountField.setIntValueFormatted(nodes.size(), true);
		nodeList.removeRows(nodes.iterator());
	}

	private void fillPipJunctions() {
		ArrayList pipJunctions = switchbox.getPipJunctions(getDeviceSettings(), floorplanTab.getFedForObject(switchbox));
		Collections.sort(pipJunctions);
		pipJunctionCountField.setIntValueFormatted(pipJunctions.size(), true);
		pipJunctionList.removeRows(pipJunctions.iterator());
	}

	/**
	 * Number of tabs in the dialog.
	 *
	 * @return 5 in full mode, otherwise 4
	 */
	@Override
	public int getItemCount() {
		return tabCount;
	}

	/**
	 * Get the content panel for the given tab.
	 *
	 * @param tabIdx index of the tab
	 * @return content panel of the tab if tabIdx is valid, otherwise the panel of the base class
	 */
	@Override
	public JPanel createItemPanel(int tabIdx) {
		switch (tabIdx) {
			case TAB_GENERAL:
				return generalPanel;
			case TAB_PIPS:
				return pipList;
			case TAB_PIP_JUNCTIONS:
				return pipJunctionList;
			case TAB_NODES:
				return nodeList;
			case TAB_WIRES:
				// Outside full mode wireList is null, so an empty panel is returned in its place.
				return wireList == null ? new JPanel() : wireList;
			default:
				return super.createItemPanel(tabIdx);
		}
	}

	/**
	 * Get the plain text title of the given tab.
	 *
	 * @param tabIdx index of the tab
	 * @return title of the tab if tabIdx is valid, otherwise the title of the base class
	 */
	@Override
	public String getItemTitle(int tabIdx) {
		switch (tabIdx) {
			case TAB_GENERAL:
				return "General";
			case TAB_PIPS:
				return "Pips";
			case TAB_PIP_JUNCTIONS:
				return "Pip Junctions";
			case TAB_NODES:
				return "Nodes";
			case TAB_WIRES:
				return "Wires";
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
		Resource2 key;
		String title = "";
		switch (tabIdx) {
			case TAB_GENERAL:
				title = "General";
				key = Strings2.SwitchboxPropPanels_GENERAL;
				break;
			case TAB_PIPS:
				title = "Pips";
				key = Strings2.SwitchboxPropPanels_PIPS;
				break;
			case TAB_PIP_JUNCTIONS:
				title = "Pip Junctions";
				key = Strings2.SwitchboxPropPanels_PIP_JUNCTIONS;
				break;
			case TAB_NODES:
				title = "Nodes";
				key = Strings2.SwitchboxPropPanels_NODES;
				break;
			case TAB_WIRES:
				title = "Wires";
				key = Strings2.SwitchboxPropPanels_WIRES;
				break;
			default:
				// Any index other than the five tab constants falls back to the base class's key.
				key = super.getItemLabelKey(tabIdx);
				break;
			}
		return key;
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
