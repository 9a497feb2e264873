/*
 * Resets guidance thresholds by deleting the report's user thresholds file, optionally exporting
 * them first through the inherited file field, validation and copy step. submit performs the
 * export only when the checkbox is selected. When the project is a GuidanceReport, it deletes the
 * source file, tells a run summary to update its thresholds, and starts a timer that requests a
 * report update and notifies listeners. The dialog then closes through finishOk.
 */
package ui.guidance;

import java.awt.Component;
import java.io.File;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.core.resources.messages.Messages;
import ui.aiengine.session.RunSummarySelectable;
import ui.c.l.summarymodel.SummaryNode;
import ui.dlg.base.FormPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.timer.ActionTimer;

public class ResetThresholdsDialog extends ExportThresholdsAction {
	
	public static final String RESET_TITLE = "Reset Guidance Thresholds";
	private CheckBox exportCheckBox;

	public ResetThresholdsDialog(Component owner, ReportBase project) {
		super(owner, project, RESET_TITLE);
	}

	@Override
	protected String getTitleText() {
		return "Reset all guidance thresholds to default values. You can optionally export your guidance " +
				"thresholds before they are deleted.";
	}
	
	@Override
	protected Component createBodyComponent() {
    	FormPanel contentPanel = createFormPanel();
		
    	// The inherited body builds and configures thresholdsFileField on a panel that is
    	// discarded here, and the field is then placed on this panel.
    	super.createBodyComponent(); 
    	
		this.exportCheckBox = new CheckBox("Export guidance thresholds:", 
				"FRANK_GUIDANCE_EXPORT_ON_RESET_THRESHOLDS_PREFERENCE", 
				false, 
				Messages.ResetGuidanceThresholdsDialog_EXPORT_GUIDANCE_THRESHOLDS);
		// Called once before the listener is added, so the file field's enabled state matches the
		// checkbox's initial value.
		updateFileFieldState();
		this.exportCheckBox.addActionListener( e-> updateFileFieldState());

		contentPanel.addComponentRow(0, 0, this.exportCheckBox, false);
    	contentPanel.addComponentRow(1, 0, this.thresholdsFileField, true);
		
		return contentPanel;
	}
	
	private void updateFileFieldState() {
		this.thresholdsFileField.setEnabled(this.exportCheckBox.isSelected());
	}

	private void scheduleReloadTimer() {
        new ActionTimer(2000, true, false, RESET_TITLE) {
			@Override
			public void timerActionPerformed() {
				// The timer reads project when it fires, and the null check guards that moment.
				if (project != null) {
					// Reloads and refreshes the source:
					project.requestUpdate(true, false);
					project.notifyDataChanged();
				}
			}
        };
	}
	
	@Override
	protected boolean isCancelable() {
		return false;
	}
	
    @Override
    public void submit() {
    	// With the checkbox clear, no file validation or export happens at all.
    	if (this.exportCheckBox.isSelected()) {
	    	// Validates input:
	    	if (!validateInput()) {
	    		return;
	    	}

	    	// Export user guidance thresholds
	    	if (!importThresholds()) {
	    		return;
	    	}
    	}
    	
    	// Delete threshold settings
    	if (this.project instanceof GuidanceReport) {
			GuidanceReport report = (GuidanceReport)this.project;
			File thresholdsFile = report.getSourceFile();
			// A failed delete warns and returns before finishOk, so the dialog stays open.
			if (!thresholdsFile.delete()) {
				ReportActions.showWarning("Unable to delete user thresholds file", RESET_TITLE);
				return;
			}
			
			// Reload and refresh the report:
	    	SummaryNode model = report.getSummary();
	    	if (model instanceof RunSummarySelectable) {
				RunSummarySelectable runSummary = (RunSummarySelectable)model;
				runSummary.updateGuidanceThresholds(false);
				scheduleReloadTimer();
			}
		}
		
		// finishOk closes without running the inherited validation and copy again. A project that
		// is not a GuidanceReport reaches this point with nothing deleted.
		super.finishOk();
    }
}
