/*
 * Shows DDRMC device status in two tabs: a form of status fields, and a searchable, filterable
 * tree of status registers. The constructor builds both tabs first, which creates the fields and
 * the StatusTreeModel, and only then runs refreshStatus, which writes into those fields.
 * refreshStatus copies the current device values into the fields, colors the three status fields
 * through MarginStyles, and rebuilds the register tree. The tree has a UB_ISR parent and a
 * DDRMC_ISR parent, each with children taken from the device's name/status pairs.
 */
package ui.views.ddrmc;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ui.data.labtools.ddrmc.DdrMcDevice;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.resources.PaResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.bits.ListenerPanel;
import ui.views.bits.MarginStyles;

public class DdrMcPropertiesView extends ListenerPanel<DdrMcTabbedView> {
	private ResourceTabbedPane tabbedPane;

	// Status tab components
	private StatusTreeModel statusTree;
	/**
	 * These fields are kept so that refreshStatus can rewrite them in place after construction.
	 */
	private ResourceTextField calibrationStatusLabel;
	private ResourceTextField ddrmcStatusLabel;
	private ResourceTextField gateTrackingLabel;
	private MultilineBindingLabel messageField;
	private MultilineBindingLabel errorField;

	public DdrMcPropertiesView(DdrMcTabbedView host) {
		super(host);
		buildTabs();
		_installListeners();
	}

	private void buildTabs() {
		tabbedPane = new ResourceTabbedPane(JTabbedPane.TOP, PaResource.DdrMcPropertiesPanel_TABBED_PANE);
		tabbedPane.addResourceTab("Status", createStatusPanel(), PaResource.DdrMcPropertiesPanel_STATUS);
		tabbedPane.addResourceTab("Status Registers", createRegistersPanel(), PaResource.DdrMcPropertiesPanel_STATUS_REGISTERS);
		add(tabbedPane);

		// createStatusPanel sets the field texts but no colors, so this first refresh is what
		// applies the status coloring.
		refreshStatus();
	}

	private JPanel createStatusPanel() {
		// The data is used here without a null check, so building the view needs the host to
		// already hold a device; refreshStatus, by contrast, checks for null.
		DdrMcDevice data = content.getData();
		StatisticsTablePanel statsPanel = new StatisticsTablePanel(false);
		final FormPanel formPanel = statsPanel.getTable();
		formPanel.setScrollTracksWidth(true);
		statsPanel.getScrollPane().setHorizontalScrollBarPolicy(ScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The variable r gives each field its form row in order: Name 0, Calibration Status 1,
		// DDRMC Status 2, Gate Tracking 3, Message 4, Error 5.
		int r = 0;

		ResourceTextField nameField = formPanel.addTextFieldWithLabel(0, r++, "Name: ", data.getName(), false);
		// Only the name field has its border cleared to empty insets.
		nameField.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));

		String calStatus = data.getCalibrationStatus();
		calibrationStatusLabel = formPanel.addTextFieldWithLabel(0, r++, "Calibration Status: ", calStatus, false);

		String ddrmcStatus = data.getDdrmcStatus();
		ddrmcStatusLabel = formPanel.addTextFieldWithLabel(0, r++, "DDRMC Status: ", ddrmcStatus, false);

		String gateTracking = data.getGateTrackingStatus();
		gateTrackingLabel = formPanel.addTextFieldWithLabel(0, r++, "Gate Tracking Status: ", gateTracking, false);

		String message = data.getMessage();
		messageField = formPanel.addStaticText2(0, r++, "Message: ", message, true);

		boolean hasError = data.hasError();
		// The error row is always created so that refreshStatus can fill it later. Without an
		// error its text is empty and the row is hidden.
		if (hasError) {
			String error = data.getErrorText();
			errorField = formPanel.addStaticText2(0, r++, "Error: ", error, true);
		} else {
			errorField = formPanel.addStaticText2(0, r++, "Error: ", "", true);
		}
		errorField.setVisible(hasError);

		return statsPanel;
	}

	private JPanel createRegistersPanel() {
		// The tree model's constructor already builds and expands all rows. statusTree is stored
		// so refreshStatus can rebuild it.
		statusTree = new StatusTreeModel();
		final FilterableTreeTable statusRegistersTree = new FilterableTreeTable(statusTree, PaResource.DdrMcPropertiesPanel_STATUS_REGISTERS_TREE_PANEL);
		JTableUtils.installAutoResize(statusRegistersTree);
		// The instance initializer puts the tree in a borderless scroll pane. getFilterController
		// returns the tree, so the search panel's filter acts on it.
		SearchPanel searchPanel = new SearchPanel(PaResource.DdrMcPropertiesPanel_STATUS_REGISTERS_TREE_PANEL) {{
			ScrollPane scrollPane = new ScrollPane(statusRegistersTree);
			scrollPane.setBorder(ComponentUtils.createEmptyBorder());
			add(scrollPane);
		}
		@Override
			public FilterController getFilterController() {
				return statusRegistersTree;
			}
		};

		// The toolbar carries the search action plus collapse-all and expand-all buttons bound
		// straight to the tree.
		ToolBarPanel toolBarPanel = new ToolBarPanel("DdrcMcPropertiesPanel", null, content.getDesignWindow());
		SearchPanel.createSearchAction(searchPanel, toolBarPanel, this, "_ddrmc_prop_view");
		ToolBarPanel.bindAction(
			e -> statusRegistersTree.collapseAll(),
			toolBarPanel.addNamedIconButton("collapse_all", ToolBarPanel.getCommandIcon("collapse_all"), "Collapse all", PaResource.DdrMcPropertiesPanel_COLLAPSE_ALL));
		ToolBarPanel.bindAction(
			e -> statusRegistersTree.expandAll(),
			toolBarPanel.addNamedIconButton("expand_all", ToolBarPanel.getCommandIcon("expand_all"), "Expand all", PaResource.DdrMcPropertiesPanel_EXPAND_ALL));
		// Separators are refreshed after all the buttons are added.
		toolBarPanel.refreshSeparators();

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolBarPanel, BorderLayout.NORTH);
		panel.add(searchPanel, BorderLayout.CENTER);
		return panel;
	}

	private void _installListeners() {
		EventBus.getInstance();
	}

	// TclEvent handling
	@Override
	public void handleTclEvent(TclEvent event) {
		EventType eventType = (EventType) event.getType();

		switch (eventType) {
		default:
			break;
		}
	}

	public void refreshStatus() {
		DdrMcDevice data = content.getData();
		// When the host has no data, nothing is updated and the fields keep their earlier values.
		if (data != null) {
			String calStatus = data.getCalibrationStatus();
			calibrationStatusLabel.setText(calStatus);
			// Each status field is colored after its new text is set.
			MarginStyles.applyStatusColor(calibrationStatusLabel);

			String ddrmcStatus = data.getDdrmcStatus();
			ddrmcStatusLabel.setText(ddrmcStatus);
			MarginStyles.applyStatusColor(ddrmcStatusLabel);

			String gateTracking = data.getGateTrackingStatus();
			gateTrackingLabel.setText(gateTracking);
			MarginStyles.applyStatusColor(gateTrackingLabel);

			messageField.setText(data.getMessage());

			boolean hasError = data.hasError();
			// The error text is written even when there is no error; visibility alone decides
			// whether the row shows.
			errorField.setText(data.getErrorText());
			errorField.setVisible(hasError);

			statusTree.rebuild();
		}
	}

	//-------------------------------------------------------------------
	// Status registers tree model
	//-------------------------------------------------------------------

	private class StatusTreeModel extends ExpandableTableModel {
		/**
		 * The two columns are Name (0) and Status (1); any other index gets an empty column name.
		 */
		private int columnCount = 2; // Name, Status

		public StatusTreeModel() {
			rebuild();
			expandAll();
		}

		@Override
		public int getColumnCount() {
			return columnCount;
		}

		@Override
		public String getColumnName(int column) {
			switch(column) {
			case 0: return "Name";
			case 1: return "Status";
			default: return "";
			}
		}

		public void rebuild() {
			// The expanded state is saved before the rows are cleared and restored after they are
			// added again, so a refresh keeps the user's open branches.
			pushExpandedState();

			clear();
			// UB_ISR is added before DDRMC_ISR, which fixes their order in the tree.
			addUbIsrRow();
			addDdrmcIsrRow();

			popExpandedState();
		}

		private void addUbIsrRow() {
			TreeRow ubIsrRow = new TreeRow() {
				@Override
				public String getLabel(boolean fragment) { return "UB_ISR"; }

				@Override
				public Object getRawValue(int column) {
					// A parent row shows its name in column 0 and leaves the Status column blank.
					switch(column){
					case 0: return "UB_ISR";
					default: return "";
					}
				}
			};
			// The children are attached before the parent row is added to the model.
			addChildren(ubIsrRow, content.getData().getUbIsrEntries());
			addRow(ubIsrRow);
		}

		private void addDdrmcIsrRow() {
			TreeRow ddrmcIsrRow = new TreeRow() {
				@Override
				public String getLabel(boolean fragment) { return "DDRMC_ISR"; }

				@Override
				public Object getRawValue(int column) {
					switch(column){
					case 0: return "DDRMC_ISR";
					default: return "";
					}
				}
			};
			addChildren(ddrmcIsrRow, content.getData().getDdrmcIsrEntries());
			addRow(ddrmcIsrRow);
		}

		private void addChildren(TreeRow parent, ArrayList<Pair2<String, String>> entries) {
			// Each pair becomes a leaf with the name in column 0 and the status in column 1. An
			// empty list leaves the parent with no children.
			for (final Pair2<String, String> entry : entries) {
				parent.addChild(new TreeRow() {
					@Override
					public String getLabel(boolean fragment) { return entry.getFirst(); }

					@Override
					public Object getRawValue(int column) {
						switch(column){
						case 0: return entry.getFirst();
						case 1: return entry.getSecond();
						default: return "";
						}
					}
				});
			}
		}
	}
}
