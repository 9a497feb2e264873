/*
 * Dialog showing each compute unit as a tree row with one child row per clock binding, listing
 * port, scalability and default, requested and achieved frequencies. The constructor installs the
 * tree model, subscribes the dialog to the host's selection state, fills the rows and then builds
 * the search and expand/collapse toolbar. populateTree can be called again to rebuild all rows
 * from the owner's diagram model.
 */
package app.tables.view;

import com.jidesoft.grid.SortableTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

import ui.diagram.model.ClockBinding;
import ui.diagram.model.ComputeUnit;
import ui.c.j.e.dialog.ResizableDialog;
import ui.core.resources.messages.Messages;
import ui.data.SelectableObject;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.renderer.StyledLabelRenderer;

public class ClockTreeView extends ResizableDialog {

	/**
	 * Column indexes used by PortNode.getRawValue; getColumnName and getColumnClass switch on the
	 * same values written as literals 0 to 5, so both must change together.
	 */
	private static final int NAME_COLUMN = 0;
	private static final int PORT_COLUMN = 1;
	private static final int SCALABLE_COLUMN = 2;
	private static final int DEFAULT_FREQ_COLUMN = 3;
	private static final int REQUESTED_FREQ_COLUMN = 4;
	private static final int ACHIEVED_FREQ_COLUMN = 5;
	private static final int COLUMN_COUNT = 6;

	private static final String CLOCK_TABLE_NAME = "_cu_port_clock_table";

	private SystemInfoView owner;
	private ToolBarPanel toolbar;

	public ClockTreeView(SystemInfoView owner, Resource2 resource) {
		super(resource);
		this.owner = owner;
		// The model goes in before populateTree adds rows.
		setModel4(new ClockTreeModel());
		this.owner.getHost().getSelectionState().addListener(this);
		populateTree();
		createToolbar();
	}

	@Override
	protected SortableTable createTable() {
		// Kept in table3 as well as returned, since ExpandCollapseAction calls expandAll and
		// collapseAll on that field.
		table3 = new FilterableTreeTable(getResource()) {
			@Override
			public String getLabel() {
				return "CU_PORT_CLOCK_TABLE";
			}

			@Override
			public TableCellRenderer createColumnRenderer(final int colIndex) {
				// Every column, whatever colIndex is, gets the same styled label renderer.
				return new StyledLabelRenderer(ClockTreeView.this);
			}

		};
		return table3;
	}

	public ToolBarPanel getToolbar() {
		return toolbar;
	}

	private ToolBarPanel createToolbar() {
		toolbar = new ToolBarPanel("kernel_args_table", null, source);
		SearchPanel.createSearchAction(toolbar, this, CLOCK_TABLE_NAME, false);
		SearchPanel.bindSearchButton(toolbar.getButton("search"), this);

		// One action instance serves both buttons and tells them apart by action command.
		ExpandCollapseAction expandCollapse = new ExpandCollapseAction();
		toolbar.addNamedButton("collapse_all", "Collapse All", Messages.KernelArgumentTreeTable_COLLAPSE_ALL, null, expandCollapse, CLOCK_TABLE_NAME);
		toolbar.addNamedButton("expand_all", "Expand All", Messages.KernelArgumentTreeTable_EXPAND_ALL, null, expandCollapse, CLOCK_TABLE_NAME);

		// add the separator
		toolbar.addSeparator();
		toolbar.refreshAll();
		return toolbar;
	}

	@Override
	protected void populateMenu(final JPopupMenu menu) {
		// The highlight submenu is built from the objects currently selected on the source's event
		// bus, followed by the two unhighlight items and a trailing separator.
		final HighlightMenuBuilder r = new HighlightMenuBuilder(source);
		r.addHighlightMenu(menu, source.getEventBus().getSelection().getSelectedObjects());
		menu.add(r.createUnhighlightSelectionItem());
		menu.add(r.createUnhighlightAllItem());
		menu.addSeparator();
	}

	public void populateTree() {
		// Rebuilds from scratch: old rows are dropped, then each compute unit becomes a top-level
		// row (null parent) followed by its clock-binding children, in the model's iteration
		// order.
		treeModel.clear();
		for (ComputeUnit computeUnit : owner.getDiagramModel().getComputeUnits()) {
			KernelNode kernelNode = new KernelNode(computeUnit);
			addRowAfter((TreeRow) null, kernelNode);
			for (ClockBinding item : computeUnit.getClockBindings()) {
				PortNode port = new PortNode(item);
				addRowAfter(kernelNode, port);
			}
		}
		// Everything is expanded after each rebuild; rows are reloaded only when the owner is not
		// active.
		expandAll();

		if (!owner.isActive()) {
			reloadRows();
		}
	}

	private class ClockTreeModel extends ExpandableTableModel<BaseNode> {
		@Override
		public int getColumnCount() {
			return COLUMN_COUNT;
		}

		@Override
		public String getColumnName(int column) {
			switch (column) {
				case 0:
					return "Name";
				case 1:
					return "Port";
				case 2:
					return "Scalable";
				case 3:
					return "Default Frequency (Mhz)";
				case 4:
					return "Requested Frequency (Mhz)";
				case 5:
					return "Achieved Frequency (Mhz)";
				default:
					return "unknown";
			}
		}

		@Override
		public Class<?> getColumnClass(final int colIndex) {
			switch (colIndex) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				default:
					// All six columns, and any other index, report String.
					return String.class;
			}
		}
	}

	private abstract class BaseNode extends TreeRow {

	}

	private class KernelNode extends BaseNode {

		private ComputeUnit kernel;

		public KernelNode(final ComputeUnit kernel) {
			this.kernel = kernel;
		}

		@Override
		public String getLabel(final boolean isShowFull) {
			return kernel.getName();
		}

		@Override
		public Object getRawValue(int colIndex) {
			switch (colIndex) {
				case 0:
					// Column 0 returns the node itself; every other column of a kernel row is
					// blank.
					return this;
				default:
					return "";
			}
		}

		@Override
		public SelectableObject getValue2() {
			return kernel;
		}
	}

	private class PortNode extends BaseNode {
		private final ClockBinding port;

		public PortNode(final ClockBinding port) {
			this.port = port;
		}

		@Override
		public String getLabel(final boolean isShowFull) {
			return port.getName();
		}

		@Override
		public SelectableObject getValue2() {
			return port;
		}

		@Override
		public Object getRawValue(int colIndex) {
			switch (colIndex) {
				case NAME_COLUMN:
					return this;
				case PORT_COLUMN:
					return port.getPortName();
				case SCALABLE_COLUMN:
					return port.isScalable();
				case DEFAULT_FREQ_COLUMN:
					// One decimal place, so 299.96 shows as '300.0'. Requested and achieved
					// frequencies show 'N/A' for a non-scalable port, while the default frequency
					// is shown in every case.
					return String.format("%.1f", port.getSpecFrequency());
				case REQUESTED_FREQ_COLUMN:
					return port.isScalable() ? String.format("%.1f", port.getRequestedFrequency()) : "N/A";
				case ACHIEVED_FREQ_COLUMN:
					return port.isScalable() ? String.format("%.1f", port.getAchievedFrequency()) : "N/A";
				default:
					return "unknown";
			}
		}
	}

	private class ExpandCollapseAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the 'expand_all' command expands; any other command, including a null one,
			// collapses.
			boolean isExpandAll = "expand_all".equals(e.getActionCommand());
			if (isExpandAll) {
				table3.expandAll();
			} else {
				table3.collapseAll();
			}
		}
	}
}
