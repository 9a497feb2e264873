/*
 * Shows the address blocks of one memory map as rows of an expandable JIDE hierarchical table;
 * expanding a row builds a vertical stack of titled child tables from the map that row supplies.
 * reloadData rebuilds every row from getAddressBlockParent and keeps the expanded state across the
 * rebuild. Layout updates are queued on the event thread and forwarded to the owning memory map
 * table so both resize together. handleTclEvent reacts to add, change and delete events for this
 * data source. Events about an address block reload or remove rows; events about a register or
 * address block parameter find the owning block's row by name and collapse and re-expand it so its
 * child tables are rebuilt.
 */
package ui.views.memorymap;

import com.jidesoft.grid.HierarchicalPanel;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.DataTransferUtils;
import ui.data.coregen.AddressBlock;
import ui.data.coregen.AddressBlockColumn;
import ui.data.coregen.AddressBlockColumns;
import ui.data.coregen.AddressBlockParameter;
import ui.data.coregen.MemoryMap;
import ui.data.coregen.Register;
import ui.dlg.hacgp.ObjectHandles;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.selectable.SelectableTablePanel;
import ui.e.icon.Icons;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.design.tree.AddressBlockNode;
import ui.views.design.tree.BlockTreeModel;
import ui.views.design.tree.PropertyNode;
import ui.views.packager.IpPackagerView;

/**
 * Facet component to present an address block group list.
 */
public abstract class AddressBlockFacetView extends AbstractTreeTableView
{
    /**
     * Column definitions in display order, handed to the superclass constructor with an empty
     * AddressBlock and the table's resource key.
     */
    private static final List<AddressBlockColumn> addressBlockColumns = Arrays.asList(
            AddressBlockColumns.nameColumn(),
            AddressBlockColumns.displayNameColumn(),
            AddressBlockColumns.descriptionColumn(),
            AddressBlockColumns.baseAddressColumn(),
            AddressBlockColumns.rangeColumn(),
            AddressBlockColumns.widthColumn(),
            AddressBlockColumns.usageColumn(),
            AddressBlockColumns.accessColumn(),
            AddressBlockColumns.volatileColumn(),
            AddressBlockColumns.typeIdentifierColumn(),
            AddressBlockColumns.registerCountColumn(),
            AddressBlockColumns.parameterCountColumn(),
            AddressBlockColumns.isPresentColumn(),
            AddressBlockColumns.vendorExtensionsColumn(),
            AddressBlockColumns.resetValueColumn(),
            AddressBlockColumns.memoryMapColumn(),
            AddressBlockColumns.offsetColumn(),
            AddressBlockColumns.endAddressColumn(),
            AddressBlockColumns.sizeColumn());

    public AddressBlockFacetView(ProjectDesignWindow mainFrame, IpPackagerView parent)
    {
        super(mainFrame, parent, new AddressBlock(), addressBlockColumns, PaResource.AddressBlockFacetTable_ADDRESS_BLOCKS);
        String title = "Address Blocks";
    }

    /**
     * Memory map whose address blocks become the rows; reloadData calls it on every reload, so it
     * must return a map by the time data is loaded.
     */
    protected abstract MemoryMap getAddressBlockParent();

    /**
     * Owning memory map table; scheduleLayoutUpdate forwards layout work to it, and the popup menu
     * actions use it as their owner.
     */
    public abstract MemoryMapFacetTable getAddressBlockFacetView();

    @Override
    protected void defineColumns()
    {
        // The model starts with no nodes, and reloadData adds the rows later. It is built over
        // visibleColumns and keeps this view as a back reference.
        model = new BlockTreeModel(new ArrayList<>(), visibleColumns, AddressBlockFacetView.this);
        setModel(model);
    }

    @Override
    public Icon getIcon3(SelectableObject item)
    {
        // Address block rows get the address block icon; every other item uses the inherited icon.
        if ( item instanceof AddressBlock )
            return Icons.RSB_ADDR_BLOCK.getIcon();

        return super.getIcon3(item);
    }

    @Override
    public void reloadData()
    {
        // The expanded state is captured before onCleanup drops the rows, so restoreExpandedRows
        // can reapply it once reloadRows has re-created them.
        saveExpandedRows();

        onCleanup();

        // One AddressBlockNode per block, in the order the memory map returns them.
        for ( AddressBlock addressBlock : getAddressBlockParent().getAddressBlocks())
        {
            addRow(new AddressBlockNode(model, addressBlock));
        }

        reloadRows();

        restoreExpandedRows();

        // Queued, so the size is measured after the table has taken in the new rows.
        scheduleLayoutUpdate();
    }

    @Override
    protected void initTable()
    {
        super.initTable();

        // Drops land on a row (DropMode.ON) rather than between rows.
        table10.setDragEnabled(true);
        table10.setDropMode(DropMode.ON);

        // Cut, copy and paste actions are keyed by their own Action.NAME, so any input binding
        // that uses those names reaches these actions.
        ActionMap actionMap = table10.getActionMap();

        Action action = DataTransferUtils.createCutAction();
        actionMap.put(action.getValue(Action.NAME), action);

        action = DataTransferUtils.createCopyAction();
        actionMap.put(action.getValue(Action.NAME), action);

        action = DataTransferUtils.createPasteAction();
        actionMap.put(action.getValue(Action.NAME), action);
    }

    @Override
    public void scheduleLayoutUpdate()
    {
        // Runs later on the event thread. It calls the inherited version rather than this
        // override, which would queue itself again. The owner table is updated after this view, so
        // it sees this view's new size.
        SwingUtilities.invokeLater(() -> {
            AddressBlockFacetView.super.scheduleLayoutUpdate();

            getAddressBlockFacetView().scheduleLayoutUpdate();
        });
    }

    /**
     * Sizes the view to the wider of the table and its widest expanded child, and to the table
     * height plus any amount by which the summed child heights exceed it. Example: a 400x200 table
     * with expanded children of 500x150 and 300x120 gives childWidth 500 and childHeight 270, so
     * widthPad is 100 and heightPad is 70. With force on Windows the scroll pane becomes 502 wide
     * and 272 plus the header height tall.
     */
    @Override
    void applyPreferredSize(boolean force)
    {
        // Extra pixels for the scroll pane border: 2 on Windows, 5 elsewhere.
        int borderWidth = (AppEnvironment.isWindows()) ? 2 : 5;
        int childWidth = 0;
        int childHeight = 0;

        // Only expanded rows have child components, so collapsed rows add nothing to either total.
        for ( int row = 0; row < getRowCount2(); row++ )
        {
            if ( table10.isExpanded(row) )
            {
                Component childComponent = table10.getChildComponentAt(row);
                int prefWidth = childComponent.getPreferredSize().width;
                if ( prefWidth > childWidth )
                    childWidth = prefWidth;

                childHeight += childComponent.getPreferredSize().height;
            }
        }

        int prefWidth = table10.getPreferredSize().width;
        // Both pads are clamped at zero, so a table that is larger than its children is never
        // shrunk.
        int widthPad = Math.max(0, childWidth - prefWidth);
        int headerHeight = table10.getTableHeader().getPreferredSize().height;
        int heightPad = Math.max(0, childHeight - table10.getPreferredSize().height);

        // With force the scroll pane's preferred size is set. Without it only the header's minimum
        // width is widened and the scroll pane keeps its size.
        if ( force )
        {
            scrollPane.setPreferredSize(new Dimension(prefWidth + widthPad + borderWidth,
                    table10.getPreferredSize().height + heightPad + headerHeight + borderWidth));
        }
        else
        {
            table10.getTableHeader().setMinimumSize(new Dimension(prefWidth + widthPad + borderWidth, headerHeight));
            table10.getTableHeader().resizeAndRepaint();
        }

        // Revalidates so the changed sizes are laid out.
        revalidate();
    }

    @Override
    protected HierarchicalTableComponentFactory createRowFactory()
    {
        // JIDE calls createChildComponent when a row expands and destroyChildComponent when that
        // component is discarded.
        return new HierarchicalTableComponentFactory() {
            @Override
            public Component createChildComponent(HierarchicalTable table, Object value, int row)
            {
                // A row with no value, or an empty map, gets an empty tree-like panel instead of a
                // stack of tables.
                if (value == null)
                {
                    return new TreeLikeHierarchicalPanel();
                }

                // The row value is taken to be a map from section title to child table. The cast
                // is unchecked, so a map holding other value types fails when an entry is read.
                Map<String, SelectableTablePanel> tables = (Map<String, SelectableTablePanel>) value;

                if ( tables.size() == 0 )
                    return new TreeLikeHierarchicalPanel();

                // JideBoxLayout stacks the sections top to bottom, and the "fix" constraint keeps
                // each section at its preferred size.
                JPanel tabsPanel = new JPanel();
                tabsPanel.setLayout(new JideBoxLayout(tabsPanel, JideBoxLayout.PAGE_AXIS));

                // one titled panel per child table, stacked vertically
                for ( Iterator<Map.Entry<String, SelectableTablePanel>> i = tables.entrySet().iterator(); i.hasNext(); )
                {
                    Map.Entry<String, SelectableTablePanel> entry = i.next();

                    // skip entries without a table
                    if ( entry.getValue() == null)
                        continue;

                    SelectableTablePanel tablePanel = entry.getValue();

                    // PackagerObjectTable and AbstractTreeTableView children each prepare their
                    // layout through their own method and are made opaque; any other panel type is
                    // added unchanged.
                    if ( tablePanel instanceof PackagerObjectTable)
                    {
                        ((PackagerObjectTable) tablePanel).initLayout();
                        tablePanel.setOpaque(true);
                    }
                    else if (tablePanel instanceof AbstractTreeTableView)
                    {
                        ((AbstractTreeTableView) tablePanel).configureLayout();
                        tablePanel.setOpaque(true);
                    }

                    // Each table sits in a wheel scroll pane inside a panel titled with the map
                    // key, and that panel takes the table's margin background.
                    JPanel p =
                        new HierarchicalPanel(new WheelScrollPane(tablePanel), ComponentUtils.createLineBorderTitle(entry.getKey()));
                    p.setBackground(tablePanel.getTable10().getMarginBackground());
                    tabsPanel.add(p, "fix");
                }

                // The whole stack is wrapped once more, in a panel with an empty inset border.
                return new HierarchicalPanel(tabsPanel, ComponentUtils.createEmptyInsetsBorder(15, 16, 10, 0));
            }

            @Override
            public void destroyChildComponent(HierarchicalTable table, Component childComponent, int row)
            {
                // Finds every SelectableTablePanel under the first container of the discarded
                // component and runs its cleanup, so child tables are released each time their
                // row's component is destroyed.
                Container cp = (Container) JideSwingUtilities.getFirstChildOf(Container.class, childComponent);
                List<Component> panels = ComponentFinder.findComponents(cp, SelectableTablePanel.class);

                for (Component c :panels )
                {
                    if (c instanceof SelectableTablePanel)
                        ((SelectableTablePanel) c).cleanup();
                }
            }
        };
    }

    @Override
    public void handleTclEvent(TclEvent event)
    {
        PackagerSelection selection = new PackagerSelection(event);
        // Events without a secondary element are ignored, even when their primary element is an
        // address block.
        if ( selection.getSecondaryType() == null )
            return;

        switch ( (EventType) event.getType() )
        {
            case PACKAGER_OBJECT_ADD:
            {
                // Only post events for this view's data source are handled.
                if ( selection.matchesComponent(getDataSource()) && event.isPostEvent() )
                {
                    // A new address block needs a new row, so the whole list is reloaded.
                    if ( selection.getSecondaryType() == ComponentElementType.ADDRESS_BLOCK )
                    {
                        saveExpandedRows();
                        reloadData();
                        restoreExpandedRows();
                        break;
                    }

                    // -1 means no row was found; a handle of 0 means no owning block was resolved.
                    int reloadIndex = -1;
                    long eventHandle = 0;

                    if ( selection.getSecondaryType() == ComponentElementType.ADDRESS_BLOCK_PARAMETER)
                    {
                        // Walks from the new parameter's handle to its owning address block's
                        // handle.
                        long objectHandle = ObjectHandles.getHandle(selection.getSecondary());
                        eventHandle = ObjectHandles.getHandle(new AddressBlockParameter(objectHandle, false).getAddressBlock());
                    }
                    else if ( selection.getSecondaryType() == ComponentElementType.REGISTER )
                    {
                        long objectHandle = ObjectHandles.getHandle(selection.getSecondary());
                        eventHandle = ObjectHandles.getHandle(new Register(objectHandle, false).getAddressBlock());
                    }

                    if ( eventHandle != 0 )
                        reloadIndex = findRowIndex(new AddressBlock(eventHandle, false).getName());

                    // The bounds check stops a stale or missing index from reaching the table.
                    if ( reloadIndex > -1 && reloadIndex < getRowCount2() )
                    {
                        // Collapsing discards the row's child component and expanding creates it
                        // again through the factory, so the child tables include the added item.
                        table10.collapseRow(reloadIndex);
                        table10.expandRow(reloadIndex);
                    }
                }
                break;
            }
            case PACKAGER_OBJECT_CHANGE:
            {
                if ( selection.matchesComponent(getDataSource()) && event.isPostEvent() )
                {
                    int reloadIndex = -1;
                    long eventHandle = 0;

                    // When the changed object is an address block itself, its own handle is used.
                    // Otherwise the secondary type decides which handle leads to the owning block.
                    if ( selection.getPrimaryType() == ComponentElementType.ADDRESS_BLOCK )
                    {
                        eventHandle = ObjectHandles.getHandle(selection.getPrimary());
                    }
                    else
                    {
                        // Secondary types other than the three below leave the handle at 0, so no
                        // row is refreshed.
                        switch (selection.getSecondaryType())
                        {
                            case ADDRESS_BLOCK:
                            {
                                eventHandle = ObjectHandles.getHandle(selection.getSecondary());
                                break;
                            }
                            case REGISTER:
                            {
                                long objectHandle = ObjectHandles.getHandle(selection.getSecondary());
                                eventHandle = ObjectHandles.getHandle(new Register(objectHandle, false).getAddressBlock());
                                break;
                            }
                            case ADDRESS_BLOCK_PARAMETER:
                            {
                                long objectHandle = ObjectHandles.getHandle(selection.getSecondary());
                                eventHandle = ObjectHandles.getHandle(new AddressBlockParameter(objectHandle, false).getAddressBlock());
                                break;
                            }
                        }
                    }

                    if ( eventHandle != 0 )
                        reloadIndex = findRowIndex(new AddressBlock(eventHandle, false).getName());

                    if ( reloadIndex > -1 && reloadIndex < getRowCount2() )
                    {
                        table10.collapseRow(reloadIndex);
                        table10.expandRow(reloadIndex);
                    }
                }
                break;
            }
            case PACKAGER_OBJECT_DELETE:
            {
                // Deletes are handled before the post event, so the lookups below run while the
                // object being removed can still be turned into a name.
                if ( selection.matchesComponent(getDataSource()) && event.isNotPostEvent() )
                {
                    PropertyNode removeNode = null;
                    long eventHandle = 0;

                    // targetObject, the row object type inherited from the superclass, is compared
                    // with the secondary type to tell a deleted row object from a deleted child
                    // element.
                    if ( selection.getSecondaryType() == targetObject)
                    {
                        long objectHandle = ObjectHandles.getHandle(selection.getSecondary());

                        if ( objectHandle != 0 )
                            removeNode = findRowByName(new AddressBlock(objectHandle, false).getName());

                        // When a row is found it is removed directly from the BlockTreeModel under
                        // any wrapping table models, without a full reload.
                        if ( removeNode != null )
                        {
                            BlockTreeModel model = (BlockTreeModel) TableModelWrapperUtils.getActualTableModel(table10.getModel(), BlockTreeModel.class);
                            model.removeRow(removeNode);
                        }
                        else
                        {
                            // No matching row: the rows are dropped now and the reload and
                            // expansion restore are queued for a later event cycle.
                            saveExpandedRows();
                            onCleanup();

                            // defer the reload to a later event cycle
                            SwingUtilities.invokeLater(() -> {
                                reloadData();

                                // restore the expanded state
                                restoreExpandedRows();
                            });
                        }
                        break;
                    }

                    int reloadIndex = -1;

                    if ( selection.getSecondaryType() == ComponentElementType.ADDRESS_BLOCK_PARAMETER)
                    {
                        long objectHandle = ObjectHandles.getHandle(selection.getSecondary());
                        eventHandle = ObjectHandles.getHandle(new AddressBlockParameter(objectHandle, false).getAddressBlock());
                    }
                    else if ( selection.getSecondaryType() == ComponentElementType.REGISTER )
                    {
                        long objectHandle = ObjectHandles.getHandle(selection.getSecondary());
                        eventHandle = ObjectHandles.getHandle(new Register(objectHandle, false).getAddressBlock());
                    }

                    if ( eventHandle != 0 )
                        reloadIndex = findRowIndex(new AddressBlock(eventHandle, false).getName());

                    if ( reloadIndex > -1 && reloadIndex < getRowCount2() )
                    {
                        // A final copy of the index so the queued lambda can use it.
                        final int expandIndex = reloadIndex;

                        // Collapses only a row that is open. The queued re-expand checks
                        // isExpandable first, so a block whose last child was deleted stays
                        // collapsed.
                        if ( table10.isExpanded(reloadIndex) )
                            table10.collapseRow(reloadIndex);

                        // expand again later if the row still has children
                        SwingUtilities.invokeLater(() -> {
                            if ( model.isExpandable(expandIndex) )
                                table10.expandRow(expandIndex);
                        });
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void populateMenu(JPopupMenu popupMenu)
    {
        // The actions act on the current selection. They are bound to the owning memory map table
        // and to this view as the component that issued them.
        MemoryMapFacetTable.MemoryMapFacetActions actions = new MemoryMapFacetTable.MemoryMapFacetActions(context, selection.getSelectedObjects()) {
            @Override
            protected MemoryMapFacetTable getOwnerTable()
            {
                return getAddressBlockFacetView();
            }

            @Override
            SelectableTablePanel getParentComponent()
            {
                return AddressBlockFacetView.this;
            }
        };

        // Items are grouped by object kind, with a separator after each group.
        addMenuItem(popupMenu, actions.getAddAddressBlockItem());
        addMenuItem(popupMenu, actions.getRemoveAddressBlockItem());
        popupMenu.addSeparator();

        addMenuItem(popupMenu, actions.getAddAddressBlockParameterItem());
        addMenuItem(popupMenu, actions.getRemoveAddressBlockParameterItem());
        popupMenu.addSeparator();

        addMenuItem(popupMenu, actions.getAddRegisterItem());
        addMenuItem(popupMenu, actions.getRemoveRegisterItem());
        popupMenu.addSeparator();

        addMenuItem(popupMenu, actions.getAddMemoryMapItem());
        addMenuItem(popupMenu, actions.getRemoveMemoryMapItem());
        popupMenu.addSeparator();

        addMenuItem(popupMenu, actions.getAddRegisterItem());
        addMenuItem(popupMenu, actions.getRemoveRegisterItem());
        popupMenu.addSeparator();

        addMenuItem(popupMenu, actions.getAddRegisterParameterItem());
        addMenuItem(popupMenu, actions.getRemoveRegisterParameterItem());
        popupMenu.addSeparator();

        // The inherited menu items come after this view's own items.
        super.populateMenu(popupMenu);
    }
}
