/*
 * Column setup for the path tree table. The rows are PathTreeNodes handed to ExpandableTableModel.
 * A TableColumnConfig lists column ids in display order, with id 1 holding the node itself. Each
 * construction also registers a natural-order String comparator for the shared
 * naturalOrderContext.
 */
package ui.views.V.busskew;

import com.jidesoft.comparator.ObjectComparatorManager;

import java.util.List;

import ui.utils.StringUtils2;
import ui.utils.columns.ColumnInfo;
import ui.utils.table.ExpandableTableModel;
import ui.views.timing.ColumnComparatorContexts;
import ui.views.timing.tree.model.TableColumnConfig;

public class PathTableModel extends ExpandableTableModel {

	protected TableColumnConfig columns;

	public PathTableModel(List<PathTreeNode> rows) {
		super(rows);

		columns = new TableColumnConfig();
		initColumns();

		// The registration is global in ObjectComparatorManager and repeats each time a model is
		// created.
		ObjectComparatorManager.registerComparator(String.class, StringUtils2.getNaturalComparator(), ColumnComparatorContexts.naturalOrderContext);

	}

	protected void initColumns() {

		ColumnInfo info;

		// Column id 1 is typed as PathTreeNode because PathTreeNode.getRawValue returns the node
		// itself for that id. PathTreeTable gives it RefPathRenderer.
		info = TableColumnConfig.createColumn(1);
		info.setColumnClass(PathTreeNode.class);
		columns.addColumn(info);

		// column ids, in display order
		columns.addColumnById(5);
		columns.addColumnById(13);

		columns.addColumnById(14);
		columns.addColumnById(6);
		columns.addColumnById(7);
		columns.addColumnById(8);
		columns.addColumnById(9);
		columns.addColumnById(10);
		columns.addColumnById(11);
		columns.addColumnById(12);
		columns.addColumnById(19);

		columns.addColumnById(15);
		columns.addColumnById(16);
		columns.addColumnById(22);
		columns.addColumnById(23);
		columns.addColumnById(21);
	}

	/**
	 * Translates a view index to a column id. PathTreeNode and PathTreeTable's renderer switch
	 * both depend on this.
	 */
	public int getColumnId(int column) {
		return columns.getColumnId(column);
	}

	public int getViewIndex(int columnId) {
		return columns.getViewIndex(columnId);
	}

	public int getColumnCount() {
		return columns.getColumnCount();
	}

	public String getColumnName(int column) {
		return columns.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return columns.getColumnClass(column);
	}

}
