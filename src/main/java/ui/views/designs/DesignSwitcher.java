/*
 * Closes and opens the design stages that a MainViewManager hosts, asking the user first where
 * preferences call for it. closeDesign runs up to two confirmations: the close prompt and the
 * setup-debug dialog. It then builds a Runnable that maps the stage either to a DesignMode for
 * closeDesignMode or to a close task of its own. That Runnable goes to an UnsavedChangesManager
 * path chosen by stage, so unsaved work is dealt with before anything closes. openDesign runs
 * under the unsaved-changes prompt, may close the active planner through closeDesignMode and then
 * shows the requested plan, with PlannerCloseDialog supplying the user's yes or no.
 */
package ui.views.designs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.bdcmd.BlockDesignCommands;
import ui.bdcmd.DesignActions;
import ui.bdcmd.HwCommands;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.clockdomain.SetupDebugDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.Task;
import ui.project.Design;
import ui.project.Design.DesignMode;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.hardware.HwUtils;
import ui.views.messages.MessageDialogBase;
import ui.views.simulation.mapping.SimulatorUtils;

/**
 * Manages switching between 'designs' in the planning/analysis/etc. views
 * <p>
 * This includes closing design planners and loading designs as needed when
 * switching between the main tab views
 */
public class DesignSwitcher {
	/**
	 * The manager whose project, windows, views and plans every operation here reads; it is set
	 * once in the constructor.
	 */
	MainViewManager host;

	public DesignSwitcher(MainViewManager host) {
		this.host = host;
	}

	/**
	 * Each step runs only while proceed is still true; any dialog that turns it false leaves every
	 * design open.
	 */
	public void closeDesign(final DesignStage stage) {
		// The preference defaults to true when unset, so the prompt shows until the user turns it
		// off through the dialog's own preference key.
		boolean confirm = ColorScheme.getInstance().getBoolSetting("CONFIRM_CLOSE_DESIGN", true);
		boolean proceed = true;

		if (confirm) {
			String prefix = " OK to close ";
			String question;

			if (stage.equals(DesignStage.SIMULATION))
				question = prefix + "simulation?";
			else {
				// In a checkpoint project every stage except PROGRAM_DEBUG is labelled "Checkpoint
				// Design", giving " OK to close 'Checkpoint Design'?" instead of the stage's name.
				String designName = (host.getProject().isCheckpointDesign() && (stage != DesignStage.PROGRAM_DEBUG)) ? "Checkpoint Design" : stage.getDesignName();
				question = prefix + "'" + designName + "'?";
			}

			String title = "Confirm Close";
			PreferenceConfirmDialog dialog = new PreferenceConfirmDialog(host.getWindow(), 3, question, "CONFIRM_CLOSE_DESIGN", title, false, PaResource.ClosePlanner_OK_TO_CLOSE);
			dialog.showCentered();
			// Only a finished dialog lets the close go on; dismissing it any other way keeps
			// everything open.
			proceed = dialog.isFinished();
		}

		if (proceed) {
			// The setup-debug check looks at the active view's design, which is not necessarily
			// the stage that was passed in.
			Design design = host.getActiveView().getProjectBase();

			if (!design.isEmpty() && design.isSynthesized()) {
				ProjectDesignWindow view = host.findViewFor(design);

				// The setup-debug dialog appears only for a non-empty, synthesized design whose
				// run can be set up for debug. SKIP_RUN_SETUP_DEBUG must also be on, and
				// cancelling the dialog aborts the close.
				if (view.getProject().getRunSetup(view.getPlanner()).canSetupRun(host.getActiveView(), design.getPlanner())) {
					if (ColorScheme.getInstance().getBoolSetting("SKIP_RUN_SETUP_DEBUG", true)) {
						SetupDebugDialog setupDebugDialog = new SetupDebugDialog(view, "Close Design", 0);
						setupDebugDialog.showCentered();
						proceed = setupDebugDialog.isFinished();
					}
				}
			}
		}

		if (proceed) {
			// The close is deferred so the unsaved-changes manager decides when it runs. Stages
			// with their own close task return early, and the rest fall through to closeDesignMode
			// with the mapped mode.
			Runnable closeRunnable = new Runnable() {
				@Override
				public void run() {
					// The default for stages not matched below; RTL_PLANNING becomes ELAB_RESULTS,
					// RESULTS_ANALYSIS becomes IMPL_RESULTS and IO_EMPTY_PLANNING becomes
					// IO_RESULTS.
					DesignMode mode = DesignMode.SYNTH_RESULTS;

					if (stage.equals(DesignStage.RTL_PLANNING))
						mode = DesignMode.ELAB_RESULTS;
					else if (stage.equals(DesignStage.RESULTS_ANALYSIS))
						mode = DesignMode.IMPL_RESULTS;
					else if (stage.equals(DesignStage.IO_EMPTY_PLANNING))
						mode = DesignMode.IO_RESULTS;
					else if (stage.equals(DesignStage.SIMULATION))
						return;
					else if (stage.equals(DesignStage.IP_INTEGRATOR)) {
						// The IP integrator stage closes every block design in the project in one
						// modal progress task, not only the visible one.
						Task task = new MessageDialogBase(host) {
							@Override
							public String getTitle() {
								return "Close Block Designs";
							}

							@Override
							public String getDescription() {
								return "Closing block design";
							}

							@Override
							public void execute() {
								super.execute();
								BlockDesignCommands.closeAllDesigns(host.getProject());
							}

							@Override
							public boolean isModal() {
								return true;
							}
						};

						new ProgressDialog(host.getAppWindow(), task, true, false).start();
						return;
					} else if (stage.equals(DesignStage.SIMULATION))
						return;
					else if (stage.equals(DesignStage.PROGRAM_DEBUG)) {
						UnconnectedHardwareView hwView = host.getHardwareView();
						// The save question appears only when hardware is enabled and the
						// dashboard layout has pending edits; a Yes suspends dashboard rendering
						// before the hardware close task starts.
						if (HwUtils.isHardwareEnabled(host.getProject()) && hwView.getDashboardLayout().hasPendingEdits()) {
							int result = HOptionPane.showMessage(host.getWindow(),
									"Save text file(s) before closing Hardware Manager?", "Close Hardware Manager",
									JOptionPane.YES_NO_OPTION);

							if (result == JOptionPane.YES_OPTION) {
								hwView.getDashboardLayout().suspendRendering();
							}
						}

						// Not cancelable, so closeHardware runs to completion once started;
						// onTaskEnded does nothing afterwards.
						Task task = new Task() {
							@Override
							public String getTitle() {
								return "Close Hardware Manager";
							}

							@Override
							public String getDescription() {
								return "Closing hardware manager...";
							}

							@Override
							public boolean isCancelable() {
								return false;
							}

							@Override
							public void execute() {
								HwCommands.closeHardware(host.getProject());
							}

							@Override
							public void onTaskEnded(int status) {
							}

							@Override
							public boolean showProgress() {
								return true;
							}

							@Override
							public boolean isModal() {
								return true;
							}
						};

						new ProgressDialog(host.getAppWindow(), task, true, false).start();
						return;
					}

					closeDesignMode(mode);
				}
			};

			UnsavedChangesManager changesManager = new UnsavedChangesManager(host);

			// Cores are reset first, and closeRunnable runs only after the hardware view has
			// refreshed.
			if (stage.equals(DesignStage.PROGRAM_DEBUG)) {
				host.getHardwareView().resetCores();

				changesManager.runAfterHardwareRefresh(host.getHardwareView(), closeRunnable);
			} else if (stage.equals(DesignStage.SIMULATION)) {
				if (!host.allViewsSaved()) {
					return;
				}

				if (!host.confirmUnsavedChanges("before closing")) {
					return;
				}

				if (SimulatorUtils.isNewProjectEmpty(host)) {
					host.closeSimulationView(null, false, true, false, false);
				} else {
					host.closeSimulationView(null, false, false, false, false);
				}
			} else if (host.getPlan(stage).getViews().size() == 1) {
				changesManager.saveBeforeReload(host.getPlanView(stage).getProjectBase(), "before closing", closeRunnable, true);
			} else if (stage.equals(DesignStage.IP_INTEGRATOR))
				changesManager.confirmSaveBeforeClose("closing it", closeRunnable);
			else {
				changesManager.confirmSaveForMode("closing it", closeRunnable, host.getPlanView(stage).getProjectBase().getDesignMode());
			}
		}
	}

	/**
	 * Closes every run of the given mode inside a modal progress dialog; both closeDesign and
	 * openDesign call it.
	 */
	final void closeDesignMode(final DesignMode designMode) {
		MessageDialogBase task = new MessageDialogBase(host) {
			@Override
			public String getTitle() {
				return "Close";
			}

			@Override
			public String getDescription() {
				return "Closing design";
			}

			@Override
			public void execute() {
				super.execute();
				DesignActions.closeRunsOfType(host.getProject(), designMode);
			}

			@Override
			public boolean isModal() {
				return true;
			}
		};

		new ProgressDialog(host.getAppWindow(), task, true, false).start();
	}

	/**
	 * runWithPrompt asks about unsaved changes first; the Runnable then decides whether to close
	 * the current planner before showing the stage.
	 */
	public void openDesign(final DesignStage stage) {
		final String message = "opening '" + stage.getDesignName() + "' ";
		final UnsavedChangesManager manager = new UnsavedChangesManager(host);

		manager.runWithPrompt(message, new Runnable() {
			@Override
			public void run() {
				boolean proceed = true;

				// The planner-close step is skipped when there are unsaved changes or the target
				// is RTL_DATAFLOW; in those cases the plan is shown straight away.
				if (!manager.hasUnsavedChanges() && (stage != DesignStage.RTL_DATAFLOW)) {
					// Both preferences count only when AppEnvironment.isInteractive() is false;
					// when it is true, closePlanner and showPrompt both stay false and the current
					// planner stays open.
					boolean skipPrompt = ColorScheme.getInstance().getBoolSetting("ALWAYS_CLOSE_PLANNER", true) && !AppEnvironment.isInteractive();
					boolean closePlanner = skipPrompt;

					boolean showPrompt = ColorScheme.getInstance().getBoolSetting("CONFIRM_CLOSE_PLANNER_BEFORE_SWITCH", true) && !AppEnvironment.isInteractive();

					if (showPrompt) {
						PlannerCloseDialog dialog = new PlannerCloseDialog(host.getWindow(), "Close Design", message);
						dialog.showCentered();
						proceed = dialog.isFinished();
						// The dialog's answer overrides the preference: Yes sets closePlanner to
						// true, while No or Cancel leave it false, and proceed follows whether the
						// dialog finished.
						closePlanner = dialog.rememberChoice;
					}

					if (closePlanner) {
						// Closes the runs of the active view's mode, which is the design being
						// left, before the new plan is shown.
						closeDesignMode(host.getActiveView().getProjectBase().getDesignMode());

					}
				}

				if (proceed) {
					host.showPlan(stage);
				}
			}
		});
	}

	/**
	 * A Yes/No/Cancel prompt whose rememberChoice field carries the answer back to openDesign; its
	 * checkbox can turn that answer into stored preferences.
	 */
	private class PlannerCloseDialog extends BaseDialog {
		private CheckBox alwaysDoThisCheck;
		private ResourceJButton yesButton;
		private ResourceJButton noButton;
		private boolean rememberChoice = false;

		public PlannerCloseDialog(Component parent, String title, String message) {
			super(parent, title);

			FormPanel formPanel = new FormPanel();
			formPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(15, 15, 15, 15));

			Icon icon = UIManager.getIcon("OptionPane.questionIcon");
			String name = "Do you want to close '" + host.getPlanType().getDesignName() + "' before " + message + "?";
			String desc = "Do you want to close the design";

			RecordableLabel labelComponent = new RecordableLabel(name, icon, 10);
			labelComponent.setTooltipEnabled(true);

			int row = 0;
			formPanel.addComponentRow(0, row, labelComponent, true);
			row++;

			alwaysDoThisCheck = formPanel.addCheckBox(1, row, "Always do this action and don't show this dialog again", false,
					PaResource.ClosePlanner_ALWAYS_DO_THIS_ACTION_AND_DONT_SHOW, true, true);
			alwaysDoThisCheck.setFocusable(false);

			JPanel buttonPanel = buildButtonPanel();

			JPanel combinedPanel = new JPanel(new BorderLayout());
			combinedPanel.add(formPanel, BorderLayout.CENTER);
			combinedPanel.add(buttonPanel, BorderLayout.SOUTH);

			setContentPane(combinedPanel);
		}

		@Override
		protected void initButtons(JPanel buttonPanel) {
			yesButton = new ResourceJButton("Yes", PaResource.ClosePlanner_YES);
			yesButton.setActionCommand("yes");
			yesButton.addActionListener(this);
			yesButton.setDefaultCapable(true);
			buttonPanel.add(yesButton);
			getRootPane().setDefaultButton(yesButton);

			noButton = new ResourceJButton("No", PaResource.ClosePlanner_NO);
			noButton.setActionCommand("no");
			noButton.addActionListener(this);
			buttonPanel.add(noButton);

			cancelButton = new ResourceJButton(" Cancel ", PaResource.ClosePlanner_CANCEL);
			cancelButton.setActionCommand("cancel");
			cancelButton.addActionListener(this);

			ArrayList<AbstractButton> buttons = new ArrayList<AbstractButton>();
			buttons.add(yesButton);
			buttons.add(noButton);
			buttons.add(cancelButton);
			layoutButtons(buttons);

			buttonPanel.add(cancelButton);
		}

		@Override
		public void actionPerformed(ActionEvent ev) {
			onEventSource(ev.getSource());

			if (ev.getActionCommand().equals("yes")) {
				try {
					yesButton.setEnabled(false);
					onYes();
					yesButton.setEnabled(true);
				} catch (Exception ex) {
					yesButton.setEnabled(true);
					AppEnvironment.logException(ex);
				}
			} else if (ev.getActionCommand().equals("no")) {
				try {
					noButton.setEnabled(false);
					onNo();
					noButton.setEnabled(true);
				} catch (Exception ex) {
					noButton.setEnabled(true);
					AppEnvironment.logException(ex);
				}
			} else if (ev.getActionCommand().equals("cancel")) {
				cancelButton.setEnabled(false);
				cancel();
				cancelButton.setEnabled(true);
			}
		}

		@Override
		public void onYes() {
			// While the application is busy a warning appears, and the dialog stays open with
			// rememberChoice unchanged.
			if (AppEnvironment.warnIfBusy(this))
				return;

			rememberChoice = true;
			savePreference(true);
		}

		@Override
		public void onNo() {
			if (AppEnvironment.warnIfBusy(this))
				return;

			rememberChoice = false;
			savePreference(false);
		}

		/**
		 * With the checkbox ticked, the answer is stored as ALWAYS_CLOSE_PLANNER and the
		 * confirmation preference is turned off, so later switches skip this dialog. submit then
		 * completes the dialog whether or not the box is ticked.
		 */
		public void savePreference(boolean yes) {
			if (alwaysDoThisCheck.isSelected()) {
				ColorScheme.getInstance().setBoolSetting("ALWAYS_CLOSE_PLANNER", yes);
				ColorScheme.getInstance().setBoolSetting("CONFIRM_CLOSE_PLANNER_BEFORE_SWITCH", false);
			}
			super.submit();
		}
	}
}
