/*
 * Shows the registers of one address block as rows of an expandable JIDE hierarchical table;
 * expanding a row stacks that row's child tables in titled panels. reloadData rebuilds every row
 * from getRegisterGroup and keeps the expanded state across the rebuild. Layout updates are queued
 * and forwarded to the address block view that contains this one. handleTclEvent reloads or
 * removes rows for register events, and refreshes the owning register's row for register parameter
 * events by collapsing and re-expanding it.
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
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.DataTransferUtils;
import ui.data.coregen.AddressBlock;
import ui.data.coregen.Register;
import ui.data.coregen.RegisterColumn;
import ui.data.coregen.RegisterColumns;
import ui.data.coregen.RegisterParameter;
import ui.dlg.hacgp.ObjectHandles;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.resources.Strings2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.design.tree.PropertyNode;
import ui.views.design.tree.RegisterNode2;
import ui.views.packager.IpPackagerView;

/**
 * Facet component to present a register list.
 */
public abstract class RegisterFacetView extends AbstractTreeTableView
{
    /**
     * Column definitions in display order, handed to the superclass constructor with an empty
     * Register and the table's string key.
     */
    private final static List<RegisterColumn> registerDefaultColumns = Arrays.asList(
            RegisterColumns.nameColumn(),
            RegisterColumns.displayNameColumn(),
            RegisterColumns.descriptionColumn(),
            RegisterColumns.addressOffsetColumn(),
            RegisterColumns.sizeColumn(),
            RegisterColumns.volatileColumn(),
            RegisterColumns.accessColumn(),
            RegisterColumns.resetValueColumn(),
            RegisterColumns.resetMaskColumn(),
            RegisterColumns.typeIdentifierColumn(),
            RegisterColumns.dimensionColumn(),
            RegisterColumns.isPresentColumn(),
            RegisterColumns.fieldCountColumn(),
            RegisterColumns.parameterCountColumn(),
            RegisterColumns.alternateGroupColumn(),
            RegisterColumns.modifiedWriteValueColumn(),
            RegisterColumns.readActionColumn(),
            RegisterColumns.testableColumn(),
            RegisterColumns.testConstraintColumn(),
            RegisterColumns.writeConstraintColumn(),
            RegisterColumns.parentColumn(),
            RegisterColumns.vendorExtensionsColumn(),
            RegisterColumns.enumeratedValuesColumn());

    public RegisterFacetView(ProjectDesignWindow mainFrame, IpPackagerView parent)
    {
        super(mainFrame, parent, new Register(), registerDefaultColumns, Strings2.RegisterFacetTable_REGISTER);
        String title = "Register";
    }

    /**
     * Address block whose registers become the rows; reloadData and getViewTitle both call it.
     */
    protected abstract AddressBlock getRegisterGroup();

    /**
     * Address block view that contains this view; layout updates and the popup menu's owner table
     * are reached through it.
     */
    public abstract AddressBlockFacetView getAddressBlockView();

    @Override
    protected void defineColumns()
    {
        // RegisterNode2 serves as the table model. It starts with no nodes and keeps this view as
        // a back reference.
        model = new RegisterNode2(new ArrayList<>(), visibleColumns, RegisterFacetView.this);
        setModel(model);
    }


    @Override
    public Icon getIcon3(SelectableObject item)
    {
        return super.getIcon3(item);
    }

    @Override
    public void reloadData()
    {
        // The expanded state is saved before onCleanup drops the rows and restored after
        // reloadRows has re-created them.
        saveExpandedRows();

        onCleanup();

        // One PropertyNode per register, in the order the address block returns them.
        for ( Register register : getRegisterGroup().getRegisters() )
        {
            addRow(new PropertyNode(model, register));
        }

        reloadRows();

        restoreExpandedRows();

        scheduleLayoutUpdate();
    }

    @Override
    protected void initTable()
    {
        super.initTable();

        // resizing a column adjusts the next column
        table10.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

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
    protected String getViewTitle()
    {
        // Built from the block name; a block named "regs" gives "regs_RegisterFacetTable".
        return String.format("%s_RegisterFacetTable", getRegisterGroup().getName());
    }

    @Override
    public void scheduleLayoutUpdate()
    {
        // Queued on the event thread. It calls the inherited version rather than this override,
        // which would requeue itself, and then updates the address block view so it sees this
        // view's new size.
        SwingUtilities.invokeLater(() -> {
            RegisterFacetView.super.scheduleLayoutUpdate();

            getAddressBlockView().scheduleLayoutUpdate();
        });
    }

    @Override
    protected HierarchicalTableComponentFactory createRowFactory()
    {
        return new HierarchicalTableComponentFactory() {
            @Override
            public Component createChildComponent(HierarchicalTable table, Object value, int row)
            {
                // A null or empty row value gives an empty tree-like panel.
                if (value == null)
                {
                    return new TreeLikeHierarchicalPanel();
                }

                // Unlike the address block factory, this factory expects only PackagerObjectTable
                // values, and the unchecked cast is checked only when an entry is read.
                Map<String, PackagerObjectTable> tables = (Map<String, PackagerObjectTable>) value;

                if ( tables.size() == 0 )
                    return new TreeLikeHierarchicalPanel();

                JPanel tabsPanel = new JPanel();
                // Sections are stacked top to bottom, and "fix" keeps each at its preferred size.
                tabsPanel.setLayout(new JideBoxLayout(tabsPanel, JideBoxLayout.PAGE_AXIS));

                // one titled panel per child table, stacked vertically
                for ( Iterator<Map.Entry<String, PackagerObjectTable>> i = tables.entrySet().iterator(); i.hasNext(); )
                {
                    Map.Entry<String, PackagerObjectTable> entry = i.next();

                    // skip entries without a table
                    if ( entry.getValue() == null)
                        continue;

                    PackagerObjectTable tablePanel = entry.getValue();

                    if ( tablePanel instanceof PackagerObjectTable)
                    {
                        tablePanel.initLayout();
                        tablePanel.setOpaque(true);
                    }

                    // Each table goes into a wheel scroll pane inside a panel titled with the map
                    // key, with the table's margin background.
                    JPanel p = new HierarchicalPanel(new WheelScrollPane(tablePanel), ComponentUtils.createLineBorderTitle(entry.getKey()));
                    p.setBackground(tablePanel.getTable10().getMarginBackground());
                    tabsPanel.add(p, "fix");
                }

                return new HierarchicalPanel(tabsPanel, ComponentUtils.createEmptyInsetsBorder(15, 16, 10, 0));
            }

            @Override
            public void destroyChildComponent(HierarchicalTable table, Component childComponent, int row)
            {
                // Runs cleanup on every SelectableTablePanel inside the discarded component.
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
        // Events without a secondary element are ignored.
        if ( selection.getSecondaryType() == null )
            return;

        switch ( (EventType) event.getType() )
        {
            case PACKAGER_OBJECT_ADD:
            {
                if ( selection.matchesComponent(getDataSource()) && event.isPostEvent() )
                {
                    // A new register needs a new row, so the whole list is reloaded.
                    if ( selection.getSecondaryType() == ComponentElementType.REGISTER )
                    {
                        saveExpandedRows();
                        reloadData();
                        restoreExpandedRows();
                        break;
                    }

                    int reloadIndex = -1;
                    long eventHandle = 0;

                    // Only register parameters lead to a refresh of an existing row, via the
                    // parameter's owning register.
                    if ( selection.getSecondaryType() == ComponentElementType.REGISTER_PARAMETER )
                    {
                        long objectHandle = ObjectHandles.getHandle(selection.getSecondary());
                        eventHandle = ObjectHandles.getHandle(new RegisterParameter(objectHandle, false).getRegister());
                    }

                    if ( eventHandle != 0 )
                        reloadIndex = findRowIndex(new Register(eventHandle, false).getName());

                    if ( reloadIndex > -1 && reloadIndex < getRowCount2() )
                    {
                        // Collapsing and re-expanding makes the factory build the row's child
                        // tables again.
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

                    // A changed register uses its own handle; otherwise the secondary element
                    // decides which handle leads to the owning register.
                    if ( selection.getPrimaryType() == ComponentElementType.REGISTER )
                    {
                        eventHandle = ObjectHandles.getHandle(selection.getPrimary());
                    }
                    else
                    {
                        // Secondary types other than the two below leave the handle at 0, so
                        // nothing is refreshed.
                        switch (selection.getSecondaryType())
                        {
                            case REGISTER:
                            {
                                eventHandle = ObjectHandles.getHandle(selection.getSecondary());
                                break;
                            }
                            case REGISTER_PARAMETER:
                            {
                                long objectHandle = ObjectHandles.getHandle(selection.getSecondary());
                                eventHandle = ObjectHandles.getHandle(new RegisterParameter(objectHandle, false).getRegister());
                                break;
                            }
                        }
                    }

                    if ( eventHandle != 0 )
                        reloadIndex = findRowIndex(new Register(eventHandle, false).getName());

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
                // Deletes are handled before the post event, while the handles below can still be
                // turned into names.
                if ( selection.matchesComponent(getDataSource()) && event.isNotPostEvent() )
                {
                    PropertyNode removeNode = null;
                    long eventHandle = 0;

                    if ( selection.getSecondaryType() == targetObject)
                    {
                        long objectHandle = ObjectHandles.getHandle(selection.getSecondary());

                        if ( objectHandle != 0 )
                            removeNode = findRowByName(new Register(objectHandle, false).getName());

                        // When the row is found it is removed from the RegisterNode2 under any
                        // wrapping table models; otherwise the rows are dropped and rebuilt in a
                        // later event cycle.
                        if ( removeNode != null )
                        {
                            RegisterNode2 model = (RegisterNode2) TableModelWrapperUtils.getActualTableModel(table10.getModel(), RegisterNode2.class);
                            model.removeRow(removeNode);
                        }
                        else
                        {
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
                    if ( selection.getSecondaryType() == ComponentElementType.REGISTER_PARAMETER )
                    {
                        long objectHandle = ObjectHandles.getHandle(selection.getSecondary());
                        eventHandle = ObjectHandles.getHandle(new RegisterParameter(objectHandle, false).getRegister());
                    }

                    if ( eventHandle != 0 )
                        reloadIndex = findRowIndex(new Register(eventHandle, false).getName());

                    if ( reloadIndex > -1 && reloadIndex < getRowCount2() )
                    {
                        // A final copy of the index for the queued lambda.
                        final int expandIndex = reloadIndex;

                        // Collapses only an open row. The queued re-expand checks isExpandable, so
                        // a register whose last parameter was deleted stays collapsed.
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
        // The actions act on the current selection. Their owner table is the memory map table
        // reached through the address block view, and this view is the component that issued them.
        MemoryMapFacetTable.MemoryMapFacetActions actions = new MemoryMapFacetTable.MemoryMapFacetActions(context, selection.getSelectedObjects()) {
            @Override
            protected MemoryMapFacetTable getOwnerTable()
            {
                return getAddressBlockView().getAddressBlockFacetView();
            }

            @Override
            SelectableTablePanel getParentComponent()
            {
                return RegisterFacetView.this;
            }
        };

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
