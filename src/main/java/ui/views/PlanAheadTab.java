/*
 * Builds the docking panel of the application window's project tab. It sets a popup menu for frame
 * title bars, creates the dockable view frames (some only under runtime switches), and manages the
 * single central workspace. Frame contents come from the design window held in layout through
 * createContent. Many public methods are thin aliases over the inherited showFrame, hideFrame and
 * hasFrame, and a nesting counter lets callers batch relayouts. The constructor needs its order:
 * onBeforeInit fills selectedModels, then the popup customizer is set, and only then are the
 * frames added.
 */
package ui.views;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;
import com.jidesoft.docking.PopupMenuCustomizer;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.plaf.basic.Resource;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ui.AppWindow;
import ui.views.designs.ModeView;
import ui.views.designs.MainViewManager;
import ui.views.designs.DesignStage;
import ui.data.common.FeatureFlags;
import ui.menu.ResourceMenuItem;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.resources.PaResource;
import ui.utils.lnf.Icons;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;
import ui.views.workspace.Workspace2;
import ui.resources.help.Descriptions;

/** 
 * Plan Ahead tab of Application window
 */
public class PlanAheadTab extends DockingPanel {
  /**
   * Calls the subclass hooks onBeforeInit and addDefaultWindows directly, after the super
   * constructor has set up the docking manager and host that both of them use.
   */
  public PlanAheadTab(AppWindow applicationWindow) {
    super(applicationWindow);
    setName("Planahead_Tab");

    // Runs first, so selectedModels is filled before addDefaultWindows below creates any frame.
    onBeforeInit();

    // The menu is rebuilt each time it opens, so its items always match the frame's current
    // floated and maximized state.
    docking.setPopupMenuCustomizer(new PopupMenuCustomizer() {
      public void customizePopupMenu(JPopupMenu menu, DockingManager dockingManager, DockableFrame frame, boolean flag) {
        // Drops the default JIDE items, so only the items added below appear.
        menu.removeAll();

        // A frame that is not a ResourceDockableFrame gets all four items. A ResourceDockableFrame
        // can switch each one off, as the ECO navigator frame does for all four, which leaves its
        // menu empty.
        boolean isCloseVisible = true;
        boolean isFloatVisible = true;
        boolean isMaximizeVisible = true;
        boolean isAutoHideVisible = true;
        if (frame instanceof ResourceDockableFrame) {
          ResourceDockableFrame dockableFrame = (ResourceDockableFrame) frame;
          isCloseVisible = dockableFrame.isCloseItemVisible();
          isFloatVisible = dockableFrame.isFloatItemVisible();
          isMaximizeVisible = dockableFrame.isMaximizeItemVisible();
          isAutoHideVisible = dockableFrame.isAutoHideItemVisible();
        }

        AppWindow applicationWindow = (AppWindow) host;
        // Close and Float appear only when the window is attached and an editable project is open.
        // With no project state (null), neither appears. Maximize and Auto hide below do not
        // depend on the project.
        if (!applicationWindow.isDetached() && applicationWindow.getProjectState() != null && !applicationWindow.getProjectState().isReadOnly()) {
          if (isCloseVisible) {
            Action action = frame.getCloseAction();
            String label = "Close";
            JMenuItem closeItem = menu.add(new ResourceMenuItem(action, PaResource.DockingHolder_CLOSE));
            closeItem.setName("DockableFrameTitlePane.close");
            // The mnemonic is the first character of the JIDE resource string for the default
            // locale.
            closeItem.setMnemonic(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.closeMnemonic").charAt(0));
            closeItem.setIcon(Icons.CLOSE);
          }

          if (isFloatVisible) {
            Action action = frame.getFloatingAction(flag);
            String label = "Float";
            JMenuItem floatItem = menu.add(new ResourceMenuItem(action, PaResource.DockingHolder_FLOAT));
            floatItem.setName("DockableFrameTitlePane.toggleFloating");
            floatItem.setMnemonic(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.floatingMnemonic").charAt(0));
            floatItem.setIcon(Icons.FLOAT);
            // A floated frame gets the FLOATED icon in place of FLOAT, so the icon shows the
            // current state.
            if (frame.isFloated()) floatItem.setIcon(Icons.FLOATED);
          }
        }

        // Needs both the item switch and the frame's own maximizable flag.
        if (isMaximizeVisible && frame.isMaximizable()) {
          String label = "Maximize";
          Action action = frame.getMaximizeAction();
          JMenuItem maximizeItem = menu.add(new ResourceMenuItem(action,
                                                                 PaResource.DockingHolder_MAXIMIZE));
          maximizeItem.setName("DockableFrameTitlePane.toggleMaximize");
          String tooltip = "";
          // Text, mnemonic, icon and tooltip are set in both branches, so the same menu item reads
          // as Restore on a maximized frame and as Maximize otherwise.
          if (frame.isMaximized()) {
            label = "Restore";
            tooltip = Descriptions.describe(PaResource.DockingHolder_RESTORE);
            maximizeItem.setText(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.restoreText"));
            maximizeItem.setMnemonic(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.restoreMnemonic").charAt(0));
            maximizeItem.setIcon(Icons.RESTORE);
          } else {
            label = "Maximize";
            tooltip = Descriptions.describe(PaResource.DockingHolder_MAXIMIZE);
            maximizeItem.setText(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.maximizeText"));
            maximizeItem.setMnemonic(Resource.getResourceBundle(Locale.getDefault()).getString("DockableFrameTitlePane.maximizeMnemonic").charAt(0));
            maximizeItem.setIcon(Icons.MAXIMIZE);
          }
          // The resource description is wrapped as HTML by ToolTipUtils before it becomes the
          // tooltip.
          maximizeItem.setToolTipText(ToolTipUtils.wrapHtml(tooltip));
        }

        // Auto hide is left out for a floated frame, whatever its item switch says.
        if (!frame.isFloated() && isAutoHideVisible) {
          String label = "Auto hide";
          JMenuItem item = menu.add(new ResourceMenuItem(frame.getAutohideAction(), PaResource.DockingHolder_AUTO_HIDE));
          item.setName("DockableFrameTitlePane.minimizeMnemonic");
        }
      }
    });

    addDefaultWindows();
  }

  /**
   * The reduced value 22 needs a non-null project state. With no project state, 31 is returned
   * even for a detached window.
   */
  @Override
  protected int getFrameButtons() {
    AppWindow applicationWindow = (AppWindow) host;
    // title bar button mask: reduced set for read-only projects or a detached window
    return (applicationWindow.getProjectState() != null && (applicationWindow.getProjectState().isReadOnly() || 
                                                            applicationWindow.isDetached())) ? 22 : 31;
  }

  /**
   * Casts the inherited layout field. After clearLayout sets layout to null, this returns null.
   */
  public ProjectDesignWindow getDockingModel() {
    return (ProjectDesignWindow) layout;
  }

  @Override
  public void cleanup() {
    // The workspace is torn down before the superclass cleanup, so a Workspace2 still gets its own
    // cleanup call.
    clearWorkspace();
    super.cleanup();
  }

  @Override
  public void addDefaultWindows() {
    // Frames are added in a fixed order. Four groups depend on runtime switches: the iterative
    // implementation flag, isTitan, isXsimCallStackOn and isBbrEnabled. Two helpers at the end add
    // the analyzer console and the Vorplex window.
    addFrame(createFrame(ViewType2.FILESET, CommandId.FILESET_WINDOW));  //fileset window
    addFrame(createFrame(ViewType2.SELECTION, CommandId.SELECTION_WINDOW)); //selection window
    addFrame(createFrame(ViewType2.HIGHLIGHT, CommandId.HIGHLIGHT_WINDOW)); //highlight window
    addFrame(createFrame(ViewType2.MARK, CommandId.MARK_WINDOW)); // mark window
    addFrame(createFrame(ViewType2.FIND, CommandId.FIND_RESULTS_WINDOW)); //find window
    addFrame(createFrame(ViewType2.FIND_IN_FILES, CommandId.FIND_IN_FILES_WINDOW)); //find in files window
    addFrame(createFrame(ViewType2.LOG, CommandId.LOG_WINDOW));  // log Window
    // Properties is keyed by ViewType and StandardCommand, unlike the ViewType2 and CommandId
    // pairs around it.
    addFrame(createFrame(ViewType.PROPERTIES, StandardCommand.PROPERTIES));        // properties window

    addFrame(createFrame(ViewType2.CONSOLE, CommandId.TCL_CONSOLE_WINDOW));    // tcl console Window
    addFrame(createFrame(ViewType2.MESSAGES, CommandId.MESSAGE_WINDOW)); // message window
    addFrame(createFrame(ViewType2.DESIGN_RUNS, CommandId.DESIGN_RUNS_WINDOW)); // design_runs window

    if (FeatureFlags.isIterativeImplEnabled()) {
      addFrame(createFrame(ViewType2.ITERATIVE_IMPL_FLOW, CommandId.ITERATIVE_IMPL_WINDOW)); // Iterative Implementation
    }

    addFrame(createFrame(ViewType2.PARTITION_CONFIGURATIONS, CommandId.PARTITION_CONFIGURATIONS_WINDOW)); // Partition configurations window
    // Built by its own method, which locks the frame down and gives it a hide button in place of
    // the popup items.
    addFrame(createEcoNavigatorFrame()); // ECO navigator window
    addFrame(createFrame(ViewType2.ECO_SCRATCH_PAD, CommandId.SCRATCH_PAD_WINDOW));  // scratch pad
    addFrame(createFrame(ViewType2.NETLIST, CommandId.NETLIST_WINDOW));  // netlist/ports tree window
    addFrame(createFrame(ViewType2.DEVICE_CONSTRAINTS, CommandId.DEVICE_CONSTRAINTS_WINDOW)); 
    addFrame(createFrame(ViewType2.PHYSICAL_HIERARCHY, CommandId.PHYSICAL_CONSTRAINTS_WINDOW)); // physical constraints
    addFrame(createFrame(ViewType2.CLOCK_NETWORKS, CommandId.CLOCK_NETWORKS_RESULTS_WINDOW)); // clock networks window
    addFrame(createFrame(ViewType2.METRICS, CommandId.METRICS_WINDOW)); // metrics window
    addFrame(createFrame(ViewType2.PORTS, CommandId.PORTS_WINDOW));  // ports window
    addFrame(createFrame(ViewType2.PACKAGE_PINS, CommandId.PACKAGE_PINS_WINDOW)); // package_pins window
    addFrame(createFrame(ViewType2.CLOCK_REGIONS, CommandId.CLOCK_REGIONS_WINDOW)); // clock regions window
    addFrame(createFrame(ViewType2.HARD_IPS, CommandId.HARD_IPS_WINDOW)); // hard IPs window

    if (AppEnvironment.isTitan()) {
      addFrame(createFrame(ViewType2.PBF, CommandId.PBF_WINDOW)); //PBF window
    }

    addFrame(createFrame(ViewType2.DEBUG, CommandId.DEBUG_WINDOW));  // debug view
    addFrame(createFrame(ViewType2.PROBES, CommandId.PROBES_WINDOW));  // probes view/tree
    addFrame(createFrame(ViewType2.HARDWARE, CommandId.HARDWARE_WINDOW));  // debug hardware window
    addFrame(createFrame(ViewType2.HARDWARE_SIO_LINKS, CommandId.HARDWARE_SIO_LINKS_WINDOW)); // sio links
    addFrame(createFrame(ViewType2.HARDWARE_SIO_SCANS, CommandId.HARDWARE_SIO_SCANS_WINDOW)); //sio scans
    addFrame(createFrame(ViewType2.POWER_ESTIMATION, CommandId.POWER_RESULTS_WINDOW)); // power results window
    addFrame(createFrame(ViewType2.SIMULATION_SCOPES, CommandId.SIMULATION_SCOPE_WINDOW));  // simulation scopes window/tree
    addFrame(createFrame(ViewType2.SIMULATION_OBJECTS, CommandId.SIMULATION_OBJECTS_WINDOW));  // simulation objects window/tree
    addFrame(createFrame(ViewType2.SIMULATION_PROTOCOL_INSTANCES, CommandId.SIMULATION_PROTOCOL_INSTANCES_WINDOW));  // simulation protocol instances view/tree  

    // These three simulation frames are added together, and only when isXsimCallStackOn holds.
    if (AppEnvironment.isXsimCallStackOn()) {
      addFrame(createFrame(ViewType2.SIMULATION_STACKS, CommandId.SIMULATION_STACKS_WINDOW));  // simulation stack view/tree
      addFrame(createFrame(ViewType2.SIMULATION_FRAMES, CommandId.SIMULATION_FRAMES_WINDOW));  // simulation frames view/tree
      addFrame(createFrame(ViewType2.SIMULATION_LOCALS, CommandId.SIMULATION_LOCALS_WINDOW));  // simulation variables view/tree
    }

    addFrame(createFrame(ViewType2.REPORTS, CommandId.REPORTS_WINDOW));  // reports overview
    addFrame(createFrame(ViewType2.TIMING_RESULTS, CommandId.TIMING_RESULTS_WINDOW));  // timing results
    addFrame(createFrame(ViewType2.UTILIZATION_RESULTS, CommandId.UTILIZATION_RESULTS_WINDOW)); // utilization result
    addFrame(createFrame(ViewType2.GENERIC_REPORTS_RESULTS, CommandId.GENERIC_REPORTS_RESULTS_WINDOW));
    addFrame(createFrame(ViewType2.POWER_OPT_RESULTS, CommandId.POWER_OPTIMIZATION_RESULTS_WINDOW));
    addFrame(createFrame(ViewType2.HFN_GEN_RESULTS, CommandId.HFN_RESULTS_WINDOW)); // HFN reports
    addFrame(createFrame(ViewType2.DESIGN_ANALYSIS_RESULTS, CommandId.DESIGN_ANALYSIS_RESULTS_WINDOW)); // Design Analysis reports
    addFrame(createFrame(ViewType2.CLOCK_UTILIZATION_RESULTS, CommandId.CLOCK_UTILIZATION_RESULTS_WINDOW)); // clock utilization reports
    addFrame(createFrame(ViewType2.DFV_HIER_BROWSER, CommandId.DFV_HIERARCHY_BROWSER_WINDOW)); // Hier browser in DFV
    addFrame(createFrame(ViewType2.QOR_SUGGESTIONS_RESULTS, CommandId.QOR_SUGGESTIONS_RESULTS_WINDOW)); // QoR suggestions reports
    addFrame(createFrame(ViewType2.QOR_ASSESSMENTS_RESULTS, CommandId.QOR_ASSESSMENTS_RESULTS_WINDOW)); // QoR assessments reports

    addFrame(createFrame(ViewType2.IO_GEN_RESULTS, CommandId.IO_RESULTS_WINDOW)); // IO reports
    addFrame(createFrame(ViewType2.IP_STATUS_RESULTS, CommandId.IP_STATUS_RESULTS_WINDOW)); // IP reports
    addFrame(createFrame(ViewType2.METRIC_RESULTS, CommandId.METRIC_RESULTS_WINDOW)); // metric reports
    addFrame(createFrame(ViewType2.SSN_RESULTS, CommandId.SSN_RESULTS_WINDOW)); // SSN reports
    addFrame(createFrame(ViewType2.DRC_RESULTS, CommandId.DRC_RESULTS_WINDOW)); // DRC reports
    addFrame(createFrame(ViewType2.METHODLOGY_RESULTS, CommandId.METHODOLOGY_RESULTS_WINDOW)); // Methodolgy reports
    addFrame(createFrame(ViewType2.INCREMENTAL_REUSE_RESULTS, CommandId.INCREMENTAL_REUSE_RESULTS_WINDOW)); // incremental reuse reports
    addFrame(createFrame(ViewType2.SYSTEMTREE, CommandId.SYSTEMTREE_WINDOW));  // system tree window/tree
    addFrame(createFrame(ViewType2.SYSTEM_SIGNALS, CommandId.SIGNAL_TREE_WINDOW));  // system port tree window/tree
    addFrame(createFrame(ViewType2.SYSTEMBOARDINTERFACETREE, CommandId.SYSTEM_BOARD_INTERFACE_WINDOW));  // system board interface window
    addFrame(createFrame(ViewType2.PLATFORMINTERFACES, CommandId.PLATFORM_INTF_WINDOW));  // platform interface window/tree
    addFrame(createFrame(ViewType2.NOC_OBJECTS, CommandId.NOC_OBJECTS_WINDOW));  // NoC tree window
    addFrame(createFrame(ViewType2.NOC_CONNECTIVITY, CommandId.NOC_CONNECTIVITY_WINDOW));  // NoC links window

    if (AppEnvironment.isBbrEnabled()) {
      addFrame(createFrame(ViewType2.NDPA_WINDOW, CommandId.NDPA_WINDOW));
    }

    addAnalyzerConsole();

    addVorplexReportsWindow();
  }

  /**
   * Adds a frame only when isVitisAnalyzer is true. It is keyed by ReportType.CONSOLE and an
   * ActionId rather than a ViewType2 entry.
   */
  private void addAnalyzerConsole() {
    if (!AppEnvironment.isVitisAnalyzer()) {
      return;
    }

    addFrame(createFrame(ReportType.CONSOLE, ActionId.FRANK_CONSOLE));  // console
  }

  /**
   * Adds the unconnected site pins frame only when isVorplex is true.
   */
  private void addVorplexReportsWindow() {
    if (AppEnvironment.isVorplex()) {
      addFrame(createFrame(ViewType2.VORPLEX_REPORTS_VIEW, CommandId.VORPLEX_REPORT_UNCONNECT_SITE_PIN)); //unconnected site pins window
    }
  }

  /**
   * Makes the frame not focusable and not rearrangeable, and turns off all four popup switches.
   * The constructor's customizer therefore adds nothing for it, and the extra action becomes the
   * way to put the frame away.
   */
  private ResourceDockableFrame createEcoNavigatorFrame() {
    final ResourceDockableFrame ecoFrame = createFrame(ViewType2.ECO_NAVIGATOR, CommandId.ECO_NAVIGATOR);
    String label = "Show ECO Navigator";
    ecoFrame.setToolTipText(PaResource.DockingHolder_SHOW_ECO_NAVIGATOR.getDescription());
    ecoFrame.setFocusable(false);
    ecoFrame.setRearrangable(false);
    ecoFrame.setAutoHideItemVisible(false);
    ecoFrame.setMaximizeItemVisible(false);
    ecoFrame.setFloatItemVisible(false);
    ecoFrame.setCloseItemVisible(false);

    String hideLabel = "Hide ECO Navigator";
    // The instance initializer sets the icon and tooltip when the action is built, before it is
    // attached to the frame.
    Action extraAction = new AbstractAction() {
      {
        putValue(SMALL_ICON, Icons.HIDE);
        putValue(SHORT_DESCRIPTION, PaResource.DockingHolder_HIDE_ECO_NAVIGATOR.getDescription());
      }

      @Override
      public void actionPerformed(ActionEvent e) {
        // The group index passed is the container's current group count, so the frame is appended
        // after the existing groups. For example, with two groups it goes in at index 2.
        int count = getDockingFrames().getAutoHideContainer(8).getGroups().size();
        getDockingFrames().autohideFrame(ecoFrame.getKey(), 8, count);
      }
    };
    ecoFrame.setExtraAction(extraAction);

    return ecoFrame;
  }

  @Override
  protected void onBeforeInit() {
    selectedModels.add(ViewType2.CLOCK_NETWORKS);
    selectedModels.add(ViewType2.DRC_RESULTS);
    selectedModels.add(ViewType2.METHODLOGY_RESULTS);
    selectedModels.add(ViewType2.FIND);

    selectedModels.add(ViewType2.VORPLEX_REPORTS_VIEW);

    selectedModels.add(ViewType2.UTILIZATION_RESULTS);
    selectedModels.add(ViewType2.INCREMENTAL_REUSE_RESULTS);
    selectedModels.add(ViewType2.POWER_ESTIMATION);
    selectedModels.add(ViewType2.METRIC_RESULTS);
    selectedModels.add(ViewType2.SSN_RESULTS);
    selectedModels.add(ViewType2.FIND_IN_FILES);
    selectedModels.add(ViewType2.IP_STATUS_RESULTS);
    selectedModels.add(ViewType2.POWER_OPT_RESULTS);
    selectedModels.add(ViewType2.HFN_GEN_RESULTS);
    selectedModels.add(ViewType2.DESIGN_ANALYSIS_RESULTS);
    selectedModels.add(ViewType2.IO_GEN_RESULTS);
    selectedModels.add(ViewType2.GENERIC_REPORTS_RESULTS);

    selectedModels.add(ViewType2.CLOCK_UTILIZATION_RESULTS);
    selectedModels.add(ViewType2.DFV_HIER_BROWSER);
    selectedModels.add(ViewType2.QOR_SUGGESTIONS_RESULTS);
    selectedModels.add(ViewType2.QOR_ASSESSMENTS_RESULTS);

    selectedModels.add(ViewType2.HARD_IPS);
  }

  @Override
  protected DockableView createContent(ViewItem viewModel) {
    // Reuses a view the design window already hosts for this item. Only when there is none does it
    // ask the design window's view provider to build a new one, and that fallback needs layout to
    // be a ProjectDesignWindow.
    DockableView content = layout.getHostFor(viewModel);
    if (content == null) {
      content = ((ProjectDesignWindow) layout).getViewProvider().createView(viewModel);
    }
    return content;
  }

  @Override
  public void clearLayout() {
    // Only the first component is removed, matching showWorkspace, which adds one component after
    // clearing.
    if (docking.getWorkspace().getComponentCount() > 0) {
      docking.getWorkspace().remove(0);
    }

    // Keys with no frame are skipped. Each found frame loses only its first content component.
    for (String frameKey : frameKeys) {
      DockableFrame frame = docking.findFrame(frameKey);
      if (frame != null) {
        if (frame.getContentPane().getComponentCount() > 0) {
          frame.getContentPane().remove(0);
        }
      }
    }

    saveLayout();
    layout = null;
  }

  /**
   * Replaces the current workspace with a new Workspace2 built on the host's split view and hides
   * the other frames. The returned workspace is the one now in the docking workspace.
   */
  public Workspace2 showWorkspace(DockableView view) {
    clearWorkspace();
    Workspace2 workspace = new Workspace2(ViewType2.WORKSPACE, ((AppWindow) host).getSplitView());
    // The customizer hides the tab strip and keeps the tabbed pane out of focus traversal, so the
    // document pane shows one view without tabs.
    workspace.getDocumentPane().setTabbedPaneCustomizer(new DocumentPane.TabbedPaneCustomizer() {
      public void customize(JideTabbedPane tabbedPane) {
        tabbedPane.setShowTabArea(false);
        tabbedPane.setFocusable(false);
      }
    });

    if (view != null) {
      // A null view leaves the new workspace empty.
      workspace.addViewFlags(view, Workspace2.Orientation2.NONE, false, true);
    }
    docking.getWorkspace().add(workspace);

    // Every registered frame whose key names a ViewType2 entry is hidden, except CONSOLE. Keys
    // that findByName does not resolve are left as they are.
    for (String frameKey : frameKeys) {
      ViewItem model = ViewType2.findByName(frameKey);
      if (model != null && !model.equals(ViewType2.CONSOLE)) {
        hideFrame(model);
      }
    }

    // Outside the isVitisOrPdmMode modes, the console frame is shown. It receives the split view's
    // console view only if its content pane is empty, so a second showWorkspace call does not add
    // the view twice.
    if (!AppEnvironment.isVitisOrPdmMode()) {
      DockableFrame consoleFrame = docking.findFrame(ViewType2.CONSOLE.getName());
      if (consoleFrame != null) {
        if (consoleFrame.getContentPane().getComponentCount() == 0) {
          consoleFrame.getContentPane().add(((AppWindow) host).getSplitView().getView(ViewType2.CONSOLE));
        }
      }

      showFrame(ViewType2.CONSOLE);
    }
    return workspace;
  }

  @Override
  public void clearWorkspace() {
    if (docking.getWorkspace().getComponentCount() > 0) {
      Component c = docking.getWorkspace().getComponent(0);
      docking.getWorkspace().remove(0);

      if (c != null && c instanceof Workspace2) {
        ((Workspace2) c).cleanup();
      }
    }
  }

  @Override
  public PlanaheadTab getLayoutTab() {
    return getDockingModel();
  }

  /**
   * Once the layout of a design window is in with its work area empty (a project just made or
   * opened), its run controls open the views its state names (the project summary). A window that
   * takes documents over or comes with its own (a block design's canvas) keeps them in front.
   * The analyzer's project has no runs.
   */
  @Override
  public void setLayoutTab(PlanaheadTab newLayout) {
    super.setLayoutTab(newLayout);
    // The document count is read from the new layout's own document pane, not from the workspace
    // managed above.
    if (!AppEnvironment.isVitisAnalyzer() && newLayout.getDocumentArea().getDocumentPane().getDocumentCount() == 0) {
      getDockingModel().refreshRunControls();
    }
  }

  // ---- the views shown in the docked frames ----------------------------------------------

  private int suspendCount;

  /**
   * The host's split view serves as the view manager for the design-window methods at the end of
   * this class.
   */
  private MainViewManager getViewManagerOfWindow() {
    return ((AppWindow) host).getSplitView();
  }

  /** Shows the view's frame and brings it to the front. */
  public void showView(ViewItem item) {
    // Same as showView with activate set to true.
    showFrame(item, true);
  }

  /**
   * Shows the view's frame.
   *
   * @param activate whether the frame is brought to the front
   */
  public void showView(ViewItem item, boolean activate) {
    showFrame(item, activate);
  }

  /**
   * Unlike selectView, selectViewType, activate and showSection below, which always bring the
   * frame to the front, this alias lets the caller choose.
   */
  public void showItem(ViewItem item, boolean activate) {
    showFrame(item, activate);
  }

  public void selectView(ViewItem item) {
    showFrame(item, true);
  }

  public void selectViewType(ViewItem item) {
    showFrame(item, true);
  }

  public void activate(ViewItem item) {
    showFrame(item, true);
  }

  public void showSection(ViewItem item) {
    showFrame(item, true);
  }

  public void hideView(ViewItem item) {
    // Only hides the frame; removeView also deselects it.
    hideFrame(item);
  }

  /** Hides the view's frame; the view is no longer restored with the layout. */
  public void removeView(ViewItem item) {
    // The frame is hidden first, then the item is deselected.
    hideFrame(item);
    deselect(item);
  }

  /**
   * Takes the view's frame out of the docking panel, so the view is built anew when it is next
   * opened; the view is no longer restored with the layout.
   */
  public void reset(ViewItem item) {
    // The frame is looked up by the item's name, which is the key frames are registered under. A
    // missing frame is skipped, but the item is still deselected.
    DockableFrame frame = getFrameByKey(item.getName());
    if (frame != null) {
      removeFrame(frame);
    }
    deselect(item);
  }

  /** Takes the frame that holds the view out of the docking panel, when there is one. */
  public void unregister(DockableView view) {
    // Looks the frame up by the view it holds rather than by name. A view without a frame is
    // ignored, and nothing is deselected here.
    DockableFrame frame = findFrame(view);
    if (frame != null) {
      removeFrame(frame);
    }
  }

  /** Shows the view's frame without bringing it to the front, or hides it. */
  public void setViewVisible(ViewItem item, boolean visible) {
    if (visible) {
      showFrame(item, false);
    } else {
      hideFrame(item);
    }
  }

  /**
   * setViewShown, setViewOpen, setViewState and setSection all delegate to setViewVisible, so
   * showing a frame through them never brings it to the front.
   */
  public void setViewShown(ViewItem item, boolean shown) {
    setViewVisible(item, shown);
  }

  public void setViewOpen(ViewItem item, boolean open) {
    setViewVisible(item, open);
  }

  public void setViewState(ViewItem item, boolean shown) {
    setViewVisible(item, shown);
  }

  public void setSection(ViewItem item, boolean shown) {
    setViewVisible(item, shown);
  }

  /** Whether the view has a frame that is not hidden. */
  public boolean isViewShown(ViewItem item) {
    return hasFrame(item) && !isFrameHidden(item);
  }

  /**
   * isShown, isViewOpen and isViewVisible share isViewShown. hasView and containsView below only
   * test that a frame exists, hidden or not.
   */
  public boolean isShown(ViewItem item) {
    return isViewShown(item);
  }

  public boolean isViewOpen(ViewItem item) {
    return isViewShown(item);
  }

  public boolean isViewVisible(ViewItem item) {
    return isViewShown(item);
  }

  public boolean hasView(ViewItem item) {
    return hasFrame(item);
  }

  public boolean containsView(ViewItem item) {
    return hasFrame(item);
  }

  /** Holds back the relayout of the frames until {@link #resumeUpdates} is called as often. */
  public void suspendUpdates() {
    // Each call raises the nesting depth held in suspendCount by one. The depth starts at zero,
    // which means relayouts run at once.
    suspendCount++;
  }

  public void resumeUpdates() {
    // A resume at depth zero is ignored rather than driving the count negative. The relayout
    // happens only on the call that brings the depth from 1 to 0. For example, two suspends and
    // then two resumes relayout once, on the second resume.
    if (suspendCount > 0 && --suspendCount == 0) {
      updateLayout();
    }
  }

  /** Lays the frames out again. */
  public void updateLayout() {
    // While suspended this does nothing. The pending relayout then comes from the resumeUpdates
    // call that ends the suspension.
    if (suspendCount == 0) {
      revalidate();
      repaint();
    }
  }

  // ---- the design windows of the application window -------------------------------------

  public ModeView getPlan(DesignStage stage) {
    // Passes the stage to the split view, which chooses the mode view returned.
    return getViewManagerOfWindow().getPlan(stage);
  }

  public void showPlan(DesignStage stage) {
    // Delegates to the split view; no frame of this panel is touched.
    getViewManagerOfWindow().showPlan(stage);
  }

  public ProjectDesignWindow getCurrentDesignView() {
    // The current design view comes from the split view, not from this panel's layout field, so it
    // may differ from getDockingModel.
    return getViewManagerOfWindow().getCurrentDesignView();
  }

  public void showWindow(ProjectDesignWindow window) {
    // Delegates to showDesign on the split view.
    getViewManagerOfWindow().showDesign(window);
  }
}
