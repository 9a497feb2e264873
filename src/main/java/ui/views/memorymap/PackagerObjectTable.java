/*
 * An abstract scrollable tree table whose columns are built from the properties of a list of
 * dependency objects, with any "name" column placed first. The constructor builds the columns,
 * creates the model, configures the table, lets the subclass fill rows through populate, and then
 * subscribes to the project and to packager add, change and delete events. handleTclEvent ignores
 * events for another IP component or for element types outside the dependency list, and otherwise
 * repopulates, repaints one row or removes a row. Because initLayout turns both scroll bars off,
 * updateTableSize resizes the scroll pane to the whole table after each expand, collapse, column
 * or filter change. cleanup undoes the subscriptions.
 */
package ui.views.memorymap;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.coregen.CoreObject;
import ui.data.coregen.Component2;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.PropertyCollector;
import ui.data.coregen.PropertyIterator;
import ui.data.coregen.FieldCollection;
import ui.data.coregen.FileGroup;
import ui.data.coregen.Documentation;
import ui.data.coregen.File2;
import ui.data.coregen.GuiDataLoader;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.EventType;
import ui.frmwork.EventBus;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.utils.AppEnvironment;
import ui.utils.collections.ColumnIndexSet;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.action.RefreshAction;
import ui.views.design.tree.PropertyRowNode;
import ui.views.design.tree.PropertyTableModel2;
import ui.views.packager.table.cells.StringCellEditor2;
import ui.views.packager.table.cells.StringCellRenderer;

public abstract class PackagerObjectTable extends ScrollableTreePanel implements TableColumnModelListener, TreeExpansionListener {

    protected List<ColumnDescriptor> columns;
    private final List<? extends ColumnDescriptor> visibleColumns;
	final IpPackagerView view;
    private boolean layoutReady = false;
    
    protected List<ComponentElementType> dependencies;

    /**
     * The call order matters: columns must exist before createTableModel hands them to the model,
     * and populate is abstract yet runs inside this constructor, so a subclass's own field
     * initializers have not run yet when it fills rows.
     */
    public PackagerObjectTable(ProjectDesignWindow source, IpPackagerView view, List<? extends CoreObject> dependencies, List<? extends ColumnDescriptor> visibleColumns, Resource2 resource) {
        super(source, true, resource);
        this.view = view;
        
        if (dependencies != null)
        {
	    	// Each dependency is converted to its element type so that isRelevantObject can match
	    	// incoming events; with null dependencies this field stays null and every add, change
	    	// and delete event is ignored.
	    	this.dependencies = new ArrayList<>(dependencies.size());
	    	for (CoreObject elementType : dependencies)
	    		this.dependencies.add(ComponentElementType.fromElement(elementType));
        }
        // A null list becomes an empty one, so getInitialSelection can iterate it without a check.
        this.visibleColumns = visibleColumns != null ? visibleColumns : new ArrayList<>();
        this.buildColumns(dependencies);

        // initialize model and table
        this.createTableModel();
        this.configureTable();
        this.populate();
        this.source.getProject().addListener(this);
        ComponentUtils.clearBordersRecursive(this.scrollPane);

        EventBus bus = EventBus.getInstance();
        // The same three event types are handled in handleTclEvent; cleanup unregisters this panel
        // from the bus.
        bus.register(EventType.PACKAGER_OBJECT_CHANGE, null, this);
        bus.register(EventType.PACKAGER_OBJECT_DELETE, null, this);
        bus.register(EventType.PACKAGER_OBJECT_ADD, null, this);

    }
    
    /**
     * handleTclEvent compares each event's component against this value; it is null when no view
     * was given.
     */
    public Component2 getProject() {
    	return this.view != null ? this.view.getCurrentIp() : null;
    }
    
    public IpPackagerView getView() { return this.view; }
    
    /**
     * With both scroll bars disabled the pane must be as large as the table, hence the resize at
     * the end. Setting layoutReady first lets the model listener react to the data-changed event
     * fired here and show the search bar for large tables.
     */
    public void initLayout() {
    	this.table3.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        this.layoutReady = true;
        this.treeModel.fireTableDataChanged();
        this.updateTableSize();
    }
    
    /**
     * Sizes the scroll pane to the table once the current event has updated the rows.
     */
    public void scheduleLayoutUpdate() {
        SwingUtilities.invokeLater(() -> updateTableSize());
    }

    /**
     * The preferred size is the table's preferred size plus the header height, plus a margin of 2
     * on Windows and 4 elsewhere. For example, a 300x200 table with a 24 pixel header on a
     * non-Windows system gives 304x228.
     */
    void updateTableSize() {
        final int margin = AppEnvironment.isWindows() ? 2 : 4;
    	this.scrollPane.setPreferredSize(new java.awt.Dimension(
                table3.getPreferredSize().width + margin,
                table3.getPreferredSize().height + table3.getTableHeader().getPreferredSize().height + margin));
    }
    
    @Override
    public void treeExpanded(TreeExpansionEvent e) {
        this.updateTableSize();
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent e) {
        this.updateTableSize();
    }
    
    @Override
    public void columnAdded(TableColumnModelEvent e) {
        // Unlike columnRemoved, the resize is deferred to a later turn of the Swing event queue,
        // after the current event has been processed.
        SwingUtilities.invokeLater(() -> updateTableSize());
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        this.updateTableSize();
    }

    @Override public void columnMoved(TableColumnModelEvent e) { }
    
    @Override
    public void columnMarginChanged(ChangeEvent e) {
    }
    
    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        // not used
    }
    
    /**
     * The column model and tree expansion listeners drive the resizes above. Registering with the
     * shared ToolTipManager is what makes Swing call the overridden getToolTipText.
     */
    protected void configureTable()
    {
        this.table3.getColumnModel().addColumnModelListener(this);
        this.table3.addTreeExpansionListener(this);
    	this.table3.setShowsRootHandles(true);
    	this.table3.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        ToolTipManager.sharedInstance().registerComponent(this.table3);
    }

    /**
     * A column named "name" in any letter case is inserted at the front, even if it is internal.
     * Other internal columns are dropped, and a name seen earlier is skipped. For example, if the
     * iterator yields size, name and type, the list becomes name, size, type. With null
     * dependencies the method returns before assigning, leaving the field as it was.
     */
    void buildColumns(List<? extends CoreObject> dependencies)
    {
        ArrayList<ColumnDescriptor> columns = new ArrayList<>();
    	if (dependencies == null)
    		return;
    	for (CoreObject element : dependencies)
    	{
            FieldCollection properties = new FieldCollection();
            PropertyCollector.collect(element, properties);
            PropertyIterator iter = properties.iterator();
            while (iter.hasNext())
            {
                ColumnDescriptor col = iter.nextColumn();
                if (col.getName().equalsIgnoreCase("name")) {
                    if (!this.containsColumn(columns, col))
                        columns.add(0, col);
                }
                else if (!col.isInternal() && !this.containsColumn(columns, col))
                {
                    columns.add(col);
                }
            }
    	}
    	// The field gets a read-only view, so later code cannot add or remove columns from it.
    	this.columns = Collections.unmodifiableList(columns);
    }

    /**
     * Names are compared exactly, including case.
     */
    private boolean containsColumn(List<ColumnDescriptor> list, ColumnDescriptor col) {
        for (ColumnDescriptor other : list)
            if (other.getName().equals(col.getName()))
                return true;
        return false;
    }

    /**
     * The model starts with no rows. Once layout is ready, its listener shows the search bar as
     * soon as there are more than 30 rows, for example at 31. It checks only while the bar is
     * hidden, so it never hides the bar.
     */
    public void createTableModel() {
        this.treeModel = new PropertyTableModel2(new ArrayList<>(), this.columns);
        this.treeModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                if (layoutReady && !isSearchShowing())
                    setSearchShown(getRowCount2() > 30);
            }
        });
        this.setModel4(this.treeModel);
    }

    /**
     * The string counts as a URL only when java.net.URL can parse it, which requires a protocol it
     * knows. A plain relative path throws MalformedURLException and yields false.
     */
    protected static boolean isUrl(String filename) {
        boolean result = false;
        try { new URL(filename); result = true; } catch (MalformedURLException e) { }
        return result;
    }
    
    @Override
    protected SortableTable createTable() {
        this.table3 = new FilterableTreeTable(this.getResource())
        {  
        	// Each visible column descriptor is mapped to its model column index, and descriptors
        	// the model does not know (index -1) are skipped. When the model is not a
        	// PropertyTableModel2, the result is empty.
        	@Override
        	public int[] getInitialSelection() {
	 	    	int colCount = visibleColumns != null ? visibleColumns.size() : 0;
	 	    	ColumnIndexSet col = new ColumnIndexSet(colCount);
	 	    	
	 	    	if (treeModel instanceof PropertyTableModel2) {
	 	    		PropertyTableModel2 model = (PropertyTableModel2)treeModel;
	 		    	for (ColumnDescriptor column : visibleColumns) {
	 		    		int index = model.getColumnIndex(column);
	 		    		if (index > -1) col.add(index);
	 		    	}
	 	    	}
	 	    	
	 	    	return col.toArray();
        	}

        	@Override
        	public String getLabel() { 
        		return PackagerObjectTable.this.getTitle();
        	}
        	
            @Override
            public void onPropertyChange(java.beans.PropertyChangeEvent evt) {
                // Property changes can alter row content, so the pane is resized after the
                // superclass handles them.
                super.onPropertyChange(evt);
                updateTableSize();
            }
            
            @Override
            public void setFilterEnabled(boolean visible) {
                // A running edit is first committed; if the editor refuses, the edit is cancelled,
                // so no editor is left open while the filter row is shown or hidden.
                if (isEditing() && !this.getCellEditor().stopCellEditing())
                    this.getCellEditor().cancelCellEditing();
                super.setFilterEnabled(visible);
                updateTableSize();
            }
            
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // getActualTableModel unwraps the JIDE sorting and filtering wrappers to reach the
                // underlying PropertyTableModel2 that holds the descriptors.
                PropertyTableModel2 mdl = (PropertyTableModel2)TableModelWrapperUtils.getActualTableModel(table3.getModel(), PropertyTableModel2.class);
                final ColumnDescriptor col = mdl.getColumnDescriptor(column);
                if (col == null)
                    return super.createColumnRenderer(column);
                // String-valued columns whose name contains "dependency" get a dedicated renderer;
                // all other described columns use the model's renderer for that descriptor.
                if(col.getName().contains("dependency") && PackagerEnums.ParamKind.fromValue(col.getValueType()) == PackagerEnums.ParamKind.STRING) {
                    return new StringCellRenderer();
                }
                return mdl.getCellRenderer(col,PackagerObjectTable.this);
            }
            
            @Override
            public TableCellEditor createColumnEditor(int column) {
                PropertyTableModel2 mdl = (PropertyTableModel2)TableModelWrapperUtils.getActualTableModel(table3.getModel(), PropertyTableModel2.class);
                final ColumnDescriptor col = mdl.getColumnDescriptor(column);
                if (col == null)
                    return super.createColumnEditor(column);
                // The matching editor for these columns receives the packager view; the rule
                // mirrors createColumnRenderer so that rendering and editing stay paired.
                if(col.getName().contains("dependency") && PackagerEnums.ParamKind.fromValue(col.getValueType()) == PackagerEnums.ParamKind.STRING)
                    return new StringCellEditor2(PackagerObjectTable.this.view);
                return mdl.getCellEditor(col, PackagerObjectTable.this);
            }

            @Override
            public String getToolTipText(java.awt.event.MouseEvent e) {
                int column = this.columnAtPoint(e.getPoint());
                Object value = this.getValueAt(this.rowAtPoint(e.getPoint()), column);

                // File groups show their documentation description, or their own description when
                // there is no documentation, wrapped as HTML.
                if (value != null && value instanceof TreeRow) {
                    SelectableObject obj = ((PropertyRowNode)value).getValue2();
                    if (obj != null && obj instanceof FileGroup) {
                    	Documentation docs = ((FileGroup)obj).getDocumentation();
                    	String desc = docs != null ? docs.getDescription() : ((FileGroup)obj).getDescription();
                        return ToolTipUtils.wrapHtml(desc);
                    } 
                    else if (obj != null && obj.getObjectType() == ObjectType.IP_FILE) {
                        File2 file = (File2)obj;
                        Component2 ip = file.getComponent();
                        // This assert is only checked when the JVM runs with assertions enabled.
                        assert ip != null;
                        String ipPath = ip.getPath();
                        File f = FileGroupFacetTable.resolveFile(file, ipPath);
                        // The warning appears only when the resolved path is not an existing
                        // regular file, the name does not parse as a URL, and the data loader also
                        // cannot find it under the IP path; otherwise the default tooltip is used.
                        if ((!f.exists() || !f.isFile())
                        		&& !isUrl(file.getName())
                        		&& !GuiDataLoader.fileExists(file.getName(), ipPath))
                            return "File " + file.getName() + " does not exist";
                    }
                }

                return super.getToolTipText(e);
            }
        };


        return this.table3;
    }
    
    /**
     * This string also serves as the table's label through getLabel.
     */
    protected abstract String getTitle();
    
    /**
     * Called from the constructor, reloadData, refresh11 and add events; it should add rows
     * through addRowAfter, which drops duplicates.
     */
    public abstract void populate();

    /**
     * Removes all rows and fills the table again.
     */
    public void reloadData() {
        // Rows and the row map are cleared first, so populate starts from an empty table instead
        // of adding a second copy.
        this.onCleanup();
        this.populate();
        this.onRefreshView();
    }

    /**
     * Told after the rows were rebuilt; nothing by default.
     */
    protected void onRefreshView() {
    }

    /**
     * This works like reloadData, but the rebuild is bracketed by expandTreeModel and
     * collapseTreeModel, as the event handler does.
     */
    void refresh11() {
        this.expandTreeModel();
	  	 this.onCleanup();
	     this.populate();
	     this.onRefreshView();
	     this.collapseTreeModel();        
    }
    
    /**
     * Remove all rows from the table
     */
    @Override
    public void onCleanup() {
        // Both the model and the row map are null-checked, and both are cleared together so they
        // stay in step.
        if (this.treeModel != null)
            this.treeModel.clear();
        if (this.rowMap != null)
            this.rowMap.clear();
    }

    @Override
    public void cleanup() {
        // This removes every model listener, including the search-bar listener added in
        // createTableModel, before unsubscribing from the bus and the project and clearing the
        // rows.
        for (TableModelListener l : this.treeModel.getTableModelListeners())
            this.treeModel.removeTableModelListener(l);
        EventBus.getInstance().unregister(this);
        if (this.source != null && this.source.getProject() != null)
            this.source.getProject().removeListener(this);
        this.onCleanup();
        super.cleanup();
    }

    @Override
    public ProjectDesignWindow getOwner() { return this.source; }
    
    /**
     * Rows without an object are skipped, and the match is exact and case-sensitive. Returns null
     * when no row matches.
     */
    public PropertyRowNode findRowByName(String rowName) {
        List<?> rows = this.treeModel.getRows(true);
        for (Object row : rows)
            if (row instanceof PropertyRowNode) {
                PropertyRowNode node = (PropertyRowNode)row;
                if (node.getValue2() != null && node.getName().contentEquals(rowName))
                    return node;
            }
        return null;
    }
    
    /**
     * This walks the rows as the table shows them, matching names without regard to case. It
     * converts the view index to an index in the underlying tree model through the JIDE wrappers,
     * so the result can be passed to that model's fire methods. Returns -1 when nothing matches.
     */
    int indexOfRowByName(String filename) {
        for (int i=0; i<this.getRowCount2(); i++) {
            PropertyRowNode node = (PropertyRowNode)this.table3.getRowAt(i);
            if (node != null && node.getValue2() != null && node.getName().equalsIgnoreCase(filename))
                return TableModelWrapperUtils.getRowAt(this.table3.getModel(), this.treeModel, i);
        }
        return -1;
    }
    
	@Override
	protected void addRowAfter(TreeRow parentRow, TreeRow row) {
		 // don't add duplicates
		if(row != null && row.getValue2() != null) {
			SelectableObject value = row.getValue2();
			PropertyRowNode existing = findRowByName(value.getName());
			// A row is skipped only when a row with the same name holds the identical object by
			// reference; a same-named row for a different object is still added. This is what
			// keeps populate on add events from doubling rows.
			if(existing != null && row.getValue2() == existing.getValue2()) {
				return;
			}
		}
		 super.addRowAfter(parentRow, row);
	}
	
    boolean isRelevantObject(ComponentElementType etype) {
    	// This relies on ComponentElementType equality in contains.
    	return this.dependencies != null && this.dependencies.contains(etype);
    }
    
    @Override
    public void handleTclEvent(final TclEvent event) {
        super.handleTclEvent(event);
        PackagerSelection selection = new PackagerSelection(event);
        // Events that name a parent component other than the current IP stop here; events without
        // a parent go on.
        if (selection.hasComponentParent() && !selection.matchesComponent(this.getProject()))
            return; //  Irrelevant IP component

        switch ((EventType)(event.getType())) {
        	case PACKAGER_OBJECT_ADD:
        	// Add and change events are ignored while any packager dialog is visible, and they act
        	// only on the post event.
        	if (IpPackagerView.isAnyDialogVisible()) {
        		return;
        	}
        	if (event.isPostEvent() && this.isRelevantObject(selection.getSecondaryType())) {
        		this.expandTreeModel();
        		// populate runs without onCleanup here, so existing rows stay, and addRowAfter
        		// drops any row whose object is already shown.
        		this.populate();
        		this.collapseTreeModel();
        	}
        	break;
        
        	case PACKAGER_OBJECT_CHANGE:
        	if (IpPackagerView.isAnyDialogVisible()) {
        		return;
        	}
        	if (event.isPostEvent() && this.isRelevantObject(selection.getSecondaryType())) {
        		this.expandTreeModel();
        		int index;
        		// Only a row index found in the model and below the row count repaints that single
        		// row; any other case refreshes the whole table.
        		if((index = indexOfRowByName(selection.getSecondary().getName())) > -1 && index < this.getRowCount2()) {
        			this.treeModel.fireTableRowsUpdated(index, index);
        		}
        		else {
            		this.treeModel.fireTableDataChanged();
        		}
        		this.collapseTreeModel();

        	}
        	break;
        	
        	case PACKAGER_OBJECT_DELETE:
        	// Unlike add and change, delete acts before the post event. It clears the table
        	// selection and the object's selection state before removing its row.
        	if (event.isNotPostEvent() && this.isRelevantObject(selection.getSecondaryType())) {
        		this.expandTreeModel();
        		PropertyRowNode node = this.findRowByName(selection.getSecondary().getName());
        		this.table3.getSelectionModel().clearSelection();
        		if (selection.getSecondaryNamedItem() != null) {
        			this.selectionState.remove(selection.getSecondaryNamedItem(), this);
        		}
        		if (node != null) {
        			this.removeRow(node);
        			this.collapseTreeModel();
        		}
        	} 
        	break;

        	default:
        	break;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Menu Support
    /////////////////////////////////////////////////////////////////////////
    
    protected void addMenuItem(javax.swing.JPopupMenu menu, javax.swing.JMenuItem menuItem) {
        assert(menu != null && menuItem != null);
        // Hidden items are left out of the menu.
        if (menuItem.isVisible())
            menu.add(menuItem);
    }
    
    ResourceMenuItem createPopupMenuItem() {
        return RefreshAction.createRefreshAction(this.source, this);
    }

	@Override
    protected void populateMenu(javax.swing.JPopupMenu menu) {
        this.addMenuItem(menu, this.createPopupMenuItem());
        // Separators that became redundant are hidden after the items are added.
        ComponentUtils.hideRedundantSeparators(menu);
    }
	    
    /**
     * The command "expand_all" expands every node, and any other command, null included, collapses
     * them; either way the row count changes, so the pane is resized.
     */
    public class ExpandCollapseAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			if ("expand_all".equals(e.getActionCommand()))
				expandAll();
			else
				collapseAll();

			updateTableSize();
		}
    	
    }
    
}
