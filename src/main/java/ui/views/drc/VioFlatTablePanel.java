/*
 * Shows design-rule violations in a flat, sortable table with one row per violation, plus a
 * context menu for copying rows, highlighting, wrap-lines and waiver creation. Rows enter through
 * setViolations or doRemove, which call VioFlatTableModel.loadRows to wrap each Violation in a
 * ViolationItem; the inner VioFlatTable then draws them, mapping view rows and columns back to
 * model indexes before reading a row. Waiver state, the wrap-lines flag and view refreshes come
 * from the shared ViolationsPanel helper. The constructor registers the panel on the event bus and
 * cleanup removes it, so cleanup must run before the panel is dropped.
 */
package ui.views.drc;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.HierItem;
import ui.data.common.TaskStatus;
import ui.data.drc.DrcRule;
import ui.data.drc.Violation;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.waiver.CreateWaiverDialog;
import ui.dlg.waiver.Waiver;
import ui.e.icon.Icons;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.HangMonitorQueue;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenuItem;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.resources.PaResourceKey;

public class VioFlatTablePanel extends TreeBackedPanel implements VioTableComponent {
	/**
	 * Kept so the wrap-lines setting can be reapplied later; it stays null when no Details column
	 * is found, which makes applyWrapLines do nothing.
	 */
	private TableCellRenderer cellRenderer;
	private final ViolationsPanel waiverHelper;
	private VioFlatTableModel tableModel;

	public VioFlatTablePanel(ProjectDesignWindow source, ViolationsPanel waiverHelper) {
		super(source, PaResourceKey.VioFlatTablePanel_VIO_FLAT_TABLE);
		this.waiverHelper = waiverHelper;
		tableModel = new VioFlatTableModel(source);
		setModel(tableModel);
		// Stops the table from rebuilding its columns from the model, which would throw away the
		// custom renderers installed below.
		table2.setAutoCreateColumnsFromModel(false);

		// Severity
		TableColumn tc1 = JTableUtils.getTableColumnByIndex(table2, VioFlatTableModel.COL_SEVERITY);
		if (tc1 != null) {
			tc1.setCellRenderer(new SeverityCellRenderer(this));
		}

		// Details
		TableColumn tc2 = JTableUtils.getTableColumnByIndex(table2, toViewColumn(table2, VioFlatTableModel.COL_DETAILS));
		if (tc2 != null) {
			cellRenderer = new DetailsCellRenderer(this);
			tc2.setCellRenderer(cellRenderer);
		}

		// Starts the table in the helper's current wrap-lines state, so the checkbox built in
		// populateMenu matches what is shown.
		applyWrapLines(waiverHelper.isWrapLines());
		source.getEventBus().addGuiEventListener(this);
		// Registration is what makes Swing ask getToolTipText for the hyperlink tooltips.
		ToolTipManager.sharedInstance().registerComponent(table2);
	}

	void applyWrapLines(boolean wrapLines) {
		if (cellRenderer != null)
			table2.setWrapLines(cellRenderer, wrapLines, false);
	}

	@Override
	public void reloadRows() {
		super.reloadRows();
	}

	/**
	 * Loads one row per violation into the table, replacing the rows shown before.
	 */
	public void setViolations(Iterator<Violation> violations) {
		tableModel.loadRows(violations);
	}

	@Override
	protected FilterableTable2 initTable2() {
		table2 = new VioFlatTable(getResource());
		return table2;
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		// Gives each ViolationItem its cleanup call before the rows are dropped.
		tableModel.clearRows();
	}

	@Override
	public SelectableObject getObjectAt(int index) {
		// The index is a model row; Vector.get throws if it is out of range.
		return tableModel.getRow(index).getViolation();
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		menu.add(new CopyDrcAction());
		menu.addSeparator();
		SelectionModel2 selection = source.getSelectionModel();
		List<SelectableObject> selectedItems = new ArrayList<SelectableObject>();
		// Only violation and violation-spec selections are handed to the highlight builder.
		selectedItems.addAll(selection.getSelectedOfTypes(new ObjectType2[]{ObjectType.VIO, ObjectType.VIOSPEC}));
		menu.add(new HighlightMenuBuilder(source, selectedItems).propertiesItem());
		ContextMenuHelper.addCommonItems(menu);
		menu.addSeparator();

		ResourceCheckBoxMenuItem mWrap = new ResourceCheckBoxMenuItem(waiverHelper.createWrapLinesAction(),
				PaResourceKey.VioFlatTablePanel_WRAP_LINES);
		mWrap.setSelected(waiverHelper.isWrapLines());
		menu.add(mWrap);

		// The waiver item is added only when the environment supports waivers.
		if (AppEnvironment.isWaiverSupported())
			addWaiverItem(menu);
	}

	private void addWaiverItem(JPopupMenu menu) {
		String name = "Create Waiver...";
		ResourceMenuItem mWaive = new ResourceMenuItem(name, PaResourceKey.VioFlatTablePanel_CREATE_WAIVER);
		// Enabled if at least one selected violation is not yet waived; with two selected rows
		// that are both waived, the item stays disabled.
		boolean enabled = false;
		for (SelectableObject obj : getSelectedObjectList()) {
			if (obj instanceof Violation) {
				Violation viol = (Violation) obj;
				if (!waiverHelper.isWaived(viol))
					enabled = true;
			}
		}
		mWaive.setEnabled(enabled);
		mWaive.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The selection is read again at click time, so waivers are built from what is
				// selected when the item fires; non-violations and already waived violations are
				// skipped.
				Collection<SelectableObject> objs = getSelectedObjectList();
				ArrayList<Waiver> waivers = new ArrayList<Waiver>();
				for (SelectableObject obj : objs) {
					if (obj instanceof Violation) {
						Violation viol = (Violation) obj;
						if (waiverHelper.isWaived(viol))
							continue;
					} else {
						continue;
					}
					Violation viol = (Violation) obj;
					waivers.add(waiverHelper.createViolationView(viol));
				}
				createWaivers(waivers);
			}
		});
		menu.add(mWaive);
	}

	public void createWaivers(ArrayList<Waiver> waivers) {
		Task.TaskEndListener endAdapter = new Task.TaskEndListener() {
			@Override
			public void taskEnded(int status) {
				// The view is refreshed and the selection rebroadcast only when the task ends with
				// STATUS_DONE; any other status leaves the table unchanged.
				if (status == TaskStatus.STATUS_DONE) {
					waiverHelper.refreshView();
					broadcastSelectionChange(source.getSelectionModel());
				}
			}
		};

		CreateWaiverDialog dlg = new CreateWaiverDialog(source,
				Waiver.WaiverType.fromNameIgnoreCase(waiverHelper.getReportType()), waivers, endAdapter);
		dlg.showCentered();
	}

	@Override
	protected void doRemove(Iterator it) {
		// Rebuilds the table from the violations the iterator still yields, then sorts again by
		// the severity column.
		tableModel.loadRows(it);
		TableColumn severityColumn = JTableUtils.getTableColumnByIndex(table2, VioFlatTableModel.COL_SEVERITY);
		if (severityColumn != null) {
			final int index = severityColumn.getModelIndex();
			table2.sortColumn(index, true, true);
		}
	}

	@Override
	public void handleGuiEvent(GuiEvent event) {
		super.handleGuiEvent(event);
		// The second argument tells the results view whether the event came from a violation table
		// component, this one or another.
		source.getDrcResultsView().applySelectionAction(event, event.getSource() instanceof VioTableComponent);
	}

	private void copyToClipboard(String toCopy) {
		StringSelection ss = new StringSelection(toCopy);
		Clipboard cb = getToolkit().getSystemClipboard();
		// A null owner means no callback arrives when another program takes over the clipboard.
		cb.setContents(ss, null);
	}

	@Override
	public void cleanup() {
		// Unregisters before the superclass tears down, so no event reaches a half-cleaned panel.
		source.getEventBus().removeGuiEventListener(this);
		super.cleanup();
	}

	@Override
	protected SortableTable createTable() {
		// Both creation paths return the same VioFlatTable built by initTable2.
		return initTable2();
	}

	/*
	 * Table model with one violation per row
	 */
	public static class VioFlatTableModel extends AbstractTableModel {
		private static final int COL_NAME = 0;
		private static final int COL_RULE = 1;
		private static final int COL_SEVERITY = 2;
		private static final int COL_DETAILS = 3;
		/**
		 * getColumnCount reports 4 columns, so index 4 is never asked for by the table.
		 */
		@SuppressWarnings("unused")
		private static final int COL_UNUSED = 4;
		private final ProjectDesignWindow panel;
		/**
		 * Rows keep the order the loading iterator produced; sorting happens in the table, not
		 * here.
		 */
		private Vector<ViolationItem> rows;

		public VioFlatTableModel(ProjectDesignWindow source) {
			this.panel = source;
			this.rows = new Vector<ViolationItem>();
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return 4;
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case COL_NAME:
				return "Name";
			case COL_RULE:
				return "Rule";
			case COL_SEVERITY:
				return "Severity";
			case COL_DETAILS:
				return "Details";
			default:
				return " ";
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case COL_SEVERITY:
				// Giving severity its own class lets the severity renderer and the sorter work on
				// the enum rather than a string.
				return Violation.ViolationSeverity.class;
			default:
				return String.class;
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Values are read from the violation on every call, so cells show its current name,
			// rule, severity and details.
			Violation violation = rows.get(rowIndex).getViolation();
			DrcRule rule = violation.getRule();
			switch (columnIndex) {
			case COL_NAME: {
				return violation.getName();
			}
			case COL_RULE: {
				return rule.getName();
			}
			case COL_SEVERITY: {
				return violation.getSeverity();
			}
			case COL_DETAILS: {
				return violation.getDetails();
			}
			default: {
				return "";
			}
			}
		}

		public void loadRows(Iterator it) {
			// The busy mark spans the load loop so a long load is reported as busy to the hang
			// monitor.
			HangMonitorQueue.markBusy(true);
			clearRows();
			while (it.hasNext()) {
				// Every element must be a Violation; any other type fails the cast.
				Violation v = (Violation) it.next();
				rows.add(new ViolationItem(panel, v));
			}
			HangMonitorQueue.markBusy(false);
			// One change event after all rows are added, so the table refreshes once per load
			// rather than per row.
			fireTableChanged(new TableModelEvent(this));
		}

		public ViolationItem getRow(int rowIndex) {
			return rows.get(rowIndex);
		}

		private void clearRows() {
			for (ViolationItem row : rows)
				row.cleanup();
			rows.clear();
		}
	}

	private class CopyDrcAction extends AbstractAction {
		private CopyDrcAction() {
			putValue(NAME, "Copy");
			putValue(SHORT_DESCRIPTION, "Copy");
			putValue(LONG_DESCRIPTION, Descriptions.getText(PaResourceKey.VioFlatTablePanel_COPY_DRC_INFORMATION));
			putValue(SMALL_ICON, Icons.COPY.getSmallIcon());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Builds one line per selected view row, skipping view column 0, with each cell
			// followed by a space; two selected rows give two lines joined by the line separator
			// and no trailing newline.
			String newline = System.lineSeparator();
			StringBuilder sb = new StringBuilder("");
			final int[] sr = VioFlatTablePanel.this.table2.getSelectedRows();
			for (int i = 0; i < sr.length; i++) {
				final int row = sr[i];
				for (int col = 1; col < VioFlatTablePanel.this.table2.getColumnCount(); col++) {
					if (VioFlatTablePanel.this.tableModel.getColumnName(col).equals("Details")) {
						ViolationItem row1 = VioFlatTablePanel.this.tableModel.getRow(
								SelectableTablePanel.toModelRow(VioFlatTablePanel.this.table2, row));
						if (row1 != null) {
							// Details cells copy the item's copy text instead of the rendered
							// value.
							sb.append(row1.getCopyText());
							sb.append(" ");
							continue;
						}
					}
					sb.append(VioFlatTablePanel.this.table2.getValueAt(row, col).toString());
					sb.append(" ");
				}
				if (i < sr.length - 1)
					sb.append(newline);
			}
			copyToClipboard(sb.toString());
		}
	}

	public class VioFlatTable extends FilterableTable2 implements VioTableComponent {
		public VioFlatTable(Resource2 label) {
			super(label);
		}

		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
			Component component = super.prepareRenderer(renderer, row, column);

			Icon ico = null;
			final int modelColumn = SelectableTablePanel.toModelColumn(this, column);
			// Only the Name column gets an icon; other columns get null, which clears any icon
			// left on a reused renderer label.
			if (modelColumn == 0) {
				final int modelRow = SelectableTablePanel.toModelRow(this, row);
				ViolationItem flatItem = tableModel.getRow(modelRow);
				Violation viol = flatItem.getViolation();

				// Waived violations show the hidden-status icon for their severity instead of the
				// normal object icon.
				if (waiverHelper.isWaived(viol))
					ico = ProjectDesignWindow.getHiddenStatusIcon((Icons) null, viol.getSeverity()).getIcon();
				else
					ico = source.getIcon(flatItem.getViolation(), true);
			}
			if (component instanceof JLabel) {
				((JLabel) component).setIcon(ico);
			}

			SelectableObject selectableObject = getObjectAtView(row);
			// Waived rows are drawn disabled, but only while the helper reports no data
			// modification.
			if (selectableObject instanceof Violation
					&& waiverHelper.isWaived((Violation) selectableObject) && !waiverHelper.isDataModified()) {
				component.setEnabled(false);
			} else {
				component.setEnabled(true);
			}

			return component;
		}

		/**
		 * Expects a model row index; callers convert view rows with toModelRow first.
		 */
		public ViolationItem getRow(int rowIndex) {
			return tableModel.rows.get(rowIndex);
		}

		@Override
		public String getLabel() {
			return "VIO_TABLE_COLUMNS";
		}

		@Override
		protected void processMouseEvent(MouseEvent e) {
			// A left click on a hyperlink in the Details column selects the linked object and is
			// not passed on; any other click gets normal table handling.
			boolean linkClick = false;

			if (SwingUtilities.isLeftMouseButton(e)) {
				javax.swing.table.TableModel model = VioFlatTablePanel.this.tableModel;
				Point pt = e.getPoint();
				final int row = rowAtPoint(pt);
				final int vc = columnAtPoint(pt);
				// The view column is converted to a model column and then through any wrapping
				// models to the underlying column, so the Details check holds after columns are
				// moved.
				int col = TableModelWrapperUtils.getActualColumnAt(model, convertColumnIndexToModel(vc));
				if (row > -1 && vc > -1 && col == VioFlatTableModel.COL_DETAILS) {
					DetailsCellRenderer r = (DetailsCellRenderer) getCellRenderer(row, vc);
					if (r == null) {
						setCursor(Cursor.getDefaultCursor());
						return;
					}
					// The renderer is prepared with this cell's value so its link layout matches
					// the cell before hit testing.
					r.getTableCellRendererComponent(this, getValueAt(row, vc), false, false, row, vc);
					pt = e.getPoint();
					final Rectangle cr = getCellRect(row, vc, false);
					// The hit test works in cell-relative coordinates: a click at (250, 40) in a
					// cell starting at (200, 32) is tested at (50, 8).
					int hitIndex = r.getLinkIndexAt(
							new Point(pt.x - cr.x, pt.y - cr.y));
					if (hitIndex > -1) {
						ViolationItem flatItem = getRow(SelectableTablePanel.toModelRow(this, row));
						if (flatItem != null) {
							SelectableObject objRef = flatItem.getObjectAt(hitIndex);
							if (objRef != null) {
								// Without Ctrl the selection is replaced; with Ctrl the linked
								// object is added to it.
								if (!e.isControlDown())
									source.getSelectionModel().clearSelection(this);
								source.getSelectionModel().addToSelection(objRef, this);
								linkClick = true;
							} else {
								AppEnvironment.logSluggish("Can't find hyperlink object with index " + hitIndex);
							}
						}
					}
				}
			}
			// Link clicks skip the default handling, so the click does not also change the row
			// selection.
			if (!linkClick) {
				super.processMouseEvent(e);
			}
		}

		@Override
		protected void processMouseMotionEvent(MouseEvent e) {
			// Shows the hand cursor while the pointer is over a link in a Details cell and the
			// default cursor everywhere else.
			javax.swing.table.TableModel model = VioFlatTablePanel.this.tableModel;
			Point pt = e.getPoint();
			final int row = rowAtPoint(pt);
			final int vc = columnAtPoint(pt);
			final int col = TableModelWrapperUtils.getActualColumnAt(model, convertColumnIndexToModel(vc));
			if (row > -1 && vc > -1 && col == VioFlatTableModel.COL_DETAILS) {
				final DetailsCellRenderer r = (DetailsCellRenderer) getCellRenderer(row, vc);
				if (r == null) {
					setCursor(Cursor.getDefaultCursor());
					return;
				}
				r.getTableCellRendererComponent(this, getValueAt(row, vc), false, false, row, vc);
				pt = e.getPoint();
				final Rectangle cr = getCellRect(row, vc, false);
				if (r.isOverLink(
						new Point(pt.x - cr.x, pt.y - cr.y))) {
					setCursor(ComponentUtils.HAND_CURSOR);
				} else {
					setCursor(Cursor.getDefaultCursor());
				}
			} else {
				setCursor(Cursor.getDefaultCursor());
			}
		}

		@Override
		public String getToolTipText(MouseEvent event) {
			// Over a link, the tooltip names the object the click would select; hierarchy items
			// use their full path from the hierarchy model, other objects their name.
			if (AppEnvironment.isToolTipsDisabled()) {
				return null;
			} else {
				Point pt = event.getPoint();
				final int row = rowAtPoint(pt);
				final int vc = columnAtPoint(pt);
				final int col = TableModelWrapperUtils.getActualColumnAt(VioFlatTablePanel.this.tableModel,
						convertColumnIndexToModel(vc));
				if (row > -1 && vc > -1 && col == VioFlatTableModel.COL_DETAILS) {
					final DetailsCellRenderer r = (DetailsCellRenderer) getCellRenderer(row, vc);
					if (r == null) {
						setCursor(Cursor.getDefaultCursor());
					}
					r.getTableCellRendererComponent(this, getValueAt(row, vc), false, false, row, vc);
					final Rectangle cr = getCellRect(row, vc, false);
					int hitIndex = r.getLinkIndexAt(
							new Point(pt.x - cr.x, pt.y - cr.y));
					if (hitIndex > -1) {
						ViolationItem flatItem = getRow(SelectableTablePanel.toModelRow(this, row));
						if (flatItem != null) {
							SelectableObject objRef = flatItem.getObjectAt(hitIndex);
							if (objRef != null) {
								String p = "Select '";
								String t = (objRef instanceof HierItem)
										? source.getHierarchyModel().getPathName((HierItem) objRef)
										: objRef.getName();
								return p + t + "'";
							}
						}
					}
				}
			}
			// Anywhere without a resolvable link, the table's default tooltip is used.
			return super.getToolTipText(event);
		}
	}

}
