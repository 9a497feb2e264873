/*
 * Lets the user choose a thresholds file with the cfg extension and copies it over the project's
 * current thresholds file, then asks the report to update. The constructor casts the project's
 * summary to RunSummarySelectable and resolves the destination file before init builds the form.
 * submit runs validateInput and then importThresholds, and it closes through super.submit only
 * when both succeed. The overridable isImport, getExtension and isCancelable, the protected fields
 * and finishOk let subclasses reuse the same form, validation and copy step.
 */
package ui.guidance;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.core.resources.messages.Messages;
import ui.aiengine.session.RunSummarySelectable;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.resources.help.Descriptions;

public class ImportThresholdsDialog extends StandardDialog2 {
	
	private static final String IMPORT_TITLE = "Import User Guidance Thresholds";
	private static final String FILE_DESCRIPTION = "Guidance thresholds file";
	/**
	 * getExtension builds ".cfg" from the first entry.
	 */
	protected static final String[] EXTENSIONS = { "cfg" };
	
	protected FilePathField thresholdsFileField;
	protected ReportBase project;
	protected RunSummarySelectable thresholds;
	protected File currentFile;
	protected File selectedFile;
	
	
	public ImportThresholdsDialog(Component owner, ReportBase project) {
		this(owner, project, IMPORT_TITLE);
	}

	public ImportThresholdsDialog(Component owner, ReportBase project, String title) {
		super(owner, title, BaseDialog.OptionType.OK_CANCEL_OPTION);
		this.project = project;
		this.thresholds = (RunSummarySelectable) this.project.getSummary();
		this.currentFile = GuidanceUtils.getThresholdFile(this.project);
		init();
	}

	@Override
	protected String getTitleText() {
		return "<html>Import user specified guidance thresholds to override default threshold values.<br>" +
				"This will update the guidance report.";
	}
	
	protected boolean isImport() {
		return true;
	}
	
	protected String getExtension() {
		return "." + EXTENSIONS[0];
	}
	
	@Override
	protected Component createBodyComponent() {
		int row = 0;
    	FormPanel contentPanel = createFormPanel();
		
    	ExtensionFileFilter filter = new ExtensionFileFilter(EXTENSIONS, 
    			FILE_DESCRIPTION);
    	
    	// Guidance thresholds file:
    	thresholdsFileField = new FilePathField(contentPanel, 
    			"Select User Guidance Thresholds File", "",
    			"Guidance Thresholds File", !isImport(), 
    			Collections.singletonList(filter),
    			Messages.ImportGuidanceThresholdsDialog_SELECT_USER_GUIDANCE_THRESHOLDS_FILE);
    	thresholdsFileField.setExtensions(EXTENSIONS); 
    	thresholdsFileField.setColumns3(40);
    	String tooltip = "Specify the user guidance thresholds file path";
    	thresholdsFileField.setToolTipText(
    			Descriptions.getText(Messages.ImportGuidanceThresholdsDialog_SPECIFY_USER_GUIDANCE_THRESHOLDS));
    	contentPanel.addLabelFor(0, row, "Guidance thresholds file:",
    			thresholdsFileField.getEditor(), null);
    	contentPanel.addComponentRow(row + 1, row, thresholdsFileField, true);
		
		return contentPanel;
	}
	
	/**
	 * A null destination returns false without a warning. Otherwise the selected file is copied
	 * over the current one, and thresholds and report are updated. The data-changed notice is
	 * queued on the event thread.
	 */
	protected boolean importThresholds() {
		if (this.currentFile == null) {
			return false;
		}
		try {
			// Import guidance thresholds file
			FileUtils3.copyFile(this.thresholdsFileField.getFile(), this.currentFile);
        	this.thresholds.updateGuidanceThresholds(true);
			this.project.requestUpdate(true, false);
        	SwingUtilities.invokeLater(() -> this.project.notifyDataChanged());
			return true;
		} catch (IOException ex) {
			ReportActions.showWarning("Failed to import " + this.thresholdsFileField.getResolvedText(), IMPORT_TITLE);
			return false;
		}
	}
	
	protected boolean isCancelable() {
		return true;
	}

	protected boolean validateInput() {
		String msg="";
		String extension = getExtension();
		
		String filePath = this.thresholdsFileField.getResolvedText();
		// An empty path is rejected before any file is resolved.
		if (filePath.isEmpty()) {
			msg = "Please specify " + FILE_DESCRIPTION.toLowerCase();
		} else {
			// If the file name does not have an extension, then add one:
			if (!filePath.endsWith(extension)) {
				this.thresholdsFileField.getEditor().setText(filePath+extension);
			}
			this.selectedFile = this.thresholdsFileField.getFile();
			// Using the destination itself as the source is rejected in both modes.
			if (this.selectedFile.equals(this.currentFile)) {
				if (isImport()) {
					msg = "Cannot import from the same file as the destination guidance thresholds.";
				} else {
					msg = "Cannot export to the same file as the current guidance thresholds";
				}
			} else if (isImport()) {
				if (!this.selectedFile.exists()) {
					msg = "Guidance thresholds file '" + this.selectedFile.getPath() + "'\ndoes not exist";
				} else if (!this.selectedFile.canRead()) {
					msg = "Guidance thresholds file '" + this.selectedFile.getPath() + "'\ncan not be read";
				} else if (this.selectedFile.length() == 0) {
					msg = "Guidance thresholds file '" + this.selectedFile.getPath() + "'\nis empty";
				}
			} else {
				// An export only needs a writable parent directory.
				File destDir = this.selectedFile.getParentFile();
				if (!destDir.canWrite()) {
					msg = "Destination directory ' '" + destDir.getPath() + "'\ncan not be written";
				}
			}
		}
		
		// The warning is shown and focus returns to the path editor, so the user can correct it.
		if (!msg.isEmpty()) {
			ReportActions.showWarning(msg, IMPORT_TITLE);
			this.thresholdsFileField.getEditor().requestFocus();
			return false;
		}   	
		return true;
	}
	
    @Override
    public void submit() {
    	
    	// Validates input:
    	if (!validateInput()) {
    		return;
    	}
    	
    	if (!importThresholds()) {
    		return;
    	}
    	
		super.submit();
    }
    
    /**
     * Closes through StandardDialog2.submit, skipping this class's validation and import, for
     * subclasses that override submit with their own steps.
     */
    protected void finishOk() {
    	super.submit();
    }
}
