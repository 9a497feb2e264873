package ui.views.commands;

import java.util.Iterator;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.data.FloorplanDesign;
import ui.data.ProjectState;
import ui.data.SelectionModel2;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.Command;
import ui.project.ProjectManager;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.designs.DesignOpener;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.utils.AppEnvironment;
import ui.utils.Alignment;
import ui.utils.collections.CollectionUtils;

/**
 * Base for commands owned by a tab. It caches the owner's project and host frame, and keeps the
 * owner again under each view type it turns out to be.
 */
public abstract class ViewCommand extends CommandHandler {
  protected AppWindow frame;

  protected ProjectManager project;

  protected ProjectDesignWindow projectView;

  /** The same window as projectView, under the names the hardware actions read it by. */
  protected ProjectDesignWindow designWindow;

  protected ProjectDesignWindow projectOwner;

  protected FloorplanView designView;

  protected PlanAheadTab owner;

  public ViewCommand(PlanAheadTab owner) {
    super(owner);
    this.owner = owner;
    // A null owner leaves project and frame null. Methods that read owner directly need a non-null
    // owner.
    project = (owner != null ? owner.getProject() : null);
    frame = (owner != null ? owner.getHost2() : null);
    // projectView and designView are set only when the owner is of that type, so either, both or
    // neither may be null.
    if (owner instanceof ProjectDesignWindow) {
      projectView = (ProjectDesignWindow)owner;
      designWindow = projectView;
      projectOwner = projectView;
    }
    if (owner instanceof FloorplanView) {
      designView = (FloorplanView)owner;
    }
  }

  /**
   * Determines if the command is available for the specified stage.
   * 
   * @param stage the planning stage
   * @return true if visible
   */
  public boolean isAvailable(DesignStage stage) {
    // subclass can override, here or in the two checks it is made of
    return isAvailableFor(stage) && isShownFor(stage);
  }

  /**
   * Whether the command can run in the stage; by default whenever it is visible.
   */
  public boolean isAvailableFor(DesignStage stage) {
    return isVisibleState();
  }

  /**
   * Whether the command is shown in the stage; by default whenever it is visible.
   */
  public boolean isShownFor(DesignStage stage) {
    return isVisibleState();
  }

  /**
   * Decides if the command is visible.
   */
  @Override
  public boolean isVisibleState() {
    // In scratch I/O planner designs every command is hidden unless a subclass overrides
    // isExcluded to return true. This check runs before the superclass rules.
    if ( (project != null) && project.isScratchIoPlannerDesign() && ! isExcluded()) {
      return false;
    }

    boolean visible_OK = super.isVisibleState();
    // The Titan check can only hide a command, never show one. It matches getInfo() against the
    // hidden list.
    if ( (visible_OK) && AppEnvironment.isTitan() ) {
      if ( CollectionUtils.contains(Alignment.HIDDEN_COMMANDS, getInfo()) ) {
    	  visible_OK = false;
      }
    }

    return visible_OK;
  }

  /**
   * Subclasses return true to stay visible in scratch I/O planner designs.
   */
  protected boolean isExcluded() {
    return false;
  }

  /**
   * Decides whether the command can run for the given stage.
   */
  public boolean canRun(DesignStage stage) {
    // While a task runs, a stage other than the project manager is refused when the top view shows
    // a different plan type. A null projectView skips this check.
    if (!stage.equals(DesignStage.PROJECT_MANAGER) && AppEnvironment.isTaskRunning()
        && (projectView != null) && !projectView.getTopView().getPlanType().equals(stage)) {
      return false;
    }

    // The stage must also pass isRunnable and isAvailable.
    return ((!AppEnvironment.isTaskRunning() || !isAllowed()) && isRunnable(stage))
        && isAvailable(stage);
  }

  public ProjectDesignWindow getProjectView() {
    return projectView;
  }

  public FloorplanView getDesignView() {
    return designView;
  }

  /**
   * Reads the owner's project on each call rather than the cached field, so the answer does not
   * depend on cleanup. True only for a diskless project.
   */
  protected boolean hasDesign() {
    ProjectManager proj = (owner != null) ? owner.getProject() : null;
    return ((proj != null) && proj.isDiskless());
  }

  /**
   * True only for an IP-only project.
   */
  protected boolean hasProject() {
    ProjectManager proj = (owner != null) ? owner.getProject() : null;
    return ((proj != null) && proj.isIpOnlyProject());
  }

  /**
   * True only for a block design project.
   */
  protected boolean hasCheckpoint() {
    ProjectManager proj = (owner != null) ? owner.getProject() : null;
    return ((proj != null) && proj.isBlockDesign());
  }

  protected boolean isBusy2() {
    return (owner != null) && owner.isSimulationRunning();
  }

  /**
   * True while the owner reports a running simulation; false without an owner.
   */
  protected boolean isSimulationRunning() {
    return (owner != null) && owner.isSimulationRunning();
  }

  /**
   * True when the owner's current project is a block design project.
   */
  protected boolean isBlockDesign() {
    ProjectManager proj = (owner != null) ? owner.getProject() : null;
    return ((proj != null) && proj.isBlockDesign());
  }

  /**
   * True when the owner has a project open.
   */
  protected boolean hasProjectOpen() {
    return (owner != null) && owner.hasProject();
  }

  /**
   * Returns the tab this command was created for.
   */
  public PlanAheadTab getSource() {
    return owner;
  }

  protected FloorplanDesign getDesignData() {
    return owner.getProjectData();
  }

  protected SelectionModel2 getDesignContext() {
    return owner.getProjectDataJ();
  }

  /**
   * Requires a non-null projectView. If the stage's view was never created, only RESULTS_ANALYSIS
   * with a running primary run counts as set.
   */
  protected boolean isPrimaryStateSet(DesignStage plan) {
    boolean isSet;

    if (projectView.getPlanningMode().equals(plan)) {
      isSet = projectView.getProjectBase().isImplRunFlagged();
    }
    else {
      ProjectDesignWindow view = projectView.getTopView().getPlan(plan).getCurrentView();

      if (view != null) {
        isSet = view.getProjectBase().isImplRunFlagged();
      }
      else {
        // For when the view isn't created
        isSet = plan.equals(DesignStage.RESULTS_ANALYSIS) && project.getPrimaryRun().isRunning();
      }
    }

    return isSet;
  }

  /**
   * Requires a non-null projectView. Without a view for the stage, only NETLIST_PLANNING with a
   * running secondary run counts. A null secondary run counts as not set.
   */
  protected boolean isSecondaryStateSet(DesignStage plan) {
    boolean isSet;

    if (projectView.getPlanningMode().equals(plan)) {
      isSet = projectView.getProjectBase().isSynthRunFlagged();
    }
    else {
      ProjectDesignWindow view = projectView.getTopView().getPlan(plan).getCurrentView();

      if (view != null) {
        isSet = view.getProjectBase().isSynthRunFlagged();
      }
      else {
        // For when the view isn't created
        isSet = plan.equals(DesignStage.NETLIST_PLANNING)&& project.getSecondaryRun() != null
            && project.getSecondaryRun().isRunning();
      }
    }

    return isSet;
  }

  /**
   * Returns true if contained or handled per stage
   */
  private boolean isRunnable(DesignStage stage) {
    ProjectDesignWindow view = projectView;
    ProjectManager proj = project;

    // Without a projectView the owner must be a MainViewManager, or the cast throws
    // ClassCastException.
    if (view == null) {
      view = ((MainViewManager)owner).getDesignView();
    }

    if (proj == null) {
      proj = owner.getProject();
    }

    if ((view != null) && (proj != null)) {
      // A non-empty view for the stage makes it runnable whatever the run state.
      if (!view.getProjectBase().isEmpty() && view.getPlanningMode().equals(stage)) {
        return true;
      }

      ProjectDesignWindow v = view.getTopView().getPlan(stage).getCurrentView();
      if ((v != null) && !v.getProjectBase().isEmpty()) {
        return true;
      }

      // With no loaded view, netlist planning needs a non-RTL design or a finished secondary run.
      // Results analysis needs a complete primary run. RTL planning needs at least one RTL design.
      // Any other stage is allowed.
      if (stage.equals(DesignStage.NETLIST_PLANNING)) {
        return (!proj.isRtlDesign() || (proj.isRtlDesign() && proj.getSecondaryRun() != null
            && proj.getSecondaryRun().isDone()));
      }
      else if (stage.equals(DesignStage.RESULTS_ANALYSIS)) {
        return proj.getPrimaryRun().isComplete();
      }
      else if (stage.equals(DesignStage.RTL_PLANNING)) {
        return proj.isRtlDesign() && !proj.getDesigns().getRtlDesigns().isEmpty();
      }

      return true;
    }

    return false;
  }

  @Override
  protected void run() {
    // default
  }

  /**
   * Whether the command can run for the net; by default whenever it can run at all.
   */
  public boolean isAvailable(ui.data.netlist.Net net) {
    return isAvailable();
  }

  /**
   * Runs the command for the given planning stage, opening the stage's view first when needed.
   */
  public void executeFor(final Command command, DesignStage stage) {
    MainViewManager topView = getTopView();
    ProjectDesignWindow current = topView.getDesignView();

    // && binds tighter than ||. The stage is switched or opened when no view is open, when the
    // current view is empty and not in debug mode, or when it belongs to another stage.
    if (current == null || current.getProjectBase().isEmpty() && !current.isDebugMode()
        || !current.getPlanningMode().equals(stage)) {
      ProjectDesignWindow dsgView = topView.getPlan(stage).getCurrentView();
      if ((dsgView != null) && !dsgView.getProjectBase().isEmpty()) {
        topView.showPlan(stage);
        runCommand(command);
      }
      else {
        if (stage.equals(DesignStage.PROGRAM_DEBUG)) {
          // Debug opens through the hardware manager command. The command runs only when that
          // execute() returns true.
          CommandHandler hwManager = topView.findCommand(CommandId.OPEN_HARDWARE_MANAGER);
          if ((hwManager != null) && hwManager.isExecutable() && hwManager.execute()) {
            runCommand(command);
          }
        }
        else {
          // Opening is asynchronous. The command runs from the listener, and only when the task
          // ends with STATUS_DONE.
          new DesignOpener(topView, stage, new Task.TaskEndListener() {
            @Override
            public void taskEnded(int status) {
              if (status == TaskStatus.STATUS_DONE) {
                runCommand(command);
              }
            }
          });
        }
      }
    }
    else {
      runCommand(command);
    }
  }

  protected MainViewManager getTopView() {
    return (owner instanceof MainViewManager) ? (MainViewManager)owner : projectView
        .getTopView();
  }

  private void runCommand(Command command) {
    ViewCommand cmd = findCommand(command);
    // No match, or a match that is not executable, is silently skipped.
    if ((cmd != null) && cmd.isExecutable()) {
      cmd.execute();
    }
  }

  /**
   * Looks in the current design view first, then in the top view. It returns null when no design
   * view is open. Any handler found must be a ViewCommand, or the cast throws.
   */
  protected ViewCommand findCommand(Command cmd) {
    MainViewManager topView = getTopView();
    ViewCommand vc = null;

    PlanaheadTab view = topView.getDesignView();
    if (view != null) {
      vc = (ViewCommand)view.findCommand(cmd);
      if (vc == null) {
        vc = (ViewCommand)topView.findCommand(cmd);
      }
    }

    return vc;
  }

  /**
   * Stops at the first file set with errors or source file marked blocking. An empty context gives
   * false.
   */
  protected boolean hasBlockingItems() {
    for (Iterator iterator = getDesignContext().getObjects(FileSet.class).iterator(); iterator.hasNext();) {
      FileSet ip1 = (FileSet)iterator.next();
      if (ip1.getFileSetType().hasErrors()) {
        return true;
      }
    }

    for (Iterator iterator1 = getDesignContext().getObjects(SrcFile.class).iterator(); iterator1
        .hasNext();) {
      SrcFile ip1 = (SrcFile)iterator1.next();
      if (ip1.getFileType().hasBlocking()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Same scan as hasBlockingItems, using warnings and advisory flags.
   */
  protected boolean hasAdvisoryItems() {
    for (Iterator iterator = getDesignContext().getObjects(FileSet.class).iterator(); iterator.hasNext();) {
      FileSet ip1 = (FileSet)iterator.next();
      if (ip1.getFileSetType().hasWarnings()) {
        return true;
      }
    }

    for (Iterator iterator1 = getDesignContext().getObjects(SrcFile.class).iterator(); iterator1
        .hasNext();) {
      SrcFile ip1 = (SrcFile)iterator1.next();
      if (ip1.getFileType().hasAdvisory()) {
        return true;
      }
    }

    return false;
  }

  /**
   * Only project is cleared. The view fields and owner are kept.
   */
  @Override
  public void cleanup() {
    project = null;
  }

  public boolean hasItems() {
    ProjectState state = owner.getProjectState();
    return ((state != null) && !state.isEmpty());
  }

  /**
   * Requires a non-null projectView.
   */
  public DockableView getDetailView() {
    return getProjectView().getDesignPanel().getDetailView();
  }

  public ViewItem getCurrentDescriptor() {
    DockableView dv = getDetailView();
    return (dv != null) ? dv.getDescriptor() : null;
  }

  public boolean isCurrentItem(ViewItem item) {
    // Reference comparison. With no detail view, only a null item matches.
    return (getCurrentDescriptor() == item);
  }
}
