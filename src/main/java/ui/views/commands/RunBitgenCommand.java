/*
 * Checks whether the primary run can produce a bitstream or device image and, when triggered,
 * brings stale earlier steps up to date before generating. The command starts only after unsaved
 * changes are handled. generateBitstream then either relaunches a stale run through a reset
 * dialog, whose completion callback calls launchGenerate, or calls launchGenerate directly.
 * launchGenerate may show the launch-options dialog and then runs BitgenRunTask in a progress
 * dialog. That task resets the write-bitstream stage of the primary run, and in a PR flow of its
 * secondary runs, and launches them with the current job settings.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JOptionPane;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentJobs;
import ui.data.experiment.ExperimentResult;
import ui.data.experiment.ExperimentStage;
import ui.data.experiment.RunKillAction;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.launch.LaunchRunsDialog;
import ui.dlg.report2.ResetToPreviousStepTask;
import ui.dlg.report2.RunDeleteTask;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.UnsavedChangesManager;

/**
 * Generates the bitstream or device image for the primary run.
 */
public class RunBitgenCommand extends ProjectAwareCommand
{
	public RunBitgenCommand(ProjectDesignWindow view)
	{
		super(view);
	}

	@Override
	protected boolean isAvailable()
	{
		return canRunBitgen(project);
	}

	/**
	 * Static so callers can check without a command instance. Returns false for IP-only projects,
	 * or while the primary run, its parent synthesis run or, in a PR flow, any secondary run is
	 * running. A project with no primary run gets true.
	 */
	public static boolean canRunBitgen(ProjectManager project)
	{
		Experiment primary = project.getPrimaryRun();
		Experiment psynth = null;
		if (primary != null)
		{
			// The parent reference is resolved against this project to reach the synthesis run
			// that fed the primary run.
			psynth = primary.getParentRunRef().resolve(project).getExperiment();
		}

		if (project.isIpOnlyProject())
			return false;

		// primary synthesis run is in progress
		if (psynth != null && psynth.isRunning())
			return false;

		// primary run is in progress
		if (primary != null && primary.isRunning())
			return false;

		// none of the secondary runs may be in progress
		if (primary != null && project.isPrFlowProject())
		{
			for (Experiment secondary : primary.getSecondaryRuns(project))
			{
				if (secondary.isRunning())
				{
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean isVisibleDefault()
	{
		// Hidden in pin-planning, diskless, IP-only, RTL-kernel-only and I2-architecture projects,
		// and whenever the environment reports system-view or lab mode.
		return (!project.isPinPlanning()) &&
				(!AppEnvironment.isSystemViewMode()) &&
				(!project.isDiskless()) &&
				(!project.isIpOnlyProject()) &&
				(!project.isRtlKernelOnly()) &&
				(!AppEnvironment.isVivadoLab()) && (!project.isI2Arch());
	}

	protected void run()
	{
		// A failed read-only check stops here, before any dialog is shown.
		if (!projectView.checkReadOnlyProject())
			return;
		final boolean curFormatIsDeviceImage = project.isI2Arch();
		// The label names a device image for I2-architecture projects and a bitstream otherwise.
		// generateBitstream runs only from the callback, so it waits until the unsaved-changes
		// check lets it proceed.
		new UnsavedChangesManager(projectView.getConsoleFrame()).checkAndRun("generating " + (curFormatIsDeviceImage ? "device image" : "bitstream"), new Runnable()
		{
			public void run()
			{
				generateBitstream();
			}
		});
	}

	/**
	 * Resets and relaunches the given run (and its secondary runs in a PR flow), then starts the generation once that is done.
	 */
	private void runSynthesisFor(final Experiment run)
	{
		// The given run goes first and, in a PR flow, its secondary runs follow, so a single reset
		// dialog covers all of them.
		ArrayList<Experiment> toLaunch = new ArrayList<Experiment>();
		if (run != null)
		{
			toLaunch.add(run);

			if (project.isPrFlowProject() && run.hasSecondaryRuns())
			{
				toLaunch.addAll(run.getSecondaryRuns(project)); //for all secondary runs
			}
		}

		// Asks the run manager which runs need a reset, limited to the step range from the given
		// run's first step to its last.
		ArrayList<Experiment> removeSafely = project.getRunMgr().collectRunsToReset(toLaunch, run.getFirstStep(), run.getLastStep());

		// Generation starts only when the reset task reports STATUS_DONE. Any other status leaves
		// the runs reset but does not launch generation.
		RunDeleteTask.showDialog(frame, project, removeSafely, true, new Task.DialogListener()
		{
			public void taskFinished(int status)
			{
				if (status == TaskStatus.STATUS_DONE)
				{
					launchGenerate();
				}
			}
		});
	}

	// brings synthesis and implementation up to date first if needed, then generates
	private void generateBitstream()
	{
		// The branches are tried in this order: synthesis unusable, synthesis out of date,
		// implementation incomplete, implementation out of date, generation already up to date.
		// The first match wins, and a branch that does not return falls through to launchGenerate
		// at the end.
		Experiment primaryImpl = project.getPrimaryRun();
		Experiment primarySynth = (primaryImpl != null) ? primaryImpl.getParentRunRef().resolve(project).getExperiment() : null;

		// The label is used only in messages: "Device Image" when the primary run follows the
		// device-image flow, otherwise "Bitstream".
		String bitGeneration = (primaryImpl != null && primaryImpl.isDeviceImageFlow()) ? "Device Image" : "Bitstream";
		// Example: a synthesis run that is done and not failed, but flagged needsRerun, still
		// takes this branch.
		if (primarySynth != null && (!primarySynth.isDone() || primarySynth.isFailed() || primarySynth.needsRerun()))
		{ // synthesis has no usable results

			// The prompt appears only while the stored CONFIRM_RERUN_SYNTHESIS key, default true,
			// is set. The dialog is bound to that same key.
			if (ColorScheme.getInstance().getBoolean("CONFIRM_RERUN_SYNTHESIS", true))
			{
				// ask user if synthesis and implementation should be run
				final String message = "There are no implementation results available. OK to launch synthesis and implementation? " +
						"'Generate " + bitGeneration + "' will automatically start when synthesis and implementation completes.";
				final PreferenceConfirmDialog confirm = new PreferenceConfirmDialog(projectView.getDialogParent(), 3, message, "CONFIRM_RERUN_SYNTHESIS",
						"No Implementation Results Available", false, BaseDialog.OptionType.YES_NO_OPTION, Strings2.RunBitgen_THERE_NO_IMPLEMENTATION_RESULTS);

				confirm.showCentered();
				if (confirm.isIdle())
				{
					return; // no, don't launch synthesis and implementation
				}
			}

			// If the synthesis command cannot be found, nothing is relaunched and control falls
			// through to launchGenerate.
			if (projectView.findCommand(CommandId.RUN_SYNTHESIS) != null)
			{
				runSynthesisFor(primarySynth);
				return; // run synthesis
			}
		}
		else if (primarySynth != null && primarySynth.isOutOfDate())
		{ //is synthesis out of date;

			// The stored choice, default true, decides the outcome when no confirmation is shown.
			boolean forceRerunSynth = ColorScheme.getInstance().getBoolean("RERUN_OUT_OF_DATE_SYNTHESIS", true);

			if (ColorScheme.getInstance().getBoolean("CONFIRM_RERUN_SYNTHESIS", true))
			{
				// ask user to confirm synthesis run
				final String message = "Synthesis is out-of-date. OK to launch synthesis and implementation first? " + "'Generate " + bitGeneration + "' will automatically start when synthesis and implementation completes.";
				final PreferenceConfirmDialog confirm = new PreferenceConfirmDialog(
						projectView.getDialogParent(), 3, message, "CONFIRM_RERUN_SYNTHESIS", "Synthesis is Out-of-date", false,
						BaseDialog.OptionType.YES_NO_CANCEL_OPTION, Strings2.RunBitgen_SYNTHESIS_OUT_OF_DATE_OK_TO_LAUNCH);
				confirm.showCentered();
				if (confirm.isIdle())
				{
					return; // no, don't launch synthesis 
				}
				// The answer from the dialog overwrites the stored key, so a later run with
				// confirmation turned off repeats it.
				forceRerunSynth = confirm.isHalted();
				ColorScheme.getInstance().setBoolean("RERUN_OUT_OF_DATE_SYNTHESIS", forceRerunSynth);
			}

			// When this is false, generation goes ahead on the out-of-date synthesis. When it is
			// true but the synthesis command is missing, the method returns without generating.
			if (forceRerunSynth)
			{
				// yes, synthesis should be re-run
				if (projectView.findCommand(CommandId.RUN_SYNTHESIS) != null)
				{
					runSynthesisFor(primarySynth);
				}
				return;
			}
		}
		else if (primaryImpl != null && !primaryImpl.isImplComplete())
		{ // implementation has not completed

			// Uses its own CONFIRM_RERUN_IMPLEMENTATION key, separate from the synthesis prompt.
			if (ColorScheme.getInstance().getBoolean("CONFIRM_RERUN_IMPLEMENTATION", true))
			{

				// ask user if implementation should be run
				final String message = "There are no implementation results available. OK to launch implementation? " +
						"'Generate " + bitGeneration + "' will automatically start when implementation completes.";
				final PreferenceConfirmDialog confirm = new PreferenceConfirmDialog(projectView.getDialogParent(), 3, message, "CONFIRM_RERUN_IMPLEMENTATION",
						"No Implementation Results Available", false, BaseDialog.OptionType.YES_NO_OPTION, Strings2.RunBitgen_THERE_NO_IMPLEMENTATION_RESULTS_AVAILABLE);

				confirm.showCentered();
				if (confirm.isIdle())
				{
					return; // no, don't launch implementation
				}
			}

			// Missing results, out-of-date implementation and needsRerun all relaunch the
			// implementation run itself. Its step range then comes from that run rather than from
			// synthesis.
			if (!primaryImpl.hasResults() || primaryImpl.isImplOutOfDate())
			{
				runSynthesisFor(primaryImpl);
				return; // run implementation
			}
			else if (primaryImpl.needsRerun())
			{
				runSynthesisFor(primaryImpl);
				return;
			}
			else if (primaryImpl.isFailed() && primaryImpl.getFailedStep() != null)
			{
				// A failed implementation with a known failed step is reset to its previous step.
				// Control then still falls through to launchGenerate straight away.
				ResetToPreviousStepTask.resetWithoutStrategy(frame.getTopLevelAncestor(), project, Collections.singletonList(primaryImpl), false, null);
			}
		}
		else if (primaryImpl != null && primaryImpl.isImplOutOfDate())
		{ // implementation is out of date

			// Same pattern as the synthesis case: the stored RERUN_OUT_OF_DATE_IMPLEMENTATION
			// choice applies unless the dialog replaces it.
			boolean forceRerunImpl = ColorScheme.getInstance().getBoolean("RERUN_OUT_OF_DATE_IMPLEMENTATION", true);

			if (ColorScheme.getInstance().getBoolean("CONFIRM_RERUN_IMPLEMENTATION", true))
			{
				// ask user to confirm implementation run
				final String message = "Implementation is out-of-date. OK to launch implementation first? " +
						"'Generate " + bitGeneration + "' will automatically start when implementation completes.";
				final PreferenceConfirmDialog confirm = new PreferenceConfirmDialog(projectView.getDialogParent(), 3, message, "CONFIRM_RERUN_IMPLEMENTATION",
						"Implementation is Out-of-date", false, BaseDialog.OptionType.YES_NO_CANCEL_OPTION, Strings2.RunBitgen_IMPLEMENTATION_OUT_OF_DATE_OK);
				confirm.showCentered();
				if (confirm.isIdle())
				{
					return; // no, don't launch implementation
				}
				forceRerunImpl = confirm.isHalted();
				ColorScheme.getInstance().setBoolean("RERUN_OUT_OF_DATE_IMPLEMENTATION", forceRerunImpl);
			}

			if (forceRerunImpl)
			{
				runSynthesisFor(primaryImpl);
				return; // run implementation
			}
		}
		else if (primaryImpl != null && primaryImpl.isBitstreamDone() && !primaryImpl.isOutOfDate())
		{
			// generation is already up to date

			final String message = bitGeneration + " generation has already completed and is up-to-date. Re-run anyway?";
			// Only an OK answer continues. Cancel or closing the message stops the re-run.
			if (HOptionPane.showMessage(projectView.getDialogParent(), message, "Generate " + bitGeneration,
					JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			{
				return;
			}
		}

		//re-running write bitstream task. 
		launchGenerate();
	}

	/**
	 * Returns quietly when there is no project. When the run manager prompts for launch options,
	 * the launch dialog is shown with a generate-specific title, and an idle result cancels.
	 */
	private void launchGenerate()
	{
		if (project == null)
			return;

		if (project.getRunMgr().promptsForLaunchOptions())
		{
			final LaunchRunsDialog dlg = new LaunchRunsDialog(projectView, project.getPrimaryRun(), false, true)
			{
				protected String getTitleText()
				{
					String fmt = (RunBitgenCommand.this.project.isI2Arch()) ? "device image" : "bitstream";
					return "Launch the selected synthesis or implementation runs and generate " + fmt + ".";
				}
			};

			dlg.showCentered();
			if (dlg.isIdle())
			{
				return; // cancelled or nothing to do
			}
		}
		// Only the primary run is handed to the task. Secondary runs are added inside runTask.
		if (project != null && projectView != null && project.getPrimaryRun() != null)
		{
			final ArrayList<Experiment> experiments = new ArrayList<Experiment>();
			experiments.add(project.getPrimaryRun());

			// If the environment is busy, a warning is shown and no task is created.
			if (AppEnvironment.warnIfBusy(projectView.getDialogParent()))
				return;

			final BitgenRunTask task = new BitgenRunTask(experiments);
			final ProgressDialog dlg = new ProgressDialog(projectView.getDialogParent(), task);
			dlg.start();
		}
	}

	/**
	 * BitgenRunTask calls this for each run to choose which stage to reset and which step name to
	 * launch up to.
	 */
	protected ExperimentStage getRunSettings(Experiment run)
	{ // write_bitstream stage of the run
		return run.getFlow().getWriteBitstreamStage();
	}

	public String getHandlerName()
	{
		return "RunBitgen";
	}

	/**
	 * Task that resets the write_bitstream step where needed and launches the runs.
	 */
	private class BitgenRunTask extends RunKillAction
	{
		public BitgenRunTask(ArrayList<Experiment> experiments)
		{
			super(experiments, project);
		}

		public String getTitle()
		{
			// The task title says PDI for I2-architecture projects and Bitstream otherwise.
			return "Generate " + (project.isI2Arch() ? "PDI" : "Bitstream");
		}

		public String getMessage()
		{
			return "Preparing runs...";
		}

		public boolean isCancelable()
		{
			return false;
		}

		/**
		 * Rebuilds the run list from the project's current primary run instead of using the list
		 * given to the constructor.
		 */
		public void runTask()
		{
			setIndeterminate(true);

			// reset the write_bitstream step if it is done or has failed
			Experiment imp = project.getPrimaryRun();
			ArrayList<Experiment> alExp = new ArrayList<Experiment>();

			alExp.add(imp);
			if (project.isPrFlowProject())
			{ //get all secondary impl runs

				alExp.addAll(project.getPrimaryRun().getSecondaryRuns(project));
			}

			// Stays empty when no run has a write-bitstream stage. Otherwise it holds the stage
			// name of the last run that has one; for a primary run with two secondaries, that is
			// the second secondary's stage name.
			String stepName = "";

			for (Experiment run : alExp)
			{
				ExperimentStage stage = getRunSettings(run);

				if (stage != null)
				{
					ExperimentResult result = run.getResult(stage);
					// Only a stage that is done or failed is force-reset. A stage that has not run
					// yet is launched as it is.
					if (result.isDone() || result.isFailed())
					{

						ExpRunCommands.forceResetRun(project, run, true);
					}
					stepName = stage.getName();
				}
			}
			// Job settings come from ExperimentJobs. Host pairs, scripts and email settings are
			// read only for remote launches, and LSF arguments only when the launch is not remote.
			int numToDo = ExperimentJobs.getNumJobsToLaunch(false);
			boolean cpuOverride = ExperimentJobs.isRemoteSubmitFlag(false);
			boolean remote = ExperimentJobs.isLaunchRemotely(false);
			boolean lsf = ExperimentJobs.isLaunchLsf(false);
			String path = ExperimentJobs.getProjectPath(project);
			ArrayList<ui.utils.collections.tuples.Pair2<String, Integer>> hostPairs = null;
			String script = null;
			ArrayList<String> emails = null;
			String preScript = null;
			String postScript = null;
			boolean emailJob = false;
			String lsfArgs = null;
			if (remote)
			{
				hostPairs = ExperimentJobs.getHostPairs();
				script = ExperimentJobs.getRemoteJobCmd();
				emails = ExperimentJobs.getJobEmailAddresses();
				preScript = ExperimentJobs.getPreJobScript();
				postScript = ExperimentJobs.getPostJobScript();
				emailJob = ExperimentJobs.isEmailEveryJob();
			}
			else if (lsf)
			{
				// With cluster configuration enabled, the cluster configuration name is passed in
				// place of the LSF run command.
				if (FeatureFlags.isClusterConfEnabled())
				{
					lsfArgs = ExperimentJobs.getClusterConfName();
				}
				else
				{
					lsfArgs = ExperimentJobs.getLsfRunCmd();
				}
			}

			ExpRunCommands.launchRuns(project, alExp, numToDo, false, stepName, cpuOverride, false, path, false, hostPairs, script, emails, preScript, postScript, lsfArgs, emailJob);
		}

		/**
		 * The progress task is finished first, then its dialog is shown against the console frame.
		 */
		public void taskFinished(int status)
		{
			finishTask();
			showDialogFor(projectView.getConsoleFrame());
		}

		public boolean isModal()
		{
			return true;
		}

		public boolean isSilent()
		{
			return false;
		}
	}
}
