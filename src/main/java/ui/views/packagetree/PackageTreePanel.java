/*
 * Shows the device's package pins as a filterable tree table. The root "All Pins" row holds one
 * row per I/O bank, each with its byte groups and their pins, then the bank's remaining pins, and
 * finally a "Bankless Pins" row. rebuildTree replaces the whole tree from the session's device.
 * refreshColumns3 rebuilds the PackageTreeModel columns while keeping the saved table layout. The
 * inner PackageTreeTable chooses renderers and editors from each column's title through
 * Column.fromTitle. It also intercepts edits to the Ports, Prohibit and I/O Std columns before the
 * value reaches the model, and reports failures in a timed error balloon. Drops and drop
 * candidates go to PackagePinsView.
 */
package ui.views.packagetree;

import com.google.common.primitives.Ints;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.data.DataTransferUtils;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.DataNode;
import ui.data.common.NameSortedList;
import ui.data.common.NoneObject;
import ui.data.device.iobank.IOBank;
import ui.data.device.lists.BankIterator;
import ui.data.device.lists.SiteIterator;
import ui.data.device.packaging.BankNamer;
import ui.data.device.packaging.ByteGroup;
import ui.data.device.packaging.PackagePin;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.ports.ParenStyleCellRenderer;
import ui.dlg.ports.PortTypeCellEditor;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.menu.PortContextMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.SelectionObjectMenu;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.renderer.NumberCellRenderer2;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.utils.i.i.render.TableCellEditors;
import ui.views.DataLoader;
import ui.views.FloorplanView;
import ui.views.signals.PinAssignment.PackagePinEditor;
import ui.views.packagetree.PackageTreeModel.Column;
import ui.views.propertyeditor.TableCells;

public class PackageTreePanel extends ScrollableTreePanel {
	/**
	 * Both tree nodes stay null until rebuildTree runs, so collectPins, getRootData and
	 * getBanklessData need a rebuilt tree first.
	 */
	private transient PackageTreeRow rootNode;
	private transient PackageTreeRow banklessNode;
	private transient PackagePinsView treeActions;
	private transient FloorplanView floorplan;

	/**
	 * The model starts with no rows. Columns must be created explicitly because PackageTreeTable
	 * turns off automatic column creation.
	 */
	public PackageTreePanel(FloorplanView thisFloorplan, PackagePinsView actions) {
		super(thisFloorplan, true, PAResource3.PackageTreePanel_PACKAGE_TREE_PANEL);
		String panelTitle = "Package Tree Panel";
		if (thisFloorplan.getFloorplanSession() == null) {
			throw new IllegalStateException("PackageTreePanel needs a Floorplan");
		}
		floorplan = thisFloorplan;
		Collection<PackageTreeRow> data = Collections.emptyList();
		setupSortableColumns(new PackageTreeModel(floorplan, (List<PackageTreeRow>) data));
		table3.createDefaultColumnsFromModel();

		treeActions = actions;
		installDropTargets(true);
		setExportEnabled(false);
		JTableUtils.installAutoResize(table3);
	}

	/**
	 * Walks the tree breadth-first: add appends and pop takes from the head. Pin rows are
	 * collected, grouping rows with children are queued, and children that are not PackageTreeRow
	 * are skipped. Called before rebuildTree, the null root makes ArrayDeque.add throw
	 * NullPointerException. The result is sorted by pin name.
	 */
	public Collection<PackagePin> collectPins() {
		ArrayList<PackagePin> pinList = new ArrayList<PackagePin>();
		ArrayDeque<PackageTreeRow> worklist = new ArrayDeque<PackageTreeRow>();
		worklist.add(rootNode);
		while (worklist.size() > 0) {
			PackageTreeRow row = worklist.pop();
			for (Object o : row.getChildren()) {
				if (!(o instanceof PackageTreeRow)) {
					continue;
				}
				PackageTreeRow r = (PackageTreeRow) o;
				if (r.isPin()) {
					pinList.add(r.getPin());
				} else if (r.hasChildren()) {
					worklist.add(r);
				}
			}
		}
		return new NameSortedList<PackagePin>().sortedByName(pinList);
	}

	public void rebuildTree() {
		this.treeModel.clear();

		// add pin groups, i.e. each iobank directly under the root
		// and all the children, and all the pins within it, but only
		// if the pin has not been added under <bytegroup>
		BankNamer device = getData().getPartDevice();
		// The root wraps an object iterating over every device pin, so its folder data covers all
		// pins even though its direct children are banks.
		NoneObject iobank = new NoneObject(ObjectType.PACKAGE_PINS, "All Pins");
		iobank.setIterator(device.getAllPins().iterator());
		rootNode = new PackageTreeRow(floorplan, iobank);
		// Banks are added in the order the device's bank iterator returns them, before the
		// bankless node, so the bankless node follows the banks under the root.
		BankIterator iter = device.getBanks();
		while (iter.hasNext()) {
			addPackage(iter.nextBank());
		}

		addBanklessPins();

		// The root row itself is inserted only after its whole subtree has been built.
		addRowAfter((TreeRow) null, (TreeRow) rootNode);
		resetTree();
	}

	public DataNode getRootData() {
		return rootNode.getFolder();
	}

	public DataNode getBanklessData() {
		return banklessNode.getFolder();
	}

	public void refreshColumns3() {
		// The saved column layout is read before the columns are recreated and restored
		// afterwards, since createDefaultColumnsFromModel replaces every table column.
		String preferenceKey = TableUtils.getTablePreferenceByName(table3);
		// The table's model is wrapped by sorting and filtering models, so the PackageTreeModel is
		// found by unwrapping.
		PackageTreeModel model = (PackageTreeModel) TableModelWrapperUtils.getActualTableModel(table3.getModel());
		if (model != null)
			model.refreshColumns();
		table3.createDefaultColumnsFromModel();
		TableUtils.setTablePreferenceByName(table3, preferenceKey);
	}

	@Override
	protected SortableTable createTable() {
		// Also stores the table in table3, which the constructor and refreshColumns3 use.
		table3 = new PackageTreeTable();
		return table3;
	}

	/**
	 * Adds one row per bankless site under a "Bankless Pins" node attached to the root.
	 */
	private void addBanklessPins() {

		BankNamer device = getData().getPartDevice();

		NoneObject iobank = new NoneObject(ObjectType.PACKAGE_PINS, "Bankless Pins");
		banklessNode = new PackageTreeRow(floorplan, iobank);
		addRowAfter(rootNode, banklessNode);

		SiteIterator iter = device.getBanklessPins();
		while (iter.hasNext()) {
			addRowAfter(banklessNode, new PackageTreeRow(floorplan, iter.nextSite()));
		}
		// The loop above exhausts its iterator, so a fresh one from getBanklessPins is given to
		// the folder object.
		iobank.setIterator(device.getBanklessPins());
	}

	/**
	 * Adds a bank row, a row for each of its byte groups with those groups' pins, and then the
	 * bank's leftover pins. For example, with bank pins A, B and C and one group holding A and B,
	 * A and B sit under the group row and only C sits directly under the bank row.
	 */
	private void addPackage(IOBank bank) {
		PackageTreeRow bankRow = new PackageTreeRow(floorplan, bank);
		addRowAfter(rootNode, bankRow);

		// Need to track all the byte-group pins so only those not
		// in byte groups end up at the bank level
		Set<PackagePin> groupPins = new HashSet<PackagePin>();
		// Do the groups in the bank
		for (ByteGroup group : bank.groupIter()) {
			PackageTreeRow byteRow = new PackageTreeRow(floorplan, group);
			addRowAfter(bankRow, byteRow);
			for (PackagePin pin : group.getGroupPins()) {
				groupPins.add(pin);
				PackageTreeRow pinRow = new PackageTreeRow(floorplan, pin);
				addRowAfter(byteRow, pinRow);
			}
		}
		// Do any pins in the bank (not in a byte group)
		for (PackagePin pin : bank.getPinIter()) {
			if (!groupPins.contains(pin)) {
				PackageTreeRow pinRow = new PackageTreeRow(floorplan, pin);
				addRowAfter(bankRow, pinRow);
			}
		}
	}

	/**
	 * Collapsing first makes sure that only the root's first level is open after a rebuild,
	 * whatever was expanded before.
	 */
	private void resetTree() {
		collapseAll();
		expandFirstLevel();
	}

	@Override
	protected void populateExtraMenu(JPopupMenu menu) {
		ResourceMenuItem exportPinout;

		// The menu item's constructor may throw IllegalStateException; the item is then left out
		// of the menu instead of failing the whole menu.
		try {
			exportPinout = new ResourceMenuItem(CommandId.EXPORT_PINOUT, floorplan);
		} catch (IllegalStateException e) {
			exportPinout = null;
		}
		if (exportPinout != null) {
			menu.add(exportPinout);
			// Shown only when the source is editable.
			exportPinout.setVisible(source.isEditable());
		}
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {

		// We'll need some helper objects to get the individual menu items
		FloorplanSession session = getData();
		// The selection holds both the selected objects and their owners. A HashSet collapses an
		// object that appears both as itself and as an owner.
		Set rows = selectionState.getSelectedObjectSet();
		Collection<SelectableObject> selection = new HashSet<SelectableObject>();
		selection.addAll(session.collectObjects(rows));
		selection.addAll(session.collectOwners(rows));
		SelectionObjectMenu objMenu = new SelectionObjectMenu(floorplan, selection);
		PortContextMenu pcMenu = new PortContextMenu(floorplan, selection);

		menu.add(objMenu.getObjectPropertiesItem());
		String actionDescription = "Copy all content from selected rows";
		menu.add(new ResourceMenuItem(DataTransferUtils.createCopyRowsAction(getTable10()),
				PAResource3.PackageTreePanel_COPY_ALL_CONTENT_FROM_SELECTED_ROWS));
		menu.addSeparator();
		menu.add(objMenu.getSelectItem());
		menu.add(objMenu.getHighlightItem());
		menu.addSeparator();
		menu.add(objMenu.getMarkItem(selection));
		menu.add(objMenu.getUnmarkItem(selection));
		menu.add(treeActions.createUserColumnsAction(floorplan));
		menu.addSeparator();
		menu.add(pcMenu.getConfigureIoPortsItem());
		menu.add(pcMenu.getPlaceItem());
		menu.add(pcMenu.getUnplaceItem());
		menu.addSeparator();
		pcMenu.addExtraItems(menu);
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
		// The floorplan's drop handler is told first, then the superclass finishes its own
		// drag-exit handling.
		floorplan.getDropHandler().dragExit(dte);
		super.dragExit(dte);
	}

	@Override
	protected void onDrop(SelectableObject source, Collection<SelectableObject> targets) {
		// Placement of dropped signals and the choice of valid targets are both left to
		// PackagePinsView.
		treeActions.placeSignals(source, targets);
	}

	@Override
	protected Collection<SelectableObject> getDropCandidatesFor(SelectableObject source) {
		return treeActions.placeSignal(source);
	}

	@Override
	public void onCleanup() {
		treeModel.clear();
	}

	/**
	 * Columns come only from explicit createDefaultColumnsFromModel calls, so changing the model's
	 * structure does not reset the column layout.
	 */
	private class PackageTreeTable extends FilterableTreeTable {
		public PackageTreeTable() {
			super(PAResource3.PackageTreePanel_PACKAGE_TREE_PANEL);
			setAutoCreateColumnsFromModel(false);
		}

		@Override
		public String getLabel() {
			return "PACKAGE_TREE_TABLE_COLUMNS";
		}

		@Override
		public int[] getInitialSelection() {
			List<Integer> indices = new ArrayList<Integer>();

			// Holds the model index of the Low Cap column only when the device has no low-cap
			// pins. It returns null, not an empty array, when there is nothing to list.
			if (!PackageTreePanel.this.getData().getPartDevice().hasLowCapPins()) {
				indices.add(findColumnIndex(Column.LOWCAP_COL));
			}

			return (indices.isEmpty()) ? null : Ints.toArray(indices);
		}

		/**
		 * Compares the enum's fixed title with each view header and returns the model index of the
		 * first match, or -1 if there is none. USER_DEF_COL is excluded because its title is null.
		 */
		private int findColumnIndex(Column column) {
			assert column != Column.USER_DEF_COL;
			String columnName = column.getTitle();
			for (int i = 0; i < getColumnCount(); i++) {
				String name = getColumnName(i);
				boolean equal = columnName != null ? columnName.equals(name) : name == null;
				if (equal) {
					return convertColumnIndexToModel(i);
				}
			}
			return -1;
		}

		@Override
		public TableCellRenderer createColumnRenderer(int logicalCol) {
			String colName = getColumnName(logicalCol);
			// fromTitle throws for an unknown header. Bracketed user columns resolve to
			// USER_DEF_COL and get the default renderer.
			Column column = Column.fromTitle(colName);
			switch (column) {
			case NAME_COL:
				return new StyledLabelRenderer(PackageTreePanel.this);
			case AVAILABLE_COL:
			case CHIP_COL:
			case BANK_COL: {
				NumberCellRenderer renderer = new NumberCellRenderer();
				renderer.setHorizontalAlignment(SwingConstants.TRAILING);
				return renderer;
			}
			case PORTS_COL:
				return new TableCells.ComboBoxRenderer();
			case PROHIBIT_COL:
				return new TableCells.CheckBoxCellRenderer();
			case LOWCAP_COL:
				return new SelectableTablePanel.CheckmarkCellRenderer(PackageTreePanel.this);
			case IO_STD_COL:
				return new TableCellEditors.ButtonPanelRenderer(
						new ParenStyleCellRenderer(PackageTreePanel.this, PackageTreePanel.this.getData()));
			case MIN_TRACE_DELAY_COL:
			case MAX_TRACE_DELAY_COL:
				// At least one integer digit and at most two decimals, so 0.456 renders as "0.46"
				// and 0.5 as "0.5".
				NumberFormat numFormat = new DecimalFormat();
				numFormat.setMinimumIntegerDigits(1);
				numFormat.setMaximumFractionDigits(2);
				numFormat.setMaximumFractionDigits(2);
				return new NumberCellRenderer2(PackageTreePanel.this, numFormat);
			case VCCO_COL:
				return new SelectableTablePanel.BaseCellRenderer(PackageTreePanel.this) {
					@Override
					public Component getTableCellRendererComponent(JTable table2, Object value, boolean isSelected, boolean hasFocus, int row,
							int col) {
						super.getTableCellRendererComponent(table2, value, isSelected, hasFocus, row, col);

						// A value whose text contains a comma is painted red; any other value uses
						// the table's selected or normal foreground.
						boolean multvalue = value != null && value.toString().contains(",");
						setForeground(multvalue ? Color.red : isSelected ? table2.getSelectionForeground() : table2.getForeground());

						return this;
					}
				};
			default:
				return new SelectableTablePanel.BaseCellRenderer(PackageTreePanel.this);
			}
		}

		@Override
		public TableCellEditor createColumnEditor(int logicalCol) {
			String colName = getColumnName(logicalCol);
			// Columns not listed return null, so they get no column-specific editor.
			Column column = Column.fromTitle(colName);
			switch (column) {
			case PORTS_COL:
				return new CellEditors.IoStdEditor(floorplan);
			case PROHIBIT_COL:
				return new TableCells.CheckBoxEditor();
			case IO_STD_COL:
				return new PackagePinEditor(floorplan);
			case DIR_COL:
				return new PortTypeCellEditor();
			default:
				return null;
			}
		}

		@Override
		public TableCellEditor getCellEditor(int row, int column) {
			// Loaders are loaded with row-specific data each time an editor is fetched. A signal
			// loader gets the row's affected ports and a device loader gets the row's selected
			// pins, both together with the panel's source.
			TableCellEditor editor = super.getCellEditor(row, column);
			if (editor instanceof DataLoader.SignalLoader) {
				Row r = getRowAt(row);
				assert r instanceof PackageTreeRow;

				List ports = ((PackageTreeRow) r).getAffectedPorts();
				((DataLoader.SignalLoader) editor).load(ports, PackageTreePanel.this.source);
			} else if (editor instanceof DataLoader.DeviceLoader) {
				Row r = getRowAt(row);
				assert r instanceof PackageTreeRow;

				List ports = ((PackageTreeRow) r).getSelectedPins();
				((DataLoader.DeviceLoader) editor).load(ports, PackageTreePanel.this.source);
			}
			return editor;
		}

		@Override
		protected ISortableTableModel createSortableTableModel(TableModel model) {
			// Without a row comparator, sorting reads values by finding each row's index in
			// PackageTreeModel and mapping the view column through getActualColumnAt.
			if (getRowComparator() != null) {
				return super.createSortableTableModel(model);
			} else {
				return new SortableTreeTableModel(model) {
					protected Object getValueAt(Row row, int columnIndex) {
						if (row != null) {
							PackageTreeModel model = (PackageTreeModel) TableModelWrapperUtils.getActualTableModel(this);
							int index = (model != null) ? model.getRowIndex((PackageTreeRow) row) : -1;
							return model.getValueAt(index, PackageTreeTable.this.getActualColumnAt(columnIndex));
						}
						return null;
					}

					@Override
					protected Comparator getComparator(int columnIndex) {
						Column column = Column.fromTitle(getColumnName(columnIndex));
						// Ports values are sorted with StringUtils2's natural comparator; every
						// other column uses the default comparator.
						if (column == Column.PORTS_COL)
							return StringUtils2.getNaturalComparator();
						return super.getComparator(columnIndex);
					}
				};
			}
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			String colName = getColumnName(columnIndex);
			Column column = Column.fromTitle(colName);
			// The edited row is mapped from view to model and then through the wrappers to the
			// actual row, to find the pin or bank being edited.
			int modelRow = convertRowIndexToModel(rowIndex);
			int actualRow = TableModelWrapperUtils.getActualRowAt(getModel(), modelRow);
			SelectableObject target = PackageTreePanel.this.getObjectAt(actualRow);
			FloorplanSession module = PackageTreePanel.this.getData();

			if (column == Column.PORTS_COL) {
				try {
					// Placement is applied here and its result becomes the value to store. An
					// IllegalStateException cancels the edit and shows its message, if it has one,
					// in the error balloon.
					aValue = CellEditors.applyPlacement(getEditorComponent(), module, aValue, target);
				} catch (IllegalStateException ise) {
					if (StringUtils2.isNotEmpty(ise.getMessage()))
						showErrorPopup(rowIndex, columnIndex, ise.getMessage(), null);
					requestFocusInWindow();
					return;
				}
			} else if (column == Column.PROHIBIT_COL) {
				// Only setting Prohibit to true checks for ports already placed on the target.
				// Answering anything but Yes leaves the cell unchanged; Yes unplaces those ports
				// first.
				if (aValue == Boolean.TRUE) {
					Collection affectedPorts = module.getNetlistApi().getSigTree().getPlacedObjects(module, target);

					if (!affectedPorts.isEmpty()) {
						String title = "Prohibiting " + target;
						String message = StringUtils2.joinNames(affectedPorts);
						// The verb agrees in number with the port count, for example "p1 is"
						// versus "p1, p2 are" when the names are joined.
						message += (affectedPorts.size() == 1) ? " is " : " are ";
						final int answer = HOptionPane.showMessageOfType(this,
								message + " already placed and will be unplaced first. Would you like to continue?", title,
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						requestFocusInWindow();
						if (answer != JOptionPane.YES_OPTION) {
							return;
						}
						PortCommands bdCommands = new PortCommands();
						bdCommands.unplacePorts(module, affectedPorts);
					}
				}
			} else if (column == Column.IO_STD_COL) {
				// The typed text is converted to the device's I/O standard. Nothing is written
				// when it equals the current cell value.
				aValue = module.getPartDevice().findIoStandard(aValue.toString());
				Object v = getValueAt(rowIndex, columnIndex);
				if (aValue == null ? v == null : aValue.equals(v))
					return;
			}

			// Any exception from the model write is shown in the balloon. A still-open Tcl command
			// group is closed whether the write succeeded or threw.
			try {
				super.setValueAt(aValue, rowIndex, columnIndex);
			} catch (Exception e) {
				showErrorPopup(rowIndex, columnIndex, e.getMessage(), null);
			} finally {
				if (TclCommandManager.getInstance().isInCommandGroup()) {
					TclCommandManager.getInstance().endCommandGroup();
				}
			}
			requestFocusInWindow();
		}

		/**
		 * Cancels any edit in progress, then shows the balloon just below the cell's center, but
		 * only if the cell is visible. The balloon closes on a mouse press over its text or when
		 * the 4000 ms timer fires, and the timer stops itself after firing once.
		 */
		private void showErrorPopup(int row, int col, String message, Resource2 resource) {
			if (isEditing())
				cellEditor.cancelCellEditing();

			Rectangle cellBounds = getCellRect(row, col, false);
			if (getVisibleRect().intersects(cellBounds)) {
				final HtmlTextPanel description = new HtmlTextPanel(message, null);
				description.setSize(new Dimension(600, 100));
				description.setText(message);

				final TooltipBalloon info = new TooltipBalloon(description);
				info.setStyle(TooltipBalloon.BalloonStyle.ERROR);
				final MouseAdapter closeOnPress = new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {
						info.hide();
						description.removeMouseListener(this);
					}
				};

				description.addMouseListener(closeOnPress);
				info.show(this, (int) cellBounds.getCenterX(), (int) cellBounds.getY() + (int) cellBounds.getHeight());
				new Timer(4000, new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						((Timer) e.getSource()).stop();
						info.hide();
						description.removeMouseListener(closeOnPress);
					}

				}).start();
			}
		}
	}
}
