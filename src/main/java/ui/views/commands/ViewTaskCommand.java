/*
 * Switches the main view to the view of one design stage. isAvailable accepts a stage at once when
 * its plan already has an active view; otherwise it applies per-stage project checks.
 * isVisibleDefault hides stages based on the kind of project and the environment mode. run opens
 * the stage's design, opens it after unsaved-changes handling when leaving the project manager, or
 * simply shows the existing plan.
 */
package ui.views.commands;

import ui.frmwork.cmd.Command;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.views.designs.DesignStage;
import ui.views.designs.DesignSwitcher;
import ui.views.designs.MainViewManager;
import ui.views.designs.ModeView;
import ui.views.designs.UnsavedChangesManager;
import ui.views.systembuilder.BlockDesignView;

/**
 * Command that shows the view of a design stage.
 */
public class ViewTaskCommand extends ViewCommand
{
	protected MainViewManager view;

	protected DesignStage task;

	public ViewTaskCommand(MainViewManager view, DesignStage task)
	{
		super(view);
		this.view = view;
		this.task = task;
	}

	protected boolean isAvailable()
	{
		// An existing active view makes any stage available, whatever the project checks below
		// would say.
		ModeView plan = view.getPlan(task);
		if (plan != null && plan.getActiveView() != null)
		{
			return true;
		}

		ProjectManager project = view.getProject();
		boolean projectOpen = view.isProjectOpen();
		switch (task)
		{
			case RESULTS_ANALYSIS:
				// Example: results analysis needs an open project whose primary run already has
				// implementation results.
				return projectOpen && project.getPrimaryRun() != null && project.getPrimaryRun().hasImplResults();
			case NETLIST_PLANNING:
				// Netlist planning needs either an RTL design whose secondary run is done, or a
				// gate-level design.
				return projectOpen &&
						((project.isRtlDesign() && project.isSecondaryRunDone()) || project.isGateDesign());
			case RTL_PLANNING:
			case RTL_DATAFLOW:
				return projectOpen && project.isRtlDesign();
			case PROGRAM_DEBUG:
				// Program and debug ignores whether a project is open and depends only on the
				// licence check.
				return AppEnvironment.isRodinLicensed();
			case IP_INTEGRATOR:
				return projectOpen && project.getDiagramList().size() > 0;
			default:
				return projectOpen;
		}
	}

	public boolean isVisibleDefault()
	{
		final ProjectManager frameProject = frame.getProject();
		// Only a frame project that is on disk, not IP-only, and not in lab mode counts as a main
		// project.
		final boolean hasMainProject = frameProject != null && !frameProject.isDiskless() && !frameProject.isIpOnlyProject() && !AppEnvironment.isVivadoLab();
		switch (task)
		{
			case RESULTS_ANALYSIS:
			case NETLIST_PLANNING:
				return view.isProjectOpen() && !view.getProject().isPinPlanning() && hasMainProject && !AppEnvironment.isVivadoLab();
			case RTL_PLANNING:
			case RTL_DATAFLOW:
				return view.isProjectOpen() && view.getProject().isRtlDesign() && hasMainProject && !AppEnvironment.isVivadoLab();
			case PROGRAM_DEBUG:
				return project == null || !project.isPinPlanning();
			case IP_INTEGRATOR:
				// With BBA enabled, the IP integrator entry is hidden while the current window is
				// itself a block design view.
				if (AppEnvironment.isBbaEnabled())
					return !(view.getCurrentWindow() instanceof BlockDesignView);
				else
					return !AppEnvironment.isVivadoLab();
			case IO_EMPTY_PLANNING:
				return view.isProjectOpen() && view.getProject().isPinPlanning() && !AppEnvironment.isVivadoLab();
			case SIMULATION:
				return (project != null && !project.isPinPlanning()) && !AppEnvironment.isVivadoLab();
			default:
				return super.isVisibleDefault();
		}
	}

	/**
	 * Both arguments are ignored. The command runs when it is executable.
	 */
	public void executeFor(Command command, DesignStage task)
	{
		if (isExecutable())
		{
			execute();
		}
	}

	protected void run()
	{
		ModeView plan = view.getPlan(task);

		DesignStage planType = view.getPlanType();
		if (task.equals(DesignStage.PROGRAM_DEBUG) && !AppEnvironment.isRodinLicensed())
		{
			return;
		}
		// The open-design path is taken only when the current plan type is not program and debug,
		// simulation or IP integrator, the target is not the project manager, and the target plan
		// has no views. Example: leaving the project manager for a stage with no views goes
		// through the unsaved-changes check; leaving any other stage goes through DesignSwitcher.
		if ((planType != DesignStage.PROGRAM_DEBUG && planType != DesignStage.SIMULATION &&
				planType != DesignStage.IP_INTEGRATOR) && task != DesignStage.PROJECT_MANAGER &&
				(plan.getViews() == null || plan.getViews().size() == 0))
		{
			if (planType != DesignStage.PROJECT_MANAGER)
			{
				// switch to the new mode
				new DesignSwitcher(view).openDesign(task);
			}
			else
			{
				// switch to the new mode after handling unsaved changes
				new UnsavedChangesManager(view).checkAndRun("opening '" + task.getDesignName() + "' ", new Runnable()
				{
					public void run()
					{
						view.showPlan(task);
					}
				});
			}
		}
		else
		{
			view.showPlan(task);
		}
	}

	public String getHandlerName()
	{
		// Spaces and slashes are removed from the task name, so a name such as "A b/c" gives
		// "ViewTaskAbc".
		return "ViewTask" + task.getTaskName().replace(" ", "").replace("/", "");
	}

}
