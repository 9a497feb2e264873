/*
 * Lists the platform interfaces of one interface type in a tree table, grouped under a node per
 * anchor or under one shared "External Interfaces" group. rebuildRows clears the tree and saves
 * its expanded state first. It walks the design's interfaces, filtering by type and the
 * enabled-only flag, makes parent nodes as they are first needed, then restores and expands the
 * tree. Changing the type or the flag rebuilds rows, and a type change also shows only columns
 * whose port type is unset or equal to it. The panel mirrors the view's selection into rows and
 * offers Enable/Disable menu items that act on all interfaces of the selected blocks.
 */
package ui.views.systembuilder.platform;

import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockDesign;
import ui.data.addr.Interface;
import ui.data.addr.InterfaceType;
import ui.data.common.NoneObject;
import ui.dlg.base.ScrollableTreePanel;
import ui.frmwork.events.GuiEvent;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.wrap.ScrollPosition;
import ui.utils.table.TreeRow;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.SystemBuilderMenus;

public class PlatformInterfacesTablePanel extends ScrollableTreePanel
{
    /**
     * Package-visible so the table, its combo editor and the name renderer can reach the project
     * and block design.
     */
    final BlockDesignView                   blockDesignView;
    private final ScrollPosition            scrollPosition;
    /*
     * The definition of the columns in the table.
     */
    private ColumnModel                     columnModel      = new ColumnModel();
    private InterfaceType interfaceType = InterfaceType.AXI_PORT;
    private boolean enabledOnly = false;

    public PlatformInterfacesTablePanel(BlockDesignView bdView)
    {
        super(bdView, true, PAResource3.PlatformInterfacesTablePanel_PLATFORM_INTERFACES_TABLE);
        blockDesignView = bdView;
        // The model's constructor fills columnModel, so the columns exist before
        // updateColumnVisibility runs at the end of this constructor.
        setModel4(new PlatformInterfacesModel(columnModel));
        bdView.getSelectionModel().addSelectionListener(this);
        table3.getTableHeader().setVisible(true);

        // Use a row style provider with the table's own background color
        table3.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] { table3.getBackground() }));

        setContentListening(true);
        // Captured in onCleanup and clearRows and restored in refreshRows, so the view keeps its
        // place across rebuilds.
        scrollPosition = new ScrollPosition(table3, getScrollPane(), false);
        setupSortableColumns(table3.getModel());

        updateColumnVisibility();
    }

    public void setEnabledOnly(boolean enabledOnly)
    {
        // Unlike setInterfaceType, this rebuilds even when the flag does not change.
        this.enabledOnly = enabledOnly;
        expandTreeModel();
        rebuildRows();
    }

    public boolean isEnabledOnly()
    {
        return enabledOnly;
    }
    
    public void setInterfaceType(InterfaceType interfaceType)
    {
        // Setting the current type again skips both column and row updates.
        if (this.interfaceType != interfaceType)
        {
            this.interfaceType = interfaceType;
            updateColumnVisibility();
            rebuildRows();
        }
    }

    public InterfaceType getInterfaceType()
    {
        return interfaceType;
    }

    @Override
    public void handleGuiEvent(final GuiEvent event)
    {
        // The work is deferred to a later turn of the Swing event thread and runs there, including
        // the base handling.
        SwingUtilities.invokeLater(() -> 
        {
            super.handleGuiEvent(event);
            if (event.getType() == 7)
            {
                // Ignore selection unless there are at least two rows
                if (getTable3().getRowCount() > 1)
                {
                    RsbObjectType[] selectedTypes = new RsbObjectType[] {RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_PLATFORM_INTERFACE};
                    if (this.blockDesignView != null && this.blockDesignView.getSelectionModel() != null)
                    {
                        // Each selected block or platform interface in the view's selection gets
                        // its row selected here.
                        ArrayList<SelectableObject> selections = this.blockDesignView.getSelectionModel().getSelectedObjects(selectedTypes);
                        selections.forEach(item->selectRowFor(item));
                    }
                }
            }
        });
    }

    private void updateColumnVisibility()
    {
        List<ColumnInfo> columns = columnModel.getColumns();
        int index = 0;
        List<Integer> visible = new ArrayList<>();
        List<Integer> invisible = new ArrayList<>();
        for (ColumnInfo columnInfo : columns)
        {
            InterfaceParam param = InterfaceParam.fromName((String)columnInfo.getIdentifier());
            // A column with no port type is shown for every type; with AXI_PORT selected, a column
            // tied to another port type is hidden.
            if (param.getPortType() == null || param.getPortType() == interfaceType)
            {
                visible.add(index);
            }
            else
            {
                invisible.add(index);
            }
            index++;
        }
        // Hiding and showing are both applied on every call, so each column ends in the state this
        // pass computed.
        TableColumnChooser.hideColumns(table3,  invisible.stream().mapToInt(q->q).toArray());
        TableColumnChooser.showColumns(table3,  visible.stream().mapToInt(q->q).toArray());
    }

    @Override
    public void onCleanup()
    {
        // Scroll position and expanded state are saved only when rows exist, before the tree and
        // row map are cleared.
        if (treeModel.getRowCount() > 0)
        {
            this.scrollPosition.capture();
            this.treeModel.pushExpandedState();
            this.treeModel.clear();
            this.clearRowMap();
        }
    }

    public void rebuildRows()
    {
        onCleanup();
        ProjectManager projectManager = blockDesignView.getProject();
        BlockDesign blockDesign = blockDesignView.getBlockDesign();
        // A project without an extensible platform leaves the table empty after restoring the
        // expanded state.
        if (!projectManager.isDsaExtensible())
        {
            treeModel.popExpandedState();
            return;
        }
        GroupTreeNode externalGroup = null;
        Map<AnchorNode, TreeRow> anchorRows = new HashMap<AnchorNode, TreeRow>();
        for (Interface iface : blockDesign.getInterfaces())
        {
            if (iface == null)
            {
                continue;
            }
            if (iface.getInterfaceType() != interfaceType)
            {
                continue;
            }
            if (enabledOnly && !iface.isEnabled())
            {
                continue;
            }
            TreeRow parent;
            if (iface.getExternalConnection() != null)
            {
                // The external group is created once, on the first interface with an external
                // connection.
                if (externalGroup == null)
                {
                    externalGroup = new GroupTreeNode(new NoneObject(ObjectType.NONE, "External Interfaces"));
                    addRowAfter(null, externalGroup);
                }
                parent = externalGroup;
            }
            else
            {
                // computeIfAbsent adds each anchor's node as a top-level row only at that anchor's
                // first interface.
                parent = anchorRows.computeIfAbsent(iface.getAnchor(), anchor->{
                    InterfaceTreeNode ret = new InterfaceTreeNode(anchor);
                    addRowAfter(null, ret);
                    return ret;
                });
            }
            // Each row gets the tree model as its model, and the project data as its mark handler.
            addRowAfter(parent, new PlatformInterfaceRow(projectManager, blockDesign, treeModel,iface,blockDesignView.getProjectDataJ()));
        }
        treeModel.popExpandedState();
        // Expanding after restoring leaves every node open regardless of the saved state.
        treeModel.expandAll();
    }

    @Override
    protected SortableTable createTable()
    {
        table3 = new PlatformInterfacesTable(this, getResource());
        return table3;
    }
    
    

    public void clearRows()
    {
        if (this.getTable3().getModel().getRowCount() > 0)
        {
            this.scrollPosition.capture();
            this.expandTreeModel();
            this.getTable3().getTreeModel().clear();
        }
    }

    public void refreshRows()
    {
        // The tree is expanded only when it has rows; after the rebuild it is collapsed, and a
        // single remaining row is opened one level before the scroll position is restored.
        if (this.getTable3().getTreeModel().getRowCount() > 0)
        {
            expandTreeModel();
        }
        rebuildRows();
        collapseTreeModel();
        if (this.getTable3().getTreeModel().getRowCount() == 1)
        {
            expandFirstLevel();
        }
        this.scrollPosition.restore(false);
    }

    @Override
    protected void onClicked()
    {
        SelectableObject obj = this.getLeadObject();
        if (obj instanceof Interface)
        {
            // A click on an interface row flips that interface's enabled state, unless the
            // application is busy.
            if (!AppEnvironment.warnIfBusy(this))
            {
                Interface iface = (Interface) obj;
                BlockDesignCommands.setPfmInterface(this.source.getProject(), this.source.getProjectBase().getBlockDesign(), iface, !iface.isEnabled());
            }
        }
    }

    @Override
    protected void populateMenu(JPopupMenu menu)
    {
        ObjectType2[] selectedTypes = {RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_HIERBLOCK, RsbObjectType.RSB_PLATFORM_INTERFACE};
        SelectionModel2 selector = source.getSelectionModel();

        ArrayList<SelectableObject> blocks = selector.getSelectedObjects(selectedTypes);
        SystemBuilderMenus blockMenu = new SystemBuilderMenus(blockDesignView, blocks);

        // A selected platform interface wins: its menu comes from SystemBuilderMenus; otherwise a
        // selected block gets this panel's items, which act on the block's interfaces of the
        // current type.
        if (selector.getFirstSelected(RsbObjectType.RSB_PLATFORM_INTERFACE)!=null)
        {
            menu.add(blockMenu.createEnableItem());
            menu.add(blockMenu.createDisableItem());
       }
        else if (selector.getFirstSelected(RsbObjectType.RSB_BLOCK)!=null)
        {
            menu.add(this.createEnableItem());
            menu.add(this.createDisableItem());
       }

        setExportEnabled(false);
    }

    public ResourceMenuItem createEnableItem()
    {
        ResourceMenuItem item = new ResourceMenuItem("Enable", PAResource3.PlatformInterfacesTablePanel_ENABLE);
            
        item.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent a)
            {
                if (blockDesignView.checkWritable())
                {
                    applyEnabledState(true);
                }
            }
        });
        // The item is active only if some selected block has an interface of the current type not
        // yet enabled.
        item.setEnabled(hasMismatchedState(true));
        return item;
    }

    public ResourceMenuItem createDisableItem()
    {
        ResourceMenuItem item = new ResourceMenuItem("Disable", PAResource3.PlatformInterfacesTablePanel_DISABLE);
            
        item.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent a)
            {
                if (blockDesignView.checkWritable())
                {
                    applyEnabledState(false);
                }
            }
        });
        // The item is active only if some selected block has an interface of the current type that
        // is still enabled.
        item.setEnabled(hasMismatchedState(false));
        return item;
    }

    private boolean hasMismatchedState(boolean expectedState)
    {
        // E.g. a selected block with two AXI interfaces, one enabled, makes both Enable and
        // Disable active; with both enabled only Disable is active.
        return source.getSelectionModel().getSelectedOfType(RsbObjectType.RSB_BLOCK).stream().anyMatch(t->hasMismatchedInterfaces((AnchorNode)t, expectedState));
    }

    private boolean hasMismatchedInterfaces(AnchorNode anchor, boolean expectedState)
    {
        return blockDesignView.getBlockDesign().getInterfaces().stream().filter(u->u.getInterfaceType()==this.interfaceType).filter(u->u.getAnchor()==anchor).anyMatch(u->u.isEnabled()!=expectedState);
    }

    private void applyEnabledState(boolean expectedState)
    {
        Collection<?> nodes = source.getSelectionModel().getSelectedOfType(RsbObjectType.RSB_BLOCK);
        ArrayList<Interface> interfacesToUpdate = new ArrayList<>();
        
        nodes.forEach(t->
        {
            AnchorNode node = (AnchorNode)t;
            // Only interfaces whose state differs from the target are collected, so the update
            // never re-sends ones already in that state.
            blockDesignView.getBlockDesign().getInterfaces().stream().filter(u->u.getInterfaceType()==this.interfaceType).filter(u->u.getAnchor()==node).filter(u->u.isEnabled()!=expectedState).forEach(u->interfacesToUpdate.add(u));
        });
        
        SystemBuilderMenus.applyInterfaceEnabled(source.getProject(), source.getProjectBase().getBlockDesign(), interfacesToUpdate, expectedState, source.getProjectDataJ());
    }

}
