package ui.views.runs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.AppWindow;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExpRunIterator;
import ui.data.experiment.ExpRunVector;
import ui.data.experiment.ExperimentJobs;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.RunManager;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.launch.LaunchRunsDialog;
import ui.dlg.report2.ResetToPreviousStepTask;
import ui.dlg.report2.RunDeleteDialog;
import ui.dlg.report2.RunDeleteTask;
import ui.frmwork.Task;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.data.state.CheckState;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.commands.SetTopModuleCommand;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.MainViewManager;
import ui.views.designs.UnsavedChangesManager;

/**
 * Base class for run commands. A launch decides whether a reset is needed and asks the required
 * confirmations. It then waits for unsaved changes to be saved, confirms constraint updates, shows
 * any reset dialog and the launch dialog, and finally launches. Any cancel abandons the launch.
 */
public abstract class RunAction extends ProjectAwareCommand 
{
	protected Experiment currentRun;
	private String runLabel;
	
	/**
	 * While true, isAvailable returns false. It is cleared on cancellation, when the launch dialog
	 * is dismissed, or by the launch callback.
	 */
	private boolean launching;
	private boolean resetRequested;
	private boolean showDialog;		// when true, the run is reset without a strategy before launch
	private ArrayList<Experiment> runsToReset;
	protected boolean resetFirst = false;
	private boolean skipStaleReset;	// when true, the stale step is reset before the rerun
	private ExpRunStep resetStep;

	protected boolean netlistReady;			// set to true once the netlist check was done before launch
	protected boolean skipConfirm = false;	// set to true to skip the launch dialog once
	protected boolean rerunConfirmed;		// set to true if the rerun prompt for stale outputs was shown
	
	public RunAction(ProjectDesignWindow projectView) {
		super(projectView);
		this.project = projectView.getProject();
		// Called from the constructor, so getRunName must not depend on fields of the subclass.
		this.runLabel = getRunName();
		this.netlistReady = false;
	}
	
	/**
	 * Returns a proper title for the run dialog title.
	 */
	private String getTitle() {
		return "Run " + runLabel;
	}
	
	@Override
	public void run() {
		launch();
	}

	/**
	 * Checks the run state, asks the needed confirmations and launches the run.
	 */
	private void launch() {
		// Per-launch state is cleared here. resetRequested is only ever set to true further on.
		runsToReset = null;
		showDialog = false;
		resetRequested = false;
		rerunConfirmed = false;
		skipStaleReset = false;
		currentRun = getCurrentRun();
		
		if (currentRun == null) {
			return;
		}
		
		if (!projectView.checkReadOnlyProject()) {
			return;
		}
		
		if (!projectView.checkSources(getTitle(), currentRun.getRunSettings().getDesign())) {
			return;
		}
		
		if (!SetTopModuleCommand.checkSynthesisTop(projectView)) {
			return;
		}
		
		UnsavedChangesManager unsaved = new UnsavedChangesManager(projectView.getConsoleFrame());
		unsaved.setPromptEnabled(true);
		
		// runs with an incremental checkpoint are always reset
		if (currentRun.usesIncrementalCheckpoint()) {
			resetRequested = true;
			
		} else if (currentRun.isRunning() || currentRun.isQueued()) {
			
			resetRequested = true;
			
			String msg = runLabel + " is already running. Would you like to restart?";
			// 0 is the accepting answer; anything else cancels.
			if(HOptionPane.showMessage(projectView.getParentFrame(), msg, getTitle(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;	// User cancel the run
			}
			
		} else if(currentRun.isImplRun() && currentRun.isPartiallyRun() && !currentRun.isOutOfDate() && currentRun.isActiveRun(project) && !currentRun.isLockedRun(project) && ExperimentJobs.canOpenRunResults(currentRun)) {
			
			String msg = "A completed implementation run exists. Re-run anyway?";
			
			if(HOptionPane.showMessage(projectView.getParentFrame(), msg, getTitle(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;	// User cancel the run
			}
			resetRequested = true;
			
		} else if (currentRun.isDone()) { // to reset is OK
			
			resetRequested = true;
			
			if (currentRun.isImplRun()) {
				if (currentRun.haveSourcesChanged(project)) {
					String msg = "";
				}
			} 
			
			// confirm implementation re-run 
			if (!currentRun.isOutOfDate() && !unsaved.hasUnsavedChanges()) {
				
				String msg = "Task has already completed and is up-to-date. Re-run anyway?";	
				
				if (currentRun.isImplRun()) {
					msg = "A completed implementation run exists. Re-run anyway?";
				} else {
					msg = runLabel + " has already completed and is up to date. Re-run anyway?";										
				}
				
				// runs with stale outputs get a Yes/No/Cancel prompt
				ExpRunVector staleOutputs = currentRun.getStaleOutputs();
				if (staleOutputs != null && staleOutputs.size() > 0) {
					// 0 (Yes) requests a reset, 1 (No) keeps the run without a reset, and 2
					// (Cancel) aborts. In both Yes and No, rerunConfirmed makes onDialogResult
					// launch the stale-output runs.
					int rv = HOptionPane.showMessage(projectView.getParentFrame(), msg, getTitle(), JOptionPane.YES_NO_CANCEL_OPTION); // Yes, No, Cancel
					rerunConfirmed = true;
					if (rv == JOptionPane.CANCEL_OPTION) {
						return;
					}
					resetRequested = rv == JOptionPane.YES_OPTION;
					
				} else {
					rerunConfirmed = false;
					if (HOptionPane.showMessage(projectView.getParentFrame(), msg, getTitle(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
						return;
					}
				}
			}
			
			if(currentRun.hasUpstreamChanges()) {
				
				// Find implementation runs that depend on the current Run and show a dialog.
				// Only completed or running runs are included.
				Collection<Experiment> implRuns = ExperimentRegistry.getInstance().getDependentImplRuns(project, currentRun);
				ArrayList<Experiment> activeImplRuns = new ArrayList<>(); 

				for(Experiment implRun : implRuns) {

					if (implRun.isDone() || implRun.isRunning()) {
						activeImplRuns.add(implRun);
					}
				}
				
				int activeRunCnt = activeImplRuns.size();
				if (activeRunCnt > 0  && resetRequested ) {

					String dstSection = "implementation runs"; 
					// For example, a single active run in a project with one implementation run
					// reads "implementation". With several implementation runs it reads
					// "implementation run " followed by the run name. Three active runs read "3
					// implementation runs".
					if (activeRunCnt == 1) {
						
						if (! (ExperimentRegistry.getInstance().hasMultipleImplRuns(project))) {
							dstSection = "implementation";
						} else {
							dstSection = "implementation run " + activeImplRuns.get(0).getName();
						}
					} else {
						dstSection = activeRunCnt + " implementation runs";
					}
					String msg = "Re-running synthesis will result in resetting " + dstSection + " and removing all results files. OK to proceed?";
					String dontShowAgainMessage = "Re-running synthesis will result in resetting implementation runs and removing all results files. OK to proceed?";

					PreferenceConfirmDialog dlg = new PreferenceConfirmDialog(projectView.getParentFrame(), 3, msg,
							"CONFIRM_RESET_RUN", getTitle(), false, Strings2.RunRun_RE_RUNNING_SYNTHESIS_WILL_RESULT_IN);

					dlg.showCentered();
					// The PreferenceConfirmDialog is the only prompt that can stop the launch
					// here. The following call adds a confirmation for runs that are currently
					// running.
					if (!dlg.isFinished()) {
						return;
					}

					if (RunDeleteDialog.confirmActiveRuns(projectView.getParentFrame(), activeImplRuns, RunDeleteDialog.RunAction.RESET, getTitle(), "Implementation is currently running. OK to reset anyway?") == false) {
						return;
					}
				} 
			}
		} else if (currentRun.isPartiallyRun()) {		// ask whether to reset or continue from the stale step
			
			if (!currentRun.hasStaleSteps()) {
				resetRequested = true;
					
			} else if (currentRun.hasUpstreamChanges()) {
				// upstream has changes
				resetRequested = true;
				
			} else {
				// True resets everything, False cancels, and Partial continues from the stale step
				// by resetting without a strategy.
				CheckState ret = askResetOrContinue();		// ask weather to do continue step or reset everything step
				if (ret == CheckState.True) {
					resetRequested = true;
				} else if (ret == CheckState.False) {
					return;	// user canceled
				} else {
					// otherwise reset without strategy before launch
					showDialog = true;
				}
			}
		
		} else if (currentRun.hasStaleSteps()) {	// stale steps: reset, or ask whether to continue
	
			if (currentRun.hasUpstreamChanges()) {
				// upstream has changes? just reset
				resetRequested = true;
				
			} else if (!StringUtils2.isNotEmpty(currentRun.getStaleStepName())) {
				resetRequested = true;
			} else {
				// ask whether to reset everything or run from the stale step
				CheckState ret = askResetOrContinue();
				if (ret == CheckState.True) {
					resetRequested = true;
				} else if (ret == CheckState.False) {
					return;	// user canceled
				}				
			}
		}
		
		MainViewManager viewManager = frame.getSplitView();
		
		// The remaining steps run only after unsaved changes have been handled. If project is null
		// by then, the project and view are read again from the split view manager.
		unsaved.confirmSaveBeforeClose("launching " + runLabel, new Runnable() {
			
			@Override
			public void run() {
				if (project == null) {
					project = viewManager.getProject();
					projectView = viewManager.getDesignView();
				}
	
				// When Save As was cancelled, completed runs are asked again about a re-run.
				if (unsaved.isSaveAsCancelled()) {
					if (currentRun.isDone()) {
						
						resetRequested = true;
						
						if (!currentRun.isOutOfDate()) {
							String dstName; 
							
							if (currentRun.isImplRun()) {
								dstName = "A completed implementation run exists. Re-run anyway?";
							} else { 
								dstName = runLabel + " has already completed and is up to date. Re-run anyway?";	
							}
							if(HOptionPane.showMessage(projectView.getParentFrame(), dstName, getTitle(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
								return;	// User cancel the run
							}
						} 
					}
				} else if (!netlistReady) {
					
					int summary = collectDependentRuns();
					if (summary == 2) {
						// A stale netlist was found and the user chose "cancel" instead of refreshing it.
						// Abandon the launch
						return;
					} else if (summary == 0) {
						resetRequested = true;
					}
				}
				
				// A run that needs a reset gets one, unless the user already answered the
				// stale-output prompt.
				if (!resetRequested && !rerunConfirmed && currentRun.needsReset()) {
					// force a reset when the run requires it
					resetRequested = true;
				}
				
				// 2 cancels the launch; 0 makes the run reset first.
				int inferenceConstraintStatus = project.getRunManager().confirmConstraintUpdates(projectView, currentRun);
				if(inferenceConstraintStatus == 2) {
					// Cancel the run launch
					return;
				}

				resetFirst = inferenceConstraintStatus == 0;

				executeLaunch();
			}
		});
	}
	
	/** 
	 * Collects the runs to reset when the netlist is stale.
	 * @return the stale netlist check result; 2 means the launch was canceled
	 */
	private int collectDependentRuns() {
		
		runsToReset = new ArrayList<>();
		
		if (currentRun != null && project != null && projectView != null) {
			// Use the hierarchy info
			int summary = project.getRunManager().checkStaleNetlists(projectView, currentRun);
			
			if(summary == 0) {
				ExpRunIterator iter = currentRun.getStaleDependencies().runIterator();
				while (iter.hasNext()) {
					Experiment run = iter.nextRun();
					runsToReset.add(run);
				}
			}
			
			return summary;
		}
		// && binds tighter than ||. Returns 1 when the product is unlicensed and not in Tcl or
		// batch mode, or when both project and view are set. Any other case throws.
		if (!AppEnvironment.isLicensed() && !AppEnvironment.isTclOrBatch() || project != null && projectView != null) {
			return 1;
		}
		Thread.dumpStack();
		throw new IllegalStateException("should never get here");
	}
	
	/**
	 * Execute the actual run.  First showing the launch dialog as well as the optional reset prompt if needed.
	 */
	private void executeLaunch() {
		launching = true;

		AppWindow appWindow = frame;
		
		if (resetRequested) {
			Task.DialogListener resetListener = new Task.DialogListener() {

				@Override
				public void onResult(int choice) {
					// The result goes to the handler currently registered for this command, not
					// necessarily to this instance.
					CommandHandler handler = appWindow.getDesignView().findCommand(getCommand()); 
					if (handler != null)  {
						((RunAction)handler).onDialogResult(choice);
					}
				}
			};
			
			if (runsToReset == null) {
				runsToReset = new ArrayList<>();
			}

			// The current run is always reset, and it is added only once.
			if (!runsToReset.contains(currentRun)) {
				runsToReset.add(currentRun);
			}
			
			// A failure to move checkpoints is handled exactly like a user cancel.
			if (!RunDeleteTask.moveCheckpoints(frame, runsToReset)) {
				if(resetListener != null) {
					resetListener.onResult(TaskStatus.STATUS_CANCELED);
				}
				return;
			}
			
			RunDeleteTask.showDialog(frame, project, runsToReset, true, resetListener);
		} else if (showDialog || skipStaleReset) {
			
			Task.DialogListener resetListener = new Task.DialogListener() {

				@Override
				public void onResult(int choice) {
					CommandHandler handler = appWindow.getDesignView().findCommand(getCommand()); 
					if (handler != null)  {
						((RunAction)handler).onDialogResult(choice);
					}
				}
			};

			if (!RunDeleteTask.moveCheckpoints(frame, Collections.singletonList(currentRun))) {
				if(resetListener != null) {
					resetListener.onResult(TaskStatus.STATUS_CANCELED);
				}
				return;
			}

			// showDialog comes from choosing to continue from the step; otherwise skipStaleReset
			// came from the check box.
			if (showDialog) {
				// reset without strategy
				ResetToPreviousStepTask.resetWithoutStrategy(frame, project, Collections.singletonList(currentRun), true, resetListener);
			} else {
				// reset the stale step
				ResetToPreviousStepTask.resetWithStrategy(frame, project, Collections.singletonList(currentRun), resetStep, true, resetListener);
			}
		}  else {
			// No reset is needed, so the flow goes straight to the launch dialog.
			onDialogResult(TaskStatus.STATUS_INIT);
		}
	}

	/**
	 * Asks whether to reset and re-run the whole run or to continue from the stale step.
	 */
	private CheckState askResetOrContinue() {
		// Set again only by the check box in this dialog.
		skipStaleReset = false;
		String buts[] = {"Reset and Re-run",  null,  "Cancel"};
		
		String stepName = currentRun.getStaleStepName();
		buts[1] = "Run from Step: " + stepName;
		
		String yesOrNo = "Do you want to reset and re-run the entire run or start running from step";
		
		String msg = "Do you want to reset and re-run the entire '" + currentRun.getName()
				+ "' run or start running from step: '" + currentRun.getStaleStepName() + "'?";

		PreferenceConfirmDialog dlg = new PreferenceConfirmDialog(projectView.getParentFrame(), 3, msg,
				"CONFIRM_RERUN_STALE_STEP", "Reset and Re-run", false, BaseDialog.OptionType.YES_NO_CANCEL_OPTION, Strings2.RunRun_DO_YOU_WANT_TO_RESET_AND_RE_RUN) {

			@Override
			public void onNo() {
				
				// When constraints changed, choosing to continue needs a second confirmation.
				// Declining returns without calling super.onNo.
				if (currentRun.haveConstraintsChanged(project)) {

					int ret = HOptionPane.showMessageOfType(projectView.getParentFrame(), "Your constraints have been modified since this run was launched. If you continue from this step the new files will not be applied. OK to run with the out of date constraints?", 
							"Reset and Re-run", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
					if (ret != JOptionPane.OK_OPTION) {
						return;
					}
					super.onNo();
				} else {
					super.onNo();
				}
			}
			@Override
			protected void initButtons(JPanel bp) {
				super.initButtons(bp);
				ArrayList comps = new ArrayList<>(3);
				
				yesButton.setText(buts[0]);	// launch dialog where reset is on
				
				noButton.setText(buts[1]);		
				comps.add(yesButton);
				comps.add(noButton);
				comps.add(cancelButton);
				layoutButtons(comps);
			}
			
			/**
			 * The check box is reused to select resetting the stale step before the run.
			 */
			@Override
			protected void disableDialogPreference() {
				// The "don't show again" check box is reused. Selecting it requests that the stale
				// step be reset before the run.
				if(dontShowAgain.isVisible()) {
					if(dontShowAgain.isSelected()) {
						skipStaleReset = true;
					}
				}
			}
			
		};
		
		// The check box is hidden for partially run runs and when there is no stale step.
		// Otherwise it starts out selected.
		if (currentRun.isPartiallyRun()) {
			dlg.hideDontShowAgain();
		} else {
			resetStep = currentRun.getStaleStep();
			if (resetStep == null) {
				dlg.hideDontShowAgain();
			} else {
				String flowStep = "reset stale step before launch run";
				String checkText = "Step " + resetStep.getStep().getDisplayName() + " is stale, reset the stale step before run step " + stepName;
				dlg.setDontShowAgainResource(Strings2.RunRun_RESET_STALE_STEP_BEFORE_LAUNCH_RUN);
				dlg.setDontShowAgainText(checkText);
				dlg.setDontShowAgainSelected(true);
			}
		}
		
		dlg.setEnterKeyEnabled(true);
		dlg.showCentered();
		
		// Idle maps to False (cancel), halted to True (reset), and anything else to Partial
		// (continue from the step).
		if (dlg.isIdle()) {
			return CheckState.False;
		} else if (dlg.isHalted()) {
			return CheckState.True;
		} else {
			return CheckState.Partial;
		}
	}
	

	/**
	 * This callback is invoked on completion of the synchronous task launched by {@link #executeLaunch()}. 
	 * Task result code is the result code of the task OR on cancellation it is {@link TaskStatus#STATUS_CANCELED}.
	 */
	private void onDialogResult(int result) {

		// Exit on user cancellation before run is launched.
		if (result == TaskStatus.STATUS_CANCELED) {
			launching = false;
			return;
		}
		
		ProjectDesignWindow pv = frame.getSplitView().getDesignView();
		// The reports and messages views are shown without taking focus. The log view is brought
		// forward only if it is already open.
		pv.getConsoleFrame().getViewArea().showView(ViewType2.REPORTS, false);
		pv.getConsoleFrame().getViewArea().showView(ViewType2.MESSAGES, false);
		if (pv.getConsoleFrame().getViewArea().isViewOpen(ViewType2.LOG)) {
			pv.getConsoleFrame().getViewArea().showView(ViewType2.LOG, true);
		}
		
		// Show the launch dialog unless it is skipped or disabled
		if (!skipConfirm && project.getRunManager().isLaunchDialogEnabled()) {
			LaunchRunsDialog launchDialog = new LaunchRunsDialog(projectView, currentRun, false, true);
			launchDialog.showCentered();
	        if (launchDialog.isIdle()) {
	        	launching = false;
	            return;
	        }
		}

		// skipConfirm suppresses the launch dialog for this one launch only.
		skipConfirm = false;
		ArrayList<Experiment> runs = getRunsToLaunch();
		// After the rerun prompt for stale outputs, launch the runs with stale outputs
		if (rerunConfirmed && currentRun.isDone()) {
			ExpRunVector staleOutputs = currentRun.getStaleOutputs();
			if (staleOutputs != null && staleOutputs.size() > 0) {
				runs = staleOutputs.getRuns();
			}
		}
		
		// launch the runs, pass an Observer so that we can reset our launching flag on completion.
		project.getRunManager().launchRuns(pv, pv.getParentFrame(), runs, runLabel, false, "", resetRequested, true, false, false, false, resetFirst, new RunManager.LaunchCallback() {			
			@Override
			public void onLaunchResult(int result) {
				launching = false;
				// The command state is refreshed on the event dispatch thread so the command
				// becomes available again.
				SwingUtilities.invokeLater(() -> frame.updateCommands());
			}
		});
	}

	/** 
	 * Return the list of queued runs to launch.
	 * Method is overridden by RunImplementation
	 */
	protected ArrayList<Experiment> getRunsToLaunch() {
		ArrayList<Experiment> runs = new ArrayList<Experiment>();
		Experiment run = getCurrentRun();
		if (run == null) {
			return runs;
		}
		runs.add(run);
		return runs;
	}

	@Override
	protected boolean isAvailable() {
		return !launching;
	}
	
	protected abstract Experiment getCurrentRun();
	protected abstract String getRunName();
	public abstract Command getCommand();
}
