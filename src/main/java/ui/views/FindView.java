/*
 * Shows search results as closable document tabs in a dockable view. Each tab wraps a results
 * panel together with an out-of-date banner and a read-only panel that shows the Tcl find command.
 * Construction subscribes to project and project-data listeners and event-bus events, then builds
 * the tab pane and a toolbar whose buttons act on the active tab. Tabs are added, looked up by the
 * text after a '-' in their title, or have their results panel swapped in place. Rerunning
 * evaluates the active tab's command through TclCommandManager inside a progress dialog, then
 * stores the command back on the active tab.
 */
package ui.views;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FilterController;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.instterm2.InstTermPinsPanel;
import ui.dlg.instterm2.InstTermTreePanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.dlg.instterm2.InstanceTreeTablePanel;
import ui.dlg.instterm2.NetTable;
import ui.dlg.instterm2.NetTreeTablePanel;
import ui.views.signals.SignalTreePanel;
import ui.dlg.pblock2.PblockTable;
import ui.dlg.pblock2.PblockTreeTable;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.metadata.MessageManager;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.tabs.DocumentTabPane;
import ui.utils.swing.tabs.ResourceTabbedPane.CleanableTab;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageDialogBase;
import ui.views.messages.MessageEntry;
import ui.views.messages2.MessageSeverity;
import ui.views.signals.SignalTablePanel;
import ui.views.browser.ViewSwitcherPanel;
import ui.e.icon.Icons;

/**
 * Acts as its own listener for project notifications, GUI events, Tcl events and tab-close
 * requests, so cleanup must detach it from all of them.
 */
public abstract class FindView extends DockableView implements ActionListener, GuiEventListener, TclEventListener, DocumentTabPane.CloseListener {
    private static final String SHOW_TCL_CMD = "SHOW_TCL_CMD";
    private static final String RERUN_TCL_CMD = "RERUN_TCL_CMD";
    /**
     * Passed as the group argument with every toolbar button that createToolbar adds, except the
     * Tcl toggle.
     */
    protected static final String FIND_OPTIONS = "_find_options";

    protected DocumentTabPane tabbedPane;
    private transient ProjectDesignWindow context;
    protected JideButton optionsButton;
    private ResourceToggleButton showTclCheckBox;
    /**
     * Not read or written anywhere in this class.
     */
    protected long timestamp;

    public FindView(ProjectDesignWindow gui) {
        super(ViewType2.FIND, gui);
        // Both constructors end here, so each FindView is registered and laid out exactly once.
        this.registerListeners(gui);
    }

    public FindView(ViewType2 viewType, ProjectDesignWindow gui) {
        super(viewType, gui);
        this.registerListeners(gui);
    }

    private void registerListeners(ProjectDesignWindow gui) {
        // Assigned before buildLayout because createToolbar reads context.hasProjectData().
        this.context = gui;
        gui.getProjectDataJ().addListener(this);
        gui.getProject().addListener(this);
        EventBus bus = EventBus.getInstance();
        bus.subscribe(EventType.SIGNAL_ADD, this.context.getProjectBase(), this);
        // The NETLIST_UPDATE subscription passes an extra false flag that the SIGNAL_ADD one does
        // not.
        bus.subscribe(EventType.NETLIST_UPDATE, this.context.getProject(), this, false);
        this.buildLayout();
    }

    private void buildLayout() {
        String name = "Tabbed Pane";
        // The tab pane is built before the toolbar, so refreshHelper can be reached while
        // viewHelper is still null; refreshHelper guards against that.
        this.tabbedPane = this.createTabbedPane();
        this.bindDocumentPane(this.tabbedPane, this.getDockingManager());
        this.tabbedPane.setName("FindView");
        this.setLayout(new BorderLayout());
        // createToolbar already assigns viewHelper itself and leaves it vertical; the returned
        // panel is then switched to horizontal for the top edge.
        this.viewHelper = this.createToolbar();
        this.viewHelper.setOrientation(SwingConstants.HORIZONTAL);
        this.add(this.viewHelper, "North");
        this.add(this.tabbedPane);
    }

    public void updateTitle() {
        this.updateTitleFromTabs(this.tabbedPane);
    }

    private DocumentTabPane createTabbedPane() {
        // Anonymous subclass ties tab activation back to this view so the title and toolbar follow
        // the active tab.
        return new DocumentTabPane(this.host, this, this.descriptor.getResource()) {
            @Override
            protected void onGroupActivated() {
                FindView.this.updateTitle();
                // Refreshes the toolbar after the title so the buttons reflect the newly activated
                // group's tab.
                FindView.this.refreshHelper();
            }

            @Override
            protected void styleTab(JideTabbedPane tabbedPane, int i, boolean selected) {
                super.styleTab(tabbedPane, i, selected);
                // Forces the tabbed pane opaque after the default styling has run for each tab.
                tabbedPane.setOpaque(true);
            }
        };
    }

    private class ShowChildrenAction extends AbstractAction {
        private ShowChildrenAction() {
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Deferred with invokeLater so the grouping runs after the current event has finished.
            SwingUtilities.invokeLater(() -> {
                FindView.this.showSelectedChildren();
            });
        }
    }

    private class ExpandCollapseAction extends AbstractAction {
        private ExpandCollapseAction() {
        }

        /**
         * One instance serves both the Expand All and Collapse All buttons; the action command
         * picks the operation, and any other command does nothing.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            if (FindView.this.tabbedPane.countDocuments() == 0) {
                return;
            }

            FindView.FindTab activeTab = FindView.this.getActiveTab();
            // Tables have no hierarchy, so only a tab whose view has a tree is expanded or
            // collapsed.
            if (activeTab.getView().hasTreeView()) {
                ScrollableTreePanel tablePane = activeTab.getView().getCurrentTreeView();
                
                if ("expand_all".equals(e.getActionCommand()))  {
                    SwingUtilities.invokeLater(() -> tablePane.getTable3().expandAll());
                    
                } else if ("collapse_all".equals(e.getActionCommand())) {
                    SwingUtilities.invokeLater(() -> tablePane.getTable3().collapseAll());
                    
                }
            }
        }
    }

    /**
     * Returns the second '-'-separated piece, trimmed, or the whole title when there is no '-' or
     * no second piece. For "Find - nets", split into "Find " and " nets", the result is "nets";
     * for "a-b-c" it is "b".
     */
    private String trailingSegment(String title) {
        if (title.contains("-")) {
            String[] st = StringUtils2.split(title, "-").toArray(new String[0]);
            if (st.length > 1) {
                return st[1].trim();
            }
        }
        return title;
    }

    /**
     * True when any piece after the first, trimmed, equals segment, so "a-b-c" matches both "b"
     * and "c". A title without '-' never matches.
     */
    private boolean matchesSegment(String title, String segment) {
        if (title.contains("-")) {
            String[] st = StringUtils2.split(title, "-").toArray(new String[0]);
            if (st.length > 1) {
                for(int i = 1; i < st.length; ++i) {
                    if (st[i].trim().equals(segment)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Clears the active tab's filters and switches filtering back on before its rows are read for
     * grouping.
     */
    private void resetFilters(FindTab activeTab) {
        activeTab.getFilterController().clearFilters2();
        activeTab.getFilterController().setFilterEnabled(true);
    }

    /**
     * Sends every object listed in the active tab to a new objects view named by the tab title's
     * trailing segment. The last argument is true for a table source and false for a tree source.
     * Only the five listed panel types are used; any other panel, or a tab with neither view, does
     * nothing.
     */
    private void showSelectedChildren() {
        if (this.tabbedPane.countDocuments() == 0) {
            return;
        }
        
        FindView.FindTab activeTab = this.getActiveTab();
        if (activeTab.getView().hasTableView()) {
            this.resetFilters(activeTab);
            TreeBackedPanel tablePanel = activeTab.getView().getCurrentView();
            if (tablePanel != null && (tablePanel instanceof InstanceTablePanel || tablePanel instanceof NetTable || tablePanel instanceof PblockTable || tablePanel instanceof InstTermPinsPanel || tablePanel instanceof SignalTablePanel)) {
                // Sized from the row count read after resetFilters has run.
                ArrayList selectedObjects = new ArrayList(tablePanel.getRowCount());

                for(int i = 0; i < tablePanel.getRowCount(); ++i) {
                    Object objectAt = tablePanel.getObjectAt(i);
                    selectedObjects.add(objectAt);
                }

                this.context.asDebuggableView().createObjectsView(selectedObjects, this.trailingSegment(activeTab.getTitle()), true, true);
            }
        } else if (activeTab.getView().hasTreeView()) {
            ScrollableTreePanel treePanel = activeTab.getView().getCurrentTreeView();
            if (treePanel != null && (treePanel instanceof InstanceTreeTablePanel || treePanel instanceof NetTreeTablePanel || treePanel instanceof PblockTreeTable || treePanel instanceof InstTermTreePanel || treePanel instanceof SignalTreePanel)) {
                ArrayList selectedObjects = new ArrayList(treePanel.getDefaultCount());

                // Tree items are read by index up to getDefaultCount rather than by table row.
                for(int i = 0; i < treePanel.getDefaultCount(); ++i) {
                    Object objectAt = treePanel.getItem2(i);
                    selectedObjects.add(objectAt);
                }

                this.context.asDebuggableView().createObjectsView(selectedObjects, this.trailingSegment(activeTab.getTitle()), true, false);
            }
        } 
    }

    protected ToolBarPanel createToolbar() {
        this.viewHelper = new ToolBarPanel(ViewType2.FIND, this, this.host);
        // The options button created here is later bound to each new tab's search panel in addTab.
        this.optionsButton = SearchPanel.createSearchAction(this.viewHelper, this, FIND_OPTIONS);
        ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
        this.viewHelper.addNamedButton("collapse_all", "Collapse All", PAResource.FindView_COLLAPSE_ALL, this, expandCollapseAction, FIND_OPTIONS);
        this.viewHelper.addNamedButton("expand_all", "Expand All", PAResource.FindView_EXPAND_ALL, this, expandCollapseAction, FIND_OPTIONS);
        ShowChildrenAction showChildren = new ShowChildrenAction();
        // Group by Hierarchy shares its ShowChildrenAction instance; its enabled and selected
        // state is managed in updateToolbarState.
        this.viewHelper.addNamedButton("groupbytype", "Group by Hierarchy", PAResource.FindView_GROUP_BY_HIERARCHY, this, showChildren, FIND_OPTIONS);
        this.viewHelper.addCommandToComponent(CommandId.SCHEMATIC, this, FIND_OPTIONS);
        // The mark button is added only when the window has project data.
        if (this.context.hasProjectData()) {
            this.viewHelper.addMarkButton();
        }

        this.viewHelper.setOrientation(SwingConstants.VERTICAL);
        // Shared by the Rerun toolbar button, which reruns the active tab's stored command.
        ActionListener rerun = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                FindView.this.runFindTask();
            }
        };
        this.showTclCheckBox = this.viewHelper.addNamedToggle("SHOW_TCL_CMD", Icons.INFORMATION, "Show Tcl Command", PAResource.FindView_SHOW_TCL_COMMAND);
        // Toggling shows or hides the active tab's command panel; with no tabs, or no active
        // FindTab, the toggle changes nothing.
        this.showTclCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (FindView.this.tabbedPane.countDocuments() == 0) {
                    return;
                }
                if (FindView.this.getActiveTab() != null) {
                    FindView.this.getActiveTab().setMessageVisible(FindView.this.showTclCheckBox.isSelected());

                }
            }
        });
        this.viewHelper.addActionButtonWithIcon("RERUN_TCL_CMD", "Rerun", Icons.REFRESH, PAResource.FindView_RERUN, this, rerun, FIND_OPTIONS, SwingConstants.CENTER);
        return this.viewHelper;
    }

    /**
     * Does nothing when the active tab has no find text or it is empty; otherwise a FindTask
     * evaluates it under a ProgressDialog.
     */
    private void runFindTask() {
        String findText = this.getActiveTab().getFindText();
        if (findText != null && findText.length() != 0) {
            FindView.FindTask task = new FindView.FindTask(findText);
            ProgressDialog dialog = new ProgressDialog(this.getWindow(), task);
            dialog.start();
        }
    }

    /**
     * With a table view, Group by Hierarchy is enabled only for the five groupable table types, is
     * deselected when enabled, and expand and collapse are disabled. With a tree view, all three
     * are enabled and grouping shows as selected. Other tabs leave the buttons unchanged.
     */
    private void updateToolbarState() {
        FindView.FindTab activeTab = this.getActiveTab();
        if (activeTab == null) {
            return;
        }

        if (activeTab.getView().hasTableView()) {
            TreeBackedPanel tabObj = activeTab.getView().getCurrentView();
            if (!(tabObj instanceof InstanceTablePanel) && !(tabObj instanceof NetTable) && !(tabObj instanceof PblockTable) && !(tabObj instanceof InstTermPinsPanel) && !(tabObj instanceof SignalTablePanel)) {
                this.viewHelper.setCommandEnabled("groupbytype", false);
            } else {
                this.viewHelper.setCommandEnabled("groupbytype", true);
            }
            
            if (this.viewHelper.isButtonEnabled("groupbytype")) {
                this.viewHelper.getButton("groupbytype").setSelected(false);
            }

            this.viewHelper.setCommandEnabled("expand_all", false);
            this.viewHelper.setCommandEnabled("collapse_all", false);
        } else if (activeTab.getView().hasTreeView()) {
            this.viewHelper.setCommandEnabled("groupbytype", true);
            this.viewHelper.getButton("groupbytype").setSelected(true);
            this.viewHelper.setCommandEnabled("expand_all", true);
            this.viewHelper.setCommandEnabled("collapse_all", true);
        }
    }

    @Override
    public void refreshHelper() {
        if (this.showTclCheckBox != null) {
            // The toggle mirrors the active tab's command-panel visibility and is usable only when
            // that tab holds a find text.
            this.showTclCheckBox.setSelected(this.getActiveTab() != null && this.getActiveTab().isMessageVisible());
            this.showTclCheckBox.setEnabled(this.getActiveTab() != null && this.getActiveTab().getFindText() != null);
        }

        if (this.viewHelper != null) {
            // Rerun needs a stored find text, the same condition that enables the Tcl toggle.
            this.viewHelper.setCommandEnabled("RERUN_TCL_CMD", this.getActiveTab() != null && this.getActiveTab().getFindText() != null);
            this.updateToolbarState();
            this.viewHelper.refreshAll();
        }

        super.refreshHelper();
    }

    public Component getLastTab() {
        int tabCount = this.tabbedPane.countDocuments();
        // Returns the last document, or null when there are none.
        return tabCount > 0 ? this.tabbedPane.getDocumentComponent(tabCount - 1) : null;
    }

    /**
     * Returns the first tab whose title's trailing segment, or any later '-' segment, equals
     * title; a null or empty title, or no match, gives null. Every document is cast to FindTab.
     */
    public Component findTab(String title) {
        if (StringUtils2.isNotEmpty(title)) {
            int count = this.tabbedPane.countDocuments();

            for(int i = 0; i < count; ++i) {
                FindView.FindTab tab = (FindView.FindTab)this.tabbedPane.getDocumentComponent(i);
                String makeSearchTitle = tab.getTitle();
                if (this.trailingSegment(makeSearchTitle).equals(title) || this.matchesSegment(makeSearchTitle, title)) {
                    return tab;
                }
            }
        }

        return null;
    }

    public int getTabCount() {
        return this.tabbedPane.countDocuments();
    }

    public void removeTab(Component obj) {
        this.tabbedPane.closeComponent((JComponent)obj);
    }

    public Component addTabWithIcon(String tabTitle, Icons icon, ViewSwitcherPanel component) {
        return this.addTab(tabTitle, component);
    }

    /**
     * The tab is labelled with its title and current item count, bound to the options button, and
     * made active right away.
     */
    public Component addTab(String tabTitle, ViewSwitcherPanel component) {
        FindView.FindTab tabComponent = new FindView.FindTab(component, tabTitle);

        // Bound before the tab is added so the options button already drives the new tab when it
        // activates.
        SearchPanel.bindSearchButton(this.optionsButton, tabComponent);

        // For a title "Nets" with 12 items the label reads "Nets (12)".
        String title = this.tabTitle(tabComponent);
        this.tabbedPane.addDocumentWithTitle(tabComponent, title, null);
        this.tabbedPane.activateComponent(tabComponent);
        return tabComponent;
    }

    public Component replaceTabWithIcon(String tabTitle, Icons tabIcon, ViewSwitcherPanel component) {
        return this.replaceTab(tabTitle, component);
    }

    /**
     * Finds the tab by the trailing segment of tabTitle, then swaps the first ViewSwitcherPanel in
     * its container for component2. The old panel is cleaned up, and the search component and
     * match count are rebuilt for the new one. If the container holds no ViewSwitcherPanel the tab
     * is returned unchanged.
     */
    public Component replaceTab(String tabTitle, ViewSwitcherPanel component2) {
        FindView.FindTab tabComponent = (FindView.FindTab)this.findTab(this.trailingSegment(tabTitle));
        ViewSwitcherPanel component1 = null;

        for(Component comp : tabComponent.getContainer().getComponents()) {
            if (comp instanceof ViewSwitcherPanel) {
                component1 = (ViewSwitcherPanel)comp;
                break;
            }
        }

        if (component1 != null) {
            // Updates the tab's reference before the layout swap, so getView, getItemCount and
            // getFilterController already use the new panel.
            tabComponent.setResource2(component2);
            tabComponent.getContainer().remove(component1);
            component1.cleanup();
            tabComponent.getContainer().add(component2, "Center");
            tabComponent.setSearchComponent(tabComponent.createSearchComponent());
            tabComponent.updateMatchCount();
            // Calls addNotify on the tab after the panel swap.
            tabComponent.addNotify();
            this.optionsButton.setSelected(false);
            JPanel br = tabComponent.getContainer();
            br.revalidate();
        }

        return tabComponent;
    }

    /**
     * Stores the command on whichever tab is active and refreshes the toolbar even when no tab is
     * active.
     */
    public void setFindText(String findText) {
        FindView.FindTab activeTab = this.getActiveTab();
        if (activeTab != null) {
            activeTab.setFindText(findText);
        }

        this.refreshHelper();
    }

    private String tabTitle(FindView.FindTab tab) {
        return tab.getTitle() + " (" + tab.getItemCount() + ")";
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    }

    @Override
    public boolean isEmpty() {
        return this.tabbedPane.countDocuments() == 0;
    }

    /**
     * Calls updateTitle once for each open document; each call rebuilds the view title from the
     * tab pane.
     */
    private void updateAllTitles() {
        int count = this.tabbedPane.countDocuments();
        for(int t = 0; t < count; ++t) {
            this.updateTitle();
        }
    }

    @Override
    public void cleanup() {
        int count = this.tabbedPane.countDocuments();

        for(int i = 0; i < count; ++i) {
            FindView.FindTab tab = (FindView.FindTab)this.tabbedPane.getDocumentComponent(i);
            tab.cleanup();
        }

        EventBus.getInstance().unsubscribe(this);
        // Without a context no listeners were attached, so the method returns here.
        if (this.context == null) {
            return;
        }

        if (this.context.getProjectDataJ() != null) {
            this.context.getProjectDataJ().removeListener(this);
        }

        if (this.context.getProject() != null) {
            this.context.getProject().removeListener(this);
        }

        super.cleanup();
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        // Only event type 7 triggers a toolbar refresh; every other type is ignored.
        switch (event.getType()) {
            case 7:
                this.refreshHelper();
                break;
            default:
                break;
        }
    }

    protected void refreshAll() {
        this.updateAllTitles();
        // Titles are recomputed before empty documents are closed and the toolbar is refreshed.
        this.tabbedPane.closeEmptyDocuments();
        this.refreshHelper();
        this.repaint();
    }

    protected FindView.FindTab getActiveTab() {
        // Null when the pane is not built yet or the active document is not a FindTab.
        JComponent activeComponent = this.tabbedPane != null ? this.tabbedPane.getActiveComponent() : null;
        return activeComponent instanceof FindView.FindTab ? (FindView.FindTab)activeComponent : null;
    }

    @Override
    public void closeRequested(JComponent component) {
        if (component == null) {
            return;
        }

        if (!(component instanceof FindView.FindTab)) {
            return;
        }

        if (this.getHost() != null && this.getHost().isVisible3()) {
            return;
        }

        this.removeTab(component);
    }

    @Override
    public void onClose() {
        // Repeatedly closes whatever tab is active until no FindTab is active, or until a busy
        // host keeps the active tab open.
        for(FindView.FindTab tab; (tab = this.getActiveTab()) != null; ) {
            this.closeRequested(tab);
            if (this.getActiveTab() == tab) {
                break;
            }
        }
    }

    @Override
    public void setDockableFrame(DockableFrame dockableFrame) {
        super.setDockableFrame(dockableFrame);
        if (this.getDockableFrame() != null) {
            dockableFrame.setCloseAction(new CloseHandler(this, dockableFrame));
        }
    }

    /**
     * Holds one search result in a container laid out as out-of-date banner on top, results panel
     * in the centre, and read-only command panel at the bottom.
     */
    public class FindTab extends SearchPanel implements CleanableTab {
        /**
         * Replaced by setResource2 when replaceTab swaps in a new results panel.
         */
        private ViewSwitcherPanel view;
        private String m_title;
        /**
         * Null until the find command is set; rerun, the Tcl toggle and the out-of-date banner all
         * depend on it being present.
         */
        private String findText;
        private CommandLinePanel messagePanel;
        private BannerPanel2 reportPanel;
        private JPanel container;
        /**
         * Drives whether the banner with its Rerun action is shown.
         */
        private boolean outOfDate;

        FindTab(ViewSwitcherPanel searchResourcePanel, String title) {
            super(ViewType2.FIND.getResource());
            this.view = searchResourcePanel;
            this.messagePanel = new CommandLinePanel(false);
            // Read-only: the panel only displays the command that produced the tab.
            this.messagePanel.getCommandEditor().setEditable(false);
            this.messagePanel.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 1, 3, 1));
            // Hidden until the Show Tcl Command toggle is selected.
            this.messagePanel.setVisible(false);
            this.m_title = title;
            this.setLayout(new BorderLayout());
            this.container = new JPanel(new BorderLayout());
            this.container.add(this.messagePanel, "South");
            this.container.add(this.view, "Center");
            this.reportPanel = new BannerPanel2(false);
            this.container.add(this.reportPanel, "North");
            this.add(this.container);
            // Runs before the tab is added or active, so the toolbar still reflects the previously
            // active tab.
            FindView.this.refreshHelper();
            this.updateReportPanel();
        }

        @Override
        public JComponent createSearchComponent() {
            return super.createSearchComponent();
        }

        public void setOutOfDate(boolean value) {
            this.outOfDate = value;
        }

        public void setResource2(ViewSwitcherPanel p) {
            this.view = p;
        }

        private JPanel getContainer() {
            return this.container;
        }

        public void updateReportPanel() {
            // A tab without a find text has nothing to rerun, so its out-of-date flag is dropped.
            if (this.outOfDate && this.findText == null) {
                this.outOfDate = false;
            }

            if (this.outOfDate) {
                ActionItem ol = new ActionItem("Report data may be out of date.", PAResource.FindView_REPORT_DATA_MAY_BE_OUT_OF_DATE);
                ActionItem rerun = new ActionItem("Rerun", new BannerAction() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        FindView.this.runFindTask();
                        // The flag is cleared after the find task is started.
                        FindView.FindTab.this.outOfDate = false;

                    }
                }, PAResource.FindView_RERUN);
                ArrayList actionArray = new ArrayList(Arrays.asList(ol, rerun));
                this.reportPanel.setActions(actionArray);
            }

            // The banner is shown only while the tab is out of date.
            this.reportPanel.setVisible(this.outOfDate);
            // Every tab title is then recomputed.
            FindView.this.updateAllTitles();
        }

        public void setMessageVisible(boolean visible) {
            this.messagePanel.setVisible(visible);
        }

        @Override
        public FilterController getFilterController() {
            // Filtering goes to whatever component the tab's view currently shows.
            return this.view.getActiveComponent();
        }

        public int getItemCount() {
            return this.view.getRowCount9();
        }

        public String getTitle() {
            return this.m_title;
        }

        public ViewSwitcherPanel getView() {
            return this.view;
        }

        void setFindText(String findText) {
            this.findText = findText;
            // The command is also copied into the read-only command panel.
            this.messagePanel.getCommandEditor().setText(findText);
        }

        String getFindText() {
            return this.findText;
        }

        boolean isMessageVisible() {
            return this.messagePanel.isVisible();
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
        }

        @Override
        public boolean isEmpty() {
            // A tab with zero result rows counts as empty.
            return this.getItemCount() == 0;
        }

        @Override
        public void cleanup() {
            // Releases the results panel and clears focus before the search panel's own cleanup.
            this.view.cleanup();
            FindView.this.clearFocus();
            super.cleanup();
        }
    }

    /**
     * Runs one find command inside a ProgressDialog and reports the last warning, critical warning
     * or error it produced.
     */
    protected class FindTask extends MessageDialogBase {
        byte severityMask;
        final MessageCollector messageSink;
        private String findText;
        private boolean showTclInitial;

        public FindTask(String findText) {
            // The collector's mask is the bitwise OR of the warning, critical-warning and error
            // severity masks.
            this.severityMask = (byte)(MessageSeverity.warning.getMask() | MessageSeverity.critical_warning.getMask() | MessageSeverity.error.getMask());
            this.messageSink = new MessageCollector(this.severityMask);
            this.findText = findText;
            // Captured at creation because setFindText in onFinish refreshes the toolbar, which
            // resets the toggle from the active tab's panel state.
            this.showTclInitial = FindView.this.showTclCheckBox.isSelected();
        }

        @Override
        public String getTitle() {
            return "Find objects";
        }

        @Override
        public String getStatusText() {
            return "Finding objects...";
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public void onStart() {
            MessageManager.getInstance().addListener(this.messageSink);
            // The collector is registered before evaluation so messages raised while the command
            // runs are captured.
            TclCommandManager.getInstance().evalAndPrint(this.findText);
        }

        @Override
        public void onFinish(int status) {
            MessageManager.getInstance().removeListener(this.messageSink);
            if (this.messageSink.hasAnyMessages()) {
                ArrayList msgs = this.messageSink.getMessages();
                // Only the most recently collected message is shown.
                HOptionPane.showTranslated(FindView.this.context.getWindow(), ((MessageEntry)msgs.get(msgs.size() - 1)).getMessage(), "Find", 2);
            }

            // Stores the command on whichever tab is active when the task finishes.
            FindView.this.setFindText(this.findText);
            // Restoring the toggle fires its item listener, which sets the active tab's command
            // panel to match.
            FindView.this.showTclCheckBox.setSelected(this.showTclInitial);
        }
    }
}
