/*
 * A save-as dialog that stores a report strategy for a run's flow and assigns it to that run. The
 * description field is filled from the given strategy, and the flow is shown next to it.
 * getItemNames offers only user-defined strategy names of the flow. submit checks the name and
 * rejects any name that findReportStrategy returns. It then either creates the strategy directly
 * when one was given, or reuses or creates one by name. The result stays available through
 * getSavedStrategy.
 */
package ui.dlg.report2;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

import ui.bdcmd.ExpRunCommands;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportSpecIterator;
import ui.data.experiment.ReportSpecStore;
import ui.data.experiment.ReportUtils;
import ui.dlg.SaveAsDialog;
import ui.dlg.base.FormPanel;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Save report as strategy dialog.
 * 
 */
@SuppressWarnings("serial")
public class SaveReportStrategyDialog extends SaveAsDialog {

	/**
	 * A single registry instance serves all lookups, creation and saving of report strategies
	 * here.
	 */
	private ExperimentRegistry strategyManager = ExperimentRegistry.getInstance();

	private Experiment2 flow;
	private Experiment run;
	private ProjectManager project;

	private ResourceTextField descriptionField;
	private ReportSpecStore savedStrategy;
	private ReportSpecStore strategy;
	private final static String TITLE = "Save Report Strategy As";

	public SaveReportStrategyDialog(ProjectDesignWindow view, Experiment run, ReportSpecStore strategy) {
		super(view.getParentFrame(), "User defined report strategy", SaveReportStrategyDialog.TITLE);
		this.flow = run.getFlow();
		this.strategy = strategy;
		this.run = run;
		this.project = view.getProject();
		init();
		setDefaultWidth();
	}

	private void setDefaultWidth() {
		setPreferredWidth(ComponentUtils.scaleFloat(600.0f));
	}

	@Override
	protected void addOptions(FormPanel form, int row) {
		// The description starts with the given strategy's description, or empty when no strategy
		// was passed.
		descriptionField = form.addTextFieldWithLabel(0, row++, "Description: ",
				strategy != null ? strategy.getDescription() : "", Strings2.SaveReportStrategyAsDialog_DESCRIPTION,
				true, true);
		// Set attributes for minimum size and default columns
		int MIN_COMPONENT_WIDTH = 250;
		int MIN_CHARACTERS_VISIBLE = 50;
		descriptionField.setMinimumSize(new Dimension(MIN_COMPONENT_WIDTH,
				descriptionField.getMinimumSize().height));
		String text = descriptionField.getText();
		// A description longer than 80 characters gets 50 visible columns, and the caret moves to
		// position 0 so the start of the text is visible. For example, a 120-character description
		// shows its first 50 characters.
		if (text != null && text.length() > 80) {
			descriptionField.setColumns(MIN_CHARACTERS_VISIBLE);
			descriptionField.setCaretPosition(0);
		}
		// Fills the field if it is still empty and the strategy has a non-null description.
		if (descriptionField.getText().isEmpty() && strategy != null &&
				strategy.getDescription() != null) {
			descriptionField.setText(strategy.getDescription());
		}
		form.addTextFieldWithLabel(0, row, "Flow: ", flow.toString(),
				Character.valueOf('F'), Strings2.SaveReportStrategyAsDialog_FLOW, false, true);

	}

	@Override
	protected Collection<String> getItemNames() {
		Collection<String> collection = new ArrayList<String>();
		// Only user-defined strategies are listed; predefined ones are left out of the names
		// offered.
		ReportSpecIterator it = strategyManager.getReportStrategies(flow);
		while (it.hasNext()) {
			ReportSpecStore s = it.nextReportStrategy();
			if (s.isUserDefined()) {
				collection.add(s.getName());
			}
		}
		return collection;
	}

	@Override
	protected String getTitleText() {
		return "Save the selected run as report strategy.";
	}

	private void applyStrategy() {
		// Applies savedStrategy to the run through applyRunProperties only when the project, the
		// run and a saved strategy are all present.
		if (project != null && run != null && savedStrategy != null) {
			ExpRunCommands.applyRunProperties(project,
					run, null, null, null, savedStrategy, null, null, null, null, false, false);
		}
	}

	@Override
	public void submit() {

		// Each failed check shows a message and returns before super.submit, so the dialog stays
		// open and savedStrategy keeps its previous value.
		String text = nameField.getText();
		if (!StringUtils2.isAscii(text)) {
			ComponentUtils.showNonAsciiWarning(this, SaveReportStrategyDialog.TITLE, "in report strategy name");
			return;
		}

		if (!StringUtils2.isValidName(text, (StringBuffer) null, true)) {
			String informationalText = "Illegal report strategy name: '" + text + "'. Please choose another (alphanumeric) name.";
			String messageDialogTitle = "Illegal report strategy name. Please choose another (alphanumeric) name.";
			HOptionPane.showTranslated(this, informationalText, SaveReportStrategyDialog.TITLE, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (!StringUtils2.isAscii(text)) {
			ComponentUtils.showNonAsciiWarning(this, SaveReportStrategyDialog.TITLE, "for the report strategy name");
			return;
		}

		// Verify that new strategy will not conflict with a predefined strategy
		if (strategyManager.findReportStrategy(flow, text, (strategy != null)) != null) {
			String informationalText = "A predefined report strategy named '" + text + "' already exists for this flow. Please choose another name.";
			String messageDialogTitle = "A predefined report strategy with the specified name already exists for this flow. Please choose another name.";
			HOptionPane.showTranslated(this, informationalText, SaveReportStrategyDialog.TITLE, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (strategy != null) { // a strategy was given, so create the new one directly
			// With a given strategy, a new one is always created. It is assigned to the run and
			// saved only if creation returned a value and a run exists.
			savedStrategy = strategyManager.createReportStrategy(flow, text, descriptionField.getText(), false);
			if (savedStrategy != null && run != null) {
				ReportUtils.setReportStrategy(run, savedStrategy); // Store new strategy for the run
				strategyManager.saveReportStrategy(savedStrategy);
			}
			super.submit();
		}
		else {
			// Without a given strategy, an existing strategy with this name is reused. It is saved
			// only when isCreate is true, meaning it was created just now.
			savedStrategy = strategyManager.findReportStrategy(flow, text, true);
			boolean isCreate = false;
			if (savedStrategy == null) { // no report strategy with this flow and name yet, create it
				savedStrategy = strategyManager.createReportStrategy(flow, text, descriptionField.getText(), false);
				isCreate = true;
			}
			if (savedStrategy != null) {
				ReportUtils.setReportStrategy(run, savedStrategy); // Store new strategy for the run
				if (isCreate) {
					strategyManager.saveReportStrategy(savedStrategy);
				}
			}
			super.submit();
		}

	}

	@Override
	protected String getInitialName() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * Get the report strategy that was saved. This can be null if the dialog
	 * is canceled and should only be called after the user has chosen a
	 * strategy and the dialog has been closed.
	 */
	public ReportSpecStore getSavedStrategy() {
		// Returns null if submit never reached a successful lookup or creation.
		return savedStrategy;
	}
}
