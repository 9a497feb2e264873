/*
 * A dockable view that shows system signals as one SignalTreePanel tab per DomainType value, under
 * a toolbar with search, collapse/expand all, a clock-domain grouping toggle and an auto-scroll
 * check box. It listens to the world's selection model and event dispatcher. For GUI events of
 * type 7 it refreshes the toolbar and, when the event comes from outside this view, scrolls the
 * current tab to the selection. Toolbar state follows the selected tab: the grouping toggle is
 * shown only on the CLOCK tab and mirrors that tab's clock mode. cleanup unregisters both
 * listeners before tearing down the tabs and the toolbar.
 */
package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Dockable view listing the system signals in one tab per domain type.
 */
public class SystemSignalsView extends DockableView implements GuiEventListener
{
    /**
     * Shared by the search action and every named toolbar button of this view.
     */
    private static final String SIGNALS_VIEW_KEY = "_signals_view";

    private BlockDesignView world;

    private ResourceTabbedPane tabbedPane;

    /**
     * Visible only while the CLOCK tab is selected.
     */
    protected ResourceToggleButton groupByTypeButton;

    /**
     * Starts selected. Used as the auto-scroll switch when the toolbar has no
     * "autoscroll_to_selection" button.
     */
    private CheckBox autoScrollItem;

    public SystemSignalsView(BlockDesignView systemWorld)
    {
        super(ViewType2.SYSTEM_SIGNALS, systemWorld);

        this.world = systemWorld;

        // The toolbar must exist before populateTabs, which binds each tab to viewHelper's search
        // button. refreshHelper also reads groupByTypeButton, which is created with the toolbar.
        this.add(createTabbedPane(), BorderLayout.CENTER);
        this.add(createToolBar(), BorderLayout.NORTH);

        populateTabs();

        refreshHelper();

        // Both registrations are undone in cleanup.
        this.world.getSelectionModel().addListener(this);
        this.world.getEventDispatcher().addListener(this);
    }

    private ResourceTabbedPane createTabbedPane()
    {
        tabbedPane = new ResourceTabbedPane(world, false, false, Strings2.SystemSignalsView_TABBED_PANE);
        tabbedPane.setName("SignalsView");
        // Every tab switch re-evaluates the grouping toggle's visibility and state.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                refreshHelper();
            }
        });
        return tabbedPane;
    }

    private void populateTabs()
    {
        // Adds one tab per enum value, in declaration order. Each tab gets its own binding to the
        // single search button.
        for (SignalTreeModel.DomainType type : SignalTreeModel.DomainType.values())
        {
            SignalTreePanel content = new SignalTreePanel(world, type);
            SearchPanel.bindSearchButton(viewHelper.getButton("search"), content);
            tabbedPane.addResourceTab(type.getDisplayName(), content, (Resource2)null);
        }
    }

    private ToolBarPanel createToolBar()
    {
        // viewHelper is an inherited field, so getViewHelper and populateTabs see the toolbar
        // created here.
        this.viewHelper = new ToolBarPanel(ViewType2.SYSTEM_SIGNALS, world);
        SearchPanel.createSearchAction(viewHelper, this, SIGNALS_VIEW_KEY, false);
        // One action instance serves both buttons. It tells them apart only by comparing the
        // action command to "expand_all", and any other command collapses.
        CollapseExpandAction collapseExpand = new CollapseExpandAction();
        viewHelper.addNamedButton("collapse_all", "Collapse All", Strings2.SystemSignalsView_COLLAPSE_ALL, this, collapseExpand, SIGNALS_VIEW_KEY);
        viewHelper.addNamedButton("expand_all", "Expand All", Strings2.SystemSignalsView_EXPAND_ALL, this, collapseExpand, SIGNALS_VIEW_KEY);
        viewHelper.addSeparator();
        groupByTypeButton = viewHelper.addNamedItem("groupbytype", "Group by Clock Domain", Strings2.SystemSignalsView_GROUP_BY_CLOCK_DOMAIN, true, this, new GroupByTypeAction(), SIGNALS_VIEW_KEY);

        ArrayList<AbstractButton> list = new ArrayList<AbstractButton>();
        // The check box goes into a popup button list instead of onto the toolbar itself.
        autoScrollItem = new CheckBox(new ScrollToSelectionAction(), (Resource2) null);
        autoScrollItem.setSelected(true);
        list.add(autoScrollItem);
        viewHelper.addPopupButton(list);
        return viewHelper;
    }

    @Override
    public void refreshHelper()
    {
        // With no selected tab, the toggle is hidden and deselected.
        boolean isClock = getCurrentTab() != null && getCurrentTab().getDomainType() == SignalTreeModel.DomainType.CLOCK;
        groupByTypeButton.setVisible(isClock);
        groupByTypeButton.setSelected(((getCurrentTab() != null) && getCurrentTab().isClockMode()));
        
        super.refreshHelper();
    }

    protected SignalTreePanel getCurrentTab()
    {
        // Every tab added by populateTabs holds a SignalTreePanel, which is what this cast relies
        // on.
        return (SignalTreePanel) tabbedPane.getSelectedComponent();
    }

    @Override
    public void handleGuiEvent(GuiEvent e)
    {
        switch (e.getType())
        {
            case 7:
                refreshHelper();
                // Events from components inside this view only refresh the toolbar. This keeps a
                // selection made in one of these trees from scrolling the same view again.
                if (e.getSource() instanceof Component
                                && SwingUtilities.isDescendingFrom((Component) e.getSource(), this))
                {
                    // event came from within this panel - nothing to do
                }
                else
                {
                    repaint();
                    // A null event is acceptable because the action never reads its event.
                    new ScrollToSelectionAction().actionPerformed(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isPersistent()
    {
        // The view persists only in the application's system view mode.
        return AppEnvironment.isSystemViewMode();
    }

    @Override
    public void cleanup()
    {
        // Listeners are removed first so no events arrive while the tabs are being disposed.
        if (world != null)
        {
            if (world.getSelectionModel() != null)
            {
                world.getSelectionModel().removeListener(this);
            }
            if (world.getEventDispatcher() != null)
            {
                world.getEventDispatcher().removeListener(this);
            }
        }
        world = null;

        // Each SignalTreePanel is cleaned up before all tabs are closed.
        if (tabbedPane != null && !tabbedPane.isEmpty())
        {
            for (int index = 0; index < tabbedPane.getTabCount(); index++)
            {
                Component comp = tabbedPane.getTabContent(index);
                if (comp instanceof SignalTreePanel)
                {
                    ((SignalTreePanel) comp).cleanup();
                }
            }
            tabbedPane.closeAllTabs();
        }

        viewHelper.cleanup();
        viewHelper = null;

        super.cleanup();
    }

    private class CollapseExpandAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Requires a selected tab, since getCurrentTab is dereferenced without a check.
            if ("expand_all".equals(e.getActionCommand()))
            {
                getCurrentTab().getTree().expandAll();
            }
            else
            {
                getCurrentTab().getTree().collapseAll();
            }
        }
    }

    private class ScrollToSelectionAction extends AbstractAction
    {
        public ScrollToSelectionAction()
        {
            putValue(Action.NAME, "Scroll to selected objects");
            putValue(Action.ACTION_COMMAND_KEY, "autoscroll_to_selection");
            putValue(Action.SHORT_DESCRIPTION, "Scroll to selected objects");
            putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(ToolBarPanel.scrollToSelectedResource));
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            boolean doScroll = false;
            // Decides whether to scroll in this order: the toolbar's "autoscroll_to_selection"
            // button if present, otherwise the check box, otherwise always scroll.
            AbstractButton button = getViewHelper().getButton("autoscroll_to_selection");
            if (button != null)
            {
                doScroll = button.isSelected();
            }
            else
            {
                if (autoScrollItem != null)
                {
                    doScroll = autoScrollItem.isSelected();
                }
                else
                {
                    doScroll = true;
                }
            }
            if (doScroll)
            {
                SelectionModel2 selection = world.getSelectionModel();
                int count = selection.getSelectionCount();
                if (count == 0)
                {
                    return;
                }

                // try the primary selected object first
                SelectableObject selected = selection.getPrimarySelection();
                if (containsSignal(selected))
                {
                    return;
                }

                //If it does not show up, check all objects in selection loop
                for (SelectableObject object : selection.getSelectedObjects())
                {
                    if (containsSignal(object))
                    {
                        break;
                    }
                }
            }
        }
    }

    private boolean containsSignal(SelectableObject object)
    {
        // False when no tab is selected. Otherwise the result is whatever revealObject reports for
        // the current tab.
        return getCurrentTab() != null && getCurrentTab().revealObject(object);
    }

    private class GroupByTypeAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent aEvent)
        {
            // Toggling is ignored while the world is updating.
            if (world.isUpdating())
            {
                return;
            }
            // The clock mode comes from the "groupbytype" button's state and is applied to the
            // selected tab. Nothing happens if the button is not found.
            AbstractButton button = getViewHelper().getButton("groupbytype");
            
            if (button != null)
            {
                for (int i = 0; i < tabbedPane.getTabCount(); i++)
                {
                    SignalTreePanel currentTab = getCurrentTab();
                    if (currentTab != null)
                        currentTab.setClockMode(button.isSelected());
                }   
            }
        }

        @Override
        public boolean isEnabled()
        {
            // The action is enabled only on the CLOCK tab, and a tab must be selected when this is
            // queried.
            return  getCurrentTab().getDomainType() == SignalTreeModel.DomainType.CLOCK;
        }
        
    }

    private static class ShowClockPinsAction extends AbstractAction
    {
        private ShowClockPinsAction()
        {
            putValue(SHORT_DESCRIPTION, "Show Clock and Reset Pins");
            putValue(LONG_DESCRIPTION , Descriptions.getDescription(Strings2.SystemSignalsView_SHOW_CLOCK_AND_RESET_PINS));
            putValue(SMALL_ICON, Icons.AUTOHIDE_PINS.getIcon());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Each call inverts the global show-clock-pins flag.
            FeatureFlags.setShowClockPins(!FeatureFlags.isShowClockPins());
        }
    }

}
