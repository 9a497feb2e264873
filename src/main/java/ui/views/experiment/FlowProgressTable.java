/*
 * Shows a FlowProgressModel as an expandable tree table. Each stage becomes a top row with its
 * groups and runs nested beneath it. The first column carries the row labels, and there is one
 * column for each name in stageNames. Two empty marker interfaces serve as column classes so that
 * each column kind gets its own renderer. The step columns show an icon or a dash for the leaf
 * run's status in that step. update rebuilds the rows from the model's current stages.
 */
package ui.views.experiment;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.ImageRepaintObserver;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.e.icon.Icons;

public class FlowProgressTable extends FilterableTreeTable {
	/**
	 * Used only as column classes to pick the label renderer for the first column.
	 */
	private interface RunColumnMarker {
	};

	/**
	 * Column class of every step column, which routes those cells to StageStatusRenderer.
	 */
	private interface StageColumnMarker {
	};

	private final FlowProgressModel flowModel;
	/**
	 * Step columns in display order; a step stored as "postroute_phys_opt_design" has no column
	 * here.
	 */
	private String[] stageNames = new String[] { "opt_design",
			"place_design",
			"phys_opt_design",
			"route_design",
			"post-route phys_opt_design" };
	private static final String STATUS_COMPLETED = "completed";
	private static final String STATUS_QUEUED = "queued";
	private static final String STATUS_RUNNING = "running";

	public FlowProgressTable(FlowProgressModel flowModel, Resource2 resource) {
		super(resource);
		this.flowModel = flowModel;
		init();
	}

	/**
	 * Renderers are keyed by the marker classes that FlowTableModel returns from getColumnClass,
	 * so both must use the same markers.
	 */
	private void init() {
		FlowTableModel model = new FlowTableModel(flowModel, stageNames);
		setModel(model);
		setCellRendererManagerEnabled(false);
		setDefaultRenderer(RunColumnMarker.class, new CellLabelRenderer());
		setDefaultRenderer(StageColumnMarker.class, new StageStatusRenderer(stageNames));
		model.update();
		setCellSelectionEnabled(false);
	}

	public void clearRows() {
		// Returns null when the table's model is not a FlowTableModel, in which case nothing
		// happens.
		FlowTableModel model = JTableUtils.getActualTableModelOf(this, FlowTableModel.class);
		if (model != null) {
			model.clearAll();
		}
	}

	public void update() {
		FlowTableModel model = JTableUtils.getActualTableModelOf(this, FlowTableModel.class);
		if (model != null) {
			model.update();
		}
		JTableUtils.installAutoResize(this);
	}

	/**
	 * Renders the status icon of one step for leaf rows, and renders blank cells for other rows.
	 */
	private class StageStatusRenderer extends NumberCellRenderer2 {
		ArrayList<String> stageNames;
		private final ImageRepaintObserver spinner = new ImageRepaintObserver(
				Icons.RUN_RUNNING_TABLE_3.getIcon());

		StageStatusRenderer(String[] names) {
			stageNames = new ArrayList<String>(Arrays.asList(names));
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The component is reused for every cell, so the icon left by the previous cell must
			// be cleared.
			setIcon(null);
			setHorizontalAlignment(SwingConstants.CENTER);
			if (!(value instanceof FlowProgressModel.StageNode)) {
				setText("");
				return this;
			}

			FlowProgressModel.StageNode node = (FlowProgressModel.StageNode) value;
			if (node.isLeaf() == false) {
				setText("");
				return this;
			}

			// show the status of this column's step
			String runName = stageNames.get(table.convertColumnIndexToModel(column) - 1);
			if (node.hasRun(runName) && node.getRunStatus(runName) != null) {
				String status = node.getRunStatus(runName);
				if (status.equals(STATUS_COMPLETED)) {
					ImageIcon icon = Icons.RUN_SUCCESSFUL.getIcon();
					setText("");
					setIcon(icon);
				} else if (status.equals(STATUS_QUEUED)) {
					ImageIcon icon = Icons.RUN_QUEUED.getIcon();
					setText("");
					setIcon(icon);
				} else if (status.equals("-")) {
					setText("-");
				} else if (status.equals(STATUS_RUNNING)) {
					// Registers the cell with the repaint observer so the animated icon keeps
					// redrawing that cell.
					spinner.addCell(Icons.RUN_RUNNING.getIcon(), table, row, column);
					setIcon(Icons.RUN_RUNNING.getIcon());
					setText("");
				}
			} else {
				setText("-");
			}
			return this;
		}
	}

	/**
	 * Builds a new label for each call, with text only in view column 0.
	 */
	private class CellLabelRenderer implements TableCellRenderer {
		CellLabelRenderer() {
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
			JLabel label = new JLabel();
			if (column == 0) {
				label.setText(value.toString());
			}
			return label;
		}
	}

	private class FlowTableModel extends ExpandableTableModel<RowNode> {
		private ArrayList<ArrayList<String>> rowData;
		private final FlowProgressModel flowModel;
		private ArrayList<String> stageNames;
		private ArrayList<String> columnNames = new ArrayList<>();
		private ArrayList<Class<?>> columnClasses = new ArrayList<>();

		public FlowTableModel(FlowProgressModel flowModel, String[] names) {
			this.flowModel = flowModel;
			stageNames = new ArrayList<String>(Arrays.asList(names));
		}

		/**
		 * Mirrors the StageNode tree recursively, appending each child so row order follows the
		 * model order.
		 */
		private RowNode buildNode(FlowProgressModel.StageNode node) {
			RowNode rn = new RowNode(node);
			if (node.isLeaf()) {
				return rn;
			}

			ArrayList<FlowProgressModel.StageNode> children = node.getChildren();
			for (FlowProgressModel.StageNode child : children) {
				RowNode n = buildNode(child);
				rn.addChild(rn.getChildrenCount(), n);
			}
			return rn;
		}

		// build rows based on stage runs information
		private void buildRows() {
			// One top row per stage with its run nodes as children; rows are added to those
			// already present.
			for (FlowProgressModel.StageInfo stage : flowModel.getStages()) {
				RowNode root = new RowNode(stage);
				for (FlowProgressModel.StageNode child : stage.getRuns()) {
					RowNode runRow = buildNode(child);
					root.addChild(root.getChildrenCount(), runRow);
				}
				addRow(root);
			}
		}

		private void clearAll() {
			clear();
			columnNames.clear();
			columnClasses.clear();
			fireTableStructureChanged();
		}

		/**
		 * Columns are appended without clearing first, so clearAll must run before a repeat call
		 * to avoid duplicate columns.
		 */
		private void update() {
			if (flowModel.getStats() == null) {
				return;
			}

			columnNames.add("Stage/Run/Steps");
			columnClasses.add(RunColumnMarker.class);
			for (String s : stageNames) {
				columnNames.add(s);
				columnClasses.add(StageColumnMarker.class);
			}

			buildRows();
			expandAll();
			setAutoExpand(true);
			fireTableStructureChanged();
		}

		@Override
		public int getRowCount() {
			return super.getRowCount();
		}

		@Override
		public int getColumnCount() {
			return columnNames.size();
		}

		@Override
		public String getColumnName(int column) {
			return columnNames.get(column);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// Falls back to Object for any out-of-range index, including while the column list is
			// empty.
			if (column >= 0 && column < columnClasses.size()) {
				return columnClasses.get(column);
			}
			return Object.class;
		}
	}

	/**
	 * Wraps either a StageInfo or a StageNode; the renderers tell the two apart by type.
	 */
	class RowNode extends TreeRow {
		Object m_object;

		public RowNode(Object object) {
			super();
			m_object = object;
		}

		@Override
		public String getLabel(boolean detailed) {
			return m_object != null ? m_object.toString() : "";
		}

		@Override
		public Object getRawValue(int i) {
			// Every column gets the same wrapped object, and each renderer decides what part of it
			// to show.
			return m_object;
		}
	}
}
