/*
 * Shows a project's design sources as a set of FileSetTreePanel trees, one per ViewSection, in
 * tabs, with a shared toolbar whose buttons act on the selected tab. The constructor builds the
 * toolbar first, because addView puts per-tab widgets into toolbar panels and sizes them against
 * the search button. It then builds the tabs, registers with the selection model, the project, the
 * GUI listeners and the event bus, and hooks an UpdateHierarchyTask into the design graph manager.
 * GUI and Tcl events add, remove or re-insert tabs, and refreshHelper recomputes what the toolbar
 * shows. The hierarchy task runs a progress dialog that rebuilds the hierarchy and file sets, and
 * uses the HSV_ANALYSIS_PROJECT setting to spot a repeat run for the same project; cleanup undoes
 * every registration and disposes the panels.
 */
package ui.views.fileset;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.design.DesignGraphManager;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutManager;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.views.fileset.SourceTreeModel.ViewSection;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * View, where we show the submitted design Files
 */
@SuppressWarnings("serial")
public class FileSetView extends DockableView implements GuiEventListener, TclEventListener {

   /**
    * Key passed with each toolbar button and command this view registers on its helper toolbar.
    */
   private static final String FILESET_VIEW_KEY = "_fileset_view";

   private MainViewManager viewManager;

   /**
    * getSelectedView and getAllViews cast tab contents to FileSetTreePanel, so every tab added
    * must hold one.
    */
   private ResourceTabbedPane tabbedPane;

   private ResourceToggleButton filterMissingButton;

   /**
    * Holds the IP-mode panel even while it has no tab, so handleGuiEvent can insert it later and
    * getAllViews, changeFileSet and cleanup still reach it.
    */
   private FileSetTreePanel compileOrderView;

   /**
    * Set only for gate designs, whose hierarchy tab populateTabs removes; while set,
    * PROJ_DESIGN_MODE_SET handling leaves the hierarchy tab alone.
    */
   private FileSetTreePanel hierarchyView;

   private JideButton searchButton;

   private ResourceToggleButton sortButton;

   /**
    * Registered with the design in the constructor; cleanup removes it and sets this to null.
    */
   private UpdateHierarchyTask updateTask;

   /**
    * The model this view is listening to; changeFileSet swaps it so the listener is removed from
    * the same object it was added to.
    */
   private transient SelectionModel2 fileSet;

   /**
    * Holds each panel's used-in combo; refreshHelper shows it only for the compile-order tab.
    */
   private JPanel expansionPanel;

   /**
    * Holds the hierarchy panel's messages button and is shown only while a hierarchy tab is
    * selected.
    */
   private JPanel hierarchyPanel;

   /**
    * Starts selected; when it is cleared both scroll actions return at once.
    */
   private CheckBox autoScrollCheckBox;

   /**
    * Holds the hierarchy panel's updating label, visible under the same rule as hierarchyPanel.
    */
   private JPanel analysisPanel;

   public FileSetView(MainViewManager manager) {
      super(ViewType2.FILESET, manager);
      viewManager = manager;

      // Must come before createTabbedPane: addView reads viewHelper, searchButton and the toolbar
      // panels built here, and would otherwise leave out the per-tab widgets.
      buildToolbar();
      add(createTabbedPane());

      // createTabbedPane sets a BorderLayout before the add above runs, so the tabs take the
      // center and the toolbar sits in the north.
      add(viewHelper, BorderLayout.NORTH);
      refreshHelper();

      // register listeners
      fileSet = viewManager.getProjectDataJ();

      // fileSet was just set to this same model, so changeFileSet and cleanup later remove the
      // listener from the right object.
      viewManager.getProjectDataJ().addListener(this);
      viewManager.getProject().addEventListener(this);
      viewManager.addGuiListener(this);
      // These two subscriptions are the only event types handleTclEvent acts on; cleanup
      // unsubscribes both.
      EventBus.getInstance().subscribe(EventType.PROJ_DESIGN_MODE_SET, viewManager.getProject(), this);
      EventBus.getInstance().subscribe(EventType.PROJECT_CHANGE, viewManager.getProject(), this);

      DesignGraphManager design = getDesign();
      // The task keeps this design for its whole life and is run by the design through
      // addUpdateRunnable.
      updateTask = new UpdateHierarchyTask(design);
      design.addUpdateRunnable(updateTask);
   }

   private ToolBarPanel buildToolbar() {
      viewHelper = new ToolBarPanel(ViewType2.FILESET, viewManager.getDesignView());

      // The callback defers to isSearchAllowed, which on a large hierarchy opens a dialog and
      // refuses the search.
      searchButton =
            SearchPanel.createSearchAction(viewHelper, this, "_sources_view", false, new SearchPanel.SearchCallback() {
               @Override
               public boolean isSearchEnabled() {
                  return isSearchAllowed();
               }
            });

      // One action serves both buttons; it expands when the action command is "expand_all" and
      // collapses for anything else.
      AbstractAction expandCollapseAction = new ExpandCollapseAction();
      viewHelper.addNamedButton("collapse_all", "Collapse All", PAResource.FileSetView_COLLAPSE_ALL, this, expandCollapseAction, FILESET_VIEW_KEY);
      viewHelper.addNamedButton("expand_all", "Expand All", PAResource.FileSetView_EXPAND_ALL, this, expandCollapseAction, FILESET_VIEW_KEY);

      viewHelper.addSeparator();

      viewHelper.addCommandToComponent(CommandId.ADD_SOURCES, this, FILESET_VIEW_KEY);

      // Lab edition gets no add-existing-IP command.
      if (!AppEnvironment.isLabEdition()) {
         viewHelper.addCommandToComponent(CommandId.ADD_EXISTING_IP, this, FILESET_VIEW_KEY);
      }

      viewHelper.addSeparator();

      filterMissingButton = viewHelper.addActionItem(new FilterMissingAction(), this, FILESET_VIEW_KEY);

      String label = "Sort alphabetically";
      // The sort button's first state is read from the SOURCED_SORT_ASCENDING setting, false when
      // unset.
      sortButton = createToggleButton(Icons.SORT_ASCENDING, PAResource.FileSetView_SORT_ALPHABETICALLY, "SOURCED_SORT_ASCENDING");

      hierarchyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
      viewHelper.getLeadingBar().add(hierarchyPanel);

      expansionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
      viewHelper.getLeadingBar().add(expansionPanel);

      viewHelper.getLeadingBar().addExpansion();

      analysisPanel = new JPanel(new BorderLayout());
      viewHelper.getLeadingBar().add(analysisPanel);

      ArrayList<CheckBox> filterChoices = new ArrayList<CheckBox>();
      // Selected by default and placed in a popup button, so auto-scroll is on until the user
      // clears it.
      autoScrollCheckBox = new CheckBox(new ScrollToSelectedAction(), ToolBarPanel.scrollToSelectedResource);
      autoScrollCheckBox.setSelected(true);
      filterChoices.add(autoScrollCheckBox);
      viewHelper.addPopupButtonWith(filterChoices, false, null);

      return viewHelper;
   }

   /**
    * The first selection comes from the boolean setting under settingKey; each click re-sorts the
    * selected tab, then stores and saves the new state so it is restored on the next start.
    */
   private ResourceToggleButton createToggleButton(Icons icon, Resource2 resources, final String settingKey) {
      final ResourceToggleButton toggle = viewHelper.addIconButton(null, icon, null, resources, ColorScheme.getInstance().getBoolSetting(settingKey, false));
      toggle.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent ae) {
            syncExpansion(toggle);
            ColorScheme.getInstance().setBoolSetting(settingKey, toggle.isSelected());
            ColorScheme.getInstance().saveTheme(true);
         }
      });
      return toggle;
   }

   /**
    * Passes 1 to sortTree when the toggle is selected and 0 when not; only the selected tab is
    * re-sorted.
    */
   private void syncExpansion(ResourceToggleButton toggle) {
      if (toggle.isSelected()) {
         getSelectedView().sortTree(1);
      } else {
         getSelectedView().sortTree(0);
      }
   }

   /**
    * Returns true after showing an information message when the selected tab is in hierarchy mode
    * and the design reports isHierSelected; callers skip the operation on true.
    */
   private boolean warnIfTooLarge(String title) {
      DesignGraphManager design = getDesign();
      if (getSelectedView().getViewMode().isHierarchy() && design.isHierSelected()) {
         HOptionPane.showTranslated(viewManager.getWindow(),
               "Sorry, this operation is not available due to the large number of nodes in the tree.", title,
               JOptionPane.INFORMATION_MESSAGE);
         return true;
      }
      return false;
   }

   /**
    * Uses the same test as warnIfTooLarge, but instead of a message opens SearchSourcesDialog so
    * the user can pick another view, and returns false.
    */
   private boolean isSearchAllowed() {
      DesignGraphManager design = getDesign();
      if (getSelectedView().getViewMode().isHierarchy() && design.isHierSelected()) {
         new SearchSourcesDialog(getWindow()).showCentered();
         return false;
      } else {
         return true;
      }
   }

   @Override
   public void refreshHelper() {
      viewHelper.refreshAll();

      // Null before any tab exists, in which case only the helper and super refresh run.
      FileSetTreePanel view = getSelectedView();
      if (view != null) {
         filterMissingButton.setVisible(view.getViewMode().isHierarchy());
         // Search is switched off and its filter text cleared when a hierarchy-selected view is
         // shown, matching what isSearchAllowed refuses.
         if (searchButton.isSelected() && view.isHierSelected()) {
            searchButton.setSelected(false);
            view.setSearchShown(false);
            view.getFilterField().setText("");
         }
         // The button shows selected whenever the model is empty.
         filterMissingButton.setSelected(view.isModelEmpty());
         boolean readOnly = getDesign().isReadOnly();
         // Enabled only on a writable design, and only when the hierarchy is hidden or the model
         // is empty.
         filterMissingButton.setEnabled(!readOnly && (view.isHierarchyHidden() || view.isModelEmpty()));

         sortButton.setVisible(view.getViewMode().isLibrary());

         if (expansionPanel != null) {
            expansionPanel.setVisible(view.getViewMode().isCompileOrder());
         }
         if (hierarchyPanel != null) {
            hierarchyPanel.setVisible(view.getViewMode().isHierarchy());
         }
         if (analysisPanel != null) {
            analysisPanel.setVisible(view.getViewMode().isHierarchy());
         }
      }

      // The base refresh runs after this view's own updates.
      super.refreshHelper();
   }

   private ResourceTabbedPane createTabbedPane() {
      String wuid = "Tabbed Pane";
      tabbedPane = new ResourceTabbedPane(viewManager, false, false, PAResource.FileSetView_TABBED_PANE);
      tabbedPane.setName("SourcesView");

      // Each tab switch refreshes the toolbar for the new tab and posts event 228 to the project
      // with this view as source.
      tabbedPane.addChangeListener(new ChangeListener() {
         @Override
         public void stateChanged(ChangeEvent ce) {
            refreshHelper();
            ProjectManager project = viewManager.getDesignView().getProject();
            project.postEvent(new GuiEvent(228, FileSetView.this, project));
         }
      });

      // Set here, inside the call the constructor passes to add, so the layout is in place before
      // the first child is added.
      setLayout(new BorderLayout());

      populateTabs();

      return tabbedPane;
   }

   private void populateTabs() {
      ProjectManager project = viewManager.getProject();
      FileSetTreePanel view;
      // Lab edition shows only the library tab, and hides the tab strip while one tab remains.
      if (AppEnvironment.isLabEdition()) {
         addView(ViewSection.LIBRARY);
         tabbedPane.setHideOneTab(true);
      } else {
         // Modes are visited in ViewSection declaration order; a mode is skipped when hierarchy is
         // not allowed, when the project is IP-only and the mode is not IP, or when it is
         // partition definitions without both the feature flag and a PR-flow project.
         for (ViewSection viewMode : ViewSection.values()) {
            if (viewMode.isHierarchy() && !project.getDesigns().isHierarchyAllowed()) {
               continue;
            }
            // IP-only projects show only the IP view
            if (!viewMode.isIp() && project.isIpOnlyProject()) {
               continue;
            }
            if (viewMode.isPartitionDefs() && !(FeatureFlags.isPrFlowEnabled() && project.isPrFlowProject())) {
               continue;
            }
            view = addView(viewMode);
            if (viewMode.isHierarchy() && project.isGateDesign()) {
               // addView always inserts the hierarchy tab at index 0, so this drops that tab while
               // hierarchyView keeps the panel.
               tabbedPane.removeTabAt(0);
               hierarchyView = view;
            }
         }
         // The first selected tab is HIER when hierarchy is allowed and compile is manual, IP for
         // an IP-only project, and LIBRARY otherwise; an IP-only project without manual compile
         // gets IP.
         ViewSection titleMode = ViewSection.LIBRARY;
         if (project.getDesigns().isHierarchyAllowed() && project.isRtlManualCompile()) {
            titleMode = ViewSection.HIER;
         } else if (project.isIpOnlyProject()) {
            titleMode = ViewSection.IP;
         }

         view = findView(titleMode);
         if (view != null) {
            tabbedPane.setSelectedComponent(view);
         }
      }
   }

   private FileSetTreePanel addView(ViewSection viewMode) {
      FileSetTreePanel view = new FileSetTreePanel(viewManager, viewMode);
      // Each panel's own search button is attached to the shared toolbar.
      view.addSearchButton(viewHelper);
      ResourceComboBox usedInCombo = view.getUsedInCombo();
      if (usedInCombo != null && expansionPanel != null) {
         // The combo takes the search button's height so the toolbar row stays even.
         usedInCombo.setPreferredSize(
               new Dimension(usedInCombo.getPreferredSize().width, searchButton.getPreferredSize().height));
         expansionPanel.add(usedInCombo);
      }
      // The IP panel is remembered as compileOrderView; when it is empty in a project that is not
      // IP-only it is returned with no tab, and handleGuiEvent inserts it later.
      if (viewMode.isIp()) {
         compileOrderView = view;
         if (compileOrderView.isEmpty() && !viewManager.getProject().isIpOnlyProject()) {
            return view;
         }
      }
      if (viewMode.isHierarchy()) {
         if (view.getMessagesButton() != null && hierarchyPanel != null) {
            ToolbarButton mb = view.getMessagesButton();
            mb.setPreferredSize(new Dimension(mb.getPreferredSize().width, searchButton.getPreferredSize().height));
            hierarchyPanel.add(mb);
         }
         if (view.getUpdatingLabel() != null && analysisPanel != null) {
            analysisPanel.add(view.getUpdatingLabel());
         }
         // Hierarchy always goes in as the first tab; other modes are appended in call order.
         tabbedPane.insertResourceTab(viewMode.getName(), null, view, 0, (Resource2) null);
      } else {
         tabbedPane.addResourceTab(viewMode.getName(), view, (Resource2) null);
      }
      return view;
   }

   /**
    * True only when a HIER panel exists and its updating label is visible.
    */
   public boolean hasHierarchyPanelVisible() {
      FileSetTreePanel view = findView(ViewSection.HIER);
      RecordableLabel label;
      if (view != null && (label = view.getUpdatingLabel()) != null) {
         return label.isVisible();
      } else {
         return false;
      }
   }

   /**
    * Null when no tab is selected.
    */
   private FileSetTreePanel getSelectedView() {
      return (FileSetTreePanel) tabbedPane.getSelectedComponent();
   }

   /**
    * Searches getAllViews, so it also finds the untabbed IP and gate-design hierarchy panels;
    * returns null when no panel has that mode.
    */
   private FileSetTreePanel findView(ViewSection mode) {
      for (FileSetTreePanel view : getAllViews()) {
         if (view.getViewMode() == mode) {
            return view;
         }
      }
      return null;
   }

   public void updateHierarchyStatus() {
      for (FileSetTreePanel view : getAllViews()) {
         view.updateHierarchyStatus();
      }
   }

   public boolean hasCompileOrderTab() {
      // True only while the IP panel is currently inside a tab.
      return tabbedPane.indexOfComponent(compileOrderView) != -1;
   }

   /**
    * Tab contents in tab order come first, then the IP panel if it has no tab; hierarchyView is
    * appended without a duplicate check because its tab was removed in populateTabs.
    */
   private ArrayList<FileSetTreePanel> getAllViews() {
      ArrayList<FileSetTreePanel> views = new ArrayList<FileSetTreePanel>();
      for (int i = 0; i < tabbedPane.getTabCount(); i++) {
         FileSetTreePanel view = (FileSetTreePanel) tabbedPane.getTabContent(i);
         views.add(view);
      }

      if (compileOrderView != null && !views.contains(compileOrderView)) {
         views.add(compileOrderView);
      }
      if (hierarchyView != null) {
         views.add(hierarchyView);
      }

      return views;
   }

   /**
    * Does nothing when no panel has that mode or the panel has no tab.
    */
   public void selectView(ViewSection mode) {
      int tabIndex = tabbedPane.indexOfComponent(findView(mode));
      if (tabIndex != -1) {
         tabbedPane.setSelectedIndex(tabIndex);
      }
   }

   public ViewSection getSelectedViewType() {
      return getSelectedView() != null ? getSelectedView().getViewMode() : null;
   }

   @Override
   public void handleGuiEvent(GuiEvent event) {
      // Dispatches on the numeric event type; only 7, 203 and 221 are handled and all others are
      // ignored.
      int eventId = event.getType();
      if (eventId == 7) {
         refreshHelper();
         // Repaint and auto-scroll happen only for events whose object is not a component inside
         // this view.
         if (!isDescendantEvent(event)) {
            repaint();
            new AutoScrollAction().actionPerformed(null);
         }
      } else if (eventId == 203) {
         // Event 203 carries the new ProjectDesignWindow, which becomes the selection source.
         changeFileSet((ProjectDesignWindow) event.getObject());
      } else if (eventId == 221) {
         refreshHelper();
         if (event.isValid()) {
            Object obj = event.getObject();
            if (obj != null && obj instanceof ViewSection && obj.equals(ViewSection.HIER)) {
               refreshHelper();
            }
            // For a valid event whose object is null, not a ViewSection, or IP, the IP tab is
            // synced: it is removed when the panel is empty, the project is not IP-only and no
            // countdown is pending; otherwise, if missing, it goes in at index 1 after the
            // hierarchy tab, or is appended when the pane is empty.
            if (obj == null || !(obj instanceof ViewSection) || obj.equals(ViewSection.IP)) {
               if (compileOrderView != null) {
                  if (compileOrderView.isEmpty() && !viewManager.getProject().isIpOnlyProject()
                        && !viewManager.getProject().getDesigns().hasPendingCountdown()) {
                     tabbedPane.removeTabForComponent(compileOrderView);
                  } else if (tabbedPane.indexOfComponent(compileOrderView) == -1) {
                     if (tabbedPane.getTabCount() > 0) {
                        tabbedPane.insertResourceTab(compileOrderView.getViewMode().getName(), null, compileOrderView, 1,
                              (Resource2) null);
                     } else {
                        tabbedPane.addTab(compileOrderView.getViewMode().getName(), compileOrderView);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * True only when the event's object is a Component nested inside this view.
    */
   private boolean isDescendantEvent(GuiEvent event) {
      Object userObject = event.getObject();
      return (userObject instanceof Component)
            && SwingUtilities.isDescendingFrom((Component) userObject, this);
   }

   @Override
   public void handleTclEvent(TclEvent event) {
      // Acts only on post events of the two subscribed types.
      EventType id = (EventType) event.getType();
      switch (id) {
      case PROJECT_CHANGE:
         // Adds the partition-definitions tab at most once, when the project has become a PR-flow
         // project with the flag on.
         if (FeatureFlags.isPrFlowEnabled() 
               && event.isPostEvent() 
               && findView(ViewSection.PARTITION_DEFS) == null
               && viewManager.getProject().isPrFlowProject()) {
            addView(ViewSection.PARTITION_DEFS);
         }
         break;
      case PROJ_DESIGN_MODE_SET:
         if (event.isPostEvent()) {
            // Skipped while hierarchyView is set (gate designs); otherwise a non-RTL design loses
            // its HIER tab, panel and tree models, and an RTL design gains the tab if missing.
            if (FeatureFlags.isHierarchyAllowed() && hierarchyView == null) {
               ViewSection hier = ViewSection.HIER;
               FileSetTreePanel view = findView(hier);
               if (!viewManager.getProject().isRtlDesign()) {
                  if (view != null) {
                     tabbedPane.removeTabForComponent(view);
                     view.cleanup();
                     getDesign().disposeTreeModels(hier);
                  }
               } else if (view == null) {
                  addView(hier);
               }
            }

         }
         break;
      default:
         // do nothing
      }
   }

   private DesignGraphManager getDesign() {
      return viewManager.getProject().getDesigns();
   }

   /**
    * Moves this listener from the old model to the window's model, then points every panel,
    * including those without a tab, and the toolbar at the window before refreshing.
    */
   public void changeFileSet(ProjectDesignWindow window) {
      fileSet.removeListener(this);
      fileSet = window.getProjectDataJ();
      fileSet.addListener(this);
      for (FileSetTreePanel view : getAllViews()) {
         view.setContext(window);
      }

      viewHelper.setContext(window);
      refreshHelper();
   }

   /**
    * Unregisters everything first, then cleans the IP panel, then every other panel, skipping the
    * IP panel so it is not cleaned twice; shortcuts are removed only when the manager is
    * available.
    */
   @Override
   public void cleanup() {
      if (fileSet != null) {
         fileSet.removeListener(this);
      }
      viewManager.removeGuiListener(this);
      viewManager.getProject().removeEventListener(this);
      EventBus.getInstance().unsubscribe(this);
      DesignGraphManager design = getDesign();
      design.removeUpdateRunnable(updateTask);
      updateTask = null;
      if (compileOrderView != null) {
         if (ShortcutManager.isAvailable()) {
            ShortcutManager.getInstance().remove(compileOrderView);
         }
         compileOrderView.cleanup();
      }
      for (FileSetTreePanel view : getAllViews()) {
         if (compileOrderView != null && view.equals(compileOrderView)) {
            continue;
         }
         if (ShortcutManager.isAvailable()) {
            ShortcutManager.getInstance().remove(view);
         }
         view.cleanup();
      }
      compileOrderView = null;
      super.cleanup();
   }

   /**
    * Checks if tree of current tab contains the source
    */
   private boolean containsSource(SelectableObject source) {
      // Returns false with no selected tab; otherwise the tab's revealItem result.
      return getSelectedView() == null ? false : getSelectedView().revealItem(source);
   }

   /**
    * Returns the host project's isPinPlanning flag, and false when there is no host or no project.
    */
   @Override
   public boolean isEmpty() {
      PlanAheadTab tab = (PlanAheadTab) getHost();
      if (getHost() != null && tab.getProject() != null) {
         return tab.getProject().isPinPlanning();
      }
      return false;
   }
   
   @Override
   public boolean isPersistent() {
      PlanAheadTab tab = (getHost() instanceof PlanAheadTab) ? (PlanAheadTab)getHost() : null;
      ProjectManager proj = (tab != null) ? tab.getProject() : null;
      // The view is kept for block designs and for tabs that are not editable. A host that is not
      // a PlanAheadTab gives false.
      return proj != null && (proj.isBlockDesign() || !tab.isEditable());
   }

   /**
    * Returns the name of the first selected object in the manager's model, or null when nothing is
    * selected.
    */
   @Override
   public String getStatusText() {
      String status = null;
      SelectionModel2 model = viewManager.getProjectDataJ();
      if (model.getSelectionCount() > 0) {
         status = model.getAt(0).getName();
      }
      return status;
   }

   /**
    * Expanding is guarded by warnIfTooLarge; collapsing always runs.
    */
   private class ExpandCollapseAction extends AbstractAction {
      @Override
      public void actionPerformed(ActionEvent ae) {
         if ("expand_all".equals(ae.getActionCommand())) {
            if (warnIfTooLarge("Cannot Expand Nodes") == false) {
               getSelectedView().expandAll();
            }
         } else {
            getSelectedView().getTree().collapseAll();
         }
      }
   }

   /**
    * Toggles the missing-sources filter on the selected tab.
    */
   private class FilterMissingAction extends AbstractAction {
      public FilterMissingAction() {
         String msg = "Filter sources by missing files or instantiations";
         putValue(Action.ACTION_COMMAND_KEY, "FileSetView.filterMissingAction");
         putValue(Action.SHORT_DESCRIPTION, "Show only missing sources");
         putValue(Action.LONG_DESCRIPTION,
               Descriptions.describe(PAResource.FileSetView_FILTER_SOURCES_BY_MISSING_FILES_OR_INSTANTIATIONS));
         putValue(Action.SMALL_ICON, Icons.MISSING_FILE.getIcon());
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         FileSetTreePanel view = getSelectedView();
         // Passes the opposite of isModelEmpty, so a non-empty model gets applyFilter(true); a
         // false result shows a message, and the refresh then updates the button's selected state.
         if (!view.applyFilter(!view.isModelEmpty())) {
            HOptionPane.showTranslated(getWindow(),
                  "There are no missing source files in this project.",
                  "Filter", JOptionPane.INFORMATION_MESSAGE);
         }
         FileSetView.this.refreshHelper();
      }
   }

   /**
    * Run after event 7: tries the primary selection first, then each selected object in order,
    * stopping at the first one the selected tab can reveal.
    */
   private class AutoScrollAction extends AbstractAction {
      @Override
      public void actionPerformed(ActionEvent ae) {
         if (autoScrollCheckBox == null || !autoScrollCheckBox.isSelected()) {
            return;
         }

         // Reads the design view's selection model, not the fileSet field.
         SelectionModel2 selM = viewManager.getDesignView().getProjectDataJ();

         if (selM.getSelectionCount() == 0) {
            return;
         }

         SelectableObject so = selM.getPrimary();

         if (containsSource(so)) {
            return;
         }

         for (SelectableObject sos1 : selM.getAllSelected()) {
            if (containsSource(sos1)) {
               break;
            }
         }
      }
   }

   /**
    * Bound to the auto-scroll checkbox and runs the same reveal steps as AutoScrollAction, but
    * only when a click leaves the box selected.
    */
   private class ScrollToSelectedAction extends AbstractAction {

      public ScrollToSelectedAction() {
         putValue(Action.NAME, "Scroll to selected objects");
         putValue(Action.ACTION_COMMAND_KEY, "autoscroll_to_selection");
         putValue(Action.SHORT_DESCRIPTION, "Scroll to selected objects");
         putValue(Action.LONG_DESCRIPTION, Descriptions.describe(ToolBarPanel.scrollToSelectedResource));
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         if (autoScrollCheckBox == null || !autoScrollCheckBox.isSelected()) {
            return;
         }

         SelectionModel2 selM = viewManager.getDesignView().getProjectDataJ();
         if (selM.getSelectionCount() == 0) {
            return;
         }

         SelectableObject so = selM.getPrimary();
         if (containsSource(so)) {
            return;
         }

         for (SelectableObject t : selM.getAllSelected()) {
            if (containsSource(t)) {
               break;
            }
         }
      }
   }

   /**
    * Runs as the design's update runnable and also as the non-cancelable job inside a
    * ProgressDialog: run decides whether to start, execute rebuilds, onFinished restores state.
    */
   private class UpdateHierarchyTask extends MessageDialogBase implements Runnable {

      DesignGraphManager design;

      UpdateHierarchyTask(DesignGraphManager design) {
         this.design = design;
      }

      @Override
      public String getTitle() {
         return "Update Design Hierarchy";
      }

      @Override
      public String getProgressMessage() {
         return "Updating Design Hierarchy";
      }

      @Override
      public boolean isCancelable() {
         return false;
      }

      /**
       * Rebuilds the hierarchy, then the file sets, then refreshes the views, so the views read
       * fresh data.
       */
      @Override
      public void execute() {
         design.rebuildHierarchy();
         design.rebuildFileSets();
         design.getProject().getDesigns().refreshViews();
      }

      /**
       * Always clears the HSV_ANALYSIS_PROJECT setting written by confirmProjectMode and lowers
       * the busy count raised in run.
       */
      @Override
      public void onFinished(int status) {
         ColorScheme.getInstance().setStringSetting("HSV_ANALYSIS_PROJECT", "");
         ColorScheme.getInstance().saveIfEnabled();
         TclCommandManager.getInstance().adjustBusy(false);
         // On a canceled status the hierarchy is marked busy, manual-compile projects drop to
         // source mode NONE, and display of all child graphs is turned off.
         if (status == TaskStatus.STATUS_CANCELED) {

            if (design.getProject() != null && design.getProject().getDesigns() != null) {
               design.getProject().getDesigns().setHierBusy(true);
            }

            if (design.getProject() != null) {
               if (design.getProject().isRtlManualCompile()) {
                  ProjectCommands.setSourceMgmtMode(design.getProject(), ProjectManager.SourceMgmtMode.NONE);
               }
               DesignActions.setDisplayAllChildGraphs(design.getProject(), false);
            }
         }
         design.removeFinishedCandidates();
         design.refreshCandidates();

         FileSetTreePanel hier = findView(SourceTreeModel.ViewSection.HIER);
         if (hier != null) {
            // With the missing filter on and the hierarchy shown, the filter action runs again on
            // the rebuilt tree before counts and status are refreshed.
            if (filterMissingButton.isSelected() && !hier.isHierarchyHidden()) {
               filterMissingButton.getAction().actionPerformed(null);
            }
            hier.collectMessageCounts();
            hier.updateHierarchyStatus();
         }
      }

      @Override
      public void run() {

         // The hierarchy status is refreshed on every call, even when no rebuild starts.
         FileSetTreePanel hier = findView(SourceTreeModel.ViewSection.HIER);
         if (hier != null) {
            hier.updateHierarchyStatus();
         }

         // No rebuild starts while another task is running, when there is no current project
         // window, or when confirmProjectMode declines.
         if (AppEnvironment.isTaskRunning()) {
            return;
         }

         AppWindow w = GuiActions.getCurrentProject();
         if (w == null) {
            return;
         }

         if (!confirmProjectMode()) {
            return;
         }

         ProgressDialog pd = new ProgressDialog(w, this);
         if (design.getProject().isRtlManualCompile()) {
            pd.enableStartInBackground();
         }

         // Checked again after confirmProjectMode recorded the project, so that record is cleared
         // when the run stops here.
         if (AppEnvironment.isTaskRunning()) {
            ColorScheme.getInstance().setStringSetting("HSV_ANALYSIS_PROJECT", "");
            ColorScheme.getInstance().saveIfEnabled();
            return;
         }
         // Raised just before start and lowered in onFinished, so each started dialog balances its
         // own busy count.
         TclCommandManager.getInstance().adjustBusy(true);
         pd.start();
      }
   }

   /**
    * Returns false and resets the source management mode when this project is
    * already recorded as being analysed; otherwise records it and returns true.
    */
   private boolean confirmProjectMode() {
      String hsvAnalysisProj = ColorScheme.getInstance().getStringSetting("HSV_ANALYSIS_PROJECT", "");

      // An empty setting records this project's file name and returns true; a setting equal to the
      // file name instead starts a task that resets the mode to NONE and returns false.
      if (hsvAnalysisProj.length() > 0 && hsvAnalysisProj.equals(viewManager.getProject().getFileName())) {
         MessageDialogBase task = new MessageDialogBase(viewManager) {
            @Override
            public String getTitle() {
               return "Set Project Mode";
            }

            @Override
            public String getProgressMessage() {
               return "Setting project mode...";
            }

            @Override
            public void execute() {
               // The base execute runs before the mode change.
               super.execute();
               ProjectCommands.setSourceMgmtMode(viewManager.getProject(), ProjectManager.SourceMgmtMode.NONE);
            }

            @Override
            public void onFinished(int status) {
               // Clears the recorded project and resets the hierarchy so the next run starts
               // again.
               super.onFinished(status);
               ColorScheme.getInstance().setStringSetting("HSV_ANALYSIS_PROJECT", "");
               viewManager.getProject().getDesigns().resetHierarchy();
            }
         };
         ProgressDialog progress = new ProgressDialog(viewManager.getHostWindow(), task);
         progress.start();
         return false;
      } else {
         ColorScheme.getInstance().setStringSetting("HSV_ANALYSIS_PROJECT", viewManager.getProject().getFileName());
         ColorScheme.getInstance().saveIfEnabled();
      }

      return true;
   }

   /**
    * Opened by isSearchAllowed; the user picks another view, and submit switches to it with search
    * open.
    */
   private class SearchSourcesDialog extends MessageDialog {

      private ResourceRadioButton librariesRadio;
      private ResourceRadioButton ipSourcesRadio;

      public SearchSourcesDialog(Component parent) {
         super(parent, "Search Sources");
         initDialog();
      }

      @Override
      protected String getTitleText() {
         return "Search is not available in the Hierarchy view due to the large number of module instantiations. Please select a different sources view to search.";
      }

      @Override
      protected Component createBodyComponent() {
         int row = 0;

         FormPanel form = ComponentUtils.createDefaultLabel("Views");
         ButtonGroup bg = new ButtonGroup();

         // The IP option appears only when the IP panel has a tab, so ipSourcesRadio stays null
         // otherwise.
         if (hasCompileOrderTab()) {
            ipSourcesRadio = form
                  .addRadioButton(0, row++, "IP Sources", PAResource.FileSetView_IP_SOURCES, bg, true, false, true);
         }
         librariesRadio = form.addRadioButton(0, row++, "Libraries", PAResource.FileSetView_LIBRARIES, bg, true, true, true);
         form.addRadioButton(0, row, "Compile Order", PAResource.FileSetView_COMPILE_ORDER, bg, true, false, true);
         return form;
      }

      @Override
      public void submit() {
         super.submit();

         // IP is chosen only if its button exists and is selected, then Libraries, with Compile
         // Order as the fallback.
         ViewSection activeView;
         if (ipSourcesRadio != null && ipSourcesRadio.isSelected()) {
            activeView = ViewSection.IP;
         } else if (librariesRadio.isSelected()) {
            activeView = ViewSection.LIBRARY;
         } else {
            activeView = ViewSection.COMPILE_ORDER;
         }

         selectView(activeView);
         // Opens the search field on the panel just selected.
         findView(activeView).setSearchShown(true);
      }
   }
}
