/*
 * Static helpers that fill a JPopupMenu for timing tables. The three table builders each start
 * with a Properties item, then the caller's extra items, then select and unselect entries, and
 * then a set of builder-supplied items; some of these appear only when a project is open. The four
 * constraint helpers each resolve a handler from the frame once, when the menu is built. Each adds
 * one item whose listener reads the current column headers from headerSource at click time and
 * passes them to that handler. Entries appear in the order of the add calls.
 */
package ui.views.timing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.data.NetlistTreeView;
import ui.data.timing.constraint.ConstraintType2;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.menu.HighlightMenuBuilder;
import ui.menu.InstanceContextMenu;
import ui.menu.PortContextMenu;
import ui.menu.ResourceMenuItem;
import ui.views.ProjectDesignWindow;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.commands.constraints.xdc.SetClockGroupsAction;
import ui.views.commands.constraints.xdc.SetFalsePathAction;
import ui.views.xdc.constraints.SetMaximumDelayAction;
import ui.views.xdc.constraints.SetMulticyclePathAction;

/**
 * Holds no state; every method works only on its arguments and appends to the menu it is given.
 */
public class TimingPopupMenus {
    /**
     * Net table item context menus
     */
    public static void buildNetMenu(JPopupMenu menu, ProjectDesignWindow frame, SelectableTablePanel panel, ArrayList<JMenuItem> menuList) {
        // Supplies every entry except Select All, which comes from the panel, and the caller's
        // items.
        HighlightMenuBuilder builder = new HighlightMenuBuilder(frame);
        menu.add(builder.propertiesItem());

        // Caller items follow Properties in list order; the list is iterated directly, so it must
        // not be null.
        for (JMenuItem item : menuList) {
            menu.add(item);
        }

        menu.addSeparator();
        menu.add(panel.getSelectAllItem());
        menu.add(builder.unselectAllItem());
        menu.addSeparator();
        menu.add(builder.schematicItem());
        menu.addSeparator();

        // addSelectionMenus appends at the current end of the menu, so its entries land between
        // Schematic and the connectivity section.
        builder.addSelectionMenus(menu);

        // Only Show Connectivity and its separator depend on an open project; the connect,
        // unconnect, swap, move and add-net items below are added in every case.
        if (frame.isProjectOpen()) {
            menu.addSeparator();
            menu.add(builder.showConnectivityItem());
        }

        menu.add(builder.connectPinsPortsItem());
        menu.add(builder.unconnectPinsPortsItem());

        menu.add(builder.swapPinsItem());
        menu.add(builder.movePinItem());

        menu.add(builder.addNetItem());
    }

    /**
     * Cell table item context menus
     */
    public static void buildCellMenu(JPopupMenu menu, ProjectDesignWindow frame, SelectableTablePanel panel, ArrayList<JMenuItem> menuList) {
        // Here project-open means getProject returns non-null; it gates Unplace, Configure I/O
        // Ports and the whole placement and fix group.
        boolean projectOpen = frame.getProject() != null;

        // The panel's objects from getAllObjects are handed to the PortContextMenu when it is
        // constructed.
        ArrayList objectList = panel.getAllObjects();
        PortContextMenu builder = new PortContextMenu(frame, objectList);
        menu.add(builder.propertiesItem());

        for (JMenuItem item : menuList) {
            menu.add(item);
        }

        menu.addSeparator();
        menu.add(panel.getSelectAllItem());
        menu.add(builder.unselectAllItem());

        menu.addSeparator();

        // Add the Delete/Unplace Menu items
        menu.add(builder.deleteItem());
        if (projectOpen) {
            menu.add(builder.unplaceItem());
        }

        menu.addSeparator();
        menu.add(builder.createPortInterfaceItem());
        menu.add(builder.createPortsItem());
        menu.add(builder.getAssignToInterfaceItem());
        menu.add(builder.unassignFromInterfaceItem());

        menu.addSeparator();
        if (projectOpen) {
            menu.add(builder.getConfigureIoPortsItem());
        }
        // populatePopupMenu appends its entries here, after Configure I/O Ports and before the
        // diff-pair items.
        builder.populatePopupMenu(menu);

        menu.add(builder.getMakeDiffPairItem());
        menu.add(builder.getSplitDiffPairItem());

        if (projectOpen) {
            menu.add(builder.autoplacePortsItem());

            menu.addSeparator();
            menu.add(builder.placePortsBankModeItem());
            menu.add(builder.placePortsAreaModeItem());
            menu.add(builder.sequentialPlacePortsModeItem());

            menu.addSeparator();
            menu.add(builder.fixPortsItem());
            menu.add(builder.unfixPortsItem());
        }

        builder.addSelectionMenus(menu);

        menu.addSeparator();
        menu.add(builder.schematicItem());

        // populateMenu runs last, so whatever it adds follows Schematic at the end of the menu.
        builder.populateMenu(menu);
    }

    /**
     * Port table item context menus
     */
    public static void buildPortMenu(JPopupMenu menu, ProjectDesignWindow frame, SelectableTablePanel panel, ArrayList<JMenuItem> menuList) {
        ArrayList objectList = panel.getAllObjects();
        NetlistTreeView netlistView = frame.getNetlistTreeView();
        boolean projectOpen = frame.isProjectOpen();

        // The netlist view may be null; it is passed through as is, and the unplace check below
        // tests it for null.
        InstanceContextMenu builder = new InstanceContextMenu(frame, netlistView, objectList);
        menu.add(builder.propertiesItem());

        for (JMenuItem item : menuList) {
            menu.add(item);
        }

        menu.addSeparator();
        menu.add(panel.getSelectAllItem());
        menu.add(builder.unselectAllItem());

        menu.addSeparator();
        // Unplace needs an open project and a non-null netlist view that is not read-only;
        // otherwise the item is left out.
        if (projectOpen) {
            // Add the unplace menu item.
            if (netlistView != null && !netlistView.isReadOnly()) {
                menu.add(builder.unplaceItem());
            }
        }

        menu.addSeparator();
        builder.populateMenu2(menu);

        menu.addSeparator();
        menu.add(builder.schematicItem());

        if (projectOpen) {
            menu.add(builder.showConnectivityItem());
        }

        builder.populateMenu(menu);
    }

    /**
     * Append the given items to the context menu.
     */
    public static void appendMenuItems(JPopupMenu menu, ProjectDesignWindow frame, SelectableTablePanel panel, ArrayList<JMenuItem> menuList) {
        // Adds the items in list order, then one trailing separator, which is added even when the
        // list is empty.
        for (JMenuItem item : menuList) {
            menu.add(item);
        }

        menu.addSeparator();
    }

    /**
     * Add the Set False Path command to the popup menu.
     */
    public static void addSetFalsePathItem(JPopupMenu menu, ProjectDesignWindow frame, boolean activeProject, ColumnHeaderSource headerSource) {
        // The handler is resolved once, here; the listener keeps this reference, so a handler
        // registered later is not seen by this item.
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_FALSE_PATH);
        CommandHandler handler = frame.findCommand(commandId);

        ResourceMenuItem item = new ResourceMenuItem(commandId);
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Headers are read at click time, and entries 0 and 1 are passed on, so the source
                // must return at least two.
                String[] columnNames = headerSource.getColumnHeaders();

                if (handler != null && handler instanceof SetFalsePathAction) {
                    ((SetFalsePathAction) handler).applyToPath(columnNames[0], columnNames[1]);
                }
            }
        });

        // Enabled only when activeProject is false, a handler exists and it reports executable;
        // e.g. activeProject true disables it whatever the handler says.
        boolean enabled = !activeProject && (handler != null) && handler.isExecutable();
        item.setEnabled(enabled);

        menu.add(item);
    }

    /**
     * Adds the Set Multi-Cycle Path command to the popup menu.
     */
    public static void addSetMulticyclePathItem(JPopupMenu menu, ProjectDesignWindow frame, boolean activeProject, ColumnHeaderSource headerSource) {
        // Same structure as Set False Path, but the handler must be a SetMulticyclePathAction.
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_MULTICYCLE_PATH);
        CommandHandler handler = frame.findCommand(commandId);

        ResourceMenuItem item = new ResourceMenuItem(commandId);
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                String[] columnNames = headerSource.getColumnHeaders();

                if (handler != null && handler instanceof SetMulticyclePathAction) {
                    ((SetMulticyclePathAction) handler).applyToPath(columnNames[0], columnNames[1]);
                }
            }
        });

        // Uses the same enable rule as the other constraint items.
        boolean enabled = !activeProject && (handler != null) && handler.isExecutable();
        item.setEnabled(enabled);

        menu.add(item);
    }

    /**
     * Add the Set Clock Groups command to the popup menu.
     */
    public static void addSetClockGroupsItem(JPopupMenu menu, ProjectDesignWindow frame, boolean activeProject, ColumnHeaderSource headerSource) {
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_CLOCK_GROUPS);
        CommandHandler handler = frame.findCommand(commandId);

        ResourceMenuItem item = new ResourceMenuItem(commandId);
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                String[] columnNames = headerSource.getColumnHeaders();

                // Unlike the path items, the whole header array is passed, so every column header
                // becomes a clock for the group.
                if (handler != null && handler instanceof SetClockGroupsAction) {
                    ((SetClockGroupsAction) handler).applyToClocks(columnNames);
                }
            }
        });

        boolean enabled = !activeProject && (handler != null) && handler.isExecutable();
        item.setEnabled(enabled);

        menu.add(item);
    }

    /**
     * Adds the Set Max Delay command to the popup menu.
     */
    public static void addSetMaxDelayItem(JPopupMenu menu, ProjectDesignWindow frame, boolean activeProject, ColumnHeaderSource headerSource) {
        // The handler must be a SetMaximumDelayAction for a click to act; any other type is
        // ignored.
        CommandId commandId = XdcConstraintsView.toCommandId(ConstraintType2.SET_MAX_DELAY);
        CommandHandler handler = frame.findCommand(commandId);

        ResourceMenuItem item = new ResourceMenuItem(commandId);
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                String[] columnNames = headerSource.getColumnHeaders();

                // As with the other path items, the first two headers go to applyToPath.
                if (handler != null && handler instanceof SetMaximumDelayAction) {
                    ((SetMaximumDelayAction) handler).applyToPath(columnNames[0], columnNames[1]);
                }
            }
        });

        boolean enabled = !activeProject && (handler != null) && handler.isExecutable();
        item.setEnabled(enabled);

        menu.add(item);
    }
}
