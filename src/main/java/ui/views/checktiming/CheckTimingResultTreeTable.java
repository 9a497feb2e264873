/*
 * Builds and shows the tree table for one timing-check result: each warning code becomes a top
 * row, with child rows for hierarchy items or for numbered ClockSet and PinSet groups and their
 * members. setResult replaces the model through populateTree, which also sums the issue count read
 * by the owning panel, and then reloads rows unless the result is very large. The inner table
 * limits quick search to the name column, draws a severity icon and counts only leaf rows as
 * matches. When a terminal, port or instance terminal is selected, a right-click builds the
 * matching timing popup menu.
 */
package ui.views.checktiming;

import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.StyledLabel;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.NoneObject;
import ui.data.netlist.InstTerm;
import ui.data.timing.ClockSet;
import ui.data.timing.TimingCheckResult;
import ui.dlg.base.FilterController;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.Alignment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TableColumnMenuCustomizer;
import ui.views.FloorplanView;
import ui.views.timing.TimingPopupMenus;
import ui.views.timing.TimingResultsView;
import ui.e.icon.Icons;

public class CheckTimingResultTreeTable extends ScrollableTreePanel {
	private TimingCheckResult checkResult;
	private int issueCount;

	public CheckTimingResultTreeTable(FloorplanView timingView, TimingCheckResult checkResult) {
		super(timingView, true, PaResource.CheckTimingResultTreeTablePanel_CHECK_TIMING_RESULT_TREE_TABLE);

		setResult(checkResult);

		String label = "Check timing result tree table";
		// Filter conditions are not ANDed, so a row passes when any one condition matches.
		getFilterableModel().setAndMode(false);
	}

	public int getIssueCount() {
		return issueCount;
	}

	public boolean isEmpty() {
		return getIssueCount() <= 0;
	}

	public void setResult(TimingCheckResult checkResult) {
		this.checkResult = checkResult;

		// A null result clears the rows of the current model but keeps the model object and the
		// previous issue count.
		if (this.checkResult == null) {
			onCleanup();
		} else {
			populateTree();
			// Very large results are not reloaded; only the name column gets a fixed width
			if (issueCount < 10000) {
				// For example, 9,999 issues are reloaded, while 10,000 skip the reload and only
				// get the scaled 300 width on the name column.
				reloadRows();
			} else {
				JTableUtils.setColumnPreferredWidth(table, CheckTimingTableModel.COLUMN_NAME,
						ComponentUtils.scaleFloat(300f));
			}
		}
	}

	private void populateTree() {
		// The count is rebuilt from zero because a new model replaces the old one on each call.
		issueCount = 0;

		int codeCount = checkResult.getWarningCount();
		// The new model is stored and installed before the loop, since every row node below is
		// created against it.
		CheckTimingTableModel treeModel = new CheckTimingTableModel(getOwner().getData(), new ArrayList<>(codeCount),
				checkResult.getTitle());
		this.treeModel = treeModel;
		setModel4(treeModel);

		for (int codeIndex = 0; codeIndex < codeCount; codeIndex++) {
			String code = checkResult.getWarningCode(codeIndex);
			TimingCheckResult.CheckSeverity severity = checkResult.getWarningSeverity(codeIndex);
			NoneObject warningNote = new NoneObject(ObjectType.CHECK_TIMING_WARNING_MESSAGE, code);
			warningNote.setCount(0);

			// Each top row's label starts at a count of 0 and is raised once per hierarchy item
			// and once per group whose members are shown.
			CheckTimingRowNode warningNode = new CheckTimingRowNode(warningNote, treeModel, severity);
			addRowAfter(null, warningNode);

			int checkObjectCount = checkResult.getObjectCount(codeIndex);

			// Group numbering restarts at 1 for each warning code and runs across all its objects,
			// giving "ClockSet 1", "ClockSet 2" and so on.
			int clocksetCount = 1;
			int pinsetCount = 1;
			for (int objectIndex = 0; objectIndex < checkObjectCount; objectIndex++) {
				HierItem hierInst = checkResult.getHierItem(codeIndex, objectIndex);
				if (hierInst == null) {
					// The fallback lookup is tried only when the primary item is null.
					hierInst = checkResult.getFallbackHierItem(codeIndex, objectIndex);
				}
				if (hierInst != null) {
					addRowAfter(warningNode, new CheckTimingRowNode(hierInst, treeModel, severity), true);
					warningNote.incrementCount();
				} else {
					// An object with no hierarchy item may have both a clock set and a pin set,
					// and each becomes its own group row.
					Vector<ClockSet> clockSets = checkResult.getClockSets(codeIndex, objectIndex);
					if (clockSets != null) {
						NoneObject clocksetNote = new NoneObject(ObjectType.TIMING_CLOCKS,
								"ClockSet " + clocksetCount++);
						clocksetNote.setCount(0);
						CheckTimingRowNode clocksetNode = new CheckTimingRowNode(clocksetNote, treeModel, severity);
						// The group row is added even when its members are hidden, but then it
						// does not raise the warning's count.
						addRowAfter(warningNode, clocksetNode, true);

						if (checkResult.showClockSetMembers(codeIndex, objectIndex)) {
							for (ClockSet cs : clockSets) {
								addRowAfter(clocksetNode, new CheckTimingRowNode(cs, treeModel, severity), true);
								clocksetNote.incrementCount();
							}

							warningNote.incrementCount();
						}
					}

					Vector<InstTerm> pinSet = checkResult.getPinSet(codeIndex, objectIndex);
					if (pinSet != null) {
						String pinsetStr = "PinSet";
						NoneObject pinsetNote = new NoneObject(ObjectType.NONE, pinsetStr + " " + pinsetCount++);
						pinsetNote.setCount(0);
						CheckTimingRowNode pinsetNode = new CheckTimingRowNode(pinsetNote, treeModel, severity);
						addRowAfter(warningNode, pinsetNode, true);

						if (checkResult.showPinSetMembers(codeIndex, objectIndex)) {
							for (InstTerm pin : pinSet) {
								addRowAfter(pinsetNode, new CheckTimingRowNode(pin, treeModel, severity), true);
								pinsetNote.incrementCount();
							}

							warningNote.incrementCount();
						}
					}
				}
			}
			// Example: two hierarchy items, plus one clock set group with members shown and one
			// pin set group with members hidden, give this code a count of 3, which is added to
			// issueCount.
			issueCount += warningNote.getCount();
		}
		// All rows start expanded after each rebuild.
		expandAll();
	}

	public FilterController getFilterController() {
		return super.getFilterController();
	}

	protected SortableTable createTable() {
		table = new ResultTreeTableColumns(getResource());
		return table;
	}

	protected TableColumnMenuCustomizer createHeaderCustomizer() {
		return new TableColumnMenuCustomizer(this);
	}

	public void sortByColumn(int col) {
		// Does nothing while there is no CheckTimingTableModel; otherwise the view column is
		// mapped to its model index before sorting.
		if (treeModel instanceof CheckTimingTableModel) {
			CheckTimingTableModel model = (CheckTimingTableModel) treeModel;
			table.sortColumn(model.toModelColumn(col));
		}
	}

	protected void setModel4(ExpandableTableModel treeModel) {
		super.setModel4(treeModel);

		// The sortable layer is found by unwrapping the table's model chain; when none exists, no
		// comparator context provider is set.
		TableModel model = TableModelWrapperUtils.getActualTableModel(table.getModel(), SortableTableModel.class);
		if (model != null) {
			SortableTableModel sortableModel = (SortableTableModel) model;
			sortableModel.setColumnComparatorContextProvider(TimingResultsView.comparatorProvider);
		}
	}

	public CheckTimingTableModel getResultModel() {
		return (CheckTimingTableModel) treeModel;
	}

	protected void populateMenu(JPopupMenu menu) {
		boolean emptyMenu = true;

		ListSelectionModel selModel = table.getSelectionModel();
		// The menu depends on the selected object: terminals and ports get the cell menu, instance
		// terminals the net menu, and every other case, including no selection, falls through to
		// addEmptyMenu.
		if (selModel != null && !selModel.isSelectionEmpty()) {
			SelectableObject obj = selectionState.getSelectedObject();
			if (obj != null) {
				ObjectType2 type = obj.getObjectType();
				if (type == ObjectType.TERMINAL || type == ObjectType.PORT) {
					emptyMenu = false;
					TimingPopupMenus.buildCellMenu(menu, source, this, new ArrayList<JMenuItem>());
				} else if (type == ObjectType.INST_TERM) {
					emptyMenu = false;
					TimingPopupMenus.buildNetMenu(menu, source, this, new ArrayList<JMenuItem>());
				}
			}
		}

		if (emptyMenu) {
			addEmptyMenu(menu);
		}
	}

	private void addEmptyMenu(JPopupMenu menu) {
	}

	public void onCleanup() {
		// Clears the rows but keeps the model object, so setResult with null leaves an empty table
		// rather than no model.
		if (treeModel != null) {
			treeModel.clear();
		}
	}

	public void cleanup() {
		// attachSelection runs before the model is cleared and dropped; the superclass cleanup
		// runs last.
		attachSelection();
		onCleanup();
		treeModel = null;
		checkResult = null;
		super.cleanup();
	}

	private class ResultTreeTableColumns extends FilterableTreeTable {
		public ResultTreeTableColumns(Resource2 res) {
			super(res);
		}

		public String getLabel() {
			return "CHECK_TIMING_TREE_TABLE_COLUMNS";
		}

		public QuickTableFilterField getQuickFilterField() {
			// Quick search looks only at the name column, converted to its model index; the
			// severity column is not searched.
			QuickTableFilterField qf = super.getQuickFilterField();
			if (qf != null) {
				if (treeModel instanceof CheckTimingTableModel) {
					int[] columns = { ((CheckTimingTableModel) treeModel)
							.toModelColumn(CheckTimingTableModel.COLUMN_NAME) };
					qf.setSearchingColumnIndices(columns);
				}
			}
			return qf;
		}

		public TableCellRenderer createColumnRenderer(int column) {
			TableCellRenderer renderer;
			// Assumes treeModel is a CheckTimingTableModel and picks a renderer by column kind
			// rather than by position.
			switch (((CheckTimingTableModel) treeModel).getColumnKind(column)) {
				case CheckTimingTableModel.COLUMN_NAME:
					renderer = new StyledLabelRenderer(CheckTimingResultTreeTable.this);
					break;
				case CheckTimingTableModel.COLUMN_SEVERITY:
					renderer = new StyledTableCellRenderer();
					break;
				default:
					renderer = new SelectableTablePanel.BaseCellRenderer(CheckTimingResultTreeTable.this);
					break;
			}
			return renderer;
		}

		public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
			Component comp = super.prepareRenderer(renderer, row, column);
			if (column == CheckTimingTableModel.COLUMN_SEVERITY && comp instanceof StyledLabel) {
				// The view row is mapped through the sorting and filtering wrappers to the tree
				// model row before the severity is read; a severity with no icon clears any icon
				// left from a previous cell.
				int modelIndex = TableModelWrapperUtils.getActualRowAt(getModel(), row, treeModel);
				TimingCheckResult.CheckSeverity s = (TimingCheckResult.CheckSeverity) treeModel.getValueAt(modelIndex,
						column);
				Icons icon = s.getSeverityIcon();
				((StyledLabel) comp).setIcon(icon != null ? icon.getImageIcon() : null);
			}
			return comp;
		}

		public int getMatchCount() {
			// Only leaf rows count, so warning and group rows that have children are left out; one
			// warning showing two items gives 2. Rows that map to a negative model index are
			// skipped.
			int count = 0;
			IFilterableTableModel fm = getFilterableModel();
			if (fm != null) {
				int rowCount = fm.getRowCount();
				for (int row = 0; row < rowCount; row++) {
					int modelIndex = TableModelWrapperUtils.getActualRowAt(fm, row, treeModel);
					if (modelIndex >= 0) {
						CheckTimingRowNode trn = ((CheckTimingRowNode) treeModel.getTypedRow(modelIndex));
						if (trn.getChildrenCount() <= 0) {
							count++;
						}
					}
				}
			}
			return count;
		}

		public String getToolTipText(MouseEvent mouseEvent) {
			// With the client property "skip_tip_scrub" set to true, the default tooltip is used;
			// otherwise JTableUtils builds the tip from the cell text with left alignment.
			if (Boolean.TRUE.equals(getClientProperty("skip_tip_scrub"))) {
				return super.getToolTipText(mouseEvent);
			} else {
				return JTableUtils.getTruncatedCellTextAligned(this, mouseEvent, Alignment.LEFT);
			}
		}

		/**
		 * Returning the quick filter field keeps the name-only search columns set in
		 * getQuickFilterField.
		 */
		@Override
		public QuickFilterField getFilterField() {
			return getQuickFilterField();
		}
	}
}
