/*
 * Shows a wire's properties in a three-tab dialog, with the wire held as a Net. The General form
 * shows name, intent or cost code, tied value, speed data, pip count, net, node, tile and clock
 * region. A second tab lists its pips. onObjectSet fills the form at once and queues the pip fill
 * and updatePanelContent on the Swing event thread. Tab indices map to panels, titles and label
 * keys, and cases not handled here go to the base class.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.device.clock.ClockRegion;
import ui.data.device.node.Net;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.ElementEditor;
import ui.dlg.k.editors.FamilyEditor;
import ui.dlg.k.editors.ResourceEditor;
import ui.dlg.popup.ObjectLabel;
import ui.dialog.tables.ArcTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class WirePropPanel extends PropertyPanelsDialog {

	public static final int TAB_GENERAL = 0;
	/**
	 * TAB_NODE has no case in createItemPanel, getItemTitle or getItemLabelKey, so index 1 always
	 * goes to the base class.
	 */
	public static final int TAB_NODE = 1;
	public static final int TAB_PIPS = 2;
	public static final int tabCount = 3;
	/**
	 * Set on each onObjectSet call; the deferred pip fill reads this field when it runs.
	 */
	private Net net;
	private StatisticsTablePanel generalPanel;
	private FloorplanView floorplanTab;
	private ResourceTextField nameField;
	private ResourceTextField codeValueField;
	private ResourceTextField codeNameField;
	private ResourceTextField tiedValueField;
	private ResourceTextField speedIndexField;
	private ResourceTextField speedModelField;
	private ResourceTextField pipCountField;
	private RecordableLabel netLabel;
	private JLabel nodeLabel;
	private ElementEditor nodeSelector;
	private ObjectLabel netField;
	private ResourceEditor clockRegionSelector;
	private ArcTablePanel pipList;
	private FamilyEditor tileField;

	public WirePropPanel(FloorplanView newFloorplanTab, Component parentComponent_) {
		super(newFloorplanTab, parentComponent_);
		floorplanTab = newFloorplanTab;
	}

	@Override
	public void initContent() {
		buildGeneralPanel();
		createPipList();
		// Called after both panels exist, matching the order used by the other property panels.
		createPanel(1);
	}

	@Override
	public void onObjectSet(final SelectableObject obj) {
		// Any object that is not a Net fails this cast with a ClassCastException.
		net = (Net) obj;
		ensureInitialized();
		fillGeneral();
		// The pip fill and updatePanelContent run later on the event dispatch thread, after
		// fillGeneral has already updated the form.
		SwingUtilities.invokeLater(
				() -> {
					fillPips();
					updatePanelContent(net);
				}
		);
	}

	private void buildGeneralPanel() {
		generalPanel = new StatisticsTablePanel();

		FormPanel panel = generalPanel.getTable();

		int row = 0;

		nameField = panel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
		// Both code labels follow usesIntentCodes, giving for example "Intent code: " and "Intent
		// code name: ", or "Cost code: " and "Cost code name: ".
		String codeLabel = getDeviceSettings().usesIntentCodes() ? "Intent code: " : "Cost code: ";
		codeValueField = panel.addTextFieldWithLabel(0, row++, codeLabel, "", false);
		codeLabel = getDeviceSettings().usesIntentCodes() ? "Intent code" : "Cost code";
		codeNameField = panel.addTextFieldWithLabel(0, row++, codeLabel + " name: ", "", false);
		tiedValueField = panel.addTextFieldWithLabel(0, row++, "Tied value: ", "", false);
		speedIndexField = panel.addTextFieldWithLabel(0, row++, "Speed index: ", "", false);
		speedModelField = panel.addTextFieldWithLabel(0, row++, "Speed model: ", "", false);
		pipCountField = panel.addTextFieldWithLabel(0, row++, "Number of pips: ", "", false);

		netLabel = panel.addLabel(0, row, "Net: ");
		netField = new ObjectLabel(floorplanTab, parentComponent);
		panel.addComponentRow(1, row++, netField, false);

		nodeLabel = panel.addLabel(0, row, "Node: ");
		nodeSelector = new ElementEditor(floorplanTab, parentComponent);
		panel.addComponentRow(1, row++, nodeSelector, false);

		panel.addLabel(0, row, "Tile: ");
		tileField = new FamilyEditor(floorplanTab, parentComponent);
		panel.addComponentRow(1, row++, tileField, false);

		panel.addLabel(0, row, "Clock region: ");
		clockRegionSelector = new ResourceEditor(floorplanTab, parentComponent);
		panel.addComponentRow(1, row++, clockRegionSelector, false);
	}

	private void createPipList() {
		pipList = new ArcTablePanel(floorplanTab);
		pipList.setFocusComponent(parentComponent);
	}

	private void fillGeneral() {
		nameField.setText(net.getFullName());
		codeValueField.setIntValue(net.getCode());
		codeNameField.setText(net.getCodeName(panelContext));
		tiedValueField.setText(net.getTieInfo().getValue());
		speedIndexField.setIntValue(net.getSpeedIndex());
		speedModelField.setText(net.getSpeedModelName(panelContext));

		boolean hasNode = net.hasNode();
		// The node row is shown only when the wire has a node; otherwise both its label and
		// selector are hidden.
		if (hasNode) {
			nodeSelector.setElement(net.getNode());
		}
		nodeLabel.setVisible(hasNode);
		nodeSelector.setVisible(hasNode);

		// The net row appears only when the wire is visible to the routing API; the record shown
		// is the net from its proxy.
		if (net.isVisibleIn(panelContext.getRouteApiOrCreate())) {
			netField.setRecord(net.getNetProxy(panelContext.getRouteApiOrCreate()).getNet());
			netField.setVisible(true);
			netLabel.setVisible(true);
		} else {
			netField.setVisible(false);
			netLabel.setVisible(false);
		}

		tileField.setFamily(net.getParent());

		// Only the first clock region listed for the parent tile is shown, and the selector is
		// hidden when that list is empty.
		ArrayList<ClockRegion> crs = net.getParent().listClockRegions(getDeviceSettings());
		clockRegionSelector.setVisible(!crs.isEmpty());
		if (!crs.isEmpty()) {
			clockRegionSelector.setResource(crs.get(0));
		}
	}

	private void fillPips() {
		// The pips are listed sorted, but the count shown comes from getPipCount, not from this
		// list's size.
		ArrayList pips = net.getPips(null);
		Collections.sort(pips);
		pipList.removeRows(pips.iterator());
		pipCountField.setIntValueFormatted(net.getPipCount(), true);
	}

	/**
	 * Number of tabs in the dialog.
	 *
	 * @return 3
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
				key = PaResourceKey.WirePropPanels_GENERAL;
				break;
			case TAB_PIPS:
				title = "Pips";
				key = PaResourceKey.WirePropPanels_PIPS;
				break;
		}
		// Indices other than TAB_GENERAL and TAB_PIPS leave key null and fall back to the base
		// class.
		return key == null ? super.getItemLabelKey(tabIdx) : key;
	}

	@Override
	protected boolean supportsEditing() {
		return true;
	}
}
