/*
 * Docks a tree of the project's experiment runs under a toolbar with search, collapse, expand,
 * reset and launch commands. The view registers as the run manager's run provider, so getRuns
 * reports the runs currently in the tree and onRunsChanged resets it. Event bus events, GUI events
 * and selection changes rebuild or reset the tree and call refreshHelper, which enables toolbar
 * commands from a RunActions built over the current selection. A repaint timer registered with the
 * project keeps running rows repainted. cleanup removes every registration the constructor made.
 */
package ui.views.experiment;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingConstants;

import ui.PlanAheadTab;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.RunManager;
import ui.dlg.report2.ExpRunTreePanel;
import ui.dlg.report2.RunDeleteDialog;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.RunActions;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.dlg.selectable.SearchPanel;
import ui.project.ProjectManager;
import ui.frmwork.resource.Resource2;

/**
 * Details main screen of iterative implementation flow. Shows {@link Experiment} objects in project.
 * 
 */
public class IterativeImplementationFlowView extends DockableView
		implements ActionListener, RunManager.RunProvider, GuiEventListener, TclEventListener {

	private ProjectManager project;
	private MainViewManager mainView;
	/**
	 * A listener is added to this registry for the project in the constructor and removed in
	 * cleanup.
	 */
	private ExperimentRegistry runSelection = ExperimentRegistry.getInstance();
	private ExpRunTreePanel exploreAheadView;
	private ActionTimer repaintTimer;
	private SelectionModel2 selectionModel;
	/**
	 * Set while some run is running, so the timer repaints once more after the last run stops.
	 */
	private boolean repaintPending = false;

	/**
	 * The run panel must be created before resetExploreAhead and rebindSelectionModel, since both
	 * use it; the run provider is set last, once getRuns can answer from a built tree.
	 */
	public IterativeImplementationFlowView(MainViewManager host) {
		super(ViewType2.ITERATIVE_IMPL_FLOW, host);
		mainView = host;
		mainView.addListener(this);

		project = mainView.getProject();

		createExploreAheadView();
		resetExploreAhead();
		rebindSelectionModel();

		EventBus bus = EventBus.getInstance();

		bus.addListener(EventType.NETLIST_UPDATE, project, this);
		bus.addListener(EventType.RUN_DELETE, project, this);
		bus.addListener(EventType.RUN_MODIFY, project, this);
		bus.addListener(EventType.RUN_ADD, project, this);
		bus.addListener(EventType.PROJ_DESIGN_MODE_SET, project, this);
		bus.addListener(EventType.RUN_CURRENT, project, this);
		bus.addListener(EventType.RUN_RESET, project, this);
		bus.addListener(EventType.RUN_LAUNCH, project, this);
		bus.addListener(EventType.PROJECT_RENAME, null, this);
		bus.addListener(EventType.PROJECT_CHANGE,project,this);
		bus.addListener(EventType.IP_UPGRADE_COMPLETE, null, this);
		bus.addListener(EventType.PART_MODIFIED, project, this);
		
		project.addEventListener(this);
		runSelection.addListener(project, this);

		startRepaintTimer();

		project.getRunMgr().setRunProvider(this);
	}

	/**
	 * Stops the timer if cleanup was never called; stopRepaintTimer can run twice without harm
	 * because it clears the field.
	 */
	@Override
	protected void finalize() throws Throwable {
		stopRepaintTimer();
		super.finalize();
	}

	/**
	 * mainView follows the host only when the host is a MainViewManager; with a
	 * ProjectDesignWindow host the previous mainView is kept.
	 */
	@Override
	public void setHost(PlanaheadTab newHost) {
		super.setHost(newHost);

		if (host instanceof MainViewManager) {
			mainView = (MainViewManager) host;
		}
	}

	@Override
	public void setDockableFrame(DockableFrame dframe) {
		dframe.setTabTitle("Intelligent Design Runs");
		super.setDockableFrame(dframe);
	}

	/**
	 * Each tick repaints while any run in the tree is running. For example, a running run causes a
	 * repaint every tick with repaintPending set; the first tick with none running repaints once
	 * and clears the flag, after which ticks do nothing.
	 */
	private void startRepaintTimer() {
		repaintTimer = new ActionTimer(30000, true, ComponentUtils.getComponentPath(this, true) + " Repaint Timer") {
			@Override
			public void timerActionPerformed() {
				boolean runActive = false;

				for (Experiment run : getRuns()) {
					if (run.isRunning()) {
						runActive = true;
						repaintPending = true;
						repaint();
						break;
					}
				}

				if (!runActive && repaintPending) {
					repaintPending = false;
					repaint();
				}
			}
		};

		// The timer is handed to the project rather than started here; stopRepaintTimer
		// unregisters it before stopping it.
		project.registerTimer(repaintTimer);
	}

	/**
	 * Synchronized and null-checked, so cleanup and finalize can both call it and only the first
	 * call does any work.
	 */
	private synchronized void stopRepaintTimer() {
		if (repaintTimer != null) {
			project.unregisterTimer(repaintTimer);
			repaintTimer.stop();
			repaintTimer = null;
		}
	}

	/**
	 * Resolves the design window from the host first, falling back to mainView when the host is
	 * neither a MainViewManager nor a ProjectDesignWindow.
	 */
	public ProjectDesignWindow getRootWindow() {
		if (host instanceof MainViewManager)
			return ((MainViewManager) host).getDesignWindow();

		if (host instanceof ProjectDesignWindow)
			return (ProjectDesignWindow) host;

		return mainView.getDesignWindow();
	}

	/**
	 * PROJECT_CHANGE calls this again after removeAll, so it must lay out both the toolbar and the
	 * tree itself each time.
	 */
	@SuppressWarnings("serial")
	private void createExploreAheadView() {

		exploreAheadView = new ExpRunTreePanel(this, false);
		exploreAheadView.setName ("ExploreAheadView");

		exploreAheadView.reloadRows();

		// Place the toolbar above the run tree
		{
			setLayout(new BorderLayout());
			ToolBarPanel helper = createToolbar();
			helper.setOrientation(SwingConstants.HORIZONTAL);

			add(helper, BorderLayout.NORTH);

			add(exploreAheadView);
		}
	}

	/**
	 * Switches view to display the runs contained in {@code window}.
	 **/
	public void setCurrentWindow(ProjectDesignWindow window) {
		exploreAheadView.setDesignWindow(window);
		rebindSelectionModel();

		setHost(window);
		refreshHelper();
	}

	/**
	 * The toolbar is kept in viewHelper, where refreshHelper later enables its commands; each
	 * button passes this view as its listener, so clicks arrive in actionPerformed under the
	 * command names given here.
	 */
	private ToolBarPanel createToolbar() {
		String actionToRun = "_i2_flow";

		viewHelper = new ToolBarPanel(ViewType2.ITERATIVE_IMPL_FLOW, this, mainView.getDesignWindow(), 1);

		SearchPanel.installSearch(exploreAheadView, viewHelper, this, actionToRun);

		viewHelper.addNamedButton("collapse_all", "Collapse All",
				PAResource2.IterativeImplementationFlowView_COLLAPSE_ALL, this, this, actionToRun);
		viewHelper.addNamedButton("expand_all", "Expand All", PAResource2.IterativeImplementationFlowView_EXPAND_ALL,
				this, this, actionToRun);

		Resource2 nrp = PAResource2.IterativeImplementationFlowView_RESET_SELECTED_RUNS;
		String text = "Reset Selected Runs";

		viewHelper.addNamedButton("reset", "Reset Runs...", nrp, this, this, actionToRun);

		nrp = PAResource2.IterativeImplementationFlowView_LAUNCH_SELECTED_RUNS;
		text = "Launch Selected Runs";

		viewHelper.addNamedButton("launch_runs", "Launch Runs...", nrp, this, this, actionToRun);

		return viewHelper;
	}

	/**
	 * Resets the run tree of the current view.
	 */
	public void refreshExploreAhead() {
		exploreAheadView.resetTree();
	}

	@Override
	public Collection<Experiment> getRuns() {
		if (exploreAheadView != null)
			return exploreAheadView.getRunsInTree();
		else
			return new ArrayList<Experiment>();
	}

	@Override
	public void onRunsChanged() {
		if (exploreAheadView != null) {
			exploreAheadView.resetView(true);
		}
	}

	@Override
	public void refreshHelper() {

		ArrayList selectedNodes = exploreAheadView.getSelectedNodes();
		RunActions actions = ((selectedNodes.size() > 0)
				? new RunActions(mainView.getDesignWindow(), selectedNodes, getSelectedRuns())
				: new RunActions(mainView.getDesignWindow(), getSelectedRuns()));

		viewHelper.setCommandEnabled("reset", actions.canResetRuns() && actions.hasFlowRuns());
		viewHelper.setCommandEnabled("launch_runs", actions.hasFlowRuns());

		viewHelper.setCommandEnabled("launch_runs_next_step", actions.hasFlowRuns() && actions.canLaunchNextStep());
		viewHelper.setCommandEnabled("reset_runs_to_previous_step", actions.hasFlowRuns() && actions.canResetToPreviousStep());

		viewHelper.refreshAll();
		super.refreshHelper();
	}

	/**
	 * Dispatches on the button command name. Reset opens the reset dialog only when mainView
	 * allows run changes; the other run commands build a RunActions over the selected runs.
	 * Collapsing also scrolls back to the first run.
	 */
	public void actionPerformed(ActionEvent arg) {
		switch (arg.getActionCommand()) {
			case "reset": {

				if (mainView.canModifyRuns()) {
					new RunDeleteDialog(mainView.getDesignWindow(), RunDeleteDialog.RunAction.RESET, getSelectedRuns()).showCentered();
				}
			}
				break;

			case "expand_all": {
				exploreAheadView.expandAll();
				break;
			}

			case "collapse_all": {
				exploreAheadView.collapseAll();
				exploreAheadView.scrollToFirstRun();
				break;
			}

			case "import_run": {
				new RunActions(mainView.getDesignWindow(), getSelectedRuns()).importRun();
				break;
			}

			case "view_reports": {
				new RunActions(mainView.getDesignWindow(), getSelectedRuns()).showReports();
				break;
			}

			case "edit_options": {
				new RunActions(mainView.getDesignWindow(), getSelectedRuns()).showEditOptions();
				break;
			}

			case "launch_runs": {
				new RunActions(mainView.getDesignWindow(), getSelectedRuns()).launchRuns(false);
				break;
			}

			case "launch_runs_next_step": {
				new RunActions(mainView.getDesignWindow(), getSelectedRuns()).launchNextStep();
				break;
			}

			case "reset_runs_to_previous_step": {
				new RunActions(mainView.getDesignWindow(), getSelectedRuns()).resetToPreviousStep();
				break;
			}

		}

	}

	/**
	 * Type 203 carries a ProjectDesignWindow as its object and switches the view to it; types 156
	 * and 157 also ask the container to refresh its host.
	 */
	public void handleGuiEvent(GuiEvent e) {
		switch (e.getType()) {

			case 7: {

				refreshHelper();
				repaint();
				break;
			}

			case 156:
			case 157: {
				refreshHelper();
				getContainer3().refreshHost();
				repaint();
				break;
			}

			case 165: {
				exploreAheadView.resetView(false);
				refreshHelper();
				JTableUtils.autoSizeColumns(exploreAheadView.getTable10());

				repaint();
				break;
			}

			case 203: {
				final ProjectDesignWindow window = (ProjectDesignWindow) e.getObject();
				setCurrentWindow(window);
				break;
			}

			default:
				break;
		}
	}

	/**
	 * RUN_DELETE refreshes just the affected run node on the pre-event and rebuilds all rows on
	 * the post-event. RUN_ADD calls updateRunStatus(true) on every phase, so the view can be shown
	 * as soon as the tree has runs. RUN_MODIFY and RUN_RESET reset the tree only when it has valid
	 * runs.
	 */
	public void handleTclEvent(TclEvent e) {
		EventType type = (EventType) e.getType();

		switch (type) {

			case RUN_DELETE: {
				if (e.isNotPostEvent()) {
					Experiment run = new Experiment(e.getFirstDataPtr());
					exploreAheadView.refreshRunNode(run);
				} else {
					exploreAheadView.rebuildRows();

					refreshHelper();
				}

				repaint();
				break;
			}

			case RUN_ADD: {

				if (e.isPostEvent())
					exploreAheadView.resetView(true);

				updateRunStatus(true);

				refreshHelper();
				JTableUtils.autoSizeColumns(exploreAheadView.getTable10());

				repaint();
				break;
			}

			case RUN_MODIFY: {
				if (e.isPostEvent()) {
					if (exploreAheadView.hasValidRuns()) {
						exploreAheadView.resetView(false);
						refreshHelper();
					}
				}

				JTableUtils.autoSizeColumns(exploreAheadView.getTable10());

				repaint();
				break;
			}

			case PROJ_DESIGN_MODE_SET: {
				if (e.isPostEvent()) {
					exploreAheadView.resetView(false);

					refreshHelper();
					repaint();
				} else {
					// Before the design mode changes, the tree releases its state; the post-event
					// then resets it.
					exploreAheadView.onCleanup();
				}
				break;
			}

			case RUN_CURRENT: {
				exploreAheadView.resetView(true);

				refreshHelper();
				repaint();
				break;
			}

			case RUN_RESET: {
				if (e.isPostEvent()) {
					if (exploreAheadView.hasValidRuns()) {
						exploreAheadView.resetView(false);
						refreshHelper();
					}

					repaint();
				}
				break;
			}

			case PROJECT_CHANGE: {
				if(e.isPostEvent()) {
					// Rebuilds the whole view: the old panel is cleaned up and its components
					// removed before a new one is built, and the selection model is rebound last
					// because it belongs to the new panel.
					if (FeatureFlags.isPrFlowFeatureEnabled() && project.isPrFlowProject()) {
						exploreAheadView.cleanup();
						removeAll();
						createExploreAheadView();
						resetExploreAhead();
						rebindSelectionModel();
					}
			
				}
				break;
			}

			case PROJECT_RENAME: {
				if (e.isPostEvent()) {
					exploreAheadView.pruneRunMaps();
				}
				break;
			}

			case IP_UPGRADE_COMPLETE:
				if (e.isPostEvent()) {
					exploreAheadView.rebuildRows();
					JTableUtils.autoSizeColumns(exploreAheadView.getTable10());

					removeEmptyRunNotice();
					refreshHelper();
				}

				repaint();
				break;

			case PART_MODIFIED: {
				// Shows the view tab when both the feature flag and the project setting are on,
				// and removes it otherwise.
				updateRunStatus(FeatureFlags.isI2FlowFeatureEnabled() && project.isI2FlowEnabled());
				break;
			}

			default: {
				break;
			}
		}

	}

	public boolean isEmpty() {

		return (exploreAheadView.isEmpty());

	}

	/**
	 * Detaching from the old model first stops selection events from a discarded panel reaching
	 * this view.
	 */
	private void rebindSelectionModel() {
		if (selectionModel != null)
			selectionModel.removeListener(this);

		// Bind the selection model for the current view
		selectionModel = exploreAheadView.getSelectionState();
		selectionModel.addListener(this);
	}

	/**
	 * Removes this view's tab only when the tree is empty, a host exists and the project is not
	 * IP-only.
	 */
	private void removeEmptyRunNotice() {
		if (!isEmpty())
			return;

		if (host == null)
			return;

		if (project.isIpOnlyProject())
			return;
		
		((PlanAheadTab) host).getConsoleFrame().getViewTabManager().removeView(descriptor);
	}

	/**
	 * With frame true the view tab is shown, and selected only when its descriptor equals that of
	 * the host's current holder; with frame false it is removed. Emptiness blocks only showing,
	 * never removal.
	 */
	private void updateRunStatus(boolean frame) {
		if (frame && isEmpty())
			return;

		if (host == null)
			return;

		if (project.isIpOnlyProject())
			return;
		
		DockableView current = host.getHolder();
		
		ui.views.PlanAheadTab planTab = ((PlanAheadTab) host).getConsoleFrame() != null
				? ((PlanAheadTab) host).getConsoleFrame().getViewTabManager()
				: null;
		if (planTab == null)
			return;

		if (frame) {
			if (current != null)
				planTab.showView(descriptor, descriptor.equals(current.getDescriptor()));
			else
				planTab.showView(descriptor, false);
		} else
			planTab.removeView(descriptor);

	}

	/**
	 * Undoes each constructor registration; clearing the run provider stops the run manager from
	 * asking this view for runs.
	 */
	public void cleanup() {
		stopRepaintTimer();

		EventBus.getInstance().removeListener(this);
		project.removeEventListener(this);

		selectionModel.removeListener(this);
		mainView.removeListener(this);

		runSelection.removeListener(project, this);
		exploreAheadView.cleanup();

		project.getRunMgr().setRunProvider(null);
		
		super.cleanup();
	}

	/**
	 * Shows the flow graph again after it changed: the run tree is rebuilt from it.
	 */
	public void refreshGraph() {
		resetExploreAhead();
	}

	/**
	 * Rebuilds the tree, refreshes the table helper only for an editable table, then updates the
	 * table UI and toolbar state.
	 */
	public void resetExploreAhead() {
		exploreAheadView.rebuildAndRefresh();

		FilterableTreeTable table = exploreAheadView.getTable3();
		if (table.isEditable3()) {
			table.getTableHelper().refresh();
		}

		table.updateUI();

		refreshHelper();
	}

	/**
	 * Returns the design runs selected in run 'tree*
	 * 
	 * @return {@link Experiment} objects
	 */
	private Collection<Experiment> getSelectedRuns() {
		// Only selected objects of type EXP_RUN are taken and cast to Experiment; an empty
		// selection gives an empty list.
		ArrayList<SelectableObject> selected = exploreAheadView.getSelectionState().getSelectedObjects(ObjectType.EXP_RUN);
		ArrayList<Experiment> runs = new ArrayList<Experiment>(selected.size());

		for (SelectableObject exp : selected) {
			runs.add((Experiment) exp);
		}

		return runs;
	}

	/**
	 * Shows this view's tab without selecting it, and only when the tab manager already contains
	 * it.
	 */
	private void clearRunFlag() {

		if (mainView.getViewTabManager().containsView(getDescriptor())) {
			mainView.getViewTabManager().showView(getDescriptor(), false);
		}
	}

	/**
	 * The view counts as persistent for diskless projects or in system view mode.
	 */
	@Override
	public boolean isPersistent() {
		return ((project != null && project.isDiskless()) || AppEnvironment.isSystemViewMode());
	}

}
