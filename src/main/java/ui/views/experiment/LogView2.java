/*
 * Docked log panel with one LogView tab per run mode (synthesis, implementation, simulation), each
 * holding LogMonitor entries. collectRunsFor builds a tab's entries from the project's run tree,
 * from the primary run and its children, or from the active file set, depending on the mode. The
 * tabs list mirrors the tab components in the pane, and the find helpers search only that list.
 * Tcl events from the event bus add, remove or refresh entries and tabs, and start or stop log
 * watching. The visited set is shared by the tree walk and collectChildRuns, so a node reached
 * twice yields one entry.
 */
package ui.views.experiment;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.editor.CodeEditor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.data.design.FileSet;
import ui.data.experiment.ExpNode;
import ui.data.experiment.ExpNodeIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.RunLogMonitor;
import ui.data.experiment.RunLogMonitor.RunMode;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ResourceDockableFrame;
import ui.views.ViewType2;
import ui.views.codeedit.SourceEditor;
import ui.views.designs.MainViewManager;

public class LogView2 extends DockableView implements GuiEventListener, TclEventListener {

  /**
   * Also cast to PlanaheadTab when tabs are created later, so it must be one.
   */
  private final MainViewManager owner;
  private ProjectManager  project;
  private ResourceTabbedPane tabbedPane;

  /**
   * Kept in step with the tabbed pane: every tab is added here in createTab and dropped in
   * removeTab.
   */
  private ArrayList<LogView>  tabs = new ArrayList<LogView>();

  public LogView2(MainViewManager v) {
    super(ViewType2.LOG, v);

    project = v.getProject();
    owner = v;

    // === Tabbed Pane ===
    tabbedPane = new ResourceTabbedPane(PAResource2.LogView_TABBED_PANE);
    tabbedPane.setName("MonitorView");

    // Each selection change refreshes the toolbars of the newly selected tab.
    tabbedPane.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        refreshHelper();
      }
    });

    addTabs(v);
    
    add(tabbedPane);

    // Run events are filtered to this project; the rest are subscribed with null, and the
    // PROJECT_RENAME handler checks the project id itself.
    ExperimentRegistry.getRunListeners().register(project, this);
    EventBus eventBus = EventBus.getInstance();
    eventBus.subscribe(EventType.RUN_DELETE, project, this);
    eventBus.subscribe(EventType.RUN_RESET, project, this);
    eventBus.subscribe(EventType.RUN_LAUNCH, project, this);
    eventBus.subscribe(EventType.RUN_ADD, project, this);
    eventBus.subscribe(EventType.PROJ_DESIGN_MODE_SET, project, this);
    eventBus.subscribe(EventType.RUN_CURRENT, project, this);
    eventBus.subscribe(EventType.RUN_IMPORTED, null, this);
    eventBus.subscribe(EventType.PROJECT_RENAME, null, this);

    eventBus.subscribe(EventType.LAUNCH_SIM, null, this);
    eventBus.subscribe(EventType.RESET_SIM, null, this);
    // Simulation-log launches are followed only when the window is not detached.
    if (!((AppWindow) getContainer3()).isDetached()) {
      eventBus.subscribe(EventType.LAUNCH_SIM_LOG, null, this);
    }
  }

  /**
   * Editor of the selected log entry.
   *
   * @return the editor, or null if nothing is selected
   */
  public SourceEditor getEditor() {
    if (getSelectedEntry() != null && getSelectedEntry().getView() != null) {
      return getSelectedEntry().getView().getEditor();
    }

    return null;
  }


  /**
   * The synthesis tab is added only for RTL designs or projects that already have synthesis runs.
   * Tabs are added in mode order, so synthesis is at index 0 whenever it exists, and the first tab
   * is selected.
   */
  private void addTabs(MainViewManager v) {

    if (project.isRtlDesign() || project.getRunMgr().hasSynthesisRuns()) {
      RunMode mode = RunMode.SYNTHESIS;
      tabbedPane.addResourceTab(mode.getName(), createTab(v, mode), null);
    }

    RunMode mode = RunMode.IMPLEMENTATION;
    tabbedPane.addResourceTab(mode.getName(), createTab(v, mode), null);

    mode = RunMode.SIMULATION;
    tabbedPane.addResourceTab(mode.getName(), createTab(v, mode), null);

    tabbedPane.setSelectedIndex(0);
  }


  private JComponent createTab(MainViewManager v, RunMode mode) {
    LogView tab = new LogView(v, mode, collectRuns((PlanaheadTab)v, mode));
    tabs.add(tab);

    return tab;
  }


  /**
   * No run is left out.
   */
  private ArrayList<LogMonitor> collectRuns(PlanaheadTab v, RunMode mode) {
    return collectRunsFor(v, mode, null);
  }
  
  /**
   * Collects the log entries of the runs shown in the given mode.
   *
   * @param v the tab hosting the entries
   * @param mode one of the run modes
   * @param memo a run to leave out, or null
   * @return view entries 
   */
  private ArrayList<LogMonitor> collectRunsFor(PlanaheadTab v, RunMode mode, Experiment memo) {
    ArrayList<LogMonitor> entries = new ArrayList<LogMonitor>();

    switch (mode) {
      case SYNTHESIS: {
        Experiment r = project.getSecondaryRun();

        // walk all nodes, continuing through the children of nodes that are not runs
        ExpNodeIterator it = project.getRunMgr().getRunTree(owner, false).nodes();
        // Cleared so that each collection starts fresh; collectChildRuns adds to the same set
        // during this walk.
        visited.clear();
        while (it.hasNext()) {
          ExpNode node = it.next();
          if (visited.contains(node)) {
            continue;
          }
          visited.add(node);

          // A run node is taken only if it is the default run or the project is not IP-only. A run
          // shown in the log gets an entry followed by its descendants. A hidden run gets an entry
          // only when it is the secondary run, and its children are then not searched.
          if (node.isRunNode()) {
            Experiment exp = node.getExperiment();

            if (exp.isDefaultRun() || !project.isIpOnlyProject()) {
              if (isNewRun(exp, memo)) {
                if(exp.isShownInLog()){
                  entries.add(createEntryView(v, node, exp));
                  collectChildRuns(v, entries, node, memo);
                } else if (exp.equals(r)) {
                  entries.add(createEntryView(v, node, exp));
                }
              }
            }
          } else {
            // look deeper for runs
            collectChildRuns(v, entries, node, memo);
          }
        }

        break;
      }
      case IMPLEMENTATION: {
        // The primary run comes first; for PR flow projects its child runs follow. Each is skipped
        // when null or equal to memo.
        Experiment r = project.getPrimaryRun();
        if(isNewRun(r, memo)){
          entries.add(createRunView(v, r));
        }
        if (project.isPrFlowProject() && r != null && !r.getChildRuns(project).isEmpty()) {
          for (Experiment tr : r.getChildRuns(project)) {
            if(isNewRun(tr, memo)){
              entries.add(createRunView(v, tr));
            }
          }
        }

        break;
      }
      case SIMULATION: {
        // The simulation tab always gets exactly one entry, for the active file set.
        entries.add(createDesignView(v, project.getDesigns().getActiveFileSet()));
        break;
      }
    }

    return entries;
  }
  
  /**
   * False for a null run, true for any run when memo is null, otherwise true unless the run equals
   * memo.
   */
  private boolean isNewRun(Experiment n, Experiment memo){
    return n != null && (memo == null || !n.equals(memo));
  }
  
  private HashSet<ExpNode> visited = new HashSet<ExpNode>();
  /**
   * Depth-first walk below parent. A hidden run, or one equal to memo, is marked visited but its
   * subtree is not searched; non-run nodes are searched through.
   */
  private void collectChildRuns(PlanaheadTab v, ArrayList<LogMonitor> entries, ExpNode parent, Experiment memo){
    if(parent == null){
      return;
    }
    
    ExpNodeIterator iter = parent.childNodes();
    while(iter.hasNext()){
       ExpNode child = iter.next();
       if (visited.contains(child)) {
          continue;
       }
       visited.add(child);
       
       if(child.isRunNode()){
         Experiment exp = child.getExperiment();
         if(exp.isShownInLog() && isNewRun(exp, memo)){
           entries.add(createEntryView(v, child, exp));
           collectChildRuns(v, entries, child, memo);
         }
       } else {
         // seek further
         collectChildRuns(v, entries, child, memo);
       }
    }
  }

  private LogMonitor createRunView(PlanaheadTab v, Experiment r) {
    return new LogMonitor(v, project, r, createRunListener());
  }

  private LogMonitor createEntryView(PlanaheadTab v, ExpNode child, Experiment r) {
    return new LogMonitor(v, project, child, r, createRunListener(), false);
  }


  private LogMonitor createDesignView(PlanaheadTab v, FileSet fileset) {
    return new LogMonitor(v, project, fileset, createRunListener());
  }


  private boolean isSelectedTabBusy() {
    Component comp = tabbedPane.getSelectedComponent();
    if (comp != null && comp instanceof LogView) {
      return ((LogView) comp).isPaused();
    }
    return false;
  }

  /**
   * The returned listener ignores first output.
   */
  private LogMonitor.FirstOutputListener  createRunListener() {
    return new LogMonitor.FirstOutputListener() {
      @Override
      public void onFirstOutput(LogMonitor f) {
      }
    };
  }

  @Override
  public void refreshHelper() {

    LogView tab = getSelectedTab();
    if (tab != null) {
      tab.refreshToolbars();
    }
  }


  /**
   * Brings the tab set in line with the project after a mode change or rename. The synthesis tab
   * is removed when there is neither an RTL design nor any synthesis run, and inserted at index 0
   * when one of them holds. The implementation tab is removed for block-design or diskless
   * projects; otherwise it is inserted at index 1 for RTL designs and 0 for others. Every
   * remaining tab then gets its entries recollected.
   */
  private void refreshTabs() {
    RunMode mode = RunMode.SYNTHESIS;
    LogView synthTab = findTabByKind(mode);
    boolean rtl = project.getRunMgr().hasSynthesisRuns();
    if (!project.isRtlDesign() && !rtl && synthTab != null) {
      removeTab(synthTab);
    } else if ((project.isRtlDesign() || rtl) && synthTab == null) {
      tabbedPane.insertResourceTab(mode.getName(), null, createTab(owner, mode), 0, null);
    }

    mode = RunMode.IMPLEMENTATION;
    LogView implTab = findTabByKind(mode);
    if (project.isBlockDesign() || project.isDiskless()) {
      if (implTab != null) {
        removeTab(implTab);
      }
    } else if (implTab == null) {
      tabbedPane.insertResourceTab(mode.getName(), null, createTab(owner, mode), project.isRtlDesign() ? 1 : 0, null);
    }

    // recollect the entries of every tab
    for (LogView tab : tabs) {
      tab.setRuns(collectRuns(host, tab.getMode()));
    }

    // select the first tab
    tabbedPane.setSelectedIndex(0);
  }

  
  private void removeTab(LogView tab){
    // The tab is removed from both the pane and the list before cleanup, so the find helpers no
    // longer return it.
    tabbedPane.remove(tab);
    
    tabs.remove(tab);
    
    tab.cleanup();
  }
  

  /**
   * Adds a run to the tab matching its mode, creating the synthesis tab if needed.
   *
   * @param r the run to add
   */
  private void showRun(Experiment r) {
    // Any run that is not a synthesis run goes to the implementation tab; if that tab is absent,
    // the run is not shown.
    RunMode mode;
    if (r.isSynthesis()) {
      mode = RunMode.SYNTHESIS;
    } else {
      mode = RunMode.IMPLEMENTATION;
    }

    LogView tab = findTabByKind(mode);
    if (tab == null && mode == RunMode.SYNTHESIS) {
      tabbedPane.insertResourceTab(mode.getName(), null, createTab(owner, mode), 0, null);

      // Looked up again because createTab has just appended the new tab to tabs.
      tab = findTabByKind(mode);
    }

    if (tab != null) {
      tab.addRun(createRunView(host, r));
    }
  }

  private void refreshRun(Experiment r) {
    LogView tab = findTabForRun(r);
    if (tab != null) {
      tab.refreshRun(r);
    }
  }


  private void refreshAllTabs() {
    for (LogView tab : tabs) {
      // keep the simulation tab as it is
      if (tab.getMode().equals(RunMode.SIMULATION)) {
        continue;
      }

      tab.setRuns(collectRuns(host, tab.getMode()));
    }
  }


  private void removeRun(Experiment r) {
      
    // stop watching this run; for the secondary synthesis run the primary run is stopped too
    RunLogMonitor model = findModel(r);
    if (model != null) {
      model.stopOpenWatch();

      if (r.isSynthesis() && r.equals(project.getSecondaryRun())) {
        model = findModel(project.getPrimaryRun());
        if (model != null) {
          model.stopOpenWatch();
        }
      }
    }

    // drop the run's entry from its tab
    LogView tab = findTabForRun(r);
    if (tab != null) {
      // A copy is edited and handed back through setRuns instead of changing the tab's own list in
      // place.
      ArrayList<LogMonitor> runs = new ArrayList<LogMonitor>();
      runs.addAll(tab.getRuns());
      runs.remove(tab.findRun(r));

      tab.setRuns(runs);
    }
  }
  
  @Override
  public void setDockableFrame(DockableFrame dockableFrame) {
    dockableFrame.setTabTitle("Log");

    super.setDockableFrame(dockableFrame);
  }


  /**
   * Stops watching the simulation log.
   */
  public void refreshSimulation() {
    LogMonitor entry = getSimulationEntry();
    if (entry != null) {
      entry.getRunner().stopOpenWatch();
    }
  }
  

  @Override
  protected boolean isBuffered() {
    return false;
  }


  @Override
  public boolean isPersistent() {
    // True only when the host is a PlanAheadTab that is not editable.
    return getHost() != null && getHost() instanceof PlanAheadTab ? !((PlanAheadTab)getHost()).isEditable() : false;
  }
  

  @Override
  public void cleanup() {
    // Every tab is cleaned before the list is cleared and the view unsubscribes from the bus.
    for (LogView lv : tabs) {
      lv.cleanup();
    }
    tabs.clear();
    super.cleanup();
    EventBus.getInstance().unsubscribe(this);
  }

  // --- EVENT BUS ---
  @Override
  public void handleGuiEvent(GuiEvent guiEvent) {
  }


  @Override
  public void handleTclEvent(TclEvent tclEvent) {
    EventType type = (EventType) tclEvent.getType();
    switch (type) {
      case RUN_RESET: {
        if (tclEvent.isPostEvent()) {
          Experiment r = new Experiment(tclEvent.getFirstDataPtr());
          if (isRunDisplayable(r)) {
            refreshRun(r);
          }
        }
        break;
      }
      case RUN_DELETE: {
        // Before the delete is posted, the entry is removed while the run can still be found in a
        // tab. After it is posted, PR flow projects rebuild the implementation list later on the
        // Swing event thread.
        if (tclEvent.isNotPostEvent()) {
          removeRun(new Experiment(tclEvent.getFirstDataPtr()));
        } else {
          SwingUtilities.invokeLater(() -> {
            if (project.isPrFlowProject()) {
              LogView tab = findTabByKind(RunMode.IMPLEMENTATION);
              tab.setRuns(collectRuns(host, tab.getMode()));
            }
          });
        }
        break;
      }
      case RUN_LAUNCH: {
        // Launches whose last Tcl command was script-only are ignored.
        if (TclCommandManager.getInstance().getLastCommand().contains("-scripts_only")) {
          return;
        }

        long runId = tclEvent.getFirstDataPtr();
        // An id of zero carries no run and is skipped.
        if (runId != 0) {
          Experiment r = new Experiment(runId);
          if (isRunDisplayable(r)) {
            refreshRun(r);

            LogView tab = findTabForRun(r);
            if (tab != null) {
              // Watching starts only after refreshRun has updated the run's entry.
              tab.findRun(r).getRunner().startOpenWatch();
            }
          }
        }
        break;
      }

      case RUN_ADD: {
        if (tclEvent.isPostEvent()) {
          long runId = tclEvent.getFirstDataPtr();
          if (runId != 0) {
            Experiment r = new Experiment(runId);
            if (r.isSynthesis()) {
              // add synthesis tab, if it does not already exist
              LogView view = findTabByKind(RunMode.SYNTHESIS);
              // Here a missing synthesis tab is appended at the end of the pane, whereas showRun
              // inserts it at index 0.
              if (view == null) {
                tabbedPane.addResourceTab(RunMode.SYNTHESIS.getName(),
                                          createTab(owner, RunMode.SYNTHESIS),
                                          null);
                view = findTabByKind(RunMode.SYNTHESIS);
              }

              LogMonitor entry = null;
              if (isRunDisplayable(r)) {
                entry = createEntryView((PlanaheadTab)owner, null, r);
              }

              // The tab's list is replaced even when the run is not displayable; in that case it
              // is unchanged.
              ArrayList<LogMonitor> runs = new ArrayList<LogMonitor>();
              runs.addAll(view.getRuns());

              if (entry != null) {
                runs.add(entry);
              }

              view.setRuns(runs);

            } else if (isRunDisplayable(r)) {
              // For PR flow projects, showRun is deferred to the Swing event thread instead of
              // running inside the event.
              if (project.isPrFlowProject()) {
                SwingUtilities.invokeLater(() -> {
                  showRun(r);
                });
              } else {
                showRun(r);
              }
            }
          }
        }

        break;
      }
      case RUN_CURRENT:
      case RUN_IMPORTED: {
        if (tclEvent.isPostEvent()) {
          refreshAllTabs();
        }
        break;
      }
      case PROJ_DESIGN_MODE_SET: {
        // Before the mode changes, both run tabs are removed; after it is posted, refreshTabs
        // rebuilds them for the new mode.
        if (tclEvent.isNotPostEvent()) {
          LogView view = findTabByKind(RunMode.SYNTHESIS);
          if (view != null) {
            removeTab(view);
          }
          view = findTabByKind(RunMode.IMPLEMENTATION);
          if (view != null) {
            removeTab(view);
          }
        } else {
          refreshTabs();
        }

        break;
      }
      case PROJECT_RENAME: {
        long projectId = tclEvent.getFirstDataPtr();

        // Reacts only to a posted rename of this view's own project.
        if (projectId == project.getId() && tclEvent.isPostEvent()) {
          refreshTabs();
        }
        break;
      }
      case LAUNCH_SIM:
      case RESET_SIM: {
        // The simulation log watcher is stopped before a simulation launches or resets.
        if (tclEvent.isNotPostEvent()) {
          LogMonitor entry = getSimulationEntry();
          if (entry != null) {
            entry.getRunner().stopOpenWatch();
          }
        }
        break;
      }

      case LAUNCH_SIM_LOG: {
        // The event key is used as a file set id, and the event is ignored unless the project
        // knows that file set.
        long fsetId = tclEvent.getKey();
        FileSet fileset = new FileSet(fsetId);
        if (project.getDesigns().findFileSet(fileset) != null) {
          LogMonitor entry = getSimulationEntry();
          if (entry != null) {
            LogView tab = findTabFor(entry);
            if (tab != null) {
              // The simulation entry is pointed at the launched file set, starts watching, and its
              // tab is brought to the front.
              tab.applyDesign(entry, fileset);

              entry.getRunner().startOpenWatch();

              tabbedPane.setSelectedComponent(tab);
            }
          }

        }
        break;
      }
      default: break;
    }
  }


  private void resetSynthesisTab() {
    LogView entry = findTabByKind(RunMode.SYNTHESIS);
    entry.stopSynthesis();
  }


  boolean isRunDisplayable(Experiment r) {
    // A run is displayable if the project counts it among its runs, if it is shown in the log, or
    // if it is external.
    return project.isAnyRun(r) || r.isShownInLog() || r.isExternal();
  }

  // --- utils ---
  private RunLogMonitor findModel(Experiment r) {
    // Tabs are searched in list order, and the first tab that knows the run wins.
    for (LogView tab : tabs) {
      RunLogMonitor entry = tab.getExperimentFor(r);
      if (entry != null) {
        return entry;
      }
    }

    return null;
  }

  private LogView findTabFor(LogMonitor entry) {
    for (LogView tab : tabs) {
      if (tab.containsRun(entry)) {
        return tab;
      }
    }
    return null;
  }
  

  private LogView findTabByKind(RunMode mode) {
    for (LogView tab : tabs) {
      if (tab.getMode().equals(mode)) {
        return tab;
      }
    }
    return null;
  }


  private LogView findTabForRun(Experiment r) {
    for (LogView tab : tabs) {
      if (tab.getExperimentFor(r) != null) {
        return tab;
      }
    }
    return null;
  }



  private LogMonitor getSimulationEntry() {
    LogView view = findTabByKind(RunMode.SIMULATION);
    return view.getSelectedRun();
  }


  private LogMonitor getSelectedEntry() {
    Component comp = tabbedPane.getSelectedComponent();
    if (comp != null && comp instanceof LogView) {
      return ((LogView) comp).getSelectedRun();
    }

    return null;
  }


  private LogView getSelectedTab() {
    Component comp = tabbedPane.getSelectedComponent();
    if (comp != null && comp instanceof LogView) {
      return (LogView) comp;
    }

    return null;
  }

  /*
   * Keeps the scroll positions of the log editors when the view is added again.
   */
  @Override
  public void addNotify() {
    ArrayList<LogMonitor> entries = new ArrayList<LogMonitor>();
    for (LogView tab : tabs) {
      entries.addAll(tab.getRuns());
    }
    restoreScroll(entries);
  }

  private void restoreScroll(ArrayList<LogMonitor> entries) {
    // Every editor's scroll position is read before super.addNotify, which can change it.
    int[] scroll = new int[entries.size()];
    for (int ii = 0; ii < entries.size(); ii++) {
      scroll[ii] = entries.get(ii).getView().getEditor().getVerticalScrollBar().getValue();
    }

    super.addNotify();

    for (LogMonitor entry : entries) {
      CodeEditor editor = entry.getView().getEditor();

      // jump to bottom
      int numRows = editor.getSize().height / editor.getLineHeight();
      if (numRows > 0) {
        editor.setFirstLine(editor.getLineCount() - Math.min(editor.getLineCount(), numRows));
      }
    }

    // restore the saved scroll positions in a floating frame
    Component comp = getParent();
    // Walks up the component parents to the enclosing dockable frame, if there is one.
    while (comp != null && !(comp instanceof ResourceDockableFrame)) {
      comp = comp.getParent();
    }

    // The saved positions are put back only in a floated frame, so a docked view stays at the
    // bottom.
    if (comp != null && ((ResourceDockableFrame) comp).isFloated()) {
      for (int ii = 0; ii < entries.size(); ii++) {
        entries.get(ii).getView().getEditor().getVerticalScrollBar().setValue(scroll[ii]);
      }
    }
  }


  @Override
  public String getStatusText() {
    // Shows the selected entry's text when one is selected, otherwise the default status text.
    if (getSelectedEntry() != null) {
      return getSelectedEntry().getSelectedText2();
    } else {
      return super.getStatusText();
    }
  }


}
