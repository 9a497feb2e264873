/*
 * Collects a results name and a new-tab preference for MIG design rule checks, then runs the
 * migration check in a modal progress dialog. submit validates the name, saves the checkbox state
 * under a preference key derived from the dialog title, and only then builds ReportRunTask. That
 * task's constructor reads the same key to decide whether to reuse the last results tab. The task
 * runs DrcMigrationHelper with the entered name, then looks up results under that name: if
 * violations exist it closes the tab captured before the run, otherwise it reports that none were
 * found.
 */
package ui.dlg.drc;

import java.awt.Component;

import javax.swing.JOptionPane;

import ui.data.FloorplanDesign;
import ui.data.common.TaskStatus;
import ui.data.coregen.noc.migration.DrcMigrationHelper;
import ui.data.drc.DrcManager;
import ui.data.drc.DrcReport;
import ui.dlg.base.FormPanel;
import ui.dlg.base.LayoutOpenUtils;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme;
import ui.frmwork.tcl.TclUtils;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.drc.DrcResultsView;
import ui.views.messages.MessageDialogBase;

public class ReportMigDrcDialog extends StandardDialog2 {
	private FloorplanDesign design;
	private ProjectManager project;
	private ProjectDesignWindow context;
	
	private ResourceTextField resultsNameField;
	private CheckBox openInNewTabBox;


	/**
	 * The fields are set before init(); createBodyComponent reads project and design to build the
	 * default results name.
	 */
	public ReportMigDrcDialog(ProjectDesignWindow frame) {
		super(frame.getWindow(), "Report MIG DRC");
		
		this.context = frame;
		this.project = this.context.getProject();
		this.design = this.context.getDesign();

		this.init();
	}
	
	@Override
	protected String getTitleText() {
		return "Report design rule checks for Memory Interface Generator.";
	}
	
	@Override
	protected Component createBodyComponent() {
		FormPanel form = new FormPanel();
		
		int row = 0;
		
		// Default offered for this project and design; the user may overwrite it, and
		// validateInput checks whatever is entered.
		String defaultName = DrcManager.getInstance().defaultResultsName(this.project, this.design);
		
		this.resultsNameField = form.addTextFieldWithLabel(0, row++, "Results name: ", defaultName, Strings2.ReportMigDRCDialog_RESULTS_NAME, true, true);
		
		// Open in a new Tab
		boolean openTab = ColorScheme.getInstance().getNamedFlag(this.getResultsSetName(), true);
		// The checkbox starts from the flag stored under this dialog's key and defaults to checked
		// when nothing is stored; submit writes it back.
		this.openInNewTabBox = form.addCheckBox(0, row++, "Open in a new tab", openTab, Strings2.ReportMigDRCDialog_OPEN_IN_NEW_TAB, true, true);
		this.openInNewTabBox.setMnemonic('B');
		form.addComponentRow(0, row, openInNewTabBox, true);
		
		return form;
	}
	
	/**
	 * Preference key shared by createBodyComponent, submit and ReportRunTask; it is derived from
	 * the dialog title, so changing the title changes which stored flag is read.
	 */
	protected String getResultsSetName() {
		return LayoutOpenUtils.newTabPreferenceKey(getTitle());
	}
	
	@Override
	public void submit() {
		// Invalid input returns here with the dialog still open and nothing saved or run.
		if (!this.validateInput()) {
			return;
		}
		
		// Must be stored before ReportRunTask is constructed, because its constructor re-reads
		// this flag rather than the checkbox.
		ColorScheme.getInstance().setNamedFlagValue(this.getResultsSetName(), this.openInNewTabBox.isSelected());
		
		super.submit();
		
		ReportRunTask task = new ReportRunTask(this.context);
		new ProgressDialog(this.context.getWindow(), task).start();
	}
	
	private boolean validateInput() {
		// Name must not be empty and must contain only legal characters
		String name = this.resultsNameField.getText();
		String errorMessage = null;
		// An empty name is reported first; the file-name check only runs on a non-empty name.
		if (!StringUtils2.isNotEmpty(name)) {
			errorMessage = "Please specify a name for the results set";
		} else if (!TclUtils.checkFileName(name, null)) {
			errorMessage = "Illegal character(s) in results name: \"" + name + "\""; 
		}
		
		// errorMessage stays null when both checks pass, so no dialog is shown and true is
		// returned.
		if (StringUtils2.isNotEmpty(errorMessage)) {
			HOptionPane.showTranslated(this, errorMessage, this.getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Progress task for the MIG check; it reads the dialog's name field and stored flag through
	 * the outer instance.
	 */
	private class ReportRunTask extends MessageDialogBase {
		private Component resultComponent = null;
		
		ReportRunTask(ProjectDesignWindow frame) {
			super(frame);
			
			// Reuse means "Open in a new tab" was unchecked; the flag defaults to true, so reuse
			// is off when nothing was stored.
			boolean reuseTab = !ColorScheme.getInstance().getNamedFlag(ReportMigDrcDialog.this.getResultsSetName(), true);
			// The tab is not reused when results with the same name already exist
			if (reuseTab) {
				// Existing results under the entered name force a new tab instead.
				if (DrcManager.getInstance().resultsExist(ReportMigDrcDialog.this.resultsNameField.getText(), ReportMigDrcDialog.this.design, false)) {
					reuseTab = false;
				}
			}
			
			if (reuseTab) {
				DrcResultsView drcView = ReportMigDrcDialog.this.context.getDrcResultsView();
				// The last tab is captured before the run so onFinished can close it; a missing
				// results view leaves nothing to close.
				this.resultComponent = drcView != null ? drcView.getLastTab() : null;
			}
		}
		
		@Override
		public String getTaskName() {
			return "Run DRC";
		}
		
		@Override
		public String getRunningMessage() {
			return "Running DRC...";
		}
		
		/**
		 * Cannot be cancelled, stays open after finishing, and is modal while shown.
		 */
		@Override
		public boolean isCancelable() {
			return false;
		}
		
		@Override
		public void execute() {
			DrcMigrationHelper.runMigration(ReportMigDrcDialog.this.resultsNameField.getText());
		}
		
		@Override
		public void onFinished(int status) {
			// A failed run shows nothing; any other status inspects the results stored under the
			// entered name.
			if (status != TaskStatus.STATUS_FAILED) {
				String resultsName = ReportMigDrcDialog.this.resultsNameField.getText();
				DrcReport results = DrcManager.getInstance().getResults(resultsName, ReportMigDrcDialog.this.design, false);
				// Null results count as no violations and get the information message.
				if (results != null && results.getViolationCount() != 0) {
					if (this.resultComponent != null) {
						DrcResultsView drcView = ReportMigDrcDialog.this.context.getDrcResultsView();
						if (drcView != null) {
							drcView.closeComponentTab(this.resultComponent);
						}
					}
				} else {
					HOptionPane.showTranslated(ReportMigDrcDialog.this.context.getWindow(), "No Violations Found.", "Run DRC", JOptionPane.INFORMATION_MESSAGE);
				}
			}
			// Cleared on every outcome so the captured tab is not held.
			this.resultComponent = null;
		}

		@Override
		public boolean isAutoClosing() {
			return false;
		}
		
		@Override
		public boolean isModal() {
			return true;
		}
	}	// ReportRunTask	
}
