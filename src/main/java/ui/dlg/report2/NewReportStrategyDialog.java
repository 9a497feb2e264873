/*
 * Creates a report strategy by copying an existing one of the chosen flow under a new name. When
 * the flow combo changes, the typed name is replaced with a generated unique one if it already
 * exists for the new flow. tryCreate checks the name in a fixed order and stops at the first
 * failure with an error message. It then copies either the "No Reports" strategy, when the
 * checkbox is ticked, or the flow's default strategy. A blank description is replaced by the
 * source strategy's description.
 */
package ui.dlg.report2;

import java.awt.Dialog;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

import ui.data.common.FeatureFlags;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ExperimentNode;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ReportSpecStore;
import ui.dlg.base.FormPanel;
import ui.frmwork.tcl.TclUtils;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;

/**
 * Dialog to create a new report strategy.
 */
@SuppressWarnings("serial")
public class NewReportStrategyDialog extends AbstractStrategyDialog {
	private static String TITLE = "New Report Strategy";
	private Experiment2 flow2;

	public NewReportStrategyDialog(Dialog parentDialog, Experiment2 flow) {

		super(parentDialog,
				flow,
				TITLE,
				true);

		// typeCombo is dereferenced in addFlowListener, so it must already be set when the
		// superclass constructor returns.
		addFlowListener();
	}

	@Override
	protected CheckBox createExtraPanel(FormPanel formPanel, int index) {
		//Add Check Box row
		index++;
		String label = "No Report";
		return formPanel.addCheckBox(0, index++, label, false, PaResource.CreateReportStrategyDialog_NO_REPORT, true, false);
	}

	/**
	 * add listener to flow combo
	 */
	private void addFlowListener() {
		this.typeCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent ie) {
				// Only SELECTED events are handled, so the deselect event for the old item does
				// not run onFlowChanged a second time.
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					onFlowChanged();
				}
			}
		});
	}

	/**
	 * Flow combo selection changed, has to repick strategy name
	 */
	private void onFlowChanged() {
		this.flow2 = selectedFlow();
		String name = this.nameField.getText();
		// Looks up the typed name in the newly selected flow; a match means the name would collide
		// there.
		ReportSpecStore savedRun = (ReportSpecStore) this.strategyManager.getReportStrategy(this.flow2, name);

		// Change name if already exists
		if (savedRun != null) {
			this.nameField.setText(generateUniqueName(this.flow2));
		}
	}

	private Experiment2 selectedFlow() {
		Experiment2 flow;
		// Only the exact item "Synthesis" maps to the synthesis flow; every other item maps to
		// implementation.
		if (this.typeCombo.getSelectedItem().equals("Synthesis")) {
			flow = this.strategyManager.getFlowByType(ExperimentConfig.SYNTHESIS);
		}
		else {
			flow = this.strategyManager.getFlowByType(ExperimentConfig.IMPLEMENTATION);
		}
		return flow;
	}

	@Override
	protected String getTitleText() {
		return ("Create new report strategy.");
	}

	@Override
	protected String getStrategyPrefix() {
		return FeatureFlags.allowSpacesInStrategyNames() ? "Report Strategy " : "Report_Strategy_";
	}

	@Override
	protected ExperimentNode findStrategy(Experiment2 flow2, String name) {
		return this.strategyManager.getReportStrategy(flow2, name);
	}

	@Override
	protected Experiment2 getSelectedFlow() {
		return this.flow;
	}

	@Override
	protected boolean tryCreate(String name, Experiment2 flow2, String description) {
		ReportSpecStore savedRun = null;
		// Checks run in order: the name is not already used for this flow, it is a legal name, it
		// passes the Tcl file-name check, and it is ASCII. Each failure shows a message and
		// returns false.
		if (this.strategyManager.getReportStrategy(flow2, name) != null) {
			String informationalText = "A report strategy named '" + name
					+ "' already exists for this flow. Please choose another name";
			String messageDialogTitle = NewReportStrategyDialog.TITLE;
			HOptionPane.showTranslated(this, informationalText, messageDialogTitle, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!StringUtils2.isLegalName(name)) {
			String informationalText = "Illegal report strategy name: '"
					+ name + ".' Please choose another (alphanumeric) name.";
			String messageDialogTitle = "Illegal Strategy Name"; //$NON-NLS-1$
			HOptionPane.showTranslated(this, informationalText, messageDialogTitle, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		StringBuffer errorMsg = new StringBuffer();
		if (!TclUtils.checkFileName(name, errorMsg)) {
			errorMsg.append(" Illegal strategy name: '" + name + "'");
			HOptionPane.showObject(this, errorMsg, NewReportStrategyDialog.TITLE, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!StringUtils2.isAscii(name)) {
			ComponentUtils.showNonAsciiWarning(this, NewReportStrategyDialog.TITLE, "for the report strategy name");
			return false;
		}

		// A ticked checkbox copies the "No Reports" strategy; otherwise the flow's default report
		// strategy is the source.
		if (this.extraPanel != null && this.extraPanel.isSelected()) {
			//Create a new report strategy from the 'No Reports' entry.
			savedRun = (ReportSpecStore) this.strategyManager.getReportStrategy(flow2, "No Reports");
			if (StringUtils2.isEmpty(description)) {
				description = savedRun.getDescription();
			}
			this.strategyManager.copyReportStrategy(savedRun, name, description);

		}
		else {
			savedRun = (ReportSpecStore) this.strategyManager.getDefaultReportStrategy(flow2);
			if (StringUtils2.isEmpty(description)) {
				description = savedRun.getDescription();
			}
			this.strategyManager.copyReportStrategy(savedRun, name, description);
		}
		return true;
	}
}
