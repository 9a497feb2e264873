/*
 * Shows a property dialog for a clock metric object: a General tab built from its report map, plus
 * optional Clock Loads and Nodes tabs. onObjectSet fills the General rows, then decides which
 * optional tabs exist and gives them consecutive indices, with -1 for any tab left out.
 * getItemCount, createItemPanel, getItemTitle and getItemLabelKey all read these two index fields.
 * The two tables are filled later through invokeLater. Driver pins and clock loads become InstTerm
 * objects, and nets become Net objects, built from the long pointers held in each ReportCell.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.device.clock.ClockMetricObject;
import ui.data.device.node.Node2;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dialog.tables.NodeListPanel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.dlg.popup.NodeLabel;
import ui.dlg.popup.ObjectLabel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.clockutil.ReportCell;

public class ClockDistributionPropPanel extends PropertyPanelsDialog {

	private FloorplanView view8;
	private static final int TAB_GENERAL = 0;
	/**
	 * These are starting values only; onObjectSet reassigns both for every object, so they depend
	 * on what the current object has.
	 */
	private int tabIndex_clockloads = 1;
	private int tabIndex_nodes = 2;
	public static final int tabCount = 3;

	private ClockMetricObject clockDistribution;

	private StatisticsTablePanel generalPanel;
	private ResourceTextField nameField;
	private ResourceTextField usedField;
	private ResourceTextField availableField;
	private ResourceTextField loadClockRegionField;
	private ResourceTextField clockLoadsField;
	private RecordableLabel driverPinLabel;
	private NodeLabel driverPinPanel;
	private RecordableLabel netLabel;
	private ObjectLabel netPanel;

	private NodeListPanel nodesPanel;
	private InstTermPinsPanel clockLoadsPanel;

	/**
	 * clockLoads is built in fillClockLoads; nodes is rebuilt by collectNodes on each onObjectSet
	 * and read later by fillNodes.
	 */
	private ArrayList<InstTerm> clockLoads;
	private ArrayList<Node2> nodes;

	public ClockDistributionPropPanel(FloorplanView view8, Component focusComponent) {
		super(view8, focusComponent);
		this.view8 = view8;
	}

	@Override
	protected void initContent() {
		buildGeneralPanel();
		createClockLoadsPanel();
		createNodesPanel();
	}

	@Override
	protected void onObjectSet(SelectableObject clockDistribution) {
		this.clockDistribution = (ClockMetricObject) clockDistribution;

		ensureInitialized();

		updateFields();

		int tabIndex = 0;

		// Optional tabs get consecutive indices; -1 marks a tab that is not shown
		boolean hasClockLoads = this.hasClockLoads();
		// Example: with no clock loads but some nodes, clockloads becomes -1 and nodes becomes 1,
		// giving two tabs. With both present they become 1 and 2.
		this.tabIndex_clockloads = hasClockLoads ? ++tabIndex : -1;
		// collectNodes also fills the nodes field as a side effect, which the deferred fillNodes
		// then reads.
		boolean hasNodes = this.collectNodes();
		this.tabIndex_nodes = hasNodes ? ++tabIndex : -1;

		// The two booleans are captured as locals, so the deferred fill uses the decision made
		// here.
		SwingUtilities.invokeLater(() -> {
			if (hasClockLoads) fillClockLoads();
			if (hasNodes) fillNodes();
		});
	}

	private void buildGeneralPanel() {
		this.generalPanel = new StatisticsTablePanel();

		FormPanel statsTable = generalPanel.getTable();

		int rowIndex = 0;
		// rowIndex advances once per row; the driver pin and net rows put a stored label in column
		// 0 and a clickable item panel in column 1.
		this.nameField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Name: ", "", false);
		this.usedField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Used: ", "", false);
		this.availableField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Available: ", "", false);
		this.clockLoadsField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Clock Loads: ", "", false);
		this.driverPinLabel = statsTable.addLabel(0, rowIndex, "Driver Pin: ");
		this.driverPinPanel = new NodeLabel(view8, parentComponent);
		statsTable.addComponentRow(1, rowIndex++, driverPinPanel, false);
		this.netLabel = statsTable.addLabel(0, rowIndex, "Net: ");
		this.netPanel = new ObjectLabel(view8, parentComponent);
		statsTable.addComponentRow(1, rowIndex++, netPanel, false);
		this.loadClockRegionField = statsTable.addTextFieldWithLabel(0, rowIndex++, "Load Clock Region: ", "", false);
	}

	private void updateFields() {
		this.nameField.setText(clockDistribution.getName());

		LinkedHashMap<ClockMetricObject.MetricKind, ReportCell> reports = clockDistribution.getReportMap();

		// Each optional row is visible only when the report map has that kind as a key. The loop
		// below sets text only for entries with a value, so a present key with no value still
		// shows its row.
		if (!reports.keySet().contains(ClockMetricObject.MetricKind.USED)) {
			usedField.setVisible(false);
		} else {
			usedField.setVisible(true);
		}
		if (!reports.keySet().contains(ClockMetricObject.MetricKind.AVAILABLE)) {
			availableField.setVisible(false);
		} else {
			availableField.setVisible(true);
		}
		if (!reports.keySet().contains(ClockMetricObject.MetricKind.CLOCKLOADS)) {
			clockLoadsField.setVisible(false);
		} else {
			clockLoadsField.setVisible(true);
		}
		if (!reports.keySet().contains(ClockMetricObject.MetricKind.DRIVERPIN)) {
			driverPinLabel.setVisible(false);
			driverPinPanel.setVisible(false);
		} else {
			driverPinLabel.setVisible(true);
			driverPinPanel.setVisible(true);
		}
		if (!reports.keySet().contains(ClockMetricObject.MetricKind.NET)) {
			netLabel.setVisible(false);
			netPanel.setVisible(false);
		} else {
			netLabel.setVisible(true);
			netPanel.setVisible(true);
		}
		if (!reports.keySet().contains(ClockMetricObject.MetricKind.LOADCLOCKREGION)) {
			loadClockRegionField.setVisible(false);
		} else {
			loadClockRegionField.setVisible(true);
		}

		for (Map.Entry<ClockMetricObject.MetricKind, ReportCell> entry:reports.entrySet()) {
			ReportCell reportCell = entry.getValue();

			// Entries whose value fails StringUtils2.hasValue are skipped, so their field keeps
			// its current text.
			if (!StringUtils2.hasValue(reportCell.getValue())) {
				continue;
			}

			if (entry.getKey().equals(ClockMetricObject.MetricKind.USED)) {
				usedField.setText(reportCell.getValue());
			} else if (entry.getKey().equals(ClockMetricObject.MetricKind.AVAILABLE)) {
				availableField.setText(reportCell.getValue());
			} else if (entry.getKey().equals(ClockMetricObject.MetricKind.CLOCKLOADS)) {
				clockLoadsField.setText(reportCell.getValue());
			} else if (entry.getKey().equals(ClockMetricObject.MetricKind.DRIVERPIN)) {
				// The driver pin and net are set only when exactly one pointer is present; with
				// zero or two pointers, the label is left as it was.
				if (reportCell.getObjectPtrs().size() == 1) {
					driverPinPanel.setItem( new InstTerm(reportCell.getObjectPtrs().get(0).longValue()));
				}
			} else if (entry.getKey().equals(ClockMetricObject.MetricKind.NET)) {
				if (reportCell.getObjectPtrs().size() == 1) {
					netPanel.setRecord(new Net(reportCell.getObjectPtrs().get(0).longValue()));
				}
			} else if (entry.getKey().equals(ClockMetricObject.MetricKind.LOADCLOCKREGION)) {
				loadClockRegionField.setText(reportCell.getValue());
			}
		}

	}

	private void createNodesPanel() {
		this.nodesPanel = new NodeListPanel(view8);
		nodesPanel.setFocusComponent(parentComponent);
	}

	private boolean collectNodes() {
		List<SelectableObject> children = clockDistribution.getChildren();
		// A new list is built on each call, and children that are not Node2 are ignored. The
		// method returns true when at least one node was found.
		nodes  = new ArrayList<Node2>();
		for (SelectableObject object:children) {
			if (object instanceof Node2) {
				nodes.add((Node2) object);
			}
		}
		return nodes.size() > 0;
	}

	private void fillNodes() {
		if (nodes.size() > 0) {
			// The panel is named here, and getItemTitle returns this name for the Nodes tab.
			nodesPanel.setName("Nodes");
			nodesPanel.loadItems(nodes.iterator());
		}
	}

	private void createClockLoadsPanel() {
		// The anonymous subclass fixes getName, so getItemTitle shows "Clock Loads" for this tab.
		this.clockLoadsPanel = new InstTermPinsPanel(view8, true, false, true, true) {
			@Override
			public String getName() {
				return "Clock Loads";
			}
		};
		clockLoadsPanel.setFocusComponent(parentComponent);
	}

	/**
	 * Returns true only for a CLOCKLOADS entry that has a value and at least one pointer, the same
	 * conditions under which fillClockLoads builds a list.
	 */
	private boolean hasClockLoads() {
		LinkedHashMap<ClockMetricObject.MetricKind, ReportCell> reports = clockDistribution.getReportMap();
		for (Map.Entry<ClockMetricObject.MetricKind, ReportCell> entry:reports.entrySet()) {
			ReportCell reportCell = entry.getValue();
			if (!StringUtils2.hasValue(reportCell.getValue())) {
				continue;
			}

			if (entry.getKey().equals(ClockMetricObject.MetricKind.CLOCKLOADS) && reportCell.getObjectPtrs().size() > 0) {
				return true;
			}
		}
		return false;
	}

	private void fillClockLoads() {
		LinkedHashMap<ClockMetricObject.MetricKind, ReportCell> reports = clockDistribution.getReportMap();
		for (Map.Entry<ClockMetricObject.MetricKind, ReportCell> entry:reports.entrySet()) {
			ReportCell reportCell = entry.getValue();

			if (!StringUtils2.hasValue(reportCell.getValue())) {
				continue;
			}
			if (entry.getKey().equals(ClockMetricObject.MetricKind.CLOCKLOADS)) {
				List<Long> pointerList = reportCell.getObjectPtrs();
				if (pointerList.size() > 0) {
					// The list is replaced for each matching entry, and one InstTerm is created
					// per pointer.
					clockLoads = new ArrayList<InstTerm>();
					for (Long pointer:pointerList) {
						clockLoads.add(new InstTerm(pointer.longValue()));
					}
				}
			}
		}
		if (clockLoads != null && clockLoads.size()> 0){
			// Loads the pins against the view's hierarchy model, with no cell instance given.
			clockLoadsPanel.loadPartitionPins(view8.getHierarchyModel(), clockLoads.iterator(), (CellInstance) null);
		}
	}

	@Override
	public int getItemCount() {
		// Starts at 3 and subtracts one for each hidden optional tab; for example, with both
		// hidden only General remains, giving 1.
		int tabCount = ClockDistributionPropPanel.tabCount;
		if (tabIndex_clockloads == -1) {
			tabCount--;
		}
		if (tabIndex_nodes == -1) {
			tabCount--;
		}
		return tabCount;
	}

	@Override
	public JPanel createItemPanel(int tabIndex) {
		JPanel panel = null;
		// An if-chain is used because the optional indices are fields, not constants; a value of
		// -1 never equals a requested index of 0 or more.
		if (tabIndex == TAB_GENERAL) { panel = generalPanel; }
		else if (tabIndex == tabIndex_clockloads) { panel = clockLoadsPanel; }
		else if (tabIndex == tabIndex_nodes) { panel = nodesPanel; }
		return panel != null ? panel : super.createItemPanel(tabIndex);
	}

	@Override
	public String getItemTitle(int tabIndex) {
		String title = null;
		if (tabIndex == TAB_GENERAL) { title = generalPanel.getName(); }
		else if (tabIndex == tabIndex_clockloads) { title = clockLoadsPanel.getName(); }
		else if (tabIndex == tabIndex_nodes) { title = nodesPanel.getName(); }
		return title != null ? title : super.getItemTitle(tabIndex);
	}

	@Override
	public Resource2 getItemLabelKey(int tabIndex) {
		PaResource label = null;
		String title = null;
		if (tabIndex == TAB_GENERAL) { title = "General"; label = PaResource.ClockDistributionPropPanels_GENERAL; }
		else if (tabIndex == tabIndex_clockloads) { title = "Clock Loads"; label = PaResource.ClockDistributionPropPanels_CLOCK_LOADS; }
		else if (tabIndex == tabIndex_nodes) { title = "Nodes"; label = PaResource.ClockDistributionPropPanels_NODES; }
		return label != null ? label : super.getItemLabelKey(tabIndex);
	}

	@Override
	protected boolean supportsEditing() {
		return true;
	}

	@Override
	public void cleanup() {
		// Releases the nodes panel before the base class cleanup.
		nodesPanel.cleanup();
		super.cleanup();
	}
}
