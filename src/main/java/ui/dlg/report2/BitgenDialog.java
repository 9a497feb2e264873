/*
 * Shows one stage's options for the first selected run. On submit, it applies the edited options
 * to every selected run and launches them all in a blocking progress task. The stage is the PDI
 * stage when the project reports isI2Arch and the bitstream stage otherwise, and getRunConfig
 * picks it from each run's flow. The single options table is loaded from the first run.
 * GenerateTask copies its edits onto each run's option set, sends the changed values through
 * configRun, and then calls launchRuns once for all runs.
 */
package ui.dlg.report2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.DataValue;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentJobs;
import ui.data.experiment.ExperimentStage;
import ui.data.experiment.RunKillAction;
import ui.dlg.OptionPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Dialog to generate a bitstream or PDI file for the selected runs.
 */
@SuppressWarnings("serial")
public class BitgenDialog extends StandardDialog2 {

	private ProjectDesignWindow view;
	private ArrayList<Experiment> runs;
	private Experiment2 flow;
	private Experiment run;
	private OptionPanel optionsTable;
	private JobsChooserPanel optionsPanel;

	public BitgenDialog(ProjectDesignWindow view, Collection<Experiment> runs, String title) {
		super(view.getParentFrame(), title);
		this.view = view;
		this.runs = new ArrayList<Experiment>(runs);
		// The first run supplies the options shown in the table, so an empty run collection makes
		// get(0) throw IndexOutOfBoundsException.
		this.run = this.runs.get(0);
		this.flow = this.run.getActiveFlow();

		initDialog();
	}

	@Override
	protected Component createBodyComponent() {
		FormPanel formPanel = createTitledFormPanel("Options");

		ExperimentStage runSetting = getRunConfig(this.run);
		CommonOptionSet options = this.run.getStageOptions(runSetting);
		String title = "Options Table";

		this.optionsTable = new OptionPanel(null, null, Strings2.RunBitgenDialog_OPTIONS_TABLE);
		List<CommonOptionSet> settings = Collections.singletonList(options);
		// Only the first run's option set is loaded here; GenerateTask later copies this table's
		// edits onto each run's own option set.
		this.optionsTable.loadSettings(settings.iterator(), true);

		this.optionsPanel = new JobsChooserPanel(false);
		// The jobs chooser is always created and loaded with the run count, because GenerateTask
		// reads getSelectedJobs and submit calls saveJobs. It is only added to the form when more
		// than one run is selected.
		this.optionsPanel.loadJobs(this.runs.size());
		if (this.runs.size() > 1) {
			formPanel.addComponentRow(0, 0, this.optionsPanel, true);
		}

		formPanel.addComponent(this.optionsTable);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(formPanel, BorderLayout.CENTER);
		mainPanel.setPreferredSize(ComponentUtils.scaledDimension(400, 350));

		return mainPanel;
	}

	@Override
	protected String getTitleText() {
		String result = "Create a programming (.bit) file for the design. "
				+ "Use Vivado or iMPACT to program the FPGA device or "
				+ "generate a PROM programming file from the generated bitstream.";

		// In PDI mode the bitstream text is replaced, so the title always matches the stage that
		// getRunConfig picks.
		if (isPdiMode()) {
			result = "Create a programming PDI file for the design. "
					+ "Use Vivado or iMPACT to program the FPGA device";
		}

		return result;
	}

	private boolean isPdiMode() {
		ProjectManager proj = view.getProject();
		return proj.isI2Arch();
	}

	/**
	 * Each run's own getFlow() is used, so every run in GenerateTask resolves its own PDI or
	 * bitstream stage instead of the first run's.
	 */
	protected ExperimentStage getRunConfig(Experiment run) {
		if (isPdiMode()) {
			return run.getFlow().getPdiStage();
		}
		else {
			return run.getFlow().getBitstreamStage();
		}
	}

	@Override
	public void submit() {
		// The base submit runs first, then the task starts in a progress dialog, and only after
		// that are the chosen job options saved.
		super.submit();

		GenerateTask genTask = new GenerateTask();
		new ProgressDialog(this, genTask).start();
		this.optionsPanel.saveJobs(); // Persist dialog's job options after submission

	}

	/**
	 * A blocking task that cannot be canceled and does not auto-close. Output is collected from
	 * the start of execute until onFinished, which then shows the console frame.
	 */
	private class GenerateTask extends RunKillAction {
		public GenerateTask() {
			super(BitgenDialog.this.runs, view.getProject());
		}

		@Override
		public String getTaskName() {
			String mode = isPdiMode() ? "PDI" : "Bitstream";
			return "Generate " + mode;
		}

		@Override
		public String getProgressMessage() {
			return "Preparing runs...";
		}

		@Override
		public boolean isCancelable() {
			return false;
		}

		@Override
		public void execute() {
			beginCollecting(true);

			// The job count from the chooser is used unless the launch goes to a cluster. In that
			// case it is forced to 1 and a cluster configuration name or an LSF command is passed
			// instead, depending on the feature flag.
			int jobs = optionsPanel.getSelectedJobs();
			ProjectManager proj = view.getProject();

			String clusterConfPath = null;
			if (ExperimentJobs.isLaunchLsf(runs.size() > 1)) {// launch on a cluster when more than one run is selected
				if (FeatureFlags.isClusterConfEnabled()) {
					clusterConfPath = ExperimentJobs.getClusterConfName();
				}
				else {
					clusterConfPath = ExperimentJobs.getLsfRunCmd();
				}
				jobs = 1;
			}
			// Each run overwrites this with its stage's step name, so launchRuns receives the last
			// run's step name; "bitgen" stays only when the loop has no runs.
			String runSettings = "bitgen";
			for (Experiment run : runs) {
				ExperimentStage runConfig = getRunConfig(run);
				runSettings = runConfig.getStepName();
				CommonOptionSet defaultOptions = run.getStageOptions(runConfig);
				CommonOptionSet options = run.getStageOptions(runConfig);

				//dialog has only single runSettings, so wrap it in List
				List<CommonOptionSet> settings = Collections.singletonList(options);
				// Writes the table's edits into this run's option set before it is compared
				// against defaultOptions.
				optionsTable.applyEdits(settings.iterator());

				// config modified values
				for (CommonOption option : options.getOptions()) {
					int type = option.getType();
					// Only options whose value differs from defaultOptions are sent. The value is
					// read by type, and an enum contributes getValue(). Any other type leaves
					// value null, so that option is skipped.
					if (!options.hasSameValue(defaultOptions, option)) {
						Object value = null;
						if (type == DataValue.TYPE_STRING) {
							value = options.getStringValue(option);
						}
						else if (type == DataValue.TYPE_BOOLEAN) {
							value = options.getBooleanValue(option);
						}
						else if (type == DataValue.TYPE_ENUM) {
							value = options.getEnumValue(option).getValue();
						}
						else if (type == DataValue.TYPE_INT) {
							value = options.getIntValue(option);
						}
						else if (type == DataValue.TYPE_DOUBLE) {
							value = options.getDoubleValue(option);
						}
						if (value != null) {
							ExpRunCommands.configRun(proj, run, options, option, value);
						}
					}
				}
			}

			// A single launch call covers all runs, using the job count and cluster path computed
			// above and the project's default launch directory.
			ExpRunCommands.launchRuns(
					proj,
					runs,
					jobs, false,
					runSettings,
					false,
					false, proj.getDefaultLaunchDir(),
					false,
					null, null, null, null, null, clusterConfPath, false);

		}

		@Override
		public void onFinished(int status) {
			stopCollecting();
			showDialogFor(view.getConsoleFrame());
		}

		@Override
		public boolean isBlocking() {
			return true;
		}

		@Override
		public boolean isAutoClose() {
			return false;
		}
	}

}
