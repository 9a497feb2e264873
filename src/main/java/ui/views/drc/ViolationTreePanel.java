/*
 * Shows a DRC report as a tree table of categories, DRC items and violations, and lets the user
 * copy rows, follow hyperlinks in messages and create waivers. showResults clears the model and
 * adds an "All Violations" root. It files each violation under nested category rows and its DRC
 * item row, then counts leaves, sorts on severity, expands everything and reloads. The inner table
 * and renderers read the nodes back to draw icons, disable waived rows and map mouse positions to
 * link targets. The ViolationsPanel passed in is consulted throughout for waiver status,
 * wrap-lines state, report type and view refresh.
 */
package ui.views.drc;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.dlg.waiver.Waiver;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.ahier.HierItem;
import ui.data.common.NoneObject;
import ui.data.common.TaskStatus;
import ui.data.common.filter.NameIterator;
import ui.data.drc.DrcItem;
import ui.data.drc.DrcReport;
import ui.data.drc.Violation;
import ui.data.drc.Violation.ViolationSeverity;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.renderer.StyledLabelRenderer;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;

/*
Table model:

Col 0 - tree node (category, DRC item or violation)
Col 1 - severity
Col 2 - message (with hyperlinks to the involved objects)

*/
public class ViolationTreePanel extends ScrollableTreePanel implements VioTableComponent {
	/**
	 * Shared with the owning violations view; supplies waiver checks, waiver views, the wrap-lines
	 * flag and the report type.
	 */
	private final ViolationsPanel options;
	/**
	 * Replaced on each showResults call; the tree builders and leaf counting start from it.
	 */
	private ViolationTreeNode rootNode;

    public ViolationTreePanel(final ProjectDesignWindow source, final ViolationsPanel options) {
    	super(source, true, PaResourceKey.VioTreeTablePanel_VIO_TREE_TABLE);
    	this.options = options;

		final ArrayList<ViolationTreeNode> data = new ArrayList<>();
		// The model starts empty; rows arrive only through showResults.
		treeModel = new ViolationsTableModel(data);

		setModel4(treeModel);
		setWrapLines(options.isWrapLines());
    }

	@Override
	protected SortableTable createTable() {
		table3 = new ViolationTreeTable(getResource());
		// Column 0 carries the tree expander, matching the node returned by getRawValue(0).
		table3.setExpandableColumn(0);
		table3.setColumnListenerActive(false);
		return table3;
	}

	@Override
	protected void populateMenu(final JPopupMenu menu) {
		final CopyDrcAction copyAction = new CopyDrcAction();
		menu.add(new ResourceMenuItem(copyAction, PaResourceKey.VioTreeTablePanel_COPY_DRC_INFORMATION));
		menu.addSeparator();
		final SelectionModel2 selection = source.getSelectionModel();
		final ArrayList<SelectableObject> list = new ArrayList<>();
		// The properties item is built only from selected objects of violation or violation-spec
		// type; other selected objects are ignored.
		list.addAll(selection.getObjectsOfTypes(new ObjectType2[]{ObjectType.VIO, ObjectType.VIOSPEC}));
		final HighlightMenuBuilder builder = new HighlightMenuBuilder(source, list);
		menu.add(builder.propertiesItem());
		ContextMenuHelper.addCommonItems(menu);
		menu.addSeparator();
		final ResourceCheckBoxMenuItem wrapItem = new ResourceCheckBoxMenuItem(options.createWrapLinesAction(), PaResourceKey.VioTreeTablePanel_WRAP_LINES);
		wrapItem.setSelected(options.isWrapLines());
		menu.add(wrapItem);

		// The waiver entry is added only when this environment flag holds.
		if (AppEnvironment.isAlwaysTrueO()) {
			addWaiverItem(menu);
		}
	}

    /**
     * Add item to create waiver. Will be deactivated if no selected DRC item has some violation not waived yet
     * @param menu
     */
	private void addWaiverItem(JPopupMenu menu) {
		final ResourceMenuItem waiverItem = new ResourceMenuItem("Create Waiver...",PaResourceKey.VioTreeTablePanel_CREATE_WAIVER);
		// Becomes true as soon as any selected object yields at least one violation that is not
		// yet waived; later objects cannot turn it off.
		boolean enabled=false;
		
		for (SelectableObject obj:getSelectedObjectList()) {
			if (obj instanceof DrcItem || obj instanceof NoneObject) {
		        // Group rows are located by their view index and mapped to the model row through
		        // getActualRowAt, because sorting and filtering reorder the view.
		        Integer index = getObjectIndex(obj);
		        if (index!=null) {
		        	int actual=getTable10().getActualRowAt(index);
		            final TreeRow row = treeModel.getTypedRow(actual);
		            final ArrayList<Violation> list = new ArrayList<>();
		            collectViolations(row, list);
		            for (Violation v:list) {
		            	if (!options.isWaived(v)) {
		            		enabled=true;
		            		break;
		            	}
		            }
		        }
				
			} else if (obj instanceof Violation) {
				if (!options.isWaived((Violation) obj)) enabled=true;
			}
		}
		
		
		waiverItem.setEnabled(enabled);
		waiverItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				final Collection<SelectableObject> collection = getSelectedObjectList();
				// Keyed by violation, so a violation selected directly and also reached through
				// its group produces only one waiver view.
				HashMap<Violation,ui.dlg.waiver.Waiver> list = new HashMap<>();
				for (SelectableObject obj:collection ) {
					if (obj instanceof Violation && options.isWaived((Violation) obj)) continue;
					
					if (obj instanceof Violation) { // Violation
						Violation violation = (Violation) obj;
						if (!list.containsKey(violation))
							list.put(violation, options.createViolationView(violation));
	
					} else if (obj instanceof DrcItem || obj instanceof NoneObject) {  // Group of violations
				        Integer index = getObjectIndex(obj);
				        if (index==null) continue;
				        int actual = getTable10().getActualRowAt(index); // Row selected (in view)
				        final TreeRow row = treeModel.getTypedRow(actual);
						ArrayList<Violation> vlist = new ArrayList<>();
				        collectViolations(row,vlist);
				        for (Violation violation: vlist) {
				        	if (options.isWaived(violation) || list.containsKey(violation)) continue;
				        	list.put(violation, options.createViolationView(violation));
				        }
					}
				}
				// Waiver views are passed in map iteration order, not in selection order.
				generateReport(new ArrayList<>(list.values()));
			}
		});
		menu.add(waiverItem);
	}
	
	public void generateReport(ArrayList<ui.dlg.waiver.Waiver> list) {
		Task.TaskEndListener listener = new Task.TaskEndListener() {
			@Override
			public void taskEnded(int status) {
				if (status==TaskStatus.STATUS_DONE) {
					options.refreshView();
					broadcastSelectionChange(source.getSelectionModel());
				}
				
			}};
		// The waiver type is looked up from the panel's report type name, ignoring case.
		ui.dlg.waiver.CreateWaiverDialog dlg = new ui.dlg.waiver.CreateWaiverDialog(source,Waiver.WaiverType.fromNameIgnoreCase(options.getReportType()),list,listener);
		dlg.showCentered();
		
	}
	

	/**
	 * Fill pre-list of violations
	 * @param row - violation group in tree
	 * @param list - pre-list of violations
	 */
	private void collectViolations(TreeRow row, ArrayList<Violation> list) {
		// Walks down the tree and adds only childless rows whose value is a Violation. The
		// starting row itself is never added, so passing a leaf row yields an empty list.
		if (row.hasChildren()) {
			for (TreeRow child:(List<TreeRow>) row.getChildren()) {
				if (child.hasChildren())
					collectViolations(child, list);
				else if (child.getValue2() instanceof Violation)
					list.add((Violation)child.getValue2());
			}	
		}
	}

	void setWrapLines(final boolean b) {
		((ViolationTreeTable) table3).setWrapLines(b);
	}

	/**
	 * Fill the tree table with the violations of the results
	 * @param results
	 * @param showWaived - hide or show info of waived groups
	 */
	public void showResults(final DrcReport results, boolean showWaived) {
		// Marks the UI busy only while rows are being added; the busy flag is cleared before
		// sorting and expansion.
		HangMonitorQueue.markBusy(true);
		treeModel.clear();
		final NoneObject allIssues = new NoneObject(ObjectType.VIOSPEC_CATEGORY, "All Violations");
		rootNode = new ViolationTreeNode(allIssues, treeModel);
		// A null anchor adds the root at the top level; every other row added below hangs under
		// it.
		addRowAfter(null, rootNode, true);

		final Iterator vios = results.getViolations();
		while (vios.hasNext()) {
			final Violation currentItem = (Violation) vios.next();
			addViolation(currentItem,showWaived);
		}
		HangMonitorQueue.markBusy(false);

		// Counting happens before sorting; the counts depend only on parent-child links, not on
		// row order.
		rebuildTree();

		// Column 1 is severity. Its model index is taken from the column object, so the lookup
		// still holds if the user moved the column.
		final TableColumn sortedColumn = JTableUtils.getTableColumnByIndex(table3, 1);
		if (sortedColumn != null) {
			final int row = sortedColumn.getModelIndex();
			table3.sortColumn(row, true, true);
		}

		expandAll();
		reloadRows();
	}

	private void rebuildTree() {
		countLeaves(rootNode);
	}

	private int countLeaves(final ViolationTreeNode vtn) {
		// Leaf rows count as one. For example, a category holding DRC items with 3 and 2
		// violations returns 5.
		if (vtn.hasItem())
			return 1;
		int count = 0;
		if (vtn.getChildrenCount() > 0) {
			final List<ViolationTreeNode> children = (List<ViolationTreeNode>) vtn.getChildren();
			for (final ViolationTreeNode child : children) {
				count += countLeaves(child);
			}
		}
		// Only category rows store their total; DRC item rows pass their count up without storing
		// it.
		if (vtn.isCategory()) {
			final NoneObject category = vtn.getCategory();
			category.setViolationCount(count);
		}
		return count;
	}

	@Override
	public void reloadRows() {
		super.reloadRows();

		JTableUtils.setColumnMinimumWidth(getTable10(), 0);

	}

	private void sizeNameColumn() {
		final TableColumn col0 = JTableUtils.getTableColumnByIndex(table3, 0);
		if (col0 != null) {
			// The preferred width is at least 300 pixels: content 180 wide gives 300, content 420
			// wide gives 420.
			final int width = JTableUtils.getColumnContentWidth(getTable10(), 0);
			col0.setPreferredWidth(Math.max(300,width));
		}
	}

	/**
	 * Add new violation item to tree panel
	 * @param v - new item
	 * @param showWaived - allow display of DRC waived item
	 */
	private void addViolation(final Violation v,boolean showWaived) {
		final DrcItem category = v.getDrcItem();
		// Sets the waived-visibility flag on the violation's DrcItem; every violation of the same
		// item sets it again with the same value.
		category.setWaivedVisible(showWaived);
		addRowAfter(getNodeFor(category), new ViolationTreeNode(source, v, treeModel), true);
	}

	/**
	 * Builds or reuses one category row per category name, in order. For example, names "Timing"
	 * then "Setup" give root > Timing > Setup > DRC item > violation.
	 */
	private ViolationTreeNode getNodeFor(final DrcItem category) {
		final NameIterator names = category.getCategoryNames();
		ViolationTreeNode parent = rootNode;
		while (names.hasNext()) {
			final String childName = names.nextName();
			final NoneObject group = new NoneObject(ObjectType.VIOSPEC_CATEGORY, childName);
			// A new NoneObject is created on each step, but it enters the tree only when no
			// existing child has the same name.
			parent = getOrCreateGroup(parent, group);
		}
		// Now find or create the node of the DRC item
		for (final ViolationTreeNode child : (List<ViolationTreeNode>) parent.getChildren()) {
			if (child.isViolation()) {
				final DrcItem childCat = child.getDrcItem();
				// DRC items are matched with equals, so equal items share one node and their
				// violations gather under it.
				if (childCat.equals(category)) {
					return child;
				}
			}
		}
		final ViolationTreeNode vtn = new ViolationTreeNode(category, treeModel);
		addRowAfter(parent, vtn, true);
		return vtn;
	}

	private ViolationTreeNode getOrCreateGroup(final ViolationTreeNode parent, final NoneObject group) {
		for (final ViolationTreeNode child : (List<ViolationTreeNode>) parent.getChildren()) {
			if (child.isCategory()) {
				final NoneObject childGroup = child.getCategory();
				// Categories are matched by name only, with a linear scan of the parent's
				// children.
				if (childGroup.getName().equals(group.getName())) {
					return child;
				}

			}
		}
		final ViolationTreeNode vtn = new ViolationTreeNode(group, treeModel);
		addRowAfter(parent, vtn, true);
		return vtn;
	}

	@Override
	public void onCleanup() {
		// Nothing to do
	}

	private class CopyDrcAction extends AbstractAction {

		private CopyDrcAction() {
			putValue(Action.NAME, "Copy");
			putValue(Action.SHORT_DESCRIPTION, "Copy");
			putValue(Action.LONG_DESCRIPTION, Descriptions.lookup(PaResourceKey.VioTreeTablePanel_COPY_DRC_INFORMATION));
			putValue(Action.SMALL_ICON, Icons.COPY.asIcon());
		}

		@Override
		public void actionPerformed(final ActionEvent event) {
			final String newLine = System.lineSeparator(); // OS specific \n or \r\n

			final StringBuilder s = new StringBuilder("");
			// These are view row indices; getRowAt and getValueAt below read them in view order.
			final int[] selectedRows = table3.getSelectedRows();
			for (int rowIdx = 0; rowIdx < selectedRows.length; rowIdx++) {
				final int tableRow = selectedRows[rowIdx];
				for (int colIdx = 0; colIdx < table3.getColumnCount(); colIdx++) {
					ViolationItem item;
					// For leaf rows the message cell is replaced by the item's copy text; group
					// rows and other columns use the cell value.
					if (colIdx == 2 && (item = ((ViolationTreeNode) table3.getRowAt(tableRow)).getItem()) != null) {
						s.append(item.getCopyText()).append(" ");
					} else {
						final Object cellData = table3.getValueAt(tableRow, colIdx);
						if (cellData != null) {
							// Null cells are skipped; every cell that is written is followed by
							// one space.
							s.append(cellData.toString()).append(" ");
						}
					}
				}
				// The line separator goes only between rows, so the copied text has no trailing
				// line break.
				if (rowIdx < selectedRows.length - 1)
					s.append(newLine);
			}
			copyToClipboard(s.toString());
		}

	}

	private void copyToClipboard(final String s) {
		final Toolkit toolkit = getToolkit();
		final Clipboard clipboard = toolkit.getSystemClipboard();
		final StringSelection copyOfData = new StringSelection(s);
		// No clipboard owner is registered, so no notice arrives when other content replaces this
		// text.
		clipboard.setContents(copyOfData, null);
	}

	@Override
    public void handleGuiEvent(final GuiEvent evt) {
        super.handleGuiEvent(evt);
        // The second argument tells whether the event came from a VioTableComponent component.
        source.getDrcResultsView().applySelectionAction(evt, evt.getSource() instanceof VioTableComponent);
    }

	protected class NameCellRenderer extends StyledLabelRenderer {
		public NameCellRenderer(final SelectableTablePanel comp) {
			super(comp);
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The view column is mapped to the model, then through the wrapper model, so the check
			// for the name column still holds after columns are moved or the model is wrapped.
			final int localColumn = table3.convertColumnIndexToModel(column);
			final int actualCol = TableModelWrapperUtils.getActualColumnAt(treeModel, localColumn);

			if (actualCol != 0)
				return this;
			final ViolationTreeNode node = (ViolationTreeNode) table3.getRowAt(row);

			// Decorate title by adding number of children in parentheses.
			if (node.isViolation() && node.hasChildren()) {
				setText(getText() + " (" + node.getChildrenCount() + ")");
				ComponentUtils.addGrayParenStyle(this);

				ViolationSeverity groupSev = node.getSeverity();
				Icons ico;
				
				Icons addicon=null;
				// Stays true unless some leaf child holds a non-null violation that is not waived;
				// the loop stops at the first such child.
				boolean allwaived=true;
				for (Object o : node.getChildren()) {
					if (!(o instanceof ViolationTreeNode)) continue;
					ViolationTreeNode child = (ViolationTreeNode) o;
					if (!child.hasItem()) continue;
					Violation vio = child.getViolation();
					if (vio==null  || options.isWaived(vio)) continue;
					allwaived=false;
					break;
					
				}
				
				if (allwaived)
					ico=ProjectDesignWindow.getHiddenStatusIcon(addicon,groupSev);
				else 
					ico=ProjectDesignWindow.mapDrcSeverity(addicon, groupSev);

				setIcon(ico.getIcon());
				return this;
			}

			// Category icons follow the first-child severity. A null severity shows an open or
			// closed folder depending on expansion. FATAL and ERROR share one icon, and any other
			// severity shows an open folder.
			if (node.isCategory()) {
				ViolationSeverity sev = node.getSeverity();
				boolean expanded = node.isExpanded();

				Icons ico;
				if (sev == null) {
					ico = expanded ? Icons.OPENED_FOLDER : Icons.CLOSED_FOLDER;
				} else {
					if (sev == ViolationSeverity.FATAL) {
						ico = Icons.PROGRAM_GROUP_ERROR_OPEN;
					} else if (sev == ViolationSeverity.ERROR) {
						ico = Icons.PROGRAM_GROUP_ERROR_OPEN;
					} else if (sev == ViolationSeverity.CRITICAL_WARNING) {
						ico = Icons.PROGRAM_GROUP_CRITICAL_WARNING_OPEN;
					} else if (sev == ViolationSeverity.WARNING) {
						ico = Icons.PROGRAM_GROUP_WARNING_OPEN;
					} else {
						ico = Icons.OPENED_FOLDER;
					}
				}
				setIcon(ico.getIcon());
			} else if (node.hasItem()) {
				ViolationSeverity sev = node.getSeverity();
				final Violation v = node.getViolation();
				Icons addicon=null;
				Icons ico;
				// Waived leaves get the hidden-status icon for their severity; the others get the
				// normal severity icon.
				if (options.isWaived(v)) {
					ico=ProjectDesignWindow.getHiddenStatusIcon(addicon,sev);
					
				} else {
					ico=ProjectDesignWindow.mapDrcSeverity(addicon, sev);;
				}
				setIcon(ico.getIcon());
			}
			return this;
		}

	}

	public class ViolationTreeTable extends FilterableTreeTable implements VioTableComponent {

		private ViolationCellRenderer cellRenderer;

		public ViolationTreeTable(final Resource2 parent) {
			super(parent);
			// Switches to a hand cursor only while the pointer is over a link in the message
			// column.
			addMouseMotionListener(new MouseAdapter() {
				@Override
				public void mouseMoved(final MouseEvent e) {
					final Point p = e.getPoint();
					final int row = rowAtPoint(p);
					final int col = columnAtPoint(p);
					final int modelColumnIdx = convertColumnIndexToModel(col);
					final int tableColIdx = TableModelWrapperUtils.getActualColumnAt(treeModel, modelColumnIdx);
					if (row > -1 && col > -1 && tableColIdx == 2) {
						TableCellRenderer render = getCellRenderer(row, col);
						if (render == null || !(render instanceof ViolationCellRenderer)) {
							setCursor(Cursor.getDefaultCursor());
							return;
						}
						final ViolationCellRenderer msgRenderer = (ViolationCellRenderer) render;
						final Object data = getValueAt(row, col);
						// The cell is rendered for this row before hit testing, so the renderer's
						// link layout matches this row's text.
						msgRenderer.getTableCellRendererComponent(ViolationTreeTable.this, data, false, false, row, col);
						final Point cellP = getCellRect(row, col, false).getLocation();
						// Turns the point into cell-local coordinates, the frame used by the
						// renderer's link tests.
						p.x -= cellP.x;
						p.y -= cellP.y;
						if (msgRenderer.isOverLink(p)) {
							setCursor(ComponentUtils.HAND_CURSOR);
						} else {
							setCursor(Cursor.getDefaultCursor());
						}
					} else {
						setCursor(Cursor.getDefaultCursor());
					}
				}
			});
		}

		@Override
		protected void processMouseEvent(final MouseEvent e) {
			// A left click on a hyperlink in the message column selects the linked object
			boolean consumed = false;
			if (SwingUtilities.isLeftMouseButton(e)) {
				final Point p = e.getPoint();
				final int row = rowAtPoint(p);
				final int col = columnAtPoint(p);
				final int modelColumnIdx = convertColumnIndexToModel(col);
				final int tableColIdx = TableModelWrapperUtils.getActualColumnAt(treeModel, modelColumnIdx);
				if (row > -1 && col > -1 && tableColIdx == 2) {
					TableCellRenderer render = getCellRenderer(row, col);
					if (render == null || !(render instanceof ViolationCellRenderer)) {
						setCursor(Cursor.getDefaultCursor());
						return;
					}
					final ViolationCellRenderer msgRenderer = (ViolationCellRenderer) getCellRenderer(row, col);
					final Object data = getValueAt(row, col);
					msgRenderer.getTableCellRendererComponent(ViolationTreeTable.this, data, false, false, row, col);

					final Point cellP = getCellRect(row, col, false).getLocation();
					p.x -= cellP.x;
					p.y -= cellP.y;
					final int index = msgRenderer.getLinkIndexAt(p);
					if (index > -1) {
						final ViolationTreeNode node = (ViolationTreeNode) getRowAt(row);
						if (node.hasItem()) {
							final SelectableObject obj = node.getItem().getObjectAt(index);
							if (obj != null) {
								// Control-click adds the linked object to the current selection; a
								// plain click replaces it.
								if (!e.isControlDown()) {
									source.getSelectionModel().clearSelection(this);
								}
								source.getSelectionModel().addSelection(obj, ViolationTreeTable.this);
								consumed = true;
							} else {
								AppEnvironment.logSluggish("Can't find hyperlink object with index " + index);
							}
						}
					}
				}
			}
			// A consumed link click skips default handling, so the table's own row selection does
			// not change.
			if (!consumed)
				super.processMouseEvent(e);
		}

		@Override
		public String getToolTipText(final MouseEvent e) {
			if (AppEnvironment.isHeadless())
				return null;
			final Point p = e.getPoint();
			final int row = rowAtPoint(p);
			final int col = columnAtPoint(p);
			final int modelColumnIdx = convertColumnIndexToModel(col);
			final int tableColIdx = TableModelWrapperUtils.getActualColumnAt(treeModel, modelColumnIdx);
			if (row > -1 && col > -1 && tableColIdx == 2) {
				TableCellRenderer render = getCellRenderer(row, col);
				if (render == null || !(render instanceof ViolationCellRenderer)) {
					setCursor(Cursor.getDefaultCursor());
					return "";
				}
				final ViolationCellRenderer msgRenderer = (ViolationCellRenderer) getCellRenderer(row, col);
				final Object data = getValueAt(row, col);
				msgRenderer.getTableCellRendererComponent(this, data, false, false, row, col);
				final Point cellP = getCellRect(row, col, false).getLocation();
				p.x -= cellP.x;
				p.y -= cellP.y;
				final int index = msgRenderer.getLinkIndexAt(p);
				if (index > -1) {
					final ViolationTreeNode node = (ViolationTreeNode) getRowAt(row);
					if (node.hasItem()) {
						final SelectableObject obj = node.getItem().getObjectAt(index);
						if (obj != null) {
							// Hierarchy items are named through the project state's hierarchical
							// name; any other object uses its own name.
							String name = obj instanceof HierItem ? source.getProjectState().getHierName((HierItem) obj)
									: obj.getName();
							return "Select '" + name + "'";
						}
					}
				}
			}
			return super.getToolTipText(e);
		}

		@Override
		public int[] getInitialSelection() {
			final ColumnIndexSet initial = new ColumnIndexSet();
			// The initial set holds only column index 1.
			initial.add(1);
			return initial.toArray();
		}

		@Override
		public String getLabel() {
			return "VIO_TREE_COLUMNS";
		}

		@Override
		public TableCellRenderer createColumnRenderer(final int col) {
			// Columns 0 and 1 get a new renderer on each call. All other columns share one cached
			// message renderer, which setWrapLines reconfigures.
			if (col == 0) {
				return new NameCellRenderer(ViolationTreePanel.this);
			}
			if (col == 1) {
				return new SeverityCellRenderer(ViolationTreePanel.this);
			}
			if (cellRenderer == null) {
				cellRenderer = new ViolationCellRenderer(ViolationTreePanel.this);
			}
			return cellRenderer;
		}

		/**
		 * Change cells renderer behavior to show new set of lines in Column
		 * @param wrapLines
		 */
		public void setWrapLines(boolean wrapLines) {
			// Before the message renderer has been created, this does nothing.
			if (cellRenderer != null)
				configureLabelRenderer(cellRenderer, wrapLines, false);
		}

		@Override
		public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int col){
			Component comp=super.prepareRenderer(renderer, row, col);  
			SelectableObject obj=ViolationTreePanel.this.getObjectAtView(row);
			if (obj instanceof ui.data.drc.Violation) {
				ui.data.drc.Violation v=(ui.data.drc.Violation) obj;
				// Waived violations are drawn disabled only while the data is unmodified; once it
				// is modified, every row is drawn enabled.
				if (options.isWaived(v)&&!options.isDataModified())
					comp.setEnabled(false);  // Waived violations are shown disabled
				else
					comp.setEnabled(true);
					
			} else {
				comp.setEnabled(true);
			}
			return(comp);  
		}

		@Override
		public void reset3() {
			final Container parent = getParent();
			if (parent != null) {
				// Uses up the parent's width column by column. The first column that does not fit
				// is shrunk to the width left, and the walk stops. For example, a parent 500 wide
				// with widths 300, 150 and 200 sets the third column to 50.
				int remaining = parent.getWidth();
				final Enumeration<TableColumn> cols = columnModel.getColumns();
				while (cols.hasMoreElements()) {
					final TableColumn tc = cols.nextElement();
					if (remaining - tc.getPreferredWidth() < 0) {
						tc.setPreferredWidth(remaining);
						return;
					}
					remaining -= tc.getPreferredWidth();
				}
			}
		}

	}

}
