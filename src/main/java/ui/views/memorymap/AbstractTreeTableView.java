package ui.views.memorymap;

import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.coregen.CoreObject;
import ui.data.coregen.Component2;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.PropertyCollector;
import ui.data.coregen.PropertyIterator;
import ui.data.coregen.FieldCollection;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.base.CommandTreeDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.table.FilterableTable;
import ui.utils.table.TableRow;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ComponentFinder;
import ui.views.design.tree.PropertyNode;
import ui.views.design.tree.PropertyTreeModel;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.packager.table.cells.StringCellEditor2;
import ui.views.packager.table.cells.StringCellRenderer;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.menu.ResourceMenuItem;
import ui.views.action.RefreshAction;

/**
 * Base class for tree table views that list the properties of a component.
 */
public abstract 
class AbstractTreeTableView extends CommandTreeDialog 
                            implements TableColumnModelListener, TreeExpansionListener {

	final IpPackagerView     parentView;
	List<ColumnDescriptor>  visibleColumns;
	final ComponentElementType targetObject;
	private final List<? extends ColumnDescriptor> providedColumns;
	private ArrayList<String> expandedRowNames = null;

	/**
	 * @param context        Window the view belongs to
	 * @param parentView
	 * @param component      Project component handled by this view
	 * @param columns        Columns initially selected
	 * @param resource       resource bundle for this view
	 */
	AbstractTreeTableView(ProjectDesignWindow context, IpPackagerView parentView, CoreObject component, List<? extends ColumnDescriptor> columns, Resource2 resource) {
		super(context, true, resource);

		this.parentView = parentView;
		targetObject = ComponentElementType.fromElement(component);
        // Must be set before the table is built, because getInitialSelection reads it. A null list
        // becomes empty, so no columns are preselected.
        providedColumns = (columns != null) ? columns : new ArrayList<>();
		// The order matters: columns are collected and defined before the table is configured and
		// filled.
		collectColumns(component);
        defineColumns();
		initTable();
		reloadData();

		// Observers and event subscriptions are added only after the first load. cleanup removes
		// each of them again.
		this.context.getProject().addObserver(this);

		final EventBus eventBus = EventBus.getInstance();
		eventBus.subscribe(EventType.PACKAGER_OBJECT_CHANGE, null, this);
		eventBus.subscribe(EventType.PACKAGER_OBJECT_DELETE, null, this);
		eventBus.subscribe(EventType.PACKAGER_OBJECT_ADD,    null, this);
	}

	Component2 getDataSource() {
		return parentView.getCurrentIp();
	}

	@Override protected
    SortableTable createTable() {
		table10 = new FilterableTable(this.getResource()) {

			@Override
			protected HierarchicalTableComponentFactory createComponentFactory() {
				return createRowFactory();
			}

            @Override
			public int[] getInitialSelection() {
				// Only provided columns that the model knows are preselected. Those returning -1
				// are left out.
				ColumnIndexSet indexSet = new ColumnIndexSet(providedColumns != null ? providedColumns.size() : 0);
				if (model instanceof PropertyTreeModel) {
					PropertyTreeModel ptm = (PropertyTreeModel)model;
					for (ColumnDescriptor d : providedColumns) {
						int i = ptm.getColumnIndex(d);
						if (i > -1)
							indexSet.add(i);
					}
				}
				return indexSet.toArray();
			}

			@Override
			public String getLabel() {
				return getViewTitle();
			}

			@Override
			public void onPropertyChange(PropertyChangeEvent event) {
				super.onPropertyChange(event);
				scheduleLayoutUpdate();
			}

			@Override
			public void setFilterEnabled(boolean enable) {
				// An open editor is committed before the filter changes rows under it. If the
				// value cannot be committed, the edit is discarded.
				if (isEditing()) {
					TableCellEditor editor = getCellEditor();
					if (!editor.stopCellEditing())
						editor.cancelCellEditing();
				}
				super.setFilterEnabled(enable);
				// Turning the filter off reloads all data so rows hidden by the filter come back.
				if (!enable) {
					reloadData();
				}
				scheduleLayoutUpdate();
			}

			/** String "dependency" columns get their own renderer */
			@Override
			public TableCellRenderer createCellRenderer(int column) {
				PropertyTreeModel treeModel =  (PropertyTreeModel)TableModelWrapperUtils.getActualTableModel(table10.getModel(), PropertyTreeModel.class);
				ColumnDescriptor columnDescriptor =  treeModel.getColumnDescriptor(column);
				if (columnDescriptor == null) {
					return super.createCellRenderer(column);
				}
				// String columns whose name contains "dependency" use a dedicated renderer. A
				// column without a descriptor falls back to the default.
				if (columnDescriptor.getName().contains("dependency")
					&& PackagerEnums.ParamKind.fromValue(columnDescriptor.getValueType()) == PackagerEnums.ParamKind.STRING) {

					return new StringCellRenderer();
				} else {
					return treeModel.getCellRenderer(columnDescriptor, AbstractTreeTableView.this);
				}
			}

			/** String "dependency" columns get their own editor */
			@Override
			public TableCellEditor createCellEditor(int column) {
				PropertyTreeModel treeModel =  (PropertyTreeModel)TableModelWrapperUtils.getActualTableModel(table10.getModel(), PropertyTreeModel.class);
				ColumnDescriptor columnDescriptor =  treeModel.getColumnDescriptor(column);
				if (columnDescriptor == null) {
					return super.createCellEditor(column);
				}
				// Same rule as createCellRenderer, so renderer and editor stay paired.
				if (columnDescriptor.getName().contains("dependency")
					&& PackagerEnums.ParamKind.fromValue(columnDescriptor.getValueType()) == PackagerEnums.ParamKind.STRING) {

					return new StringCellEditor2(parentView);
				} else {
					return treeModel.getCellEditor(columnDescriptor, AbstractTreeTableView.this);
				}
			}
		};
		table10.addTreeExpansionListener(this);
		return table10;
	}

	/**
	 * @return The title of the view.
	 */
	protected
    abstract String getViewTitle();

    void initTable() {
		table10.getColumnModel().addColumnModelListener(this);

		// Allow for multiple selections from here
		table10.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Enable tooltips
		ToolTipManager.sharedInstance().registerComponent(table10);
	}
    
	void configureLayout() {
		table10.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		scheduleLayoutUpdate();
	}
    
    public void scheduleLayoutUpdate() {
    	// Deferred so sizes are measured after the current event has updated the table.
    	SwingUtilities.invokeLater(()-> applyPreferredSize(true));  	
    }

    void applyPreferredSize(boolean fromResize) {
		// Extra pixels added to both width and height: 2 on Windows, 5 elsewhere.
		final int PADDING = AppEnvironment.isWindows() ? 2 : 5;
		// Width of the widest expanded child component
		int deltaw = 0;
		for (int i = 0; i < getRowCount2(); i++) {
			if (table10.isExpanded(i)) {
				Component c = table10.getChildComponentAt(i);
				int width = c.getPreferredSize().width;
				if (width > deltaw)
					deltaw = width;
			}
		}
		// Extra width needed beyond the table itself
		int tableWidth = table10.getPreferredSize().width;
		// Only the part of the widest expanded child that sticks out past the table counts. For
		// example, a 400 px table with a 520 px child gives 120, so the width becomes 400 + 120 +
		// 2 = 522 on Windows. A child narrower than the table gives 0.
		deltaw = Math.max(0, deltaw - tableWidth);
		int headerHeight = table10.getTableHeader().getPreferredSize().height;
		// On resize the scroll pane's preferred size is set. Otherwise only the header's minimum
		// width is raised.
		if (fromResize) {
			// Now, set preferred size so parent can use it to calculate GUI layout
			scrollPane.setPreferredSize(new Dimension(tableWidth + deltaw + PADDING, table10.getPreferredSize().height + headerHeight + PADDING));
		} else {
			table10.getTableHeader().setMinimumSize(new Dimension(tableWidth + deltaw + PADDING, headerHeight));
			table10.getTableHeader().resizeAndRepaint();
		}
		revalidate();
	}

	/**
	 * Invoked when a column is added to the table column model.
	 *
	 * @param e
	 *            the event received
	 * @see javax.swing.event.TableColumnModelEvent
	 */
	@Override
	public void columnAdded(final TableColumnModelEvent e) {
		// The layout update is queued twice, so it runs only after events queued behind the column
		// add.
		SwingUtilities.invokeLater(()-> scheduleLayoutUpdate());
	}

	/**
	 * Invoked when a column is removed from the table column model.
	 *
	 * @param e
	 *            the event received
	 * @see javax.swing.event.TableColumnModelEvent
	 */
	@Override
	public void columnRemoved(final TableColumnModelEvent e) {
		scheduleLayoutUpdate();
	}

	/**
	 * Invoked when a column is moved due to a margin change.
	 *
	 * @param e
	 *            the event received
	 * @see javax.swing.event.TableColumnModelEvent
	 */
	@Override
	public void columnMarginChanged(final ChangeEvent e) {
	}

	/**
	 * Invoked when the selection model of the TableColumnModel is changed.
	 *
	 * @param e
	 *            the event received
	 * @see javax.swing.event.ListSelectionEvent
	 */
	@Override
	public void columnSelectionChanged(final ListSelectionEvent e) {
	}

	/**
	 * Invoked when a column is moved due to a position change.
	 *
	 * @param e
	 *            the event received
	 * @see javax.swing.event.TableColumnModelEvent
	 */
	@Override
	public void columnMoved(final TableColumnModelEvent e) {
	}

	/**
	 * Determines which columns are to be shown in the view
     * @param component
	 */
    private void collectColumns(CoreObject component) {
		ArrayList<ColumnDescriptor> displayColumns = new ArrayList<ColumnDescriptor>(20);
		FieldCollection fields = new FieldCollection();
		PropertyCollector.collect(component, fields);
	
		for (PropertyIterator iterator = fields.columnIterator(); iterator.hasNext();) {
			ColumnDescriptor column = iterator.nextColumn();

			// Name column always gets added first, everything else only if it is visible
			//
			if (column.getName().equals("name")) {
				// The "name" column goes first even when it is hidden. If several columns share
				// that name, the last one seen ends up first.
				displayColumns.add(0, column);
			} else if (!column.isHidden()) {
				displayColumns.add(column);
			}
		}

		// Freeze object and expose the array
		visibleColumns = Collections.unmodifiableList(displayColumns);
	    }

	/**
	 * @param     name - name of the node to find
	 * @return    the node with details and that name, or null
	 */
	PropertyNode findRowByName(String name) {
		for (Object node : model.getRows()) {
			if (node instanceof PropertyNode) {
				PropertyNode n = (PropertyNode)node;
				if (n.getDetail() != null) {
					// The match is exact and case-sensitive, and rows without a detail are
					// skipped. The first match wins.
					if (n.getName().contentEquals(name)) {
						return n;
					}
				}
			}
		}
		return null;
	}

	int findRowIndex(String name) {
		int index = -1;
		for (int i = 0; i < getRowCount2(); i++) {
			PropertyNode node = (PropertyNode)model.getTypedRow(i);
			if (node != null) {
				// Unlike findRowByName, this match ignores case.
				if ((node.getDetail() != null) && node.getName().equalsIgnoreCase(name)) {
					// Converts the model index into a row index of the table's outer model. The
					// method returns -1 when no row matches.
					index = TableModelWrapperUtils.getRowAt(table10.getModel(), model, i);
					break;
				}
			}
		}
		return index;
	}

	// Remembers the names of the expanded rows
	public void saveExpandedRows() {
		if (expandedRowNames == null)
			expandedRowNames = new ArrayList<String>();
		expandedRowNames.clear();
		for (int i = 0; i < getRowCount2(); i++) {
			final TableRow row = model.getTypedRow(i);
			// Names are stored instead of indices because indices shift once data is reloaded.
			if (row != null && table10.isActualRowExpanded(i))
				expandedRowNames.add(row.getName());
		}
	}

	// Expands the rows remembered by saveExpandedRows
	public void restoreExpandedRows() {
		if (expandedRowNames == null)
			return;
		for (String name : expandedRowNames) {
			int index = findRowIndex(name);
			// A name that no longer matches a row, or maps outside the row range, is skipped.
			if (index > -1 && index < getRowCount2()) {
				table10.expandRow(index);
			}
		}
	}

	/**
	 * @param row - Add a new property row to the table, if this property
	 *               has not previously been added to the table
	 */
	@Override protected
	void addRow(TableRow row) {
		if (row == null)
			// Defend against improper usage !
			return;
		// A row whose detail name is already present is dropped. Rows without a detail are always
		// added.
		if (row.getDetail() != null) {
			if (this.findRowByName(row.getDetail().getName()) != null)
				// We already have this property, ignore this !
				return;
		}
		super.addRow(row);
	}

    protected abstract void defineColumns();

    /**
     * Refresh data in the view.
     */
	public
    abstract void reloadData();

    @Override
    public
	void onCleanup() {
		if (model != null) {

			for (int i = 0; i < getRowCount2(); i++) {
				// Selectable panels inside expanded child components are cleaned up before the
				// model is cleared.
				Component component = table10.getChildComponentAt(i);
				if (component != null) {
					if (component instanceof Container) {
						for (Component c : ComponentFinder.findComponents((Container) component, SelectableTablePanel.class)) {
							if (c != null && c instanceof SelectableTablePanel) {
								((SelectableTablePanel) c).cleanup();
							}
						}
					}
				}
			}
			model.clear();
		}
		if (rowByItem != null) {
			rowByItem.clear();
		}
	}

	@Override
	public
	void cleanup() {
		// Listeners are detached first, so clearing the model in onCleanup notifies none of them.
		for (TableModelListener listener : model.getTableModelListeners()) {
			model.removeTableModelListener(listener);
		}
		EventBus.getInstance().unsubscribe(this);

		// Unregister from object observing
		if (context != null && context.getProject() != null)
			context.getProject().removeObserver(this);

		// View-level teardown runs before the parent class's cleanup.
		onCleanup();
		// And finally, clean parent up too
		super.cleanup();
	}
    
    public ProjectDesignWindow getPackager() {
		return this.context;
	}
    

	public IpPackagerView getParentView() {
		return this.parentView;
	}

  @Override
  public void handleTclEvent(TclEvent event) {

  	super.handleTclEvent(event);

  	final PackagerSelection selection = new PackagerSelection(event);

  	/**
  	 *  Filter events to view
  	 */
  	if (selection.hasComponentParent()) {
  		// Events are filtered by data source only when the selection names a component parent.
  		// Other events reach every view.
  		if (!selection.matchesComponent(this.getDataSource())) {
  			return;
  		}
  	}

  	final EventType etype = (EventType) event.getType();

  	switch (etype) {

  		case PACKAGER_OBJECT_CHANGE:

  			// Change and add events are ignored while any dialog is visible. Delete events are
  			// still handled.
  			if (IpPackagerView.isAnyDialogVisible()) {
  				return;
  			}

  			if (event.isPostEvent()) {
  				if (selection.getSecondaryType() == targetObject) {
  					// Update only the changed row when it can be found
  					int theRow = findRowIndex(selection.getSecondary().getName());
  					// Only the changed row is repainted when it is found. Otherwise the whole
  					// table is refreshed.
  					if (theRow > -1 && theRow < getRowCount2()) {
  						int actualRow = TableModelWrapperUtils.getActualRowAt(table10.getModel(), theRow, model);
  						model.fireTableRowsUpdated(actualRow, actualRow);
  					} else {
  						model.fireTableDataChanged();
  					}
  				}
  			}
 
 			break;

  		case PACKAGER_OBJECT_ADD:

  			if (IpPackagerView.isAnyDialogVisible()) {
  				return;
  			}

  			if (event.isPostEvent()) {
  				if (selection.getSecondaryType() == targetObject) {
  					this.reloadData();
  				}
  			}
  			break;

  		case PACKAGER_OBJECT_DELETE:
 			// Deletion is handled on the pre-event, while the object can still be looked up by
 			// name.
 			if (event.isNotPostEvent()) {
  				if (selection.getSecondaryType() == targetObject) {
  					final PropertyNode propertyNode = findRowByName(selection.getSecondary().getName());
  				    if (propertyNode != null) {
  					  model.removeRowInternal(propertyNode);
  				    } else {
 					  // If the row is not found, the view is emptied now and refilled on a later
 					  // event-queue turn.
 					  this.onCleanup();
  					  SwingUtilities.invokeLater(()-> this.reloadData());
  					}
  				}
  			}
  			break;

  	default:
  		break;
  	}
  }
  
	/**
	 * Adds the refresh item to the popup menu and tidies its separators.
     *
     * @param popup
	 */
	@Override
	protected
    void populateMenu(final JPopupMenu popup) {
		addMenuItem(popup, createMenuItem());
		ComponentUtils.hideRedundantSeparators(popup);
	}

	/**
	 * The table's popup is filled by populateMenu.
	 */
	@Override
	protected void addMenuItems(JPopupMenu popup) {
		populateMenu(popup);
	}

	void addMenuItem(JPopupMenu popup, JMenuItem item) {
		assert popup != null && item != null;
		// Items that are not visible are never added to the menu.
		if (item.isVisible())
			popup.add(item);
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		 scheduleLayoutUpdate();
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		 scheduleLayoutUpdate();
	}
	
	/**
	 * Creates the refresh view menu item
	 * @return
	 */
	ResourceMenuItem createMenuItem() {
		return RefreshAction.createRefreshAction(context, this);
	}

	/**
	 * Expands or collapses the full tree (based on the action command)
	 */
	class ExpandCollapseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Any command other than "expand_all" collapses the tree.
			if ("expand_all".equals(e.getActionCommand())) {
				expandAll();
			} else {
				collapseAll();
			}
			scheduleLayoutUpdate();
		}
	}

}
