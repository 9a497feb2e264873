/*
 * Hosts the locals tree table in a dockable view with a toolbar, a search filter on the name
 * column and a popup of check boxes for the executive's locals toolbar options. The constructor
 * only lays out the toolbar; attach binds one executive and then builds the table, filter panel,
 * event subscriptions and check-box menu in that order. Because of that order, reset,
 * refreshColumns and events need attach to have run. Executive events drive the table: update,
 * reload and restore events rebuild rows, restore expansion and resync the boxes, while
 * refresh-start and close events clean the tree. The checked state lives in the executive and
 * syncMenuSelection copies it onto the boxes.
 */
package ui.views.simulation.locals;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.QuickTableFilterField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.simulation.SimulationTab;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveform.executive.protobuf.WVMenu;

/**
 * SimulationLocalsView which manages the tree table view of Simulation Locals.
 */
public class SimulationLocalsView extends DockableView implements ActionListener, GuiEventListener, TclEventListener {

    private static final String VIEW_KEY = "_simulation_locals_view"; // $NON-NLS-1$

    public SimulationTab simulationTab;

public SimulationExecutive provider;
    public SimulationLocalsTreeTable localsTree;
    private SearchPanel filterPanel;
    private HashMap<ResourceToggleButton, WVMenu.WVMenuItemMessage> menuItemsByToggle = new HashMap<ResourceToggleButton, WVMenu.WVMenuItemMessage>(10);
    /**
     * Links each toolbar check box to its menu item, so syncMenuSelection can look up the checked
     * state by menu ID.
     */
    private HashMap<CheckBox, WVMenu.WVMenuItemMessage> menuItemsByCheckBox = new HashMap<CheckBox, WVMenu.WVMenuItemMessage>(10);


    public SimulationLocalsView(SimulationTab simulationTab ) {
        super( ViewType2.SIMULATION_LOCALS, simulationTab );
        this.simulationTab = simulationTab;
        buildLayout();
    }

    public void attach(SimulationExecutive provider) {
        // A second attach is ignored, so the view stays bound to the first executive.
        if( this.provider != null ) // Only attach to one executive
            return;
        // Ensure we have a tree created for this executive
        this.provider = provider;
        this.localsTree = new SimulationLocalsTreeTable(simulationTab, this.provider);
        // The search panel wraps the tree table and hands filtering to the table's own filter
        // controller.
        add( this.filterPanel = new SearchPanel(localsTree.getResource()) {
            {
                add(localsTree);
            }
            @Override
            public FilterController getFilterController() {
                return localsTree.getFilterController();
            }
        } );
        QuickTableFilterField filterField = (QuickTableFilterField) filterPanel.getFilterField();
        ((FilterableTreeTableModel) filterField.getDisplayTableModel()).setKeepAllChildren(false);
        // Matches against column 0, the Name column, only.
        filterField.setSearchingColumnIndices(new int[] {0});

        filterField.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {

                // A change of searched columns is answered later on the event thread by a
                // searchText change whose old and new values differ, so listeners are notified and
                // the filter reruns with the new columns.
                if (!evt.getPropertyName().equals("searchingColumns")) {
                    return;
                }

                SwingUtilities.invokeLater(() -> filterField.firePropertyChange("searchText", true, false));
            }
        });

        // Subscriptions and the menu both use the executive set above.
        registerListeners();
        buildMenu();
        setVisibleInPanel( true );
    }

    private void buildLayout() {
        setLayout(new BorderLayout());
        add(createToolBar(), BorderLayout.NORTH);
    }

    private void registerListeners() {
        EventBus bus = EventBus.getInstance();
        // Each subscription passes the executive's pointer along with the event type.
        bus.subscribe(EventType.SIMULATION_UPDATE_LOCALS, provider.getPointer(), this);
        bus.subscribe(EventType.SIMULATION_CURRENT_LOCAL_OBJECT_CHANGED, provider.getPointer(), this);
        bus.subscribe(EventType.SIMULATION_MODEL_ABOUT_TO_CLOSE, provider.getPointer(), this);
        bus.subscribe(EventType.SIMULATION_MODEL_RELOADED, provider.getPointer(), this);
        bus.subscribe(EventType.SIMULATION_OBJECT_TREE_REFRESHING, provider.getPointer(), this);
        bus.subscribe(EventType.SIMULATION_OBJECT_TREE_RESTORED, provider.getPointer(), this);
        // Actions
        simulationTab.getGuiEventDispatcher().addListener(this);
    }

    public void handleGuiEvent(GuiEvent event) {
    }

    public void reset() {
        refreshAll();
    }

    private void refreshAll() {
        localsTree.reset();
        localsTree.refreshFilter();
        syncMenuSelection();
    }


    /**
     * @see ui.frmwork.events.TclEventListener#handleTclEvent(ui.frmwork.events.TclEvent)
     */
    public void handleTclEvent(TclEvent event) {
        // Every executive event is ignored while the environment says events should be skipped.
        if(AppEnvironment.shouldSkipEvents()) return;

        EventType type = (EventType) event.getType();
        switch (type) {
            case SIMULATION_OBJECT_TREE_RESTORED:
            case SIMULATION_MODEL_RELOADED:
                // Rows are rebuilt, then the stored expansion for the current frame is applied,
                // then the check boxes are resynced.
                refreshAll();
                break;
            case SIMULATION_UPDATE_LOCALS:
                refreshAll();
                break;
            case SIMULATION_OBJECT_TREE_REFRESHING:
            case SIMULATION_MODEL_ABOUT_TO_CLOSE:
                // Tears the tree down before the executive replaces or closes the model.
                localsTree.onCleanup();
                break;
            default:
                break;
        }
    }

    /**
     * Handles events thrown by expand and collapse toolbar actions.
     *
     * @param e the Event.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // Toggle related action commands.
        if (cmd.equals("expand_all")) {
            localsTree.expandAll();
        } else if (cmd.equals("collapse_all")) {
            localsTree.collapseAll();
        }
    }


    private ToolBarPanel createToolBar() {
        viewHelper = new ToolBarPanel(ViewType2.SIMULATION_LOCALS, this, host);
        return viewHelper;
    }


    private void buildMenu() {
        SearchPanel.createSearchAction(filterPanel, viewHelper, this, "_locals_view");

        WVMenu.WVMenuMessage toolMenu = provider.getLocalsToolbarMenu();
        final ArrayList<CheckBox> checkItems = new ArrayList<CheckBox>();
        int count = 0;
        // Makes one check box per toolbar item, and count tallies the items the executive already
        // has checked.
        for( final WVMenu.WVMenuItemMessage item : toolMenu.getItemsList()) {
            final CheckBox checkItem = new CheckBox(item.getTooltip(), (Resource2) null);
            checkItem.setIcons(SimulatorUtils.findSimulatorEntry(item.getIcon()+"TB"));
            menuItemsByCheckBox.put(checkItem, item);
            if(provider.isLocalsToolbarChecked(item.getMenuid()))
                count++;
            checkItems.add(checkItem);
            checkItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    provider.toggleLocalsToolbarItem(item.getMenuid());
                    int checkCount = 0;
                    // Starts at index 1 because index 0 holds Check All when there are several
                    // items; with one item the loop counts nothing. For three items the list has
                    // four entries, and with two of the three checked, checkCount is 2, not 3, so
                    // Check All is cleared.
                    for(int i=1; i<checkItems.size(); i++)
                        if(checkItems.get(i).isSelected())
                            checkCount++;
                    // The first entry is the "Check All" box only when there is more than one item.
                    if (checkItems.size() > 1)
                        checkItems.get(0).setSelected(checkCount ==  checkItems.size()-1);
                }
            });
        }
        if(checkItems.size() > 1) {
            // count is compared before Check All is inserted, so it starts checked only when every
            // item is checked; for example, with 3 items and 3 checked it starts checked.
            final CheckBox checkAll = new CheckBox("Check All", count == checkItems.size(), Strings2.SimulationLocalsView_CHECK_ALL);
            checkItems.add(0, checkAll);
            checkAll.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Listeners of the changed boxes are collected first and then run with the
                    // Check All event, so each changed item is toggled in the executive once and
                    // boxes already in the wanted state are left alone.
                    ArrayList<ActionListener> toRun = new ArrayList<ActionListener>();
                    for(int i=1; i<checkItems.size(); i++) {
                        if (checkItems.get(i).isSelected() != checkAll.isSelected()) {
                            checkItems.get(i).setSelected(checkAll.isSelected());
                            Collections.addAll(toRun, checkItems.get(i).getActionListeners());
                        }
                    }
                    for(ActionListener al: toRun) {
                        al.actionPerformed(e);
                    }
                }
            });
        }
        viewHelper.addPopupButton(checkItems);
        // Sets the boxes from the executive's state after they are built.
        syncMenuSelection();
    }

    @Override
    public void refreshHelper() {
        super.refreshHelper();
    }

    public void onOpen() {
        simulationTab.registerWithHost();
    }

    private void syncMenuSelection() {
        // Only boxes whose state differs from the executive's are changed.
        for(Map.Entry<CheckBox, WVMenu.WVMenuItemMessage> e: menuItemsByCheckBox.entrySet()) {
            boolean val = provider.isLocalsToolbarChecked(e.getValue().getMenuid());
            if(val != e.getKey().isSelected())
                e.getKey().setSelected(val);
        }
    }
    public boolean isEmpty() {
        // The view reports itself as never empty.
        return false;
    }

    public void refreshColumns() {
        localsTree.saveColumnWidths();
    }

    @Override
    public void cleanup() {
        // Drops all event subscriptions and GUI listeners, cleans the tree only if attach created
        // it, then releases the executive.
        EventBus.getInstance().unsubscribeAll(this);

        simulationTab.getViewRegistry().unregister(this);
        simulationTab.getGuiEventDispatcher().removeListener(this);
        if (localsTree != null)
            localsTree.cleanup();
        provider = null;
        super.cleanup();
    }

    public void setVisibleInPanel( boolean flag ) {
        // Acts only while this tab is the host's active tab; a request to hide is skipped when the
        // view is not shown.
        if (simulationTab.getHost().getActiveTab() == simulationTab) {
            if (!flag && !simulationTab.getHost().getViewPanel().isViewShown(ViewType2.SIMULATION_LOCALS))
                return;
            simulationTab.getHost().getViewPanel().setViewShown(ViewType2.SIMULATION_LOCALS, flag);
        }
    }


}
