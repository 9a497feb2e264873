/*
 * Table for the run tree panel. It reads the panel's model and flat-view flag to pick the initial
 * column selection, the renderer for each column, and the cell tooltips, and it widens the status
 * column as cells are drawn. The renderers chosen here call back into the panel, through the panel
 * field, to learn which rows are active.
 */
package ui.dlg.report2;

import com.jidesoft.grid.Row;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.experiment.ExpStatSpec;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;

/**
 * Table of the experiment run tree; supplies the initial columns and the column renderers.
 */
class ExpRunTreeTable extends FilterableTreeTable {

	final ExpRunTreePanel panel;

	ExpRunTreeTable(ExpRunTreePanel panel, Resource2 treePanel) {
		super(treePanel);
		this.panel = panel;
	}

	@Override
	public String getLabel() {
		return "EXP_RUN_TREE_COL";
	}

	/**
	 * IP-only projects start with every stat column. Other projects start with the progress
	 * column, the incremental column, the default sort column when its index is positive, and each
	 * editable column.
	 */
	@Override
	public int[] getInitialSelection() {
		ColumnIndexSet ci = new ColumnIndexSet();
		if (panel.source.getProjectManager().isIpOnlyProject()) {
			for (int i = 0; i < panel.tableModel.getColumnCount(); i++) {
				if (panel.tableModel.getColumn(i) == ExperimentTableModel.Column.STAT) {
					ci.add(i);
				}
			}
		} else {
			ci.add(panel.tableModel.indexOfColumn(ExperimentTableModel.Column.PROGRESS));
			ci.add(panel.tableModel.indexOfColumn(ExperimentTableModel.Column.INCREMENTAL));
			int sortedIdx = panel.tableModel.getDefaultSortIndex();
			if (sortedIdx > 0) {
				ci.add(sortedIdx);
			}
			// add editable columns now
			for (int i = 0; i < panel.tableModel.getColumnCount(); i++) {
				if (panel.tableModel.isEditableAt(i)) {
					ci.add(i);
				}
			}
		}

		return ci.toArray();
	}

	/**
	 * Flat view uses a plain styled name renderer and the blank-row check-box renderer, and the
	 * base renderer everywhere else. Tree view picks by column: name, then progress, then by the
	 * stat's type.
	 */
	@Override
	public TableCellRenderer createColumnRenderer(int column) {
		if (panel.flatView) {
			int modelCol = panel.tableModel.indexOfColumn(ExperimentTableModel.Column.NAME);
			if (column == modelCol) {
				return new StyledLabelRenderer(panel);
			}
			int modelCol2 = panel.tableModel.indexOfColumn(ExperimentTableModel.Column.SELECT);
			if (column == modelCol2) { // blank column with no select box, but supported
				return panel.new BlankRowRenderer();
			}
			return super.createColumnRenderer(column);
		}

		TableCellRenderer renderer;
		int modelCol = panel.tableModel.indexOfColumn(ExperimentTableModel.Column.NAME);
		if (column == modelCol) {
			renderer = panel.new RunNameRenderer();
			return renderer;
		}
		int progressColumn = panel.tableModel.indexOfColumn(ExperimentTableModel.Column.PROGRESS);
		if (column == progressColumn) {
			renderer = new ActiveProgressRenderer(this);
			return renderer;
		}
		ExpStatSpec stat = ((RunStepTableModel) panel.tableModel).getReport(column);
		if (stat != null) {
			int statType = stat.getStatType();
			if (statType == ExpStatSpec.TYPE_DTSTAMP) {
				renderer = new ActiveStatusRenderer(this, panel);
				return renderer;
			} else if (statType == ExpStatSpec.TYPE_TIME) {
				renderer = new ActiveIconRenderer(this, panel);
				return renderer;
			} else if (((RunStepTableModel)panel.tableModel).isFloatRow(column)) {
				// all other data rows
				if (((RunStepTableModel)panel.tableModel).isSortable(column)) {
					// Sortable float stats show one decimal place and the other float stats two;
					// columns with no matching stat fall through to three.
					return panel.new ConflictCellRenderer(1); // one decimal place
				}
				return panel.new ConflictCellRenderer(2); // two decimal places
			}
		}
		// default for all other columns
		return panel.new ConflictCellRenderer();
	}

	@Override
	protected TableCellRenderer createCellRenderer() {
		return new AlignedTreeCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		};
	}

	/**
	 * Grows the status column's preferred width when a cell's preferred width plus its border's
	 * left and right insets is wider than the column; it never shrinks the column. Example: a cell
	 * 140 wide with insets 3 and 3, in a column 130 wide, sets 146. Without a border the padding
	 * is 2 scaled pixels.
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component component = super.prepareRenderer(renderer, row, column);
		// widen the status column so that long status text is not clipped
		int colModel = panel.table3.convertColumnIndexToModel(column);
		if (panel.tableModel.getColumn(colModel) == ExperimentTableModel.Column.STATUS) {
			TableColumn col = JTableUtils.getTableColumnByIndex(panel.table3, colModel);
			if (col != null) {
				int width = component.getPreferredSize().width;
				int padding = ComponentUtils.scaleFloat(2.0f);
				Border cb = ((JComponent)component).getBorder();
				if (cb != null) {
					padding = cb.getBorderInsets(component).left + cb.getBorderInsets(component).right;
				}
				if (width + padding > col.getWidth()) {
					col.setPreferredWidth(width + padding);
				}
			}
		}

		return component;
	}

	/**
	 * Asks the row under the pointer for its tooltip at the model column; empty or missing text
	 * falls back to the base tooltip.
	 */
	@Override
	public String getToolTipText(MouseEvent event) {
		// column index returned is view coords -  both points are in view coords, so translate - to model on return
		int vc = columnAtPoint(event.getPoint());
		int modelCol = panel.table3.getColumnModel().getColumn(vc).getModelIndex();

		int row = rowAtPoint(event.getPoint());
		Row treeRow = panel.table3.getRowAt(row);
		if (treeRow instanceof ExperimentTreeNode) {
			ExperimentTreeNode n = (ExperimentTreeNode) treeRow;
			String text = n.getTooltipAt(modelCol);
			if (StringUtils2.isNotEmpty(text)) {
				return text;
			}
		}
		return super.getToolTipText(event);
	}
}
