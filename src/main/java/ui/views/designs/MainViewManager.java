package ui.views.designs;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.MenuManager;
import ui.PlanAhead;
import ui.PlanAheadTab;
import ui.TclCommandManager;
import ui.ToolbarManager;
import ui.data.rtl.Template;
import ui.dlg.base.ProgressDialog;
import ui.views.slackhistogram.EndpointSlackHistogramView;
import ui.docs.tabs.DocumentTabPane;
import ui.frmwork.Task;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.gettingstarted.GettingStartedView;
import ui.navigator.ReportNavigatorView;
import ui.extensions.gui.handlers.HandlerRegistry;
import ui.pdm.command.PdmCommandHandlers;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJButton;
import ui.views.ActionItem;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.TclConsoleView;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewItem;
import ui.views.ViewToggleManager;
import ui.views.toggle.ViewNavigatorToggle;
import ui.views.ViewType2;
import ui.views.actions.OpenHardwareManagerCmd;
import ui.views.checkpoint.OpenCheckpointCommand;
import ui.views.commands.BoardStoreCommand;
import ui.views.commands.ExitAppCommand;
import ui.views.commands.ViewTaskCommand;
import ui.views.commands.OpenInNewWindowAction;
import ui.views.delete.CopyAction;
import ui.views.delete.PasteAction;
import ui.views.commands.TclStoreAction;
import ui.views.commands.ToolsOptionsAction;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.commands.XhubStoreCommand;
import ui.views.feedback.BuildFeedbackCmd;
import ui.views.ipcommands.NewIpLocationHandler;
import ui.views.ipcommands.OpenIPLocationAction;
import ui.views.project.NewProjectCommand;
import ui.views.project.OpenExampleProjectCommand;
import ui.views.project.OpenProjectCommand;
import ui.views.T.actions.FlowNavigatorBase;
import ui.views.T.actions.FlowNavigatorView;
import ui.views.editor.CodeView;
import ui.views.experiment.DesignRunsView;
import ui.views.experiment.LogView2;
import ui.views.fileset.FileSetView;
import ui.views.findinfiles.FindInFilesView;
import ui.views.gettingstarted.WelcomePage;
import ui.views.messages2.MessageView;
import ui.views.simulation.SimulationTab;
import ui.views.simulation3.SimulationView;

/**
 * The main view of an application window. It keeps one stage view (ModeView) per design stage of
 * the project, each with its design windows, and shows the design window of the active stage in
 * the docking panel, with the flow navigator and the other views docked around it. A window
 * without a project shows the welcome page in the workspace of the docking panel instead.
 */
public class MainViewManager extends PlanAheadTab {

	private Map<DesignStage, ModeView> plans;
	private DesignStage activeStage;
	private ProjectDesignWindow activeView;
	private ui.views.PlanAheadTab dockingPanel;
	private FlowNavigatorBase navigator;
	private DockableView gettingStarted;
	private JPanel viewArea;
	private JPanel messageBar;
	/** In the message bar: the out-of-date items of the design window shown. */
	private BannerPanel2 outOfDateBanner;
	private JPanel topPanel;
	private List<GuiEventListener> listeners;
	private Map<ViewItem, ResourceJButton> viewButtons;
	private boolean renderingSuspended;
	private boolean closed;
	private Template template;
	private FindInFilesView findInFilesView;
	private ViewToggleManager toggleManager;
	/** The views that all design windows of the window share: the sources and the Tcl console. */
	private Map<ViewItem, DockableView> sharedViews = new HashMap<ViewItem, DockableView>();

	/**
	 * The main view of a project works on the project's own design, whose selection its shared
	 * views (the sources) follow.
	 */
	public MainViewManager(AppWindow host, ProjectManager project) {
		super(host, project, (project != null) ? project.getCurrentProject() : null);
		plans = new EnumMap<DesignStage, ModeView>(DesignStage.class);
		activeStage = DesignStage.PROJECT_MANAGER;
		listeners = new ArrayList<GuiEventListener>();
		viewButtons = new HashMap<ViewItem, ResourceJButton>();

		viewArea = new JPanel(new BorderLayout());
		messageBar = new JPanel(new BorderLayout());
		messageBar.setVisible(false);
		outOfDateBanner = new BannerPanel2(false);
		outOfDateBanner.setBannerStyle(BannerPanel2.BannerStyleKind.WARNING);
		messageBar.add(outOfDateBanner, BorderLayout.CENTER);
		topPanel = new JPanel(new BorderLayout());
		topPanel.add(messageBar, BorderLayout.NORTH);
		viewArea.add(topPanel, BorderLayout.NORTH);

		dockingPanel = new ui.views.PlanAheadTab(host);
		setLayoutManager(dockingPanel.getDockingFrames());
		if (project == null) {
			gettingStarted = AppEnvironment.isVitisAnalyzer() ? new GettingStartedView(this)
					: AppEnvironment.isPdmMode() ? new ui.h.l.gettingstarted.GettingStartedView(this) : new WelcomePage(this);
		} else if (AppEnvironment.isVitisAnalyzer()) {
			navigator = new ReportNavigatorView(this);
			viewArea.add(navigator, BorderLayout.WEST);
			// Its rows take their width from the navigator's: it is told each time it shows at a new size.
			navigator.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					navigator.onShown();
				}
			});
		}
		viewArea.add(dockingPanel, BorderLayout.CENTER);
	}

	@Override
	protected void buildView() {
		// The view area is built in the constructor, after the fields of this class exist.
	}

	@Override
	public AppWindow getHost() {
		return getHost2();
	}

	// ------------------------------------------------------------------------------------------
	// Owner window
	// ------------------------------------------------------------------------------------------

	public AppWindow getOwner() {
		return getHost2();
	}

	public AppWindow getAppWindow() {
		return getHost2();
	}

	public AppWindow getMainWindow() {
		return getHost2();
	}

	public AppWindow getMainView() {
		return getHost2();
	}

	public AppWindow getPrimaryWindow() {
		return getHost2();
	}

	public AppWindow getContext() {
		return getHost2();
	}

	public JFrame getFrame() {
		return getHost2().getFrame();
	}

	public JFrame getParentFrame() {
		return getFrame();
	}

	public JFrame getOwnerFrame() {
		return getFrame();
	}

	public JFrame getOwnerWindow() {
		return getFrame();
	}

	public JFrame getParentWindow() {
		return getFrame();
	}

	public JFrame getHostWindow() {
		return getFrame();
	}

	public JFrame getParentComponent() {
		return getFrame();
	}

	public JFrame getHostComponent() {
		return getFrame();
	}

	public JFrame getDialogParent() {
		return getFrame();
	}

	public MenuManager getMenuManager() {
		return getHost2().getMenuManager();
	}

	public ToolbarManager getDesignModel() {
		return getHost2().getDesignModel();
	}

	/** The area the window shows for this view: the docking panel, or the welcome page. */
	public JPanel getViewAreaComponent() {
		return viewArea;
	}

	// ------------------------------------------------------------------------------------------
	// Project
	// ------------------------------------------------------------------------------------------

	public ProjectManager getProjectManager() {
		return getProject();
	}

	public ProjectManager getCurrentProject() {
		return getProject();
	}

	public ProjectManager getDebugCoreSource() {
		return getProject();
	}

	public boolean isProjectOpen() {
		return getProject() != null && !closed;
	}

	public boolean isOpen() {
		return isProjectOpen();
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean isEmptyProject() {
		return getProject() == null || getProject().getProjects().size() <= 1;
	}

	public boolean isNonProjectMode() {
		return getProject() != null && getProject().isDiskless();
	}

	public boolean isBusy() {
		return TclCommandManager.getInstance().isBusy();
	}

	public TclCommandManager getRunner() {
		return TclCommandManager.getInstance();
	}

	public TclCommandManager getRunManager() {
		return TclCommandManager.getInstance();
	}

	public boolean hasBackgroundTask() {
		return AppEnvironment.isTaskRunning();
	}

	/** Runs may change while the project is writable and no task is running. */
	public boolean canModifyRuns() {
		return isProjectOpen() && !getProject().isReadOnlyProject() && !hasBackgroundTask();
	}

	public boolean isRecentFilesEnabled() {
		return !AppEnvironment.isVivadoLab();
	}

	public boolean isRenderingSuspended() {
		return renderingSuspended;
	}

	/** Suspends repainting of the shown design until the next refresh. */
	public void pauseCurrent() {
		renderingSuspended = true;
	}

	public boolean isConsoleActive() {
		return dockingPanel != null && dockingPanel.getActiveFrame() != null
				&& ViewType2.CONSOLE.getName().equals(dockingPanel.getActiveFrame().getKey());
	}

	public boolean isProgramDebugActive() {
		return activeStage == DesignStage.PROGRAM_DEBUG;
	}

	/** Whether the project of the window is locked against changes. */
	public boolean isLocked() {
		return getProject() != null && getProject().isLocked();
	}

	// ------------------------------------------------------------------------------------------
	// Tasks
	// ------------------------------------------------------------------------------------------

	/**
	 * Whether the window may go on with the next task: its callers go on only on true, which
	 * holds while no Tcl command runs.
	 */
	public boolean isTclBusy() {
		return !isBusy();
	}

	/** Whether Tcl commands wait or run, so that a new task has to come after them. */
	public boolean hasPendingTclCommands() {
		return TclCommandManager.getInstance().getBusyState() > 0;
	}

	public boolean hasRunningTasks() {
		return hasBackgroundTask();
	}

	/**
	 * Runs the task in a progress dialog unless another task runs.
	 *
	 * @return false when the task did not start
	 */
	public boolean tryRunTask(Task task, boolean allowBackground, boolean startInBackground, boolean cancelDisabled, boolean showAtOnce) {
		if (hasRunningTasks()) {
			return false;
		}
		new ProgressDialog(getFrame(), task, allowBackground, startInBackground, cancelDisabled,
				showAtOnce ? 0 : ProgressDialog.DEFAULT_DELAY, true);
		return true;
	}

	/** Runs the task in a progress dialog once the Tcl commands running now have finished. */
	public void queueTask(boolean allowBackground, Task task, boolean startInBackground, boolean cancelDisabled) {
		TclCommandManager.runWhenIdle(() -> SwingUtilities.invokeLater(() ->
				new ProgressDialog(getFrame(), task, allowBackground, startInBackground, cancelDisabled, ProgressDialog.DEFAULT_DELAY, true)));
	}

	// ------------------------------------------------------------------------------------------
	// Stages
	// ------------------------------------------------------------------------------------------

	/**
	 * The view of the stage, made on first use.
	 */
	public ModeView getPlan(DesignStage stage) {
		ModeView plan = plans.get(stage);
		if (plan == null && getProject() != null) {
			plan = createPlan(stage);
			plans.put(stage, plan);
		}
		return plan;
	}

	private ModeView createPlan(DesignStage stage) {
		switch (stage) {
		case RTL_PLANNING:
			return new RtlPlanningView(getProject(), this);
		case RTL_DATAFLOW:
			return new DataflowTaskBanner(getProject(), this);
		case NETLIST_PLANNING:
			return new DesignView(getProject(), this);
		case IO_EMPTY_PLANNING:
			return new IoPlanningView(getProject(), this);
		case RESULTS_ANALYSIS:
			return new ResultsAnalysisView(getProject(), this);
		case PROGRAM_DEBUG:
			return new ProgramDebugView(getProject(), this);
		case IP_INTEGRATOR:
			return new IntegratorViewManager(this);
		case SIMULATION:
			return new SimulationView(getProject(), this);
		case PROJECT_MANAGER:
		default:
			// The analyzer and the power design manager show their own main view of the project.
			if (AppEnvironment.isVitisAnalyzer()) {
				return new ui.workspace.MainWorkspaceFactory(getProject(), this);
			} else if (AppEnvironment.isPdmMode()) {
				return new ui.pdm.views.PdmViewProvider(getProject(), this);
			}
			return new ModeView(getProject(), stage, this);
		}
	}

	public ModeView getModeView(DesignStage stage) {
		return getPlan(stage);
	}

	public ModeView getView(DesignStage stage) {
		return getPlan(stage);
	}

	public ModeView getStagePanel(DesignStage stage) {
		return getPlan(stage);
	}

	/** The stage view whose views hold the design window, or null. */
	public ModeView getPlanFor(ProjectDesignWindow view) {
		for (ModeView plan : plans.values()) {
			if (viewsOf(plan).contains(view)) {
				return plan;
			}
		}
		return null;
	}

	public ProjectDesignWindow getPlanView(DesignStage stage) {
		ModeView plan = getPlan(stage);
		return (plan != null) ? plan.getActiveView() : null;
	}

	public ProjectDesignWindow getDesignWindow(DesignStage stage) {
		return getPlanView(stage);
	}

	public boolean hasPlanViews(DesignStage stage) {
		ModeView plan = plans.get(stage);
		return plan != null && !viewsOf(plan).isEmpty();
	}

	public boolean isStageOpen(DesignStage stage) {
		return hasPlanViews(stage);
	}

	public DesignStage getActiveStage() {
		return activeStage;
	}

	public DesignStage getPlanType() {
		return activeStage;
	}

	public void setActiveStage(DesignStage stage) {
		showPlan(stage);
	}

	/**
	 * Shows the design window of the stage, making the stage view and its window first when
	 * needed; the stage is the active one once its window shows.
	 */
	public void showPlan(DesignStage stage) {
		ModeView plan = getPlan(stage);
		if (plan == null) {
			return;
		}
		if (plan.getActiveView() == null) {
			plan.ensureView();
		}
		ProjectDesignWindow view = plan.getActiveView();
		if (view != null) {
			activeStage = stage;
			switchView(view);
		}
	}

	public void showStage(DesignStage stage) {
		showPlan(stage);
	}

	public void selectMode(DesignStage stage) {
		showPlan(stage);
	}

	/**
	 * Shows the stage last shown, the project manager at first; without a project, the welcome
	 * page in the workspace of the docking panel.
	 */
	public void restorePlanView() {
		renderingSuspended = false;
		if (getProject() != null) {
			showPlan(activeStage);
		} else if (documentArea == null) {
			documentArea = dockingPanel.showWorkspace(gettingStarted);
		}
		// Hiding the frames around the stage's window or the welcome page is no layout change to
		// undo.
		getLayoutManager().discardAllUndoEdits();
	}

	/**
	 * Closes the views of the stage; the project manager is shown when the stage was active and
	 * is not the project manager itself.
	 */
	public void closeStage(DesignStage stage) {
		ModeView plan = plans.remove(stage);
		if (plan == null) {
			return;
		}
		if (activeStage == stage && stage != DesignStage.PROJECT_MANAGER) {
			activeStage = DesignStage.PROJECT_MANAGER;
			restorePlanView();
		}
		for (ProjectDesignWindow view : new ArrayList<ProjectDesignWindow>(viewsOf(plan))) {
			plan.onViewRemoved(view);
		}
		plan.cleanup();
	}

	// ------------------------------------------------------------------------------------------
	// Design windows
	// ------------------------------------------------------------------------------------------

	/**
	 * Shows the design window in the docking panel and makes it the active one.
	 */
	public void switchView(ProjectDesignWindow view) {
		switchView(view, true);
	}

	/** As {@link #switchView(ProjectDesignWindow)}; the saved arrangement of the frames is applied only when asked. */
	private void switchView(ProjectDesignWindow view, boolean applyLayout) {
		if (view == null || dockingPanel == null) {
			return;
		}
		activeView = view;
		ModeView plan = getPlanFor(view);
		if (plan != null) {
			plan.setCurrentView(view);
		}
		if (applyLayout) {
			dockingPanel.setLayoutTab(view);
		}
		if (navigator == null) {
			// The flow navigator lists the commands of the design window shown, and takes its
			// width from them: it is built with the first design window.
			navigator = new FlowNavigatorView(this);
			viewArea.add(navigator, BorderLayout.WEST);
		}
		navigator.update();
		showOutOfDateItems(view);
		viewArea.revalidate();
		viewArea.repaint();
		getHost2().refreshMenus();
		fireEvent();
	}

	/**
	 * Shows the design window's out-of-date items in the message bar while it is out of date, and
	 * hides the bar otherwise.
	 */
	private void showOutOfDateItems(ProjectDesignWindow view) {
		ArrayList<ActionItem> items = new ArrayList<ActionItem>();
		if (view.isOutOfDate()) {
			view.addOutOfDateItems(items);
		}
		outOfDateBanner.setActionItems(items);
		messageBar.setVisible(!items.isEmpty());
	}

	public void showDesign(ProjectDesignWindow view) {
		switchView(view);
	}

	/** Shows the design window when a run has ended, with the views its run controls name in front. */
	public void setActiveView(ProjectDesignWindow view) {
		// The window already shown keeps the frames that the user has brought to the front.
		switchView(view, view != activeView);
		if (view != null && view == activeView) {
			view.refreshRunControls();
		}
	}

	/** Switches to the shown design window again, so its views pick up changed state. */
	public void refreshViewState(ProjectDesignWindow view) {
		if (view != null && view == activeView) {
			switchView(view);
		}
	}

	public void refreshFor(ProjectDesignWindow view) {
		refreshViewState(view);
	}

	public ProjectDesignWindow getActiveView() {
		return activeView;
	}

	public ProjectDesignWindow getDesignView() {
		return activeView;
	}

	public ProjectDesignWindow getDesignWindow() {
		return activeView;
	}

	public ProjectDesignWindow getActiveWindow() {
		return activeView;
	}

	public ProjectDesignWindow getActiveDesign() {
		return activeView;
	}

	public ProjectDesignWindow getActiveFrame() {
		return activeView;
	}

	public ProjectDesignWindow getActiveTab() {
		return activeView;
	}

	/**
	 * The document area shown: the welcome page's without a project, else that of the design window
	 * shown, whose documents the menus bound to this view act on.
	 */
	@Override
	public ui.views.workspace.Workspace2 getDocumentArea() {
		return (documentArea == null && activeView != null) ? activeView.getDocumentArea() : documentArea;
	}

	/**
	 * The document area of the design window shown, whose holder is the view active in it; null on
	 * the welcome page.
	 */
	public ui.views.workspace.Workspace2 getSelectedTab() {
		return (activeView != null) ? activeView.getDocumentArea() : null;
	}

	/** The view active in the document area shown; null on the welcome page, which has none. */
	@Override
	public DockableView getHolder() {
		return (getSelectedTab() != null) ? getSelectedTab().getHolder() : null;
	}

	public ProjectDesignWindow getSelectedWindow() {
		return activeView;
	}

	public ProjectDesignWindow getCurrentDesign() {
		return activeView;
	}

	public ProjectDesignWindow getCurrentDesignView() {
		return activeView;
	}

	public ProjectDesignWindow getCurrentView() {
		return activeView;
	}

	public ProjectDesignWindow getCurrentWindow() {
		return activeView;
	}

	public ProjectDesignWindow getProjectWindow() {
		return activeView;
	}

	public ProjectDesignWindow getProjectDesignWindow() {
		return activeView;
	}

	public ProjectDesignWindow getPlanaheadTab() {
		return activeView;
	}

	public ProjectDesignWindow getCommandContext() {
		return activeView;
	}

	public ProjectDesignWindow getDescription() {
		return activeView;
	}

	public ProjectDesignWindow getProgressMonitor() {
		return activeView;
	}

	public ProjectDesignWindow getEditorView() {
		return activeView;
	}

	/** Opens the project of the project file in this window, running no scripts after it. */
	public void openProject(String projectFile) {
		openProject(projectFile, null);
	}

	public ProjectDesignWindow getIconProvider() {
		return activeView;
	}

	public ProjectDesignWindow getPartitionHost() {
		return activeView;
	}

	public ProjectDesignWindow getSettings() {
		return activeView;
	}

	public ProjectDesignWindow getContent() {
		return activeView;
	}

	/** The design window of the design, in any stage, or null. */
	public ProjectDesignWindow findViewFor(Design design) {
		for (ModeView plan : plans.values()) {
			ProjectDesignWindow view = plan.findViewFor(design);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** The design windows of all stages. */
	public Collection<ProjectDesignWindow> getDesignWindows() {
		ArrayList<ProjectDesignWindow> windows = new ArrayList<ProjectDesignWindow>();
		for (ModeView plan : plans.values()) {
			windows.addAll(viewsOf(plan));
		}
		return windows;
	}

	/** The views of a stage; a design stage holds no list of them before its first design opens. */
	private static Collection<? extends ProjectDesignWindow> viewsOf(ModeView plan) {
		return (plan.getViews() != null) ? plan.getViews() : new ArrayList<ProjectDesignWindow>();
	}

	public Collection<ProjectDesignWindow> getDesignViews() {
		return getDesignWindows();
	}

	public Collection<ProjectDesignWindow> getOpenViews() {
		return getDesignWindows();
	}

	public Collection<ProjectDesignWindow> getProjectTabs() {
		return getDesignWindows();
	}

	public Collection<ProjectDesignWindow> getProjectWindows() {
		return getDesignWindows();
	}

	/** The simulation windows, each a source of waveform and code views. */
	public List<SimulationTab> getSimulationTabs() {
		ArrayList<SimulationTab> tabs = new ArrayList<SimulationTab>();
		for (ProjectDesignWindow view : getDesignWindows()) {
			if (view instanceof SimulationTab) {
				tabs.add((SimulationTab) view);
			}
		}
		return tabs;
	}

	public List<SimulationTab> getSourceViews() {
		return getSimulationTabs();
	}

	public boolean hasSourceViews() {
		return !getSimulationTabs().isEmpty();
	}

	public boolean hasDebugViews() {
		return hasPlanViews(DesignStage.PROGRAM_DEBUG);
	}

	public ProgramDebugView getDebugView() {
		ModeView plan = plans.get(DesignStage.PROGRAM_DEBUG);
		return (plan instanceof ProgramDebugView) ? (ProgramDebugView) plan : null;
	}

	public ProgramDebugView getHardwareState() {
		return (ProgramDebugView) getPlan(DesignStage.PROGRAM_DEBUG);
	}

	public UnconnectedHardwareView getHardwareView() {
		ProjectDesignWindow view = getPlanView(DesignStage.PROGRAM_DEBUG);
		return (view instanceof UnconnectedHardwareView) ? (UnconnectedHardwareView) view : null;
	}

	/**
	 * Takes the design window out of its stage; the project manager is shown when it was the
	 * active one.
	 */
	public void removeView(ProjectDesignWindow view) {
		ModeView plan = getPlanFor(view);
		if (plan != null) {
			plan.onViewRemoved(view);
		}
		if (view == activeView) {
			activeView = null;
			if (activeStage != DesignStage.PROJECT_MANAGER) {
				activeStage = DesignStage.PROJECT_MANAGER;
				restorePlanView();
			}
		}
	}

	public void removeTab(ProjectDesignWindow view) {
		removeView(view);
	}

	/** Takes a docked view out of the docking panel. */
	public void removeView(DockableView view) {
		if (dockingPanel != null) {
			dockingPanel.hideFrame(view.getDescriptor());
		}
	}

	/**
	 * Removes every design window, and first the views they share, which show them; none is shown
	 * again in their place. The Tcl console stays: it is the window's for all its projects.
	 */
	public void removeAllViews() {
		DockableView console = takeConsole();
		for (DockableView view : sharedViews.values()) {
			view.cleanup();
		}
		sharedViews.clear();
		if (console != null) {
			sharedViews.put(ViewType2.CONSOLE, console);
		}
		activeStage = DesignStage.PROJECT_MANAGER;
		for (DesignStage stage : new ArrayList<DesignStage>(plans.keySet())) {
			closeStage(stage);
		}
		activeView = null;
	}

	public boolean hasUnsavedViews() {
		return new UnsavedChangesManager(this).hasUnsavedChanges();
	}

	public boolean allViewsSaved() {
		return !hasUnsavedViews();
	}

	/** Asks to save the unsaved changes before the operation; true when it may go on. */
	public boolean confirmUnsavedChanges(String operation) {
		if (!hasUnsavedViews()) {
			return true;
		}
		AtomicBoolean goOn = new AtomicBoolean();
		UnsavedChangesManager unsaved = new UnsavedChangesManager(this);
		unsaved.setBlocking(true);
		unsaved.confirmSaveBeforeClose(operation, () -> goOn.set(true));
		return goOn.get();
	}

	/** Lets the open design windows write their pending edits to the design. */
	public void flushPendingChanges() {
		for (ProjectDesignWindow view : getDesignWindows()) {
			view.refresh();
		}
	}

	// ------------------------------------------------------------------------------------------
	// Closing
	// ------------------------------------------------------------------------------------------

	/**
	 * Closes the design windows of the stages, and shows the project's own; the views they share
	 * stay (removeAllViews takes them). The task runs after them.
	 */
	public void closeViews(boolean confirm, Task task, boolean deleteProject, boolean force) {
		if (confirm && !confirmUnsavedChanges("closing")) {
			return;
		}
		for (DesignStage stage : new ArrayList<DesignStage>(plans.keySet())) {
			if (stage != DesignStage.PROJECT_MANAGER) {
				closeStage(stage);
			}
		}
		runTask(task);
	}

	/** Closes the design windows of the stages; all false closes the hardware manager's only (its session closed). */
	public void closeAllViews(boolean confirm, Task task, boolean force, boolean all) {
		if (!all) {
			closeDebugViewsThen(false, task, confirm, force);
			return;
		}
		closeViews(confirm, task, false, force);
	}

	public void closeViewsThen(Task task, boolean confirm, boolean closeProject, boolean deleteProject, boolean force) {
		closeViews(confirm, task, deleteProject, force);
	}

	public void closeDebugViewsThen(boolean closeProject, Task task, boolean confirm, boolean force) {
		closeStage(DesignStage.PROGRAM_DEBUG);
		runTask(task);
	}

	/** Closes one simulation window, or all of them for null. */
	public void closeSimulationView(SimulationTab simulation, boolean confirm, boolean closeProject, boolean resetWaveform, boolean force) {
		if (simulation != null) {
			removeView(simulation);
		} else {
			if (plans.get(DesignStage.SIMULATION) instanceof SimulationView) {
				((SimulationView) plans.get(DesignStage.SIMULATION)).closeSimulations(null, confirm, closeProject, resetWaveform, force);
			}
			closeStage(DesignStage.SIMULATION);
		}
	}

	@Override
	public void runTask(Task task) {
		if (task != null) {
			new ProgressDialog(getFrame(), task).start();
		}
	}

	/** Closes the window this view belongs to. */
	public void closeWindow() {
		closed = true;
		PlanAhead.getInstance().closeWindow(getHost2());
	}

	@Override
	public void cleanup() {
		removeAllViews();
		DockableView console = takeConsole();
		if (console != null) {
			console.cleanup();
		}
		if (navigator != null) {
			navigator.cleanup();
		}
		closed = true;
		if (dockingPanel != null) {
			dockingPanel.cleanup();
		}
		listeners.clear();
		super.cleanup();
	}

	// ------------------------------------------------------------------------------------------
	// Docked views
	// ------------------------------------------------------------------------------------------

	public ui.views.PlanAheadTab getPlanAheadTab() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getPlanTab() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getViewArea() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getViewManager() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getLayout() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getViewTabManager() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getTabRegistry() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getViewRegistry() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getViewState() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getSectionPanel() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getToolPanel() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getDockingManager() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getWindowManager() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getConsoleView() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getSelectionModel() {
		return dockingPanel;
	}

	public ui.views.PlanAheadTab getEditorPane() {
		return dockingPanel;
	}

	public JPanel getMessageBar() {
		return messageBar;
	}

	public JPanel getTopPanel() {
		return topPanel;
	}

	public FlowNavigatorBase getNavigator() {
		return navigator;
	}

	public DockableView getGettingStarted() {
		return gettingStarted;
	}

	/** The docked view of the type, or null. */
	public DockableView getView(ViewType2 type) {
		DockableView shared = getSharedView(type);
		if (shared != null) {
			return shared;
		}
		return (activeView != null) ? activeView.findView(type) : null;
	}

	/** Takes the Tcl console out of this view, which then no longer cleans it up; null if none. */
	public DockableView takeConsole() {
		return sharedViews.remove(ViewType2.CONSOLE);
	}

	/** Shows the window's Tcl console, made by an earlier view of the window, in this view. */
	public void keepConsole(DockableView console) {
		console.setHost(this);
		// and its editor, whose actions (Find In Files) ask it for the window
		((TclConsoleView) console).editorHolder.setHost(this);
		sharedViews.put(ViewType2.CONSOLE, console);
	}

	/**
	 * The view of the window that its design windows share, made on first use: the Tcl console,
	 * and the sources, messages, log and design runs of the project; the find-in-files results once a search
	 * made them; null for any other item.
	 */
	public DockableView getSharedView(ViewItem item) {
		DockableView view = sharedViews.get(item);
		if (view == null) {
			if (item == ViewType2.CONSOLE) {
				view = new TclConsoleView(this);
			} else if (item == ViewType2.FILESET && getProject() != null
					&& (!AppEnvironment.isLabEdition() || ui.data.common.FeatureFlags.isFilesetEnabled())) {
				// The lab edition's hardware projects have sources only when file sets are on.
				view = new FileSetView(this);
			} else if (item == ViewType2.MESSAGES && getProject() != null) {
				view = new MessageView(this);
			} else if (item == ViewType2.LOG && getProject() != null && !getProject().isNonProjectMode()
					&& !getProject().isManagedIpProject() && !AppEnvironment.isLiteMode() && !AppEnvironment.isLabEdition()) {
				// The log of the project's runs, where the window offers it (Window > Log).
				view = new ui.views.experiment.LogView2(this);
			} else if (item == ViewType2.DESIGN_RUNS && getProject() != null && !getProject().isManagedIpProject()
					&& !AppEnvironment.isVsiMode() && !AppEnvironment.isLabEdition()) {
				// The runs of the project, where the window offers them (Window > Design Runs).
				view = new ui.views.experiment.DesignRunsView(this);
			}
			if (view != null) {
				sharedViews.put(item, view);
			}
		}
		return view;
	}

	/** The stage view of the design stage, made on first use. */
	public ModeView getStageView(DesignStage stage) {
		return getPlan(stage);
	}

	public ModeView getViewsOfStage(DesignStage stage) {
		return getPlan(stage);
	}

	/** The docking panel, which knows which views have frames. */
	public ui.views.PlanAheadTab getLayoutRegistry() {
		return dockingPanel;
	}

	/** The docking panel, which shows and hides the views' frames. */
	public ui.views.PlanAheadTab getViewSwitcher() {
		return dockingPanel;
	}

	/** Shows and hides the docked views as toggles; null in a window without a project. */
	public ViewToggleManager getViewToggleManager() {
		if (toggleManager == null && dockingPanel != null) {
			toggleManager = new ViewToggleManager(dockingPanel);
		}
		return toggleManager;
	}

	public boolean isViewShown(ViewType2 type) {
		return dockingPanel != null && dockingPanel.isViewShown(type);
	}

	/** Shows the view's frame and brings it to the front, or hides it. */
	public void showView(ViewType2 type, boolean show) {
		if (dockingPanel == null) {
			return;
		}
		if (show) {
			dockingPanel.showView(type, true);
		} else {
			dockingPanel.hideView(type);
		}
	}

	/** The find-in-files results, made on first use; their frame is shown. */
	public FindInFilesView getFindInFilesView() {
		DockableView view = getView(ViewType2.FIND_IN_FILES);
		if (view instanceof FindInFilesView) {
			return (FindInFilesView) view;
		}
		if (findInFilesView == null) {
			findInFilesView = new FindInFilesView(this);
			sharedViews.put(ViewType2.FIND_IN_FILES, findInFilesView);
		}
		showView(ViewType2.FIND_IN_FILES, true);
		return findInFilesView;
	}

	/** Brings the find-in-files results to the front after new results were shown. */
	public void refreshFindResults() {
		if (dockingPanel != null && findInFilesView != null) {
			// its frame was laid out before the view was made: the view goes into it first
			dockingPanel.replaceContent(findInFilesView);
		}
		showView(ViewType2.FIND_IN_FILES, true);
		if (findInFilesView != null) {
			findInFilesView.revalidate();
			findInFilesView.repaint();
		}
	}

	/** The slack histogram in front in the design window, or null. */
	public EndpointSlackHistogramView getActiveHistogramView() {
		if (activeView == null || activeView.getDesignPanel() == null) {
			return null;
		}
		DockableView view = activeView.getDesignPanel().getActiveView();
		return view instanceof EndpointSlackHistogramView ? (EndpointSlackHistogramView) view : null;
	}

	/** Brings the slack histogram of the named report to the front in the design window. */
	public void selectHistogramView(String reportName) {
		if (activeView == null || activeView.getDesignPanel() == null) {
			return;
		}
		EndpointSlackHistogramView view = activeView.getDesignPanel().findHistogram(reportName);
		if (view != null) {
			activeView.getDesignPanel().activate(view);
		}
	}

	/** Same as {@link #getFindInFilesView()}: the view the find-in-files results go to. */
	public FindInFilesView getFindResultsView() {
		return getFindInFilesView();
	}

	/** Same as {@link #refreshFindResults()}: docks the results view in front. */
	public void dockFindResults() {
		refreshFindResults();
	}

	/** Whether a code editor of the window holds changes not saved to its file. */
	public boolean hasUnsavedFiles() {
		for (CodeView view : getPanelItems()) {
			if (view.isModified()) {
				return true;
			}
		}
		return false;
	}

	/** Shows the partition configurations, e.g. after the project turned to a partial reconfiguration flow. */
	public void showPartitionView() {
		showView(ViewType2.PARTITION_CONFIGURATIONS, true);
	}

	/** Shows the IP catalog again after the IP repository changed. */
	public void refreshRepository() {
		DockableView view = getView(ViewType2.IPCORES_VIEW);
		if (view != null) {
			view.refresh();
		}
		showView(ViewType2.IPCORES_VIEW, true);
	}

	/** The docked view whose title is given, or null. */
	public DockableView findViewByTitle(String title) {
		if (activeView == null || dockingPanel == null) {
			return null;
		}
		for (String key : dockingPanel.getFrameKeys()) {
			// A frame whose view went to another window is left empty.
			com.jidesoft.docking.DockableFrame frame = dockingPanel.getFrameByKey(key);
			java.awt.Component view = frame == null || frame.getContentPane().getComponentCount() == 0 ? null : frame.getContentPane().getComponent(0);
			if (view instanceof DockableView && title.equals(((DockableView) view).getTitle())) {
				return (DockableView) view;
			}
		}
		return null;
	}

	public ViewItem getViewKey(DockableView view) {
		return view.getDescriptor();
	}

	public MessageView getMessageView() {
		return (MessageView) getView(ViewType2.MESSAGES);
	}

	/** The Design Runs view made for the window, or null: asking makes none. */
	public DesignRunsView getDesignRunsView() {
		return (DesignRunsView) sharedViews.get(ViewType2.DESIGN_RUNS);
	}

	public LogView2 getLogView() {
		return (LogView2) getView(ViewType2.LOG);
	}

	public FileSetView getSourceView() {
		return (FileSetView) getView(ViewType2.FILESET);
	}

	public DocumentTabPane getSourcePanel() {
		return null;
	}

	public ArrayList<CodeView> getPanelItems() {
		return (activeView != null) ? activeView.getAllCodeViews() : new ArrayList<CodeView>();
	}

	/** The language template last picked in the templates dialog, or null. */
	public Template getTemplate() {
		return template;
	}

	/** Keeps the template picked in the templates dialog; null when a folder or nothing is picked. */
	public void templateSelected(Template template) {
		this.template = template;
	}

	public void showFilesetView() {
		if (dockingPanel != null) {
			dockingPanel.showFrame(ViewType2.FILESET);
		}
	}

	/** A button that opens the docked view when pressed. */
	public void registerComponent(final ViewItem view, ResourceJButton button) {
		viewButtons.put(view, button);
		button.addActionListener(e -> {
			if (dockingPanel != null) {
				dockingPanel.showFrame(view);
			}
		});
	}

	public void registerViewButton(ViewType2 view, ResourceJButton button) {
		registerComponent(view, button);
	}

	public void refreshMessagesView() {
		MessageView view = getMessageView();
		if (view != null) {
			view.repaint();
		}
	}

	public void refreshTabs() {
		viewArea.revalidate();
		viewArea.repaint();
	}

	public void refreshAllViews() {
		for (ProjectDesignWindow view : getDesignWindows()) {
			view.refresh();
		}
	}

	@Override
	public void refresh() {
		if (activeView != null) {
			activeView.refresh();
		} else if (gettingStarted instanceof ui.h.l.gettingstarted.GettingStartedView) {
			((ui.h.l.gettingstarted.GettingStartedView) gettingStarted).rebuildRecentSection();
		}
	}

	public void refreshView() {
		refresh();
	}

	/** Builds the shown design window again, e.g. after the project was renamed. */
	public void rebuild() {
		if (activeView != null) {
			switchView(activeView);
		}
	}

	public void resetLayout() {
		if (dockingPanel != null) {
			dockingPanel.loadLayout(true);
		}
	}

	public void clearNavigatorTabs() {
		if (navigator != null) {
			navigator.setVisible(false);
		}
	}

	public void zoomIn() {
		if (activeView != null) {
			activeView.getWorkspace().zoomIn();
		}
	}

	public void zoomOut() {
		if (activeView != null) {
			activeView.getWorkspace().zoomOut();
		}
	}

	public void zoomFit() {
		if (activeView != null) {
			activeView.getWorkspace().zoomFit();
		}
	}

	// ------------------------------------------------------------------------------------------
	// Commands and listeners
	// ------------------------------------------------------------------------------------------

	/**
	 * The commands of the window that no design window holds: creating and opening projects,
	 * checkpoints and IP locations, the hardware manager, the settings, the stores, feedback and
	 * exit. They run before any project is open, from the welcome page, the menus and the toolbar.
	 * Copy and paste, whose handlers the views in front take over, and opening a design stage in a
	 * new window are here too: the design windows find them through their console frame.
	 * The power design manager and the report analyzer add their own, each only in its own mode.
	 */
	@Override
	protected void registerCommands() {
		super.registerCommands();

		registerCommand(CommandId.NEW_PROJECT, new NewProjectCommand(this));
		registerCommand(CommandId.OPEN_PROJECT, new OpenProjectCommand(this));
		registerCommand(CommandId.OPEN_EXAMPLE_PROJECT, new OpenExampleProjectCommand(this));
		registerCommand(CommandId.OPEN_CHECKPOINT, new OpenCheckpointCommand(this));
		registerCommand(CommandId.NEW_IP_LOCATION, new NewIpLocationHandler(this));
		registerCommand(CommandId.OPEN_IP_LOCATION, new OpenIPLocationAction(this));
		registerCommand(CommandId.OPEN_HARDWARE_MANAGER, new OpenHardwareManagerCmd(this));
		registerCommand(StandardCommand.SETTINGS, new VivadoSettingsCommand(this));
		registerCommand(StandardCommand.OPTIONS, new ToolsOptionsAction(this));
		registerCommand(CommandId.TCL_STORE, new TclStoreAction(this));
		registerCommand(CommandId.XHUB_STORE, new XhubStoreCommand(this));
		registerCommand(CommandId.BOARD_STORE, new BoardStoreCommand(this));
		registerCommand(CommandId.LEAVE_FEEDBACK_HELP, new BuildFeedbackCmd(this));
		registerCommand(CommandId.TOGGLE_VIEW_NAV, new ViewNavigatorToggle(this));
		registerCommand(CommandId.SHOW_RTL_DESIGN, new ViewTaskCommand(this, DesignStage.RTL_PLANNING));
		registerCommand(CommandId.SHOW_NETLIST_DESIGN, new ViewTaskCommand(this, DesignStage.NETLIST_PLANNING));
		registerCommand(CommandId.SHOW_IMPLEMENTED_DESIGN, new ViewTaskCommand(this, DesignStage.RESULTS_ANALYSIS));
		registerCommand(CommandId.SHOW_IO_DESIGN, new ViewTaskCommand(this, DesignStage.IO_EMPTY_PLANNING));
		// The stages of a project, which the flow navigator heads and steps go to; their handlers
		// read the project they are made with, so only a project's view has them.
		if (getProject() != null) {
			registerCommand(CommandId.GOTO_PROJECT_MANAGER, new ViewTaskCommand(this, DesignStage.PROJECT_MANAGER));
			registerCommand(CommandId.GOTO_IP_INTEGRATOR, new ViewTaskCommand(this, DesignStage.IP_INTEGRATOR));
			registerCommand(CommandId.GOTO_SIMULATION, new ViewTaskCommand(this, DesignStage.SIMULATION));
			registerCommand(CommandId.GOTO_RTL_DESIGN, new ViewTaskCommand(this, DesignStage.RTL_PLANNING));
			registerCommand(CommandId.GOTO_DATAFLOW_DESIGN, new ViewTaskCommand(this, DesignStage.RTL_DATAFLOW));
			registerCommand(CommandId.GOTO_NETLIST_DESIGN, new ViewTaskCommand(this, DesignStage.NETLIST_PLANNING));
			registerCommand(CommandId.GOTO_IMPLEMENTED_DESIGN, new ViewTaskCommand(this, DesignStage.RESULTS_ANALYSIS));
			registerCommand(CommandId.GOTO_IO_DESIGN, new ViewTaskCommand(this, DesignStage.IO_EMPTY_PLANNING));
			registerCommand(CommandId.GOTO_PROGRAM_DEBUG, new ViewTaskCommand(this, DesignStage.PROGRAM_DEBUG));
		}
		registerCommand(CommandId.EXIT, new ExitAppCommand(this));
		registerCommand(StandardCommand.COPY, new CopyAction(this));
		registerCommand(StandardCommand.PASTE, new PasteAction(this));
		registerCommand(CommandId.OPEN_IN_NEW_WINDOW_PROJECT, new OpenInNewWindowAction(this, DesignStage.PROJECT_MANAGER));
		registerCommand(CommandId.OPEN_IN_NEW_WINDOW_IO, new OpenInNewWindowAction(this, DesignStage.IO_EMPTY_PLANNING));
		registerCommand(CommandId.OPEN_IN_NEW_WINDOW_RTL, new OpenInNewWindowAction(this, DesignStage.RTL_PLANNING));
		registerCommand(CommandId.OPEN_IN_NEW_WINDOW_NETLIST, new OpenInNewWindowAction(this, DesignStage.NETLIST_PLANNING));
		registerCommand(CommandId.OPEN_IN_NEW_WINDOW_IMPL, new OpenInNewWindowAction(this, DesignStage.RESULTS_ANALYSIS));
		registerCommand(CommandId.OPEN_IN_NEW_WINDOW_IPI, new OpenInNewWindowAction(this, DesignStage.IP_INTEGRATOR));
		PdmCommandHandlers.registerHandlers(this);
		HandlerRegistry.registerOpenHandlers(this);
	}

	@Override
	public void cleanupCommands() {
		super.cleanupCommands();
	}

	public MainViewManager getCommandManager() {
		return this;
	}

	public MainViewManager getCommandRegistry() {
		return this;
	}

	/**
	 * This view's handler, else the one in the shown design window's own map (by key: its
	 * findCommand falls back to this view).
	 */
	@Override
	public CommandHandler findCommand(Command command) {
		CommandHandler handler = super.findCommand(command);
		if (handler == null && command != null && activeView != null) {
			handler = activeView.getCommandByKey(command.getKey());
		}
		return handler;
	}

	/** The handler of the shown design window, else of this view. */
	public CommandHandler getCommandHandler(Command command) {
		CommandHandler handler = (activeView != null) ? activeView.findCommand(command) : null;
		return (handler != null) ? handler : findCommand(command);
	}

	public CommandHandler lookupCommand(Command command) {
		return getCommandHandler(command);
	}

	public CommandHandler findHandler(Command command) {
		return getCommandHandler(command);
	}

	public void addListener(GuiEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(GuiEventListener listener) {
		listeners.remove(listener);
	}

	public void addGuiListener(GuiEventListener listener) {
		addListener(listener);
	}

	public void removeGuiListener(GuiEventListener listener) {
		removeListener(listener);
	}

	/** Tells the listeners that the shown design window changed (203, with the window), so the sources follow its selection. */
	private void fireEvent() {
		GuiEvent event = new GuiEvent(GuiEvent.EVENT_203, this, activeView);
		for (GuiEventListener listener : new ArrayList<GuiEventListener>(listeners)) {
			listener.handleGuiEvent(event);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Recent lists of the welcome page
	// ------------------------------------------------------------------------------------------

	public void clearRecentProjects() {
		PlanAhead.getInstance().getRecentProjectStore().clearProjects();
	}

	public void clearRecentCheckpoints() {
		PlanAhead.getInstance().getUiStateStore().clearCheckpoints();
	}

	public void clearRecentIpLocations() {
		PlanAhead.getInstance().getDialogFactory().clear();
	}
}
