/*
 * A save-as dialog that stores a run strategy for a flow. It is built either from a run, with the
 * strategy applied to that run after saving, or from an existing strategy panel, where only the
 * strategy is created. The description comes from the panel or from the run, and the flow is shown
 * next to it. submit checks the name's characters and validity and rejects a name found by
 * findRunStrategy. It then creates the strategy, or reuses one by name and applies it to the run.
 * getSavedRun exposes the outcome.
 */
package ui.dlg.report2;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ExpStrategyIterator;
import ui.data.experiment.ExperimentRegistry;
import ui.dlg.SaveAsDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.runsettings.StrategyPanel;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Save run as strategy dialog.
 * 
 */
@SuppressWarnings("serial")
public class SaveRunStrategyDialog extends SaveAsDialog {

	private ExperimentRegistry strategyManager = ExperimentRegistry.getInstance();

	private Experiment2 flow;
	private Experiment run;
	private ResourceTextField descriptionField;

	private final static String TITLE = "Save Run Strategy As";
	private ProjectManager project;
	private ExpStrategy savedRun;
	private ExpStrategy strategy;
	private StrategyPanel existingStrategy;

	/**
	 * From a run: the flow comes from the run, and the run and project are kept so submit can
	 * apply the strategy.
	 */
	public SaveRunStrategyDialog(ProjectDesignWindow view, Experiment run) {
		super(view.getParentFrame(), "User defined run strategy", SaveRunStrategyDialog.TITLE);
		this.flow = run.getFlow();
		this.run = run;
		this.project = view.getProject();
		init();
		setDefaultWidth();
	}

	/**
	 * From a strategy panel: the flow comes from the panel, while run and project stay null. This
	 * matches submit, where the strategy branch never applies the result to a run.
	 */
	public SaveRunStrategyDialog(ProjectDesignWindow view, ExpStrategy strategy, StrategyPanel existingStrategy) {
		super(view.getParentFrame(), "User defined run strategy", SaveRunStrategyDialog.TITLE);
		this.strategy = strategy;
		this.flow = existingStrategy.getFlow();
		this.existingStrategy = existingStrategy;
		init();
		setDefaultWidth();
	}

	private void setDefaultWidth() {
		setPreferredWidth(ComponentUtils.scaleFloat(600.0f));
	}

	@Override
	protected String getTitleText() {
		return "Save the selected run as run strategy.";
	}

	@Override
	public void submit() {
		// Each failed check shows a message and returns before super.submit, leaving the dialog
		// open and savedRun unchanged.
		String text = nameField.getText();
		if (!StringUtils2.isAscii(text)) {
			ComponentUtils.showNonAsciiWarning(this, SaveRunStrategyDialog.TITLE, "in strategy name");
			return;
		}
		if (!StringUtils2.isValidName(text, (StringBuffer) null, true)) {
			String informationalText = "Illegal strategy name: '" + text + "'. Please choose another (alphanumeric) name.";
			String messageDialogTitle = SaveRunStrategyDialog.TITLE;
			HOptionPane.showTranslated(this, informationalText, messageDialogTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (!StringUtils2.isAscii(text)) {
			ComponentUtils.showNonAsciiWarning(this, SaveRunStrategyDialog.TITLE, "for the strategy name");
			return;
		}

		// Verify that new strategy will not conflict with a predefined strategy
		if (strategyManager.findRunStrategy(flow, text, (strategy != null)) != null) {
			String informationalText = "A predefined strategy named '" + text + "' already exists for this flow. Please choose another name.";
			String messageDialogTitle = SaveRunStrategyDialog.TITLE;
			HOptionPane.showTranslated(this, informationalText, messageDialogTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// With a given strategy, only createRunStrategy is called; no run is touched.
		if (strategy != null) { //run strategy is not null, so no need to search for run strategy, just add.
			savedRun = strategyManager.createRunStrategy(flow, text, descriptionField.getText());
			super.submit();
		}
		else {
			// Without a given strategy, an existing strategy with this name is reused or a new one
			// is created. A non-null result is applied to the run passed to the first constructor.
			savedRun = strategyManager.findRunStrategy(flow, text, true);
			if (savedRun == null) {
				savedRun = strategyManager.createRunStrategy(flow, text, descriptionField.getText());
			}
			if (savedRun != null) {
				savedRun.applyToRun(project, run); // Store new strategy for the run
			}
			super.submit();
		}
	}

	@Override
	protected void addOptions(FormPanel form, int row) {
		// The panel's description wins when present; otherwise the run's description is used, so
		// one of the two must be non-null.
		if (existingStrategy != null) {
			descriptionField = form.addTextFieldWithLabel(0, row++, "Description: ",
					existingStrategy.getDescription(), Strings2.SaveStrategyAsDialog_DESCRIPTION,
					true, true);
		}
		else {
			descriptionField = form.addTextFieldWithLabel(0, row++, "Description: ",
					run.getDescription(), Strings2.SaveStrategyAsDialog_DESCRIPTION,
					true, true);
		}

		// Set attributes for minimum size and default columns
		int MIN_COMPONENT_WIDTH = 250;
		int MIN_CHARACTERS_VISIBLE = 50;
		descriptionField.setMinimumSize(new Dimension(MIN_COMPONENT_WIDTH,
				descriptionField.getMinimumSize().height));
		String text = descriptionField.getText();
		// Text over 80 characters gets 50 visible columns with the caret at 0, so for example a
		// 100-character description shows its beginning.
		if (text != null && text.length() > 80) {
			descriptionField.setColumns(MIN_CHARACTERS_VISIBLE);
			descriptionField.setCaretPosition(0);
		}
		// Fills the field from the given strategy when it is still empty.
		if (descriptionField.getText().isEmpty() && strategy != null && strategy.getDescription() != null) {
			descriptionField.setText(strategy.getDescription());
		}
		form.addTextFieldWithLabel(0, row, "Flow: ", flow.toString(),
				Character.valueOf('F'), Strings2.SaveStrategyAsDialog_FLOW, false, true);

	}

	@Override
	protected Collection<String> getItemNames() {
		Collection<String> collection = new ArrayList<String>();
		// Only user-defined run strategies of the flow are offered as names.
		ExpStrategyIterator it = strategyManager.getRunStrategies(flow);
		while (it.hasNext()) {
			ExpStrategy s = it.nextStrategy();
			if (s.isUserDefined()) {
				collection.add(s.getName());
			}
		}
		return collection;
	}

	/**
	 * Get the run strategy that was saved. This can be null if the dialog
	 * is canceled and should only be called after the user has chosen a
	 * strategy and the dialog has been closed.
	 */
	public ExpStrategy getSavedRun() {
		// Stays null if submit returned early or creation produced no strategy.
		return savedRun;
	}

	@Override
	protected String getInitialName() {
		return ""; //$NON-NLS-1$
	}
}
