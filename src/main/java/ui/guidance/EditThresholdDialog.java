/*
 * Shows an OK/Cancel dialog that edits one guidance threshold and writes it to the user thresholds
 * file. The constructor stores the threshold, its value type and its optional numeric bounds, then
 * calls init, which builds the header through getTitleText and the form through
 * createBodyComponent. The form holds one editor chosen by value type: an integer spinner, a text
 * field for floats, or a true/false combo. On OK, submit checks the value and then the target
 * directory, saves through the entry's session, and queues either a report reload or a view
 * refresh depending on the update checkbox.
 */
package ui.guidance;

import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.guidance.model.Property2;
import ui.waveform.report.ReportBase;
import ui.profile.summary.ReportTableDefs;
import ui.runsummary.RunSummaryPanel;
import ui.core.resources.messages.Messages;
import ui.aiengine.session.RunSummarySelectable;
import ui.c.l.summarymodel.SummaryNode;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.utils.NumberUtils;
import ui.utils.check.FileUtils3;
import ui.utils.swing.LabeledFieldPanel;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.DockableView;
import ui.resources.help.Descriptions;

public class EditThresholdDialog extends StandardDialog2 {
	private static final String EDIT_TITLE = "Edit Guidance Threshold";
	
	private Property2 threshold;
	private String ruleKey;
	private Component owner;
	private GuidanceEntry thresholdsModel;
	private File file;
	
	/**
	 * Created only for FLOAT thresholds, so it stays null for the other value types.
	 */
	ResourceTextField floatField; 
	
	/**
	 * Only the editor matching valueType is ever built, and the others stay null, so every later
	 * method switches on valueType before touching an editor.
	 */
	private ResourceSpinner integerSpinner;
	private ResourceComboBox booleanCombo;
	
	private CheckBox updateCheckBox;

	/**
	 * Stays 0 when the threshold has no minimum, so values below zero are rejected even without a
	 * stated lower bound.
	 */
	private float minimumValue=0;
	/**
	 * The value -1 means "no upper bound". The spinner and validateValue apply the maximum only
	 * when it is >= 0, so a threshold with an empty maximum accepts any value above the minimum.
	 */
	private float maximumValue=-1;
	private Property2.ValueType valueType;

	
	/**
	 * Allows editing and saving a guidance threshold.
	 * @param threshold
	 * @param thresholdsFile
	 * @param ruleKey
	 * @param model
	 * @param parent
	 */
	public EditThresholdDialog(Property2 threshold, File thresholdsFile, 
			String ruleKey, GuidanceEntry model, Component parent) {
		super(parent, EDIT_TITLE, BaseDialog.OptionType.OK_CANCEL_OPTION);
		this.threshold = threshold;
		this.ruleKey = ruleKey;
		this.thresholdsModel = model;
		this.owner = parent;
		this.file = thresholdsFile;		
		// A null file is resolved from the project found through the parent component, which is
		// why owner must be assigned before this point.
		if (this.file == null) {
			this.file = GuidanceUtils.getThresholdFile(getProject());
		}
		this.valueType = threshold.getValueType();
		// Empty bound strings keep the defaults above. A non-empty bound that is not numeric makes
		// Float.valueOf throw NumberFormatException here.
		if (!this.threshold.getMinimum().isEmpty()) {
			minimumValue = Float.valueOf(this.threshold.getMinimum());
		}
		if (!this.threshold.getMaximum().isEmpty()) {
			maximumValue = Float.valueOf(this.threshold.getMaximum());
		}
		// init runs last because building the body reads valueType and both bounds.
		init();
	}

	@Override
	protected String getTitleText() {
		String html = "<html><table></tr></thead><tbody>";
		html += "<tr><td>Guidance rule:</td><td>" + this.threshold.getId() + "</td></tr>";
		// The metric row appears only when the rule key is non-empty and has a non-empty
		// parenthesized part. Its label comes from the key's category.
		if (!this.ruleKey.isEmpty()) {
			String metric = GuidanceUtils.extractParenthesized(this.ruleKey);
			if (!metric.isEmpty()) {
				String category = ReportTableDefs.categoryOf(this.ruleKey);
				html += "<tr><td>" + category + ":</td><td>" + metric + "</td></tr>";
			}
		}
		String defaultThreshold = this.threshold.getDefaultValue();
		String units = this.threshold.getUnits();
		// Units are appended in parentheses, so a default of "80" with units "%" is shown as "80
		// (%)".
		if (!units.isEmpty()) {
			defaultThreshold += " (" + units + ")";
		}
		html += "<tr><td>Default setting:</td><td>" + defaultThreshold + "</td></tr>";
		return html;
	}
	
	@Override
	protected Component createBodyComponent() {
    	int row = 0;
    	FormPanel formPanel = createFormPanel();
    	
    	// Add threshold value spinner or text field editor:
    	String valueLabel = "Threshold value"; //$NON-NLS-1$
    	JLabel label = formPanel.addLabel(0, row, "Threshold value:"); // $NON-NLS-1$
    	label.setDisplayedMnemonic('s');
    	
    	String thresholdValue = this.threshold.getCurrentValue();
    	JComponent editor = null;
    	switch (this.valueType) {
    	case INTEGER:
    		// The current value must be an integer string, or Integer.valueOf throws.
    		int defaultValue = Integer.valueOf(thresholdValue);
    		// The model starts unbounded. The minimum is then always set (0 when none was given),
    		// and the maximum only when one exists. The casts truncate, so bounds of 1.9 and 10.7
    		// give a spinner range of 1 to 10.
    		SpinnerNumberModel model = new SpinnerNumberModel(defaultValue, null, null, 1);
    		model.setMinimum((int)this.minimumValue);
    		if (this.maximumValue >= 0) {
    			model.setMaximum((int)this.maximumValue);
    		}
    		String resourceKey = "Value Spinner";
    		this.integerSpinner = new ResourceSpinner(model, Messages.EditGuidanceThresholdDialog_VALUE_SPINNER); //$NON-NLS-1$
    		JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor)this.integerSpinner.getEditor();
    		spinnerEditor.getTextField().setColumns(6);   	
    		editor = this.integerSpinner;
    		break;
    	case FLOAT:
    		String fieldKey = "Value TextField";
    		this.floatField = new ResourceTextField("", Messages.EditGuidanceThresholdDialog_VALUE_TEXTFIELD);
    		this.floatField.setEditable(true);
    		this.floatField.setName(fieldKey);
    		this.floatField.setText(thresholdValue);
    		// The filter string contains only digits and '.', so the text can still hold something
    		// like "1.2.3". validateValue therefore checks the text with NumberUtils before
    		// parsing it.
    		this.floatField.setFilter("0123456789.", true);
    		this.floatField.setHorizontalAlignment(SwingConstants.TRAILING);
    		editor = this.floatField;
    		break;
    	case BOOLEAN:
    		Vector<String> items = new Vector<String>(2);
    		items.add("true"); //$NON-NLS-1$
    		items.add("false"); //$NON-NLS-1$ 
    		Resource2 resource2 = null;
    		this.booleanCombo = new ResourceComboBox("", items, resource2); //$NON-NLS-1$
    		// The current value is lowercased so that "True" or "TRUE" selects the "true" item.
    		this.booleanCombo.setSelectedItem(thresholdValue.toLowerCase());
    		editor = this.booleanCombo;
    		break;
    	default:
    		break;
    	}
    	// For a value type with no case above, editor is still null here.
    	label.setLabelFor(editor);
    	
    	// Display editor with the valid range:
    	if (this.threshold.hasRange()) {
    		String resourceKey = "Component With Metrics And Range";
    		LabeledFieldPanel namePanel = new LabeledFieldPanel(editor, 
    				this.threshold.getMinimum(), 
    				this.threshold.getMaximum(), 
    				Messages.EditGuidanceThresholdDialog_COMPONENT_WITH_METRICS_AND_RANGE); 
    		formPanel.addComponentRow(row + 1, 0, namePanel, false);    		
    	} else {
    		formPanel.addComponentRow(row + 1, 0, editor, false);
    	}
    	
    	// Button to reset the threshold to its default:
    	ResourceJideButton2 button = new ResourceJideButton2(Icons.RELOAD.getIcon(), 
    			"Reset threshold to default setting" + " (" + this.threshold.getDefaultValue() + ")",
    			Messages.EditGuidanceThresholdDialog_RESET_THRESHOLD_TO_DEFAULT_SETTING); 
    			
    	// The button only fills the editor with the default. Nothing is saved until OK.
    	button.addActionListener( (e) -> this.resetToDefault());
		formPanel.addComponentRow(row + 2, 0, button, false);
		// row++ passes 0 here and leaves row at 1, so the checkbox below receives 1 and the empty
		// row receives 2.
		formPanel.addComponentRow(row + 2, row++, Box.createHorizontalStrut(200), true);
    	
		// Add checkbox for Update
        this.updateCheckBox = new CheckBox("Update guidance report", //$NON-NLS-1$
        		"FRANK_GUIDANCE_RELOAD_ON_EDIT_THRESHOLD_PREFERENCE", true, 
        		Messages.EditGuidanceThresholdDialog_UPDATE_GUIDANCE_REPORT); 
        String tooltip="Update the guidance report immediately.";
        this.updateCheckBox.setToolTipText(Descriptions.getText(Messages.EditGuidanceThresholdDialog_UPDATE_GUIDANCE_REPORT_IMMEDIATELY)); 
    	formPanel.addComponentRow(0, row++, this.updateCheckBox, true);
    	
		formPanel.addEmptyRow(0, row);
    	return formPanel;
	}

	/**
	 * Finds the report through whichever of the three supported table or panel types the owner is.
	 * Any other owner yields null, and the reload, refresh and save steps then skip their report
	 * work.
	 */
	private ReportBase getProject() {
		if (this.owner instanceof GuidanceTreeTablePanel.GuidanceTreeTable) {
			GuidanceTreeTablePanel.GuidanceTreeTable treeTable = (GuidanceTreeTablePanel.GuidanceTreeTable)this.owner;
			return treeTable.getGuidanceSource();
		}
		if (this.owner instanceof GuidanceFlatTablePanel.GuidanceTable) {
			GuidanceFlatTablePanel.GuidanceTable flatTable = (GuidanceFlatTablePanel.GuidanceTable)this.owner;
			return flatTable.getDataSource();
		}
		if (this.owner instanceof RunSummaryPanel) {
			RunSummaryPanel panel = (RunSummaryPanel)this.owner;
			return panel.getRunSummary().getGuidanceReport();
		}
		return null;
	}
	
	/**
	 * Parses the default the same way the editor's type expects, so a malformed default throws
	 * here. Focus is moved back to the editor afterward.
	 */
	private void resetToDefault() {
		String defaultValue = this.threshold.getDefaultValue();
		switch (this.valueType) {
		case INTEGER:
			this.integerSpinner.setValue(Integer.valueOf(defaultValue));
			break;
		case FLOAT:
			this.floatField.setFloatValue(Float.valueOf(defaultValue));
			break;
		case BOOLEAN:
			this.booleanCombo.setSelectedItem(defaultValue.toLowerCase());
			break;
		default:
			break;
		}
		this.focusValueField();
	}
	
	private void focusValueField() {
		switch (this.valueType) {
		case INTEGER:
			this.integerSpinner.requestFocus();
			break;
		case FLOAT:
			this.floatField.requestFocus();
			break;
		case BOOLEAN:
			this.booleanCombo.requestFocus();
			break;
		default:
			break;
		}
	}
	
    /**
     * Only the first failing check for the active type sets msg: below the minimum, then above the
     * maximum (only when one exists), then unchanged. For example, with min 0, max 100 and current
     * 50, entering 120 reports "greater than the maximum 100", and entering 50 reports that it
     * matches the current setting.
     */
    private boolean validateValue() {
    	
    	// Validate the value
    	String msg = "";
    	String prefix = "Threshold value '";
    	String minMsg = "' is less than the minimum '";
    	String maxMsg = "' is greater than the maximum ";
    	String thresholdMsg = "' is the same as the current setting.\nPlease change the threshold value or press Cancel.";
    	switch (this.valueType) {
    	case INTEGER:
    		int value = this.integerSpinner.getIntValue();
    		if (value < this.minimumValue) {
    			msg = prefix + value + minMsg + (int)this.minimumValue;
    			break;
    		}
    		if ( (this.maximumValue >= 0) && (value > this.maximumValue)) {
    			msg = prefix + value + maxMsg + (int)this.maximumValue;
    			break;
    		}
    		
    		// Nothing changed
    		if (value == Integer.valueOf(this.threshold.getCurrentValue())) {
    			msg = prefix + value + thresholdMsg;
    			break;
    		}
    		break;
    	case FLOAT:
    		String numberText = this.getValue();
    		// The float text is checked as a number first, because Float.valueOf below would throw
    		// on text such as "1.2.3".
    		if (!NumberUtils.isValidNumber(numberText)){
    			msg = prefix + numberText + "' is not valid";
    			break;
    		}    		
    		float newValue = Float.valueOf(numberText);
    		if (newValue < this.minimumValue) {
    			msg = prefix + newValue + minMsg + this.minimumValue;
    			break;
    		}
    		if ( (this.maximumValue >= 0) && (newValue > this.maximumValue) ) {
    			msg = prefix + newValue + maxMsg + this.maximumValue;
    			break;
    		}
    		
    		// Nothing changed
    		if (Float.valueOf(this.threshold.getCurrentValue()).equals(newValue)) {
    			msg = prefix + newValue + thresholdMsg;
    			break;
    		}
    		break;
    	case BOOLEAN:
    		String textValue = getValue();
    		String current = this.threshold.getCurrentValue();
    		// For booleans, only the unchanged check applies, and the comparison ignores case.
    		if (textValue.equalsIgnoreCase(current)) {
    			msg = prefix + textValue + thresholdMsg;
    		}
    		break;
		default:
			break;
    	}
    	// On failure the warning is shown, focus returns to the editor, and false is returned, so
    	// submit returns before super.submit.
    	if (!msg.isEmpty()) {
    		ReportActions.showWarning(msg, EDIT_TITLE);
    		this.focusValueField();
    		return false;
    	}
    	return true;
    }

    /**
     * Checks only that the parent directory exists and is writable. The file itself may or may not
     * exist yet.
     */
    private boolean validateFile(File destinationFile) {
    	String msg = "";
    	File parentFile = destinationFile.getParentFile();
    	if (!parentFile.exists()) {
    		msg = "The directory '" + parentFile + "' does not exist";
    	} else if (!FileUtils3.isWritable(parentFile)) {
    		msg = "The directory '" + parentFile + "' is not writable";
    	}
    	if (!msg.isEmpty()) {
    		ReportActions.showWarning(msg, EDIT_TITLE);
    		return false;
    	}
    	return true;
    }

    /**
     * Produces the string that saveThreshold stores. Integers come from the spinner's int value,
     * so the spinner's own formatting is not used.
     */
    private String getValue() {
    	String value;
    	switch (this.valueType) {
    	case INTEGER:
			value = Integer.toString(this.integerSpinner.getIntValue());
			break;
    	case BOOLEAN:
    		value = this.booleanCombo.getSelectedText();
    		break;
    	case FLOAT:
    	default:
    		value = this.floatField.getText().trim();
    		break;
    	}  
    	return value;
    }
    
    /**
     * Looks up the setting by ruleKey in the entry rather than using the dialog's threshold
     * object. If found, it is updated and put into the session profile under its key, and the
     * profile is saved either way. The calledByOk parameter receives the update checkbox state, so
     * the second update flag is true when the checkbox is clear.
     */
    private boolean saveThreshold(boolean calledByOk) {

    	// Find the user thresholds record, set it to the new value, and save it.
    	String value = this.getValue();   	
		GuidanceReport2 model = this.thresholdsModel.getSession();
		Property2 property = GuidanceUtils.findThreshold(this.thresholdsModel, ruleKey);
    	
    	if (property != null) {
    		property.setCurrentValue(value);
    		model.putProfileSetting(property.getKey(), property);
    	}
    	
		// A false result makes submit show the "could not be saved" warning.
		boolean success = model.saveProfile();
    	if (!success) {
    		return false;
    	}
    	ReportBase root = this.getProject();
		// Without a resolvable project the save still counts as a success, but no report update is
		// requested.
		if (root == null) {
			return success;
		}

		SummaryNode summary = root.getSummary();
		if (summary instanceof RunSummarySelectable) {
			((RunSummarySelectable)summary).updateGuidanceThresholds(true);
			root.requestUpdate(true, !calledByOk);
		}
    	return success;
    }
    
    /**
     * Notifies an open panel that the data changed, or reloads the model when no panel exists.
     */
    private void reloadReport() {
		ReportBase project = this.getProject();
		if (project != null) {
			if (project.getPanel() != null) {
				project.notifyDataChanged();
			} else {
				project.reloadModel();
			}
		}
    }
       
    private void refreshReport() {
    	// Points the session at the target file before refreshing, because in this branch the
    	// report was not reloaded.
    	this.thresholdsModel.getSession().setProfileFile(this.file);
		
		// Didn't reload the report, so only refresh the view:
		ReportBase project = this.getProject();
		if (project != null) {
			DockableView view = project.getPanel();
			if (view != null) {
				view.refresh();
			}
		}
    }
    
    /**
     * The steps run in order: value, directory, save, then follow-up. Any failure returns before
     * super.submit.
     */
    @Override
    public void submit() {
    	
    	// Validate input
    	if (!this.validateValue()){
    		return;
    	}

    	// Check that the file's directory exists and is writable
    	if (!this.validateFile(this.file)) {
    		return;
    	}

    	// Save changes to the thresholds file:
    	if (!this.saveThreshold(this.updateCheckBox.isSelected())) {
    		ReportActions.showWarning("The threshold could not be saved to '" + this.file + "'", EDIT_TITLE);
    		return;
    	}
    	
        if (this.updateCheckBox.isSelected()) {
        	// The reload or refresh is queued on the event thread, so it runs only after this
        	// handler, including super.submit, returns.
        	SwingUtilities.invokeLater(() -> reloadReport());
    	} else {
        	SwingUtilities.invokeLater(() -> refreshReport());
    	}
    	
        super.submit();
    }

}
