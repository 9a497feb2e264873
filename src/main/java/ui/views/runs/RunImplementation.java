/*
 * Launches the implementation run by adding checks ahead of the shared launch flow in RunAction.
 * run may first show a run setup dialog, then validates partition configurations, refreshes a
 * stale IP catalog and checks stale netlists. Dependent netlist runs are shown in a reset dialog
 * whose close calls the base run; otherwise the base run is called directly. The netlist check
 * sets netlistReady so the base launch can skip its own dependent-run collection.
 */
package ui.views.runs;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.experiment.Experiment;
import ui.dlg.clockdomain.SetupDebugDialog;
import ui.dlg.report2.RunDeleteTask;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.cmd.Command;
import ui.frmwork.ipcmds;
import ui.project.Design;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

/**
 * Run the implementation.
 */
public class RunImplementation extends RunAction 
{
	public RunImplementation(ProjectDesignWindow projectView) {
		super(projectView);
	}
	
	@Override
	protected boolean isAvailable() {
		if(! super.isAvailable()) {
			return false;
		}

		// Linked and remote projects never offer this command; in check input mode it is available
		// without a synthesis run.
		if(project.isLinkedProject() || project.isRemoteProject()) {
			return false;
		}
		if(project.isCheckInputMode()) {
			return true;	
		}
		Experiment run = project.getCurrSynthRun();

		// Otherwise the command needs a current synthesis run that is not running, so a missing
		// synthesis run disables it.
		return run == null ? false : !run.isRunning();
	}

	@Override
	public Command getCommand() {
		return CommandId.RUN_IMPLEMENTATION;
	}

	@Override
	public boolean isVisibleDefault() {
		return !project.isLinkedProject() && !project.isImportedProject() && !project.isRemoteProject() && !AppEnvironment.isRestrictedEdition() && !AppEnvironment.isViewerMode();
	}

	@Override
	protected String getRunName() {
		return "Implementation";
	}
	
	/**
	 * Shows the dialog for the given dependent runs before launching; launches directly when there are none.
	 */
	private void launchWithNetlists(ArrayList<Experiment> netlistRuns){
		
		// A busy view drops the request silently, including the deferred call scheduled from run.
		if (projectView.isBusy()) {
			return;
		}
		
		// call run implementation once the dialog is closed
		Task.DialogListener listener = new Task.DialogListener() {
			@Override
			public void onResult(int result) {
				// Calls RunAction.run rather than this override, so the checks in run are not
				// repeated after the dialog closes; the dialog's result code is ignored.
				RunImplementation.super.run();				
			}
		};

		if(netlistRuns == null){
			netlistRuns = new ArrayList<>();
		}

		if (netlistRuns.size() > 0) {
			RunDeleteTask.showDialog(frame, project, netlistRuns, true, listener);
		} else {
			super.run();
		}
	}

	/**
	 * The base launch reads this flag to skip the launch dialog once and then clears it.
	 */
	public void setSkipConfirm(boolean skipConfirm) {
		this.skipConfirm = skipConfirm;
	}
	
	@Override
	public void run() {
		
		if (!projectView.checkReadOnlyProject()) {
			return;
		}
		
		currentRun = project.getCurrImplRun();

		if (currentRun == null) {
			return;
		}
		
		// reset the re-run confirmation state
		rerunConfirmed = false;
		
		// Do Run Setup if synthesis completed, unless skip flag is set
		Design projectBase = projectView.getProjectBase();
		// The setup dialog appears only for a non-empty synthesized design whose run setup can be
		// set up, with the run setup feature flag at "enable" and the SKIP_RUN_SETUP_DEBUG
		// setting, which defaults to true; closing it unfinished cancels the launch.
		if (!projectBase.isEmpty() && projectBase.isSynthesized()
				&& projectView.getProject().getRunSetup(projectView.getProjectState()).canSetupRun(projectView, projectView.getProjectState())
				&& isRunSetupEnabled() && ColorScheme.getInstance().getBoolean("SKIP_RUN_SETUP_DEBUG", true)) {
			SetupDebugDialog dialog = new SetupDebugDialog(projectView, "Launch Implementation Run", 1);
			dialog.showCentered();
			if (!dialog.isFinished()) {
				return;
			}
		}
		
		if (!validatePartitionConfigs()) {
			return;
		}

		if(this.project.hasSynthesisRuns()) {

			StringList moduleNames = new StringList();
			// Through short-circuiting, constraint updates are confirmed only when stale modules
			// were found, and the IP catalog is refreshed only when that confirmation returns 0.
			if (this.project.getIpManager() != null && this.project.getIpManager().findStaleModules(moduleNames)
					&& project.getRunManager().confirmConstraintUpdates(projectView, currentRun) == 0) {
				ipcmds.updateStaleIPCatalog();
			}
			
			Experiment synthRun = project.getCurrSynthRun();

			// Result 2 cancels; -1 leaves netlistReady false, so the base launch then runs
			// collectDependentRuns itself; any other value marks the netlist check as done.
			int summary = project.getRunManager().checkStaleNetlists(projectView, currentRun);
			if (summary == 2) {
				// A stale netlist was found and the user chose "cancel" instead of refreshing it.
				// Abandon the run launch
				return;
			} else if (summary != -1) {
				netlistReady = true;
			}
			
			// The stale dependencies are passed only when the check returned 0.
			ArrayList<Experiment> netlistRuns = project.getRunManager().collectNetlistRuns(null, currentRun.getDependencies(),
					summary == 0 ? currentRun.getStaleDependencies() : null);
			
			// Without a completed synthesis run the user is asked first, and the launch still goes
			// through launchWithNetlists.
			if(! synthRun.isDone()) {
				String msg = "There is no netlist available. OK to launch synthesis first? Implementation will automatically start when synthesis completes.";
				if(HOptionPane.showMessageOfType(projectView.getParentFrame(), msg, "Missing Synthesis Results", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
					launchWithNetlists(netlistRuns);					
				}
			} else {
				
				if(netlistRuns != null) {
					// For result 0 the launch is deferred to the event thread and happens only if
					// a synthesis command handler is found; when none is found nothing launches.
					if(summary == 0) {
						if(projectView.findCommand(CommandId.RUN_SYNTHESIS) != null) {
							SwingUtilities.invokeLater(() -> launchWithNetlists(netlistRuns));
						}
					} else {
						launchWithNetlists(netlistRuns);
					}
				} else{
					launchWithNetlists(netlistRuns);
				}
			}
			
		} else {
			super.run();
		}
	}

	private boolean isRunSetupEnabled() {
		return "enable".equalsIgnoreCase(FeatureFlags.getRunSetupMode());
	}

	@Override
	public String getHandlerName() {
		return "RunImplementation";
	}

	/** Return the run(s) to launch.
	 *  With partial reconfiguration, the configuration runs of the current run are added.
	 */
	@Override
	protected ArrayList<Experiment> getRunsToLaunch() {
		ArrayList<Experiment> runs = new ArrayList<>();
		Experiment run = getCurrentRun();
		if (run == null) {
			return runs;
		}
		runs.add(run);

		// Configuration runs are added only when the feature flag is on and the project uses
		// partial reconfiguration, so a current run with two configuration runs yields a list of
		// three.
		if (FeatureFlags.isPartialReconfigEnabled() && project.isPartialReconfig()) {
			runs.addAll(run.getConfigurationRuns(project));
		}
		
		return runs;
	}

	/**
	 * Validate partition's configurations associated with an experiment 
	 * before running implementation. 
	 * @return true if all configurations are valid, false otherwise. 
	 */
	private boolean validatePartitionConfigs() {
		if (!project.isPartialReconfig()) {
			return true;
		}
		
		// Checks the current run and any configuration runs; the first implementation run that has
		// settings but no configuration name shows one message and fails the launch.
		for (Experiment implRun : getRunsToLaunch()) {
			// Notify user whenever implementation experiment doesn't have a configuration.
			if (implRun.isImplRun() && implRun.getRunSettings()  != null && StringUtils2.isNotEmpty(implRun.getRunSettings().getConfigurationName()) == false) {
				
				boolean isFullRunInConfig = false;
				if (project.isConfigProject()) {
					Experiment configExperiment = implRun.getConfigRun();
					if (configExperiment != null && configExperiment.isFullRun()) {
						isFullRunInConfig = true;
					}
				}
				
				// skipped in conditional reconfiguration mode
				if (FeatureFlags.isConditionalReconfigEnabled() && (isFullRunInConfig || !implRun.isReconfigurable())) { 
					// With conditional reconfiguration on, full runs in a configuration project
					// and non-reconfigurable runs need no configuration.
					continue;
				}
				
				// Configuration is not set to the implementation run
				String message = "Configuration is not set to implementation run " 
						+ implRun.getName() 
						+ ". Use "
						+ CommandId.PARTIAL_RECONFIGURATION_WIZARD.getDisplayName(true) 
						+ " to attach configurations.";
				HOptionPane.showTranslated(projectView.getParentFrame(), message, "Invalid Partition Configuration", JOptionPane.INFORMATION_MESSAGE);
				return false;	
			}
		}
		return true;
	}

	/**
	 * Returns the current implementation run.
	 */
	@Override
	protected Experiment getCurrentRun() {
		// A null project yields null, which getRunsToLaunch turns into an empty list.
		return project != null ? project.getCurrImplRun() : null;
	}

		
}
