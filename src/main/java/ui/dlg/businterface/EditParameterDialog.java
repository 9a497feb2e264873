/*
 * Edits how one IP user parameter appears in the Customization GUI and writes the result back to
 * the parameter. The constructor loads the component's GUI data. showCentered fills the controls
 * from the parameter and then fires a synthetic action event, so the shared actionPerformed
 * refresh chain sets enablement, visibility and combo models before the dialog appears. Later
 * changes to format, editability, dependency, range kind or visibility run through actionPerformed
 * or the update helpers, which rebuild their models from the current control state. submit runs
 * its checks in a fixed order and stops at the first failure; applyChanges and updateGuiParam then
 * push the edits out through the command classes.
 */
package ui.dlg.businterface;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGPGuiParam;
import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.data.coregen.CoreParameter;
import ui.data.coregen.GuiDataLoader;
import ui.data.coregen.HdlParameter;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.UserParameter;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.hacgp.HdlParameterCommands;
import ui.dlg.hacgp.UserParameterCommands;
import ui.dlg.packager.model.ColorRole;
import ui.dlg.busycursor.HdlKeywords;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.busycursor.PackagerEnums.ChoiceKind;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.portmapping.PairListPanel;
import ui.dlg.portmapping.ValueListPanel;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.TitledContentItem;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.metrics.Gaps;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.packager.IpPackagerView;
import ui.views.detail.GuiEditorTypes;
import ui.views.detail.GuiEditorTypes.ValueType;
import ui.views.detail.GuiEditorTypes.WidgetType;
import ui.resources.help.Descriptions;

/**
 * Most dialog state is held in the Swing controls, not in fields. Range kind, format, editability
 * and dependency are read back from combo text each time they are needed, through fromDisplayName,
 * fromLabel or ColorRole.lookup. Any change to the items a combo holds must keep them equal to the
 * display names or labels those lookups expect. Otherwise the lookups return values that no branch
 * handles.
 */
public class EditParameterDialog extends StandardDialog2 {
//Declare variables first
	
	//Card layout names
	private static final String TABLE_CARD = "validation_table"; //$NON-NLS-1$
	/**
	 * These keys, together with TABLE_CARD above, name the four range editors inside cardPanel.
	 * createRangePanel registers each editor under one key and updateValidationCards shows a card
	 * by key. The keys must stay distinct and match on both sides.
	 */
	private static final String LIST_CARD = "validation_list"; //$NON-NLS-1$
	private static final String INT_RANGE_CARD = "validation_int_range"; //$NON-NLS-1$
	private static final String FLOAT_RANGE_CARD = "validation_float_range"; //$NON-NLS-1$
	
	//Top section
	protected RecordableLabel tooltipLabel;
		
	protected ResourceTextField displayNameField;
	protected ResourceTextField tooltipField;
	protected CheckBox visibleCheckBox;	
	protected CheckBox showNameCheckBox;
	protected CheckBox showRangeCheckBox;
	/**
	 * showAsCombo and showAsField are alternatives, and updateWidgetChoices leaves only one of
	 * them visible. Code that needs the chosen widget checks showAsCombo.isVisible() to decide
	 * which one to read. Both applyGuiParamChanges and buildGuiParamProperties depend on that
	 * check.
	 */
	protected ResourceComboBox showAsCombo;
	protected ResourceComboBox layoutCombo;
	/**
	 * This field is read-only. It displays the single widget that applies, or "Not Applicable"
	 * when the parameter has no GUI entry. Its text is passed to WidgetType.findNameByDisplayName
	 * when the widget is stored.
	 */
	protected ResourceTextField showAsField;
	protected ResourceTextField layoutField;
	
	//Options tab
	protected ResourceComboBox formatCombo;
	/**
	 * editableCombo and dependentCombo both send their events to this dialog's actionPerformed, so
	 * any change to either one triggers the full refresh chain.
	 */
	protected ResourceComboBox editableCombo;
	protected ResourceComboBox dependentCombo;
	/**
	 * Holds the format the user last accepted. The format listener compares the current item with
	 * it by reference, which works because the combo items are the ValueType constants themselves.
	 * It uses the comparison to skip events that change nothing and to restore the old choice when
	 * the user declines.
	 */
	protected Object previousFormat;
	/**
	 * Text entry for the default value. It is shown when the format is not bool and no list or
	 * pairs range is active. In the other cases defaultValueCombo takes its place (see
	 * updateDefaultValueVisibility). Whether it is visible also decides which default-value checks
	 * submit runs.
	 */
	protected ResourceTextField defaultValueField;
	
	/**
	 * These fields are shown only when their combo asks for an expression. submit checks their
	 * text with MiscCommands.isTclExprValid before anything is applied.
	 */
	protected ExpressionField editabilityExpressionField;
	protected ExpressionField dependencyExpressionField;
	
	protected TitledContentItem editabilityExpressionLabel;
	protected TitledContentItem dependencyExpressionLabel;
	
	//Range constraints Pane
	protected ResourceComboBox rangeTypeCombo;
	protected RecordableLabel rangeTypeLabel;
	/**
	 * Holds the default value chosen from a fixed set: "true"/"false" for bool, or the entered
	 * list values or pair values when a list or pairs range is active. updateDefaultValueModel
	 * rebuilds its model from that state.
	 */
	protected ResourceComboBox defaultValueCombo;
	
	/**
	 * Assigned from createRangePanel in buildGeneralPanel. The local variable of the same name
	 * inside createRangePanel is the panel being built.
	 */
	protected FormPanel rangePanel;
	/**
	 * Master switch for range validation, read through isRangeSpecified. updateWidgetModel
	 * unchecks and disables it whenever the format is bool or the value is dependent, so no range
	 * can exist in those cases.
	 */
	protected CheckBox specifyRangeCheckBox;
	protected TitledContentItem editableLabel;
	protected TitledContentItem formatLabel;
	protected TitledContentItem dependencyLabel;
	
	protected FormPanel rangeListPanel;
	/**
	 * List editor for LIST ranges. Its values feed the default-value combo, the widget choices
	 * (which depend on the value count), validateListValues and applyRangeType.
	 */
	protected ValueListPanel rangeListEditor;
	
	/**
	 * Bounds for RANGE_LONG. Both start as "0". applyRangeType reads them with Integer.decode. The
	 * exact texts "0" and "1" also enable the check-box widget choice.
	 */
	protected FormPanel intRangePanel;
	protected ResourceTextField intMinField;
	protected ResourceTextField intMaxField;
	
	/**
	 * Bounds for RANGE_FLOAT. Both start as "0". They are read with Float.parseFloat in validation
	 * and apply.
	 */
	protected FormPanel floatRangePanel;
	protected ResourceTextField floatMinField;
	protected ResourceTextField floatMaxField;
	
	
	//Internal use only
	private PairListPanel rangePairsTable;
	/**
	 * Container for the pairs table card. Its size is set to the list card's size so that
	 * switching cards does not resize the dialog.
	 */
	private FormPanel rangePairsPanel;
	/**
	 * Result of the last validateDefaultValue call; an empty string means the check passed. submit
	 * reads it through getErrorMessage straight after calling the validator.
	 */
	private String errorMessage = ""; //$NON-NLS-1$
	/**
	 * May be null. When it is, guiParam stays null and the parameter is treated as not being in
	 * the GUI.
	 */
	private HACGCGuiData guiData;
	private IpPackagerView document;
	private UserParameter parameter;
	/**
	 * The parameter's GUI entry, found in populateFromParameter. Null means the parameter is not
	 * in the GUI: widget fields then read "Not Applicable", applyGuiParamChanges does nothing, and
	 * updateGuiParam may create the entry.
	 */
	private HACGPGuiParam guiParam;
	/**
	 * Shared layout of cardPanel. updateValidationCards calls show() on it with one of the card
	 * keys.
	 */
	private CardLayout cardLayout = new CardLayout();
	private TextPanel cardPanel;
	/**
	 * Set by the apply steps whenever they write a default value, an expression or the enable
	 * flag. It decides whether applyChanges finishes with MiscCommands.updateDependency.
	 * Resolve-type, format and range writes do not set it.
	 */
	private boolean hasChanges;
	
	/**
	 * guiData is assigned before init() runs. The controls are filled from the parameter only
	 * later, in showCentered.
	 */
	public EditParameterDialog(IpPackagerView document, UserParameter parameter) {
		super(document.getWindow(), "Edit IP Parameter"); //$NON-NLS-1$
		this.document = document;
		this.parameter = parameter;
		hasChanges = false;
		//Load the GUI data
		this.guiData =  GuiDataLoader.loadGuiData(this.parameter.getComponent());
		init();
	}
	
	
	@Override
	protected String getTitleText() {
		return "Use the options below to customize how the parameter will appear in the Customization GUI for users of the IP.";
	}
	
	@Override
	protected Component createBodyComponent() {
		String contentTabPane = "Tabbed Pane";
		return buildGeneralPanel();
	}
	
	/**
	 * Evaluate if a validation range has been specified
	 * @return if the range is specified
	 */
	private boolean isRangeSpecified() {
		// Every range-related branch in the dialog depends on this flag, including validation, the
		// default-value source, the widget choices and applyRangeType.
		return specifyRangeCheckBox.isSelected();
	}
	
	/**
	 * Find the choice kind designated by the displayed name.
	 * 
	 * @return The enumeration value.
	 */
	public PackagerEnums.ChoiceKind getRangeType() {
		// The combo holds display names, not constants, because updateWidgetModel fills it with
		// getDisplayName() strings. This converts the text back to a constant.
		return PackagerEnums.ChoiceKind.fromDisplayName(rangeTypeCombo.getSelectedText());
	}
	
	/**
	 * Checks a default value against the selected format and, when a numeric range card is active,
	 * against that range. Each failure stores a message, puts an explanation in the control's
	 * tooltip and returns false. Success clears both. A control that is hidden or not on screen
	 * passes at once, so a default chosen from the combo skips this check. Example: format LONG
	 * with range 0..10 on the int card; "12" fails the range test, "7" passes.
	 */
	public boolean validateDefaultValue(String value, ResourceTextField defaultValueControl) {
		// Clears any earlier message first, so a message left by a previous failed call cannot
		// survive a passing one.
		String tempErrorMessage = ""; //$NON-NLS-1$
		setErrorMessage(tempErrorMessage);
		
		if (!defaultValueControl.isVisible() || !defaultValueControl.isShowing()) {
			return true;
		}
		
		PackagerEnums.ValueType valueFormat = ColorRole.lookup(PackagerEnums.ValueType.class, formatCombo.getSelectedText());
		
		// Only the STRING format may have an empty default.
		if (value.isEmpty() && valueFormat != PackagerEnums.ValueType.STRING) {
			tempErrorMessage = "Default value cannot be empty.";
			defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_CANNOT_BE_EMPTY));
			setErrorMessage(tempErrorMessage);
			return false;
		}
		// LONG values are rejected if they contain either quote character, even when isValidValue
		// accepts the rest of the text.
		if ((valueFormat == PackagerEnums.ValueType.LONG) && ((!PackagerEnums.ValueType.LONG.isValidValue(value)) || (value.contains("\"") || value.contains("'")))) { //$NON-NLS-1$ //$NON-NLS-2$
			tempErrorMessage = "Default value entered is not a LONG value.";
			defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_ENTERED_NOT_LONG));
			setErrorMessage(tempErrorMessage);
			return false;
		}
		if ((valueFormat == PackagerEnums.ValueType.FLOAT) && ((!PackagerEnums.ValueType.FLOAT.isValidValue(value)))) {
			tempErrorMessage = "Default value entered is not a FLOAT value.";
			defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_ENTERED_NOT_FLOAT));
			setErrorMessage(tempErrorMessage);
			return false;
		}
		// A bitstring must be binary digits, which may be wrapped in double quotes, or a 0x hex
		// literal. Examples: "0101", "\"0101\"" and "0xA3" pass; "12" and "0x" fail.
		if ((valueFormat == PackagerEnums.ValueType.BITSTRING) && ((!isBitString(value) && (!isHexLiteral(value))))) {
			tempErrorMessage = "<html>Default value entered is not a BITSTRING value.<br>Example syntax: '00001111', 0xA3C610</html>";
			defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_ENTERED_NOT));
			setErrorMessage(tempErrorMessage);
			return false;
		}
		if (valueFormat == PackagerEnums.ValueType.STRING) {
			// Strings must pass HdlKeywords.isValidString. When no range is set, isNegativeLiteral
			// also rejects text that starts with '-' but does not parse as a number. This branch
			// stores the HTML form of its message, not a plain one.
			if (!HdlKeywords.isValidString(value, true, true) || (!isRangeSpecified() && isNegativeLiteral(value))) {
				tempErrorMessage = "List of valid values for string: Example ac, \" \", \"\", (something) etc.";
				String htmltempErrorMessage = "List of valid values for string:<br>Example:     ac, \" \", \"\", (something) etc.<br><br>";
				defaultValueControl.setToolTipText("<html>" + htmltempErrorMessage + "</html>");
				setErrorMessage(htmltempErrorMessage);
				return false;
			}
		}
		// CardLayout keeps only the current card visible, so this check runs only while the int
		// range card is the one shown.
		if (isRangeSpecified() && intRangePanel.isVisible()) {
			Integer defaultValue = null;
			Integer minValue = null;
			Integer maxValue = null;
			try {
				// The default is parsed as a LONG literal and narrowed to int. The bounds use
				// Integer.decode, which accepts forms such as "-5", "0x10" and "#10" and reads a
				// leading 0 as octal, so "010" means 8.
				defaultValue = HdlKeywords.parseValue(value, PackagerEnums.ValueType.LONG).asNumber().intValue();
				minValue = Integer.decode(intMinField.getText());
				maxValue = Integer.decode(intMaxField.getText());
			} catch (NumberFormatException e) {
				AppEnvironment.logExceptionWithFlag(e, true);
				setErrorMessage("Default value entered is not a valid integer.");
				defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_ENTERED_NOT_VALID));
				return false;

			} catch (NullPointerException exception) {
				setErrorMessage(tempErrorMessage);
				defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_ENTERED_NOT_VALID));
				return false;
			}
			// The bounds may be given in either order. With minimum 0 and maximum 10, or minimum
			// 10 and maximum 0, the value 5 passes and 11 fails.
			if (((defaultValue >= minValue && defaultValue <= maxValue)
				|| (defaultValue <= minValue && defaultValue >= maxValue)) == false) {
				setErrorMessage("Default value must be within integer range specified below");
				defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_MUST_BE_WITHIN_INTEGER));
				return false;
			}
		}
		if (isRangeSpecified() && floatRangePanel.isVisible()) {
			Float defaultValue = null;
			Float minValue = null;
			Float maxValue = null;
			try {
				HdlKeywords.ParsedValue pValue = HdlKeywords.parseValue(value, PackagerEnums.ValueType.FLOAT);
				// A value that already parses as FLOAT is converted from its raw text. Any other
				// parsed kind, such as the long literal "5", is converted through its numeric
				// value, giving 5.0f.
				defaultValue = (pValue.valueType == PackagerEnums.ValueType.FLOAT) ? Float.valueOf(value) : pValue.asNumber().floatValue();
				minValue = Float.parseFloat(floatMinField.getText());
				maxValue = Float.parseFloat(floatMaxField.getText());
			} catch (NumberFormatException e) {
				setErrorMessage("Default value entered is not a valid float.");
				defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_ENTERED_NOT_VALID_FLOAT));
				AppEnvironment.logExceptionWithFlag(e, true);
				return false;
			} catch (NullPointerException exception) {
				setErrorMessage("Default value entered is not a valid float.");
				defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_ENTERED_NOT_VALID_FLOAT));
				return false;
			}
			// As in the integer case, the bounds may be in either order.
			if (((defaultValue >= minValue && defaultValue <= maxValue)
				|| (defaultValue <= minValue && defaultValue >= maxValue)) == false) {
				setErrorMessage("Default value must be within float range specified below");
				defaultValueControl.setToolTipText(Descriptions.describe(PAResource.EditParameterDialog_DEFAULT_VALUE_MUST_BE_WITHIN_FLOAT_RANGE));
				return false;
			}
		}
		// If everything checks out then clear the error message
		defaultValueControl.setToolTipText(tempErrorMessage);
		setErrorMessage(tempErrorMessage);
		return true;
	}
	
	
	/**
	 * Creates the format combo and its listener. The listener ignores events that do not change
	 * the format. When list values exist it asks before discarding them, because they were entered
	 * for the old format. After an accepted change it re-runs four update helpers, so the widget
	 * choices, default-value control, default-value model and range-type list follow the new
	 * format.
	 */
	private void initFormatControls() {

		//Value Format
		formatLabel = new TitledContentItem("Format:", "<html>List of format types and respective examples:<br>"
				                                       + "long:       -100, 0, 56 etc.<br>"
				                                       + "float:      -100.90, -89, 0, 0.09, 1.56 etc.<br>"
				                                       + "bool:       true, false<br>"
				                                       + "bitString:  0, \"10\", 0xabc01, 0xaB011 etc.<br>"
				                                       + "string:     ac, \" \", \"\", (something) etc.<br><br></html>");
		String formatTabHeader = "Select Format"; //$NON-NLS-1$
		formatCombo = new ResourceComboBox(PackagerEnums.ValueType.values(), PAResource.EditParameterDialog_SELECT_FORMAT);
		// Seeded with the initial selection, so the first user change has something to compare
		// against.
		previousFormat = formatCombo.getSelectedItem();
		// An empty list, passed to rangeListEditor to clear it after a confirmed format change.
		final ArrayList<String> resetValues = new ArrayList<String>();
		formatCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				//Nothing to do if the format did not change
				if (formatCombo.getSelectedItem() == previousFormat) {
					return;
				} else if (isRangeSpecified() && !rangeListEditor.isEmpty()) {
					int confirm = HOptionPane.showMessage(
						EditParameterDialog.this,
						"Changing the format will result in loss of data. Do you want to continue?",
						"Change Format", JOptionPane.YES_NO_OPTION);
					// Putting back the old item fires this listener again. That event matches
					// previousFormat and returns at once.
					if (confirm == JOptionPane.NO_OPTION) {
						formatCombo.setSelectedItem(previousFormat);
						return;
					}
					//Clear the range values for the new format
					if (rangeListEditor != null) {
						rangeListEditor.setValues(resetValues);
					}
					
					previousFormat = formatCombo.getSelectedItem();
				} else {
					// Without a data-losing change, the text field's watermark is restored before
					// the shared refresh runs.
					defaultValueField.setWatermark("Default value"); //$NON-NLS-1$
					previousFormat = formatCombo.getSelectedItem();
				}
				
				// All four helpers read the current combo and checkbox state, so they must run
				// after previousFormat and the list values have been updated above.
				updateWidgetChoices();
				updateDefaultValueVisibility();
				updateDefaultValueModel();
				updateWidgetModel();
			}
		});
	}
	
	/**
	 * The mode names are sorted and then reversed, so the combo lists them in reverse alphabetical
	 * order. Mode names are compared as plain strings elsewhere, for example in
	 * updateExpressionVisibility. Events go to actionPerformed, whose refresh shows or hides the
	 * expression field.
	 */
	private void initEditableControls(String enablementHint) {

		//Enablement Options
		editableLabel = new TitledContentItem("Editable:", "Specifies whether a parameter can be edited.");
		ArrayList<String> enabledList = new ArrayList<String>();
		for (PackagerEnums.EnablementMode mode : PackagerEnums.EnablementMode.values()) { 
			enabledList.add(mode.getName());
		}
		Collections.sort(enabledList);
		Collections.reverse(enabledList);
		editableCombo = new ResourceComboBox("Editable:  ", enabledList.toArray(), PAResource.EditParameterDialog_EDITABLE);
		editableCombo.addActionListener(this);
		// The hint passed in is shown as the tooltip of the expression label. buildGeneralPanel
		// passes the same hint to both the editability and dependency sections.
		editabilityExpressionLabel = new TitledContentItem("Expression:", enablementHint);
		String editabilityExpressionText = "Add or modify the editablility expression. Example:  $my_num_var > 0"; //$NON-NLS-1$
		editabilityExpressionField = new ExpressionField(document, "", "Editability Expression", "Add or modify the editablility expression.<br>" //$NON-NLS-1$ //$NON-NLS-2$
			+ "Example:  $my_num_var > 0", PAResource.EditParameterDialog_ADD_OR_MODIFY_EDITABLILITY_EXPRESSION); //$NON-NLS-1$
	}

	/**
	 * The Dependent combo holds the YesNo labels, and YesNo.isYes compares against them. Its
	 * events go to actionPerformed, which shows the expression field only for "Yes".
	 */
	private void initDependencyControls(String dependencyHint) {
		
		//Dependency options
		dependencyLabel = new TitledContentItem("Dependency:", "Specifies whether a parameter's value is dependent on some other parameter.");
		dependentCombo = new ResourceComboBox("Dependent:", YesNo.getOptions(), PAResource.EditParameterDialog_DEPENDENT);
		dependentCombo.addActionListener(this);
		dependencyExpressionLabel = new TitledContentItem("Expression:", dependencyHint);
		String dependencyExpressionText = "Add or modify the dependency expression. Example:  $my_num_var > 0";
		dependencyExpressionField = new ExpressionField(document, "", "Dependency Expression", "Add or modify the dependency expression.<br>" //$NON-NLS-1$ //$NON-NLS-2$
				+ "Example:  $my_num_var > 0", PAResource.EditParameterDialog_ADD_OR_MODIFY_DEPENDENCY_EXPRESSION); //$NON-NLS-1$
	}
	
	/**
	 * Lays out three grid rows: show-as in row 0, layout in row 1 and default value in row 2.
	 * Column 1 holds the read-only field and column 2 holds the combo, and only one of each pair
	 * is visible at a time. Every control gets the same preferred size, so swapping field and
	 * combo does not shift the layout.
	 */
	private FormPanel createShowAsPanel(Dimension comboDimension) {
		//Show Widget as
		FormPanel showAsPanel = new FormPanel();
		
		String showAsTabTitle = "Show As";
		String showAsHint = "Shows how a parameter would appear in the Customization GUI. "
							+ "'Radio Group' option is applicable if the number of values is more than one and less than five.";
		showAsPanel.addLabel(0, 0, "Show As:", false);
		showAsField = showAsPanel.addTextFieldWithLabel(1, 0, "", WidgetType.textEdit.getDisplayName(),  
				PAResource.EditParameterDialog_SHOWS_HOW_PARAMETER_WOULD_APPEAR_IN, true, false);
		showAsField.setLockedBorderEnabled(false);
		showAsField.setEditable(false); //field is never editable thus do not show as editable thus not 'unlocked border'
		showAsCombo = showAsPanel.addComboBoxWithLabel(2, 0, 
				(String) null, PAResource.EditParameterDialog_SHOWS_HOW_PARAMETER_WOULD_APPEAR_IN, (Iterator<String>) null, false, false);
	
		//Layout
		String layoutTabTitle = "Layout";
		String layoutHint = "This option is applicable only when 'Radio Group' is selected in 'Show As' option.";
		showAsPanel.addLabel(0, 1, "Layout:", false);
		
		layoutField = showAsPanel.addTextFieldWithLabel(1, 1, "", GuiEditorTypes.Orientation2.NONE.getValue(), 
				PAResource.EditParameterDialog_THIS_OPTION_APPLICABLE_ONLY_WHEN, true, false);
		// A disabled placeholder that shows NONE whenever the layout combo is hidden. The layout
		// combo is only offered for radio groups.
		layoutField.setEnabled(false);
		String layoutHeader = "Specify layout";
		layoutCombo = showAsPanel.addComboBoxWithLabel(2, 1, (String) null, 
				PAResource.EditParameterDialog_THIS_OPTION_APPLICABLE_ONLY_WHEN, (Iterator<String>) null, false, false);
		// These starting items are replaced by updateLayoutChoices, which clears and re-adds them
		// on each refresh.
		layoutCombo.addItem(GuiEditorTypes.Orientation2.VERTICAL.getValue());
		layoutCombo.addItem(GuiEditorTypes.Orientation2.HORIZONTAL.getValue());
		
		// A new widget choice refreshes the layout first, which reads the combo's selection. It
		// then refreshes the show-name state, which locks Show Name on for radio groups.
		showAsCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				updateLayoutChoices();
				updateShowNameState();
			}
		});
		// Keeps the show-name state in step when the read-only field is the control that shows the
		// widget.
		showAsField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				updateShowNameState();
			}
		});
		
		// The post-increments place the label in column 0, the text field in column 1, the combo
		// in column 2 and a spacer in column 3.
		int defaultValueColumn = 0;
		int defaultValueRow = 2;
		showAsPanel.addFieldLabel(defaultValueColumn++, defaultValueRow, "Default Value:");
		defaultValueField = showAsPanel.addTextFieldWithLabel(defaultValueColumn++, defaultValueRow, "", "", PAResource.EditParameterDialog_DEFAULT_VALUE, true, false);
		defaultValueField.setWatermark("Default value"); //$NON-NLS-1$
		String defaultValueHeader = "Default value"; //$NON-NLS-1$
		defaultValueCombo = showAsPanel.addComboBox(defaultValueColumn++, defaultValueRow, null, PAResource.EditParameterDialog_DEFAULT_VALUE, new String[0], false, false);
		showAsPanel.addComponentRow(defaultValueColumn, defaultValueRow, new JLabel("   "), true);
		// Starts hidden. updateDefaultValueVisibility swaps it with the text field when the format
		// or range kind needs a fixed choice.
		defaultValueCombo.setVisible(false);
		
		showAsCombo.setPreferredSize(comboDimension);
		showAsField.setPreferredSize(comboDimension);
		layoutCombo.setPreferredSize(comboDimension);
		layoutField.setPreferredSize(comboDimension);
		defaultValueField.setPreferredSize(comboDimension);
		defaultValueCombo.setPreferredSize(comboDimension);
		
		return showAsPanel;
	}
	
	/**
	 * Builds the range section: the type combo in row 0 and the four-card panel in row 1.
	 * showRangeCheckBox must be created first. The type label and the labels in the int and float
	 * cards all take its preferred width so their columns line up. The label width is 5 pixels
	 * less than the checkbox width.
	 */
	private FormPanel createRangePanel(Dimension comboDimension) {
		
		String showRangeTitle = "Show Range";
		String showRangeHint = "Shows the continuous range of the parameter. This option"
				               + " is applicable only when 'Range of values' or 'Range of"
				               + " integers' is selected as range type option.";
		showRangeCheckBox = new CheckBox(showRangeTitle, true, PAResource.EditParameterDialog_SHOWS_CONTINUOUS_RANGE_OF_PARAMETER);
		
		FormPanel rangePanel = new FormPanel(true, new Insets(3, 3, 3, 3));
		String rangeTypeLabelDisplay = "Range Type";
		rangeTypeLabel = rangePanel.addLabel(0, 0, "Type:", false);
		
		int rangeTypeLabelWidth = (int) showRangeCheckBox.getPreferredSize().getWidth() - 5;
		int rangeTypeLabelHeight = (int) rangeTypeLabel.getPreferredSize().getHeight();
		rangeTypeLabel.setPreferredSize(new Dimension(rangeTypeLabelWidth, rangeTypeLabelHeight));
		
		rangeTypeCombo = rangePanel.addComboBoxWithLabel(1, 0, "", 
				PAResource.EditParameterDialog_RANGE_TYPE, (Iterator<String>) null, false, false);
		rangeTypeCombo.addActionListener(this);
		
		// The pairs and list editors share the same 500 by 170 request. Both must exist before
		// their sizes are read just below.
		initRangePairsPanel(500, 170);
		initRangeListPanel(500, 170);
		initIntRangeFields(comboDimension);
		initFloatRangeFields(comboDimension);
		
		// The type combo takes the min field's width, so it lines up with the range fields beneath
		// it.
		rangeTypeCombo.setPreferredSize(new Dimension((int) intMinField.getPreferredSize().getWidth(), rangeTypeCombo.getPreferredSize().height));
		// All cards get the list card's preferred size, so switching range kind does not change
		// the dialog's size.
		Dimension size = rangeListPanel.getPreferredSize();
		rangePairsPanel.setPreferredSize(size);
		intRangePanel.setPreferredSize(size);
		floatRangePanel.setPreferredSize(size);
		
		cardPanel = new TextPanel(cardLayout);
		cardPanel.add(rangePairsPanel, TABLE_CARD);
		cardPanel.add(rangeListPanel, LIST_CARD);
		cardPanel.add(intRangePanel, INT_RANGE_CARD);
		cardPanel.add(floatRangePanel, FLOAT_RANGE_CARD);	
		
		rangePanel.addComponentRow(0, 1, cardPanel, true);
		
		return rangePanel;
		
	}
	
	/**
	 * Builds the main form from top to bottom, advancing row with each entry. The order of the
	 * init calls matters. The format, editable and dependency controls must exist before their
	 * sizes are matched to editableCombo. The range panel is sized from editableCombo: twice its
	 * width at the same height. The result stacks the form, the range section and the show-as
	 * panel in one vertical scroll pane.
	 */
	private ScrollPane buildGeneralPanel() {
		FormPanel generalPanel = new FormPanel(true, new Insets(3, 3, 3, 3));		
		int row = 0;
		// The parameter name is shown but cannot be edited; only its presentation can change.
		ResourceTextField parameterNameField = generalPanel.addTextFieldWithLabel(0,
				row++, "Name:", parameter.getName(), PAResource.EditParameterDialog_NAME, true, true);
		parameterNameField.setLockedBorderEnabled(false);
		parameterNameField.setEditable(false);
		visibleCheckBox = new CheckBox("Visible in Customization GUI", true, PAResource.EditParameterDialog_VISIBLE_IN_CUSTOMIZATION_GUI);
		// Visibility drives much of the refresh chain, including tooltip, show-name, show-range
		// and widget enablement, so its events go to actionPerformed.
		visibleCheckBox.addActionListener(this);
		generalPanel.placeComponentX(0, row++, 2, 
					GridBagConstraints.WEST, 1, 1.0, visibleCheckBox);
		
		String showNameTitle = "Show Name";
		String showNameHint = "Shows the display name of the parameter in the Customization GUI.";
		
		showNameCheckBox = generalPanel.addCheckBox(0,
				row++, showNameTitle, true, PAResource.EditParameterDialog_SHOWS_DISPLAY_NAME_OF_PARAMETER, true, false);
		// This listener repeats the display-name enabling from actionPerformed without running the
		// whole chain. It refers to displayNameField, which is created only after the listener is
		// registered. That works because the field is read when the box is clicked, not now.
		showNameCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean enable = visibleCheckBox.isSelected();
				displayNameField.setEnabled(enable && showNameCheckBox.isSelected());
				if (displayNameField.getLabelComponent() != null) {
					displayNameField.getLabelComponent().setEnabled(enable && showNameCheckBox.isSelected());
				}
			}
		});
		
		//Specify Display Name
		displayNameField = generalPanel.addTextFieldWithLabel(0,
				row++, "Display Name:", "", PAResource.EditParameterDialog_DISPLAY_NAME, true, true);
		
		String specifyTooltip = "Specify tooltip";
		
		// The tooltip label and its field share one row, so row is advanced only on the second
		// call.
		tooltipLabel = generalPanel.addLabel(0, row, "Tooltip:", false);
		tooltipField = generalPanel.addTextFieldWithValue(1, row++, null, 
				PAResource.EditParameterDialog_SPECIFY_TOOLTIP, "", true, true); //$NON-NLS-1$
				
		initFormatControls();
		String enablementHint = "Enablement expressions allow parameterized control over the existence of IP elements like ports and interfaces. "
				+ "Use the parameter name with numeric and comparison operators to form a boolean expression.\nTcl Code must comply with expr rules. (http://wiki.tcl.tk/583)";
		
		initEditableControls(enablementHint);
		
		initDependencyControls(enablementHint);
	
		// Format and dependent combos are sized to the editable combo so the three option rows
		// line up.
		Dimension entryDimension = editableCombo.getPreferredSize();
		formatCombo.setPreferredSize(entryDimension);
		dependentCombo.setPreferredSize(entryDimension);
		
		// The format row uses columns 0 and 1. The editable and dependency rows also put an
		// expression label and field in columns 2 and 3; those are hidden until needed.
		generalPanel.addComponentRow(0, row, formatLabel, false);
		generalPanel.addComponentRow(1, row++, formatCombo, false);
		generalPanel.addComponentRow(0, row, editableLabel, false);
		generalPanel.addComponentRow(1, row, editableCombo, false);
		generalPanel.addComponentRow(2, row, editabilityExpressionLabel, false);
		generalPanel.addComponentRow(3, row++, editabilityExpressionField, true);
		generalPanel.addComponentRow(0, row, dependencyLabel, false);
		generalPanel.addComponentRow(1, row, dependentCombo, false);
		generalPanel.addComponentRow(2, row, dependencyExpressionLabel, false);
		generalPanel.addComponentRow(3, row++, dependencyExpressionField, true);
		
		
		String specifyRangeTitle = "Specify Range";
		// Unchecked by default. populateFromParameter checks it when the parameter already has a
		// validation type.
		specifyRangeCheckBox = new CheckBox(specifyRangeTitle, false, PAResource.EditParameterDialog_SPECIFY_RANGE);
		specifyRangeCheckBox.addActionListener(this);
		
		
		int rangePanelWidth = (int) editableCombo.getPreferredSize().getWidth() * 2;
		int rangePanelHeight = (int) editableCombo.getPreferredSize().getHeight();
		Dimension defaultComboDimension = new Dimension(rangePanelWidth,
				rangePanelHeight);
		rangePanel = createRangePanel(defaultComboDimension);
		JComponent specifyRangePane = createRangeSection(specifyRangeCheckBox, rangePanel);
		
		TextPanel configurationPaneHolder = new TextPanel(new VerticalFlowLayout());
		configurationPaneHolder.add(generalPanel);
		configurationPaneHolder.add(specifyRangePane);
		configurationPaneHolder.add(createShowAsPanel(defaultComboDimension));
		return new ScrollPane(configurationPaneHolder);
	}

	/**
	 * Wraps the range panel under a header holding the Specify Range box and a separator line at
	 * the bottom. The panel gets a compound border with a left inset of 8 scaled pixels plus the
	 * checkbox indent, so its content sits under the checkbox text. The panel's existing border is
	 * kept inside the new one.
	 */
	private JComponent createRangeSection(final CheckBox specifyRangeCheckBox, FormPanel rangePanel) {
		TextPanel rangeHeader = new TextPanel(new FlowLayout(FlowLayout.LEADING,
				0, 0));
		rangeHeader.add(specifyRangeCheckBox, BorderLayout.WEST);
		rangeHeader.setBorder(BorderFactory.createCompoundBorder(
				ComponentUtils.createEmptyInsetsBorder(0, 8, 0, 7),
				ComponentUtils.createColoredBorder(0, 0, 1, 0,
						ThemeColors.separatorColor)));
		rangePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0,
						ComponentUtils.scaleFloat(8) + Gaps.checkBoxIndent,
						0, ComponentUtils.scaleFloat(7)), 
				rangePanel.getBorder()));
		TextPanel specifyRangePane = new TextPanel(new BorderLayout());
		specifyRangePane.add(rangeHeader, BorderLayout.NORTH);
		specifyRangePane.add(rangePanel, BorderLayout.CENTER);
		return specifyRangePane;
	}
	
	private void setErrorMessage(String message) {
		errorMessage = message;
	}
	
	private String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * The list editor gets this dialog as its owner and fills the centre of a BorderLayout panel,
	 * so it takes the full card area.
	 */
	private void initRangeListPanel(int width, int height) {
		rangeListPanel = new FormPanel();
		rangeListPanel.setLayout(new BorderLayout());
		String rangeListTitle = "Range List";
		rangeListEditor = new ValueListPanel(this, "",  
				PAResource.EditParameterDialog_RANGE_LIST, width, height);
		rangeListPanel.add(rangeListEditor, BorderLayout.CENTER);
	}
	
	/**
	 * The pairs table is placed inside a JideScrollPane so that long pair lists scroll within the
	 * card.
	 */
	private void initRangePairsPanel(int width, int height) {
		rangePairsPanel = new FormPanel();
		rangePairsPanel.setLayout(new BorderLayout());
		String rangePairsTitle = "Range pairs table";
		rangePairsTable = new PairListPanel(this,  
				PAResource.EditParameterDialog_RANGE_PAIRS_TABLE, width, height);
		// Wrap the PairList panel in a scroll pane.
		JideScrollPane scrollPane = new JideScrollPane(rangePairsTable);
		rangePairsPanel.add(scrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * The labels take showRangeCheckBox's preferred size, so the checkbox must already exist;
	 * createRangePanel creates it first. Leaving either bound re-runs updateWidgetChoices, because
	 * an int range of exactly "0" to "1" adds a check-box widget choice.
	 */
	private void initIntRangeFields(Dimension defaultComboDimension) {
		intRangePanel = new FormPanel(false);
		intMinField = intRangePanel.addTextFieldWithLabel(0,
				0, "Minimum:", "0", 
				PAResource.EditParameterDialog_MINIMUM, true, false);
		intMinField.getLabelComponent().setPreferredSize(showRangeCheckBox.getPreferredSize());
		intRangePanel.addEmptyRow(0, 1);
		intMaxField = intRangePanel.addTextFieldWithLabel(0,
				1, "Maximum:", "0", 
				PAResource.EditParameterDialog_MINIMUM, true, false);
		intMaxField.getLabelComponent().setPreferredSize(showRangeCheckBox.getPreferredSize());
		intMinField.setPreferredSize(defaultComboDimension);
		intMaxField.setPreferredSize(defaultComboDimension);
		intMinField.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				//No implementation
			}

			@Override
			public void focusLost(FocusEvent e) {
				updateWidgetChoices();
				
			}
			
		});
		intMaxField.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				//No implementation
			}

			@Override
			public void focusLost(FocusEvent e) {
				updateWidgetChoices();
				
			}
			
		});
	}
	
	/**
	 * Built like the int card, but with no focus listeners, since updateWidgetChoices looks only
	 * at the int bounds.
	 */
	private void initFloatRangeFields(Dimension defaultComboDimension) {
		floatRangePanel = new FormPanel(false);
		floatMinField = floatRangePanel.addTextFieldWithLabel(0,
				0, "Minimum:", "0", 
				PAResource.EditParameterDialog_MINIMUM, true, false);
		floatMinField.getLabelComponent().setPreferredSize(showRangeCheckBox.getPreferredSize());
		floatRangePanel.addEmptyRow(0, 1);
		floatMaxField = floatRangePanel.addTextFieldWithLabel(0,
				1, "Maximum:", "0", 
				PAResource.EditParameterDialog_MINIMUM, true, false);
		floatMaxField.getLabelComponent().setPreferredSize(showRangeCheckBox.getPreferredSize());
		floatMinField.setPreferredSize(defaultComboDimension);
		floatMaxField.setPreferredSize(defaultComboDimension);
	}

	/**
	 * Syncs the range section with the Specify Range box and the selected kind. It enables or
	 * disables the range controls, then shows the card for the kind. For the int and float cards
	 * it adds showRangeCheckBox to that card. Adding a Swing component to one container removes it
	 * from its old parent, so the box moves between the two numeric cards. It is shown only when
	 * the parameter is visible in the GUI.
	 */
	private void updateValidationCards() {
		// Hidden first, so it stays hidden for the list and pairs kinds, which never reach a
		// branch that shows it.
		showRangeCheckBox.setVisible(false);
		boolean enabled = visibleCheckBox.isSelected();
		boolean specified = specifyRangeCheckBox.isSelected(); 
		if (specified) {
			rangeTypeCombo.setEnabled(true);
			rangeTypeLabel.setEnabled(true);
			rangeListPanel.setEnabled(true);
			rangePairsPanel.setEnabled(true);
			intRangePanel.setEnabled(true);
			floatRangePanel.setEnabled(true);
		} else {
			rangeTypeCombo.setEnabled(false);
			rangeTypeLabel.setEnabled(false);
			rangeListPanel.setEnabled(false);
			rangeListEditor.setEnabled(false);
			rangePairsPanel.setEnabled(false);
			intRangePanel.setEnabled(false);
			floatRangePanel.setEnabled(false);
		}
		//Set the specify enabled state
		rangeListEditor.setControlsEnabled(specified);
		rangePairsTable.setControlsEnabled(specified);

		//Display or hide based on type
		PackagerEnums.ChoiceKind rangeKind = PackagerEnums.ChoiceKind.fromDisplayName(rangeTypeCombo.getSelectedText());
		if (rangeKind == PackagerEnums.ChoiceKind.PAIRS) {
			cardLayout.show(cardPanel, TABLE_CARD);
		} else if (rangeKind == PackagerEnums.ChoiceKind.LIST) {
			cardLayout.show(cardPanel, LIST_CARD);
		} else if (rangeKind == PackagerEnums.ChoiceKind.RANGE_LONG) {
			intRangePanel.addComponentRow(0, 2, showRangeCheckBox, true);
			cardLayout.show(cardPanel, INT_RANGE_CARD);
			if (enabled) {
				showRangeCheckBox.setVisible(true);	
			} else {
				showRangeCheckBox.setVisible(false);
			}
		} else if (rangeKind == PackagerEnums.ChoiceKind.RANGE_FLOAT) {
			floatRangePanel.addComponentRow(0, 2, showRangeCheckBox, true);
			cardLayout.show(cardPanel, FLOAT_RANGE_CARD);
			if (enabled) {
				showRangeCheckBox.setVisible(true);	
			} else {
				showRangeCheckBox.setVisible(false);
			}
		}
		
	}
	
	/**
	 * Fills the controls from the parameter and then fires a synthetic action event. That event
	 * runs the full actionPerformed chain once, so visibility, models and enablement match the
	 * loaded data before the dialog is shown.
	 */
	@Override
	public void showCentered() {
		populateFromParameter(parameter);
		
		ActionEvent event = new ActionEvent(EditParameterDialog.this, ActionEvent.ACTION_PERFORMED, "initializeDialog"); //$NON-NLS-1$
		this.actionPerformed(event);
		
		showAt(0, 0);
	}

	/**
	 * Copies the parameter's stored settings into the controls in this order: display name,
	 * editability, format, default value, value mode, range settings, then GUI properties. An
	 * unrecognised resolve type is treated as USER. Editability comes from the resolve type. USER
	 * maps to EXPRESSION when an enablement expression exists and to ALWAYS or NEVER otherwise.
	 * STATIC, and GENERATED with a value expression, map to NEVER.
	 */
	private void populateFromParameter(CoreParameter baseParam) {
		// Load data from parameter.
		PackagerEnums.ValueSource valueSource = PackagerEnums.ValueSource.fromLabel(baseParam.getResolveType());
		if (valueSource == null) {
			valueSource = PackagerEnums.ValueSource.USER;
		}
		
		//Display name
		String label = baseParam.getDisplayName();
		if (label == null || label.isEmpty()) {
			// Without a stored display name, a camel-words form of the parameter name is shown so
			// the field is not left blank.
			label = PackagerUtils.toCamelWords(baseParam.getName());
		}
		displayNameField.setText(label);
		
		//Enablement
		if (valueSource == PackagerEnums.ValueSource.USER) {
			String enable = baseParam.getEnablementExpression();
			if (StringUtils2.hasText(enable)) {
				editabilityExpressionField.setText(enable);
				editableCombo.setSelectedItem(PackagerEnums.EnablementMode.EXPRESSION.getName());
			} else {
				boolean enableValue = baseParam.isEnabledAlways();
				String enableString = enableValue ? PackagerEnums.EnablementMode.ALWAYS.getName() : PackagerEnums.EnablementMode.NEVER.getName();
				editableCombo.setSelectedItem(enableString);
			}
		}
		else if (valueSource == PackagerEnums.ValueSource.STATIC) {
			editableCombo.setSelectedItem(PackagerEnums.EnablementMode.NEVER.getName());
		}
		else if (valueSource == PackagerEnums.ValueSource.GENERATED) {
			String dependency = baseParam.getValueExpression();
			if (dependency != null && !dependency.isEmpty()) {
				editableCombo.setSelectedItem(PackagerEnums.EnablementMode.NEVER.getName());
			}
		}
		
		//Value format
		PackagerEnums.ValueType valueFormat = ColorRole.lookup(PackagerEnums.ValueType.class, baseParam.getFormatLabel());
		if (valueFormat != null) {
			formatCombo.setSelectedItem(valueFormat);
		}
		
		//Default value
		defaultValueField.setText(parameter.getValue());
		
		//Expression
		String expression = baseParam.getValueExpression();
		// A USER parameter that has a value expression is treated as GENERATED from here on. As a
		// result the Dependent combo shows "Yes" and the expression field is filled.
		if (valueSource == PackagerEnums.ValueSource.USER && StringUtils2.hasText(expression)) {
			//Internal value source of this option is 'GENERATED'
			valueSource = PackagerEnums.ValueSource.GENERATED;
		}
	
		//Value Mode
		PackagerEnums.ValueMode valueMode = PackagerEnums.ValueMode.fromValueSource(valueSource);
		if (valueMode == PackagerEnums.ValueMode.CONSTANT) {
			dependentCombo.setSelectedItem(YesNo.NO.label);
		} else {
			dependentCombo.setSelectedItem(YesNo.YES.label);
		}

		// A constant value replaces the default text set above with the value from baseParam. For
		// a generated value the expression is shown and the default text is left as it was.
		if (valueMode == PackagerEnums.ValueMode.CONSTANT) {
			//Constant
			defaultValueField.setText(baseParam.getValue());
		} else if (valueMode == PackagerEnums.ValueMode.GENERATED) {
			//Expression
			dependencyExpressionField.setText(expression);
		}
		
		if (valueFormat == PackagerEnums.ValueType.BOOL) {
			if (!defaultValueField.getText().isEmpty()) {
				defaultValueCombo.setSelectedItem(defaultValueField.getText());
			}
		} 
		
		//Range List or pairs Settings
		PackagerEnums.ChoiceKind rangeType = ColorRole.lookup(PackagerEnums.ChoiceKind.class, baseParam.getValidationType());
		// A recognised validation type turns the range section on and selects its kind. When
		// lookup returns null the box is unchecked and the range controls keep their defaults.
		if (rangeType != null) {
			specifyRangeCheckBox.setSelected(true);
			specifyRangeCheckBox.setEnabled(true);
			rangeTypeCombo.setSelectedItem(rangeType.getDisplayName());
			rangeTypeCombo.setEnabled(true);
			rangeTypeLabel.setEnabled(true);
			if (rangeType == PackagerEnums.ChoiceKind.LIST || rangeType == PackagerEnums.ChoiceKind.PAIRS) {
				StringList values = new StringList();
				StringList pairs = new StringList();
				
				baseParam.readValues(values);
				baseParam.readPairs(pairs);
				
				ArrayList<String> listItems = values.getItems();
				ArrayList<Pair2<String, String>> tableItems = PackagerUtils.toPairList(pairs);

				// Chooses the editor from the stored values, not from the kind. If the first value
				// contains ':' the pairs read by readPairs fill the table; otherwise the values
				// fill the list editor. Example: ["a:1","b:2"] fills the table, while ["1","2"]
				// fills the list.
				if (!listItems.isEmpty() && listItems.get(0).contains(":")) {
					rangePairsTable.setPairs(tableItems);
				} else {
					rangeListEditor.setValues(listItems);
				}
				// Rebuilds the default-value combo from the values just loaded before selecting
				// the stored default in it, so the choice can be found.
				updateDefaultValueModel();
				if (!defaultValueField.getText().isEmpty()) {
					defaultValueCombo.setSelectedItem(defaultValueField.getText());
				} 
			}
			if (rangeType == PackagerEnums.ChoiceKind.RANGE_LONG) {
				String minText = baseParam.getRangeMinimum();
				String maxText = baseParam.getRangeMaximum();
				// An empty stored bound is shown as "0", which matches the fields' starting
				// values.
				intMinField.setText(minText.equals("") ? "0" : minText); //$NON-NLS-1$ //$NON-NLS-2$
				intMaxField.setText(maxText.equals("") ? "0" : maxText); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (rangeType == PackagerEnums.ChoiceKind.RANGE_FLOAT) {
				String minText = baseParam.getRangeMinimum();
				String maxText = baseParam.getRangeMaximum();
				floatMinField.setText(minText.equals("") ? "0" : minText); //$NON-NLS-1$ //$NON-NLS-2$
				floatMaxField.setText(maxText.equals("") ? "0" : maxText); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			specifyRangeCheckBox.setSelected(false);
		}
		
		//Use the GUI param to set the rest of the settings
		if (guiData != null) {
			guiParam = guiData.getGuiParam(baseParam.getName(), false);
		}
		
		// Without a GUI entry the parameter is shown as not visible and the show-name and
		// show-range options are locked. Their tooltips say the parameter has to be moved to the
		// GUI first.
		if (guiParam == null) {
			String disabledString = "Move the parameter to GUI to edit this option."; //$NON-NLS-1$
			visibleCheckBox.setSelected(false);
			showNameCheckBox.setEnabled(false);		
			showRangeCheckBox.setVisible(false);
			showRangeCheckBox.setToolTipText(disabledString);			
			showNameCheckBox.setToolTipText(disabledString);
			
		}  else {
			visibleCheckBox.setSelected(true);
			showNameCheckBox.setSelected(guiParam.isLabelDisplayed());
			showRangeCheckBox.setSelected(guiParam.isRangeLabelDisplayed());
			tooltipField.setText(guiParam.getTooltip());
			
			// The stored widget sets the show-as choice. For a radio group, getLayout() true means
			// VERTICAL and false means HORIZONTAL, the same mapping updateLayoutChoices uses.
			WidgetType widget = WidgetType.fromWidgetType(guiParam.getWidget());
			String widgetString = widget.getDisplayName();
			showAsCombo.setSelectedItem(widgetString);	
			//Radio box layout
			if (widget == WidgetType.radioGroup) {
				layoutCombo.setSelectedItem(guiParam.getLayout() ? GuiEditorTypes.Orientation2.VERTICAL.getValue() : GuiEditorTypes.Orientation2.HORIZONTAL.getValue());
			}
		}
	}
	
	/**
	 * Central refresh for every listener registered as this dialog and for the synthetic event
	 * from showCentered. The order matters. updateWidgetModel may uncheck Specify Range and
	 * changes the range-type list, so it runs before the cards and default-value helpers that read
	 * them. updateWidgetChoices fills showAsCombo before updateLayoutChoices and
	 * updateShowNameState read it. pack() then resizes the dialog to the controls now shown.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		super.actionPerformed(event);
		boolean enable = visibleCheckBox.isSelected();
		displayNameField.setEnabled(enable && showNameCheckBox.isSelected());
		if (displayNameField.getLabelComponent() != null) {
			displayNameField.getLabelComponent().setEnabled(enable && showNameCheckBox.isSelected());
		}
		tooltipField.setEnabled(enable);
		showNameCheckBox.setEnabled(enable);
		// This follows visibility only. updateValidationCards, called below, hides the box again
		// unless a numeric range card is shown.
		showRangeCheckBox.setVisible(enable);
		tooltipLabel.setEnabled(enable);
		updateExpressionVisibility();
		updateWidgetModel();
		updateValidationCards();
		updateDefaultValueVisibility();	
		updateDefaultValueModel();
		updateValueEnabled();
		updateWidgetChoices();
		updateLayoutChoices();
		updateShowNameState();
		pack();
	}
	
	/**
	 * Here "visible" means the combo is used. That happens for bool format, or when a range is on
	 * and its kind is list or pairs. Examples: bool uses the combo, long with a list range uses
	 * the combo, and long with an int range uses the text field.
	 */
	private void updateDefaultValueVisibility() {
		boolean isRange = isRangeSpecified();
		PackagerEnums.ChoiceKind rangeType = PackagerEnums.ChoiceKind.fromDisplayName(rangeTypeCombo.getSelectedText());
		boolean visible = PackagerEnums.ValueType.fromLabel(formatCombo.getSelectedText()) == PackagerEnums.ValueType.BOOL 
			|| (isRange && (rangeType == PackagerEnums.ChoiceKind.PAIRS || rangeType == PackagerEnums.ChoiceKind.LIST)) ;
		defaultValueField.setVisible(!visible);
		if (!visible) {
			defaultValueField.setText(defaultValueField.getText());
		}
		defaultValueCombo.setVisible(visible);
	}
	
	/**
	 * Collects every problem in the pairs table into one message; an empty result means no
	 * problems. It checks only when a range is on and its kind is pairs. Duplicate keys are
	 * reported once, however many there are. Keys that are all digits, empty or without text are
	 * flagged, and each value is checked against the format. Example: keys "1" and "1" give one
	 * duplicate message and two digit-only messages.
	 */
	private StringBuilder validatePairs() {
		StringBuilder validationError = new StringBuilder();
		PackagerEnums.ChoiceKind rangeType = PackagerEnums.ChoiceKind.fromDisplayName(rangeTypeCombo.getSelectedText());
		PackagerEnums.ValueType valueFormat = PackagerEnums.ValueType.fromLabel(formatCombo.getSelectedText());
		//If the range is list or not specified don't validate pair data
		if (!isRangeSpecified() || rangeType != PackagerEnums.ChoiceKind.PAIRS) { 
			return validationError;
		}
		HashMap<String, String> keyTracker = new HashMap<String, String>();
		boolean firstDuplicate = true;
		for (Pair2<String, String> pair : rangePairsTable.getPairList()) {			
			String keyString = pair.getKey();
			String valueString = pair.getValue();
			//Check for duplicate keys
			if (keyTracker.containsKey(keyString) && firstDuplicate) {
				validationError.append("Duplicate keys found.\n"); //$NON-NLS-1$
				firstDuplicate = false;
			} else {
				keyTracker.put(keyString, valueString);
			}
			//Check that key isn't a number only and is a valid string
			if (keyString.matches("[0-9]+") || keyString.isEmpty() || !StringUtils2.hasText(keyString)) { //$NON-NLS-1$
				validationError.append("Key '").append(keyString);
				validationError.append("' does not contain any letters. Keys should be a descriptive label.\n"); //$NON-NLS-1$
			}
			//Validate the value against the selected format
			validationError.append(validateValue(valueString, valueFormat));
		}
		return validationError;
	}
	
	/**
	 * Surrounding double quotes are removed before comparing and checking. As a result "\"a\"" and
	 * "a" count as the same value, and the format check sees the unquoted text.
	 */
	private StringBuilder validateListValues() {
		StringBuilder validationError = new StringBuilder();
		PackagerEnums.ValueType valueFormat = PackagerEnums.ValueType.fromLabel(formatCombo.getSelectedText());
		HashMap<String, String> tracker = new HashMap<String, String>();
		boolean firstDupe = true;
		for (String num : rangeListEditor.getValueStrings()) {
			if (isQuoted(num) && num.length() >= 2) {
				num = num.substring(1, num.length()-1);
			}
			if (tracker.containsKey(num) && firstDupe) {
				validationError.append("Duplicate value found.\n"); //$NON-NLS-1$
				firstDupe = false;
			} else {
				tracker.put(num, num);
			}
			validationError.append(validateValue(num, valueFormat));
		}
		return validationError;
	}
	/**
	 * Checks the free-text default against the numeric bounds only while that text field is
	 * visible. Unlike validateDefaultValue, the bounds are not swapped: with minimum 10 and
	 * maximum 0 every value is out of range. The format decides which bounds are read, int or
	 * float, whatever card is shown.
	 */
	private StringBuilder validateRangeValues() {
		StringBuilder validationError = new StringBuilder();
		if (!defaultValueField.isVisible()) {
			return validationError;
		}
		PackagerEnums.ValueType valueFormat = PackagerEnums.ValueType.fromLabel(formatCombo.getSelectedText());
		if (valueFormat == PackagerEnums.ValueType.LONG) {
			String value = defaultValueField.getText();
			String minValue = intMinField.getText();
			String maxValue = intMaxField.getText();
			if ( HdlKeywords.parseLongLiteral(value) == null 
					|| HdlKeywords.parseLongLiteral(minValue) == null 
					|| HdlKeywords.parseLongLiteral(maxValue) == null) {
				validationError.append("Invalid value or range specified."); //$NON-NLS-1$
			} else {
				long intValue;
				long minimum;
				long maximum;
				try {
					// Long.parseLong accepts only decimal text, while the bounds go through
					// Long.decode, which also accepts 0x, # and leading-zero octal forms. A
					// default written in any other accepted form ends in the catch below.
					intValue = Long.parseLong(value);
					minimum = Long.decode(minValue);
					maximum = Long.decode(maxValue);
					if (intValue < minimum || intValue > maximum) {
						validationError.append("Out of range value provided.");
					}
				} catch (NumberFormatException exception) {
					validationError.append("Invalid long value or range specified.");
				}
			}
		} else if (valueFormat == PackagerEnums.ValueType.FLOAT) {
			String value = defaultValueField.getText();
			String minValue = floatMinField.getText();
			String maxValue = floatMaxField.getText();
			if ( HdlKeywords.parseFloat(value, (Float) null) == null 
					|| HdlKeywords.parseFloat(minValue, (Float) null) == null 
					|| HdlKeywords.parseFloat(maxValue, (Float) null) == null) {
				validationError.append("Invalid value or range specified."); //$NON-NLS-1$
			} else {
				float floatValue;
				float minimum;
				float maximum;
				try {
					floatValue = Float.parseFloat(value);
					minimum = Float.parseFloat(minValue);
					maximum = Float.parseFloat(maxValue);
					if (floatValue < minimum || floatValue > maximum) {
						validationError.append("Out of range value provided.");
					}
				} catch (NumberFormatException exception) {
					validationError.append("Invalid float value or range specified.");
				}
			}
		}
		return validationError;
	}
	
	/**
	 * Returns an empty builder when the value fits the format. STRING and BOOL fall to the default
	 * branch and are never flagged here. Each message ends in a newline, so the callers'
	 * concatenated reports show one problem per line.
	 */
	private StringBuilder validateValue(
			String value,
			PackagerEnums.ValueType valueFormat) {
		StringBuilder result = new StringBuilder(""); //$NON-NLS-1$
		switch (valueFormat) {
			case FLOAT: {
				if (HdlKeywords.parseFloat(value, (Float) null) == null) {
					result.append("Incorrect float value \"").append(value).append("\" identified.\n"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			}
			case LONG: {
				if (value.contains("'") || value.contains("\"") || (HdlKeywords.parseLongLiteral(value) == null)) { //$NON-NLS-1$ //$NON-NLS-2$
					result.append("Incorrect long value \"").append(value).append("\" identified.\n"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			}
			case BITSTRING: {
				if (!isBitString(value) && !isHexLiteral(value)) {
					result.append("Incorrect bitString value \"").append(value).append("\" identified.\n"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			}
			default:
				break;
		}
		return result;
	}
	
	/**
	 * Does nothing without a current IP. The checks run in order: range entries, empty default,
	 * bitstring default, empty default list, editability expression, dependency expression,
	 * display name, tooltip, format-specific default and a missing display name. The first failure
	 * shows an error and returns with the dialog still open. Only when applyChanges succeeds is
	 * the GUI entry added or removed and the dialog hidden.
	 */
	@Override
	public void submit() {
		if (document.getCurrentIp() == null) {
			return;
		}
		finished = true;
		StringBuilder validationError = new StringBuilder();
		PackagerEnums.ChoiceKind rangeKind = PackagerEnums.ChoiceKind.fromDisplayName(rangeTypeCombo.getSelectedText());
		PackagerEnums.ValueType valueFormat = PackagerEnums.ValueType.fromLabel(formatCombo.getSelectedText());
		//Validate the range entries
		if (isRangeSpecified()) {
			if (rangeKind == PackagerEnums.ChoiceKind.PAIRS) {
				validationError = validatePairs();
			} else if (rangeKind == PackagerEnums.ChoiceKind.LIST) {
				validationError = validateListValues();
			} else if (rangeKind == PackagerEnums.ChoiceKind.RANGE_LONG
					|| rangeKind == PackagerEnums.ChoiceKind.RANGE_FLOAT) {
				validationError = validateRangeValues();
			}
		}
		// All range problems found above are shown together in one message.
		if (validationError.length() != 0) {
			HOptionPane.showTranslated(this,
					validationError.toString(),
					"Validation Error", JOptionPane.ERROR_MESSAGE);  //$NON-NLS-1$
			return;
		}
		//Validate default value
		if (defaultValueField.isVisible() && !StringUtils2.hasText(defaultValueField.getText()) && valueFormat != PackagerEnums.ValueType.STRING) {
			HOptionPane.showTranslated(this,
				"Default value cannot be empty. Please provide a valid value to continue.", //$NON-NLS-1$
				"Invalid Default Value", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return;
		}
		// parseBitString returning null marks a default that cannot be read as a bitstring.
		if (defaultValueField.isVisible() && valueFormat == PackagerEnums.ValueType.BITSTRING) {
			if (HdlKeywords.parseBitString(defaultValueField.getText()) == null) {
				HOptionPane.showTranslated(this,
					"Invalid default value for format bitString. Please enter a valid bitString value to continue.", //$NON-NLS-1$
					"Invalid Default Value", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return;
			}	
		}
		// A visible default-value combo with no items means the chosen range has no values to pick
		// from.
		if (defaultValueCombo.isVisible()) {
			if (defaultValueCombo.getItemCount() == 0) {
				HOptionPane.showTranslated(this,
					"Default range list cannot be empty. Please provide a valid value to continue.", //$NON-NLS-1$
					"Invalid Default Value", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return;
			}
		}
		
		if (PackagerEnums.EnablementMode.fromLabel(editableCombo.getSelectedText()) == PackagerEnums.EnablementMode.EXPRESSION) {
			if (editabilityExpressionField.getExpressionText().isEmpty()) {
				HOptionPane.showTranslated(this,
					"You have specified the parameter to have an enablement expression"
					+ " but have left the expression empty. Please add an expression"
					+ " or change the editable option.", //$NON-NLS-1$
					"Invalid Enablement Expression", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return;
			} else {
				String expression = editabilityExpressionField.getExpressionText();
				StringList errorList = new StringList();
				// MiscCommands.isTclExprValid checks the expression against the parameter's
				// component and collects its errors in errorList. Those errors are shown next to
				// the expression.
				if (!MiscCommands.isTclExprValid(parameter.getComponent(), 
						expression, errorList)) {
					HOptionPane.showTranslated(this,
						"Errors found in enablement expression ("
						+ expression + "): " + errorList.toString(), //$NON-NLS-1$
						"Invalid Enablement Expression", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
					return;
				}
				
			}
		}
		if (YesNo.isYes(dependentCombo.getSelectedText())) {
			if (dependencyExpressionField.getExpressionText().isEmpty()) {
				HOptionPane.showTranslated(this,
					"You have specified the parameter to have a value driven by an expression"
					+ " but have left the expression empty."
					+ "  Please add an expression or change the value option to constant.", //$NON-NLS-1$
					"Invalid Value Expression", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return;
			} else {
				String expression = dependencyExpressionField.getExpressionText();
				StringList errorList = new StringList();
				if (!MiscCommands.isTclExprValid(parameter.getComponent(), 
						expression, errorList)) {
					HOptionPane.showTranslated(this,
						"Errors found in dependency expression: "
						+ errorList.toString(), //$NON-NLS-1$
						"Invalid Dependency Expression", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
					return;
				}
			}
		}
		if (!HdlKeywords.isValidDisplayName(displayNameField.getText(), true)) {
			HOptionPane.showTranslated(this,
					"Invalid display name. Please enter a valid display name to continue.", //$NON-NLS-1$
					"Invalid Display Name", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return;
		}
		if (!HdlKeywords.isValidDisplayName(tooltipField.getText(), true)) {
			HOptionPane.showTranslated(this,
					"Invalid tooltip. Please enter a valid tooltip to continue.", //$NON-NLS-1$
					"Invalid Tooltip", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			return;
		}
		// The boolean result is not used; the stored message is read instead. It is acted on only
		// for non-bool formats when no range is set. With a range, the range checks above have
		// already decided.
		validateDefaultValue(defaultValueField.getText(), defaultValueField);
		String errorMessage = getErrorMessage();
		if (valueFormat != PackagerEnums.ValueType.BOOL && !isRangeSpecified() && !errorMessage.equals("")) { //$NON-NLS-1$
			HOptionPane.showTranslated(this, errorMessage, "Invalid Default Value", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
	
			return;
		}
		// A blank display name is rejected only when the name will actually be shown, that is,
		// when the parameter is visible and Show Name is on.
		if (visibleCheckBox.isSelected() && showNameCheckBox.isSelected() && displayNameField.getText().equals("")) { //$NON-NLS-1$
			HOptionPane.showTranslated(this, "Display name cannot be empty.", "Missing Display Name", JOptionPane.ERROR_MESSAGE);	 //$NON-NLS-1$
			return;
		}

		if (applyChanges()) {
			updateGuiParam(visibleCheckBox.isSelected(), guiParam);
			hide2();
		}
	}
	
	/**
	 * Applies the edits in this order: GUI properties, default value, editability, format, value
	 * option, range. existedBefore is read first so that a move into or out of the GUI can be
	 * detected afterwards. A failed default value stops the later steps, but GUI property changes
	 * already written stay. The result returned is the one from applyRangeType.
	 */
	private boolean applyChanges() {
		if (document.getCurrentIp() == null) {
			return true;
		}
		boolean existedBefore = GuiDataLoader.isInGui(parameter);
		PackagerEnums.EnablementMode editableOption = PackagerEnums.EnablementMode.fromLabel(editableCombo.getSelectedText());
		// True for ALWAYS and EXPRESSION. applyValueOption uses it to choose the USER resolve
		// type.
		boolean enableExpressionValue = editableOption != PackagerEnums.EnablementMode.NEVER;
		boolean result = true;
		
		PackagerEnums.ChoiceKind rangeKind = PackagerEnums.ChoiceKind.fromDisplayName(rangeTypeCombo.getSelectedText());
		PackagerEnums.ValueType valueFormat = ColorRole.lookup(PackagerEnums.ValueType.class, formatCombo.getSelectedText());
		
		applyGuiParamChanges(guiParam);
		
		result = applyDefaultValue(rangeKind, valueFormat);
		//If default value has not been set, don't apply any other changes
		if (!result) {
			return result;
		}
		
		applyEditability(editableOption);
				
		applyFormat(valueFormat);
		
		applyValueOption(editableOption, enableExpressionValue);
		
		result = applyRangeType(rangeKind);
		
		// Update dependencies when the parameter is in the gui page or has been moved to / from it.
		if ((parameter != null) && hasChanges) {
			if(GuiDataLoader.isInGui(parameter) 
					|| (existedBefore != GuiDataLoader.isInGui(parameter))) {
					
					MiscCommands.updateDependency(parameter);
				
			}
		}
		return result;
	}

	/**
	 * Adds a GUI entry when the parameter is now visible but had none, and removes it when the
	 * parameter was hidden but had one. In the other cases the entry's properties were already
	 * updated by applyGuiParamChanges. A new entry's name has spaces replaced by underscores, so
	 * "my param" becomes "my_param".
	 */
	private void updateGuiParam(boolean visible, HACGPGuiParam guiParam) {
		Component2 createComponent = document.getCurrentIp();
		if (visible && guiParam == null) {
			MiscCommands.addParameter(
				parameter.getName().replaceAll(" ", "_"),	null, //$NON-NLS-1$ //$NON-NLS-2$
				createComponent, buildGuiParamProperties());
		} else if (!visible && guiParam != null) {
			MiscCommands.removeParameterWithFlag(guiParam, createComponent, true);
		}
	}

	/**
	 * Reads the widget from whichever show-as control is visible. For a radio group, Show Name is
	 * forced on and locked. For any other widget the current selection is kept and the box is
	 * enabled according to the visible flag. A null or empty widget text, including the fallback
	 * after an exception, leaves the box untouched.
	 */
	private void updateShowNameState() {
		// Handle forcing the show name checkbox when the show as widget is 'radio group'
		String widgetText;
		try {
			if (showAsCombo.isVisible()) {
				widgetText = showAsCombo.getSelectedText();
			} else {
				widgetText = showAsField.getText();
			}
		} catch (Exception e) {
			widgetText = ""; //$NON-NLS-1$
		}
		if (widgetText != null && !widgetText.equals("")) { //$NON-NLS-1$
			boolean enabled = showNameCheckBox.isSelected();
			if (widgetText.equals(WidgetType.radioGroup.getDisplayName())) {
				showNameCheckBox.setSelected(true);			
				showNameCheckBox.setEnabled(false);
			} else {			
				showNameCheckBox.setSelected(enabled);
				showNameCheckBox.setEnabled(visibleCheckBox.isSelected());
			}
		}
		
	}

	/**
	 * The expression field is shown only for the EXPRESSION mode. ALWAYS forces Dependent to "No",
	 * disables it and hides the dependency expression. Any other mode re-enables Dependent and
	 * shows the expression only when it reads "Yes".
	 */
	private void updateExpressionVisibility(){
		//Enablement Expression
		boolean show = editableCombo.getSelectedText().equals(PackagerEnums.EnablementMode.EXPRESSION.getName());
		editabilityExpressionField.setVisible(show);
		editabilityExpressionLabel.setVisible(show);
		
		if (editableCombo.getSelectedText().equals(PackagerEnums.EnablementMode.ALWAYS.getName())) {
			dependentCombo.setSelectedItem(YesNo.NO.label);
			dependentCombo.setEnabled(false);
			dependencyExpressionField.setVisible(false);
			dependencyExpressionLabel.setVisible(false);
		} else {
			dependentCombo.setEnabled(true);
			if (YesNo.isYes(dependentCombo.getSelectedText())) {
				dependencyExpressionField.setVisible(true);
				dependencyExpressionLabel.setVisible(true);
			} else {
				dependencyExpressionField.setVisible(false);
				dependencyExpressionLabel.setVisible(false);
			}
		}
	}
	
	/**
	 * Rebuilds the range-type list from the format. It leaves out CHECK_BOX and keeps each kind
	 * that has no value type or whose value type equals the format. The previous kind is
	 * re-selected if it is still listed. Otherwise the new DefaultComboBoxModel's selection stays
	 * on its first added element. Bool format or a dependent value also unchecks and locks Specify
	 * Range.
	 */
	private void updateWidgetModel() {
		boolean dependency = YesNo.isYes(dependentCombo.getSelectedText());
		PackagerEnums.ValueType format = PackagerEnums.ValueType.fromLabel(formatCombo.getSelectedText());
		DefaultComboBoxModel<Object> rangeTypeModel = new DefaultComboBoxModel<Object>();
		String selectedRangeType = rangeTypeCombo.getSelectedText();
		for (PackagerEnums.ChoiceKind rangeType : PackagerEnums.ChoiceKind.values()) {
			if (rangeType != PackagerEnums.ChoiceKind.CHECK_BOX
					&& (rangeType.getValueType() == null || rangeType.getValueType() == format)) {
				rangeTypeModel.addElement(rangeType.getDisplayName());
			}
		}
		rangeTypeCombo.setModel(rangeTypeModel);
		if (rangeTypeCombo.containsItemValue(selectedRangeType)) {
			rangeTypeCombo.setSelectedItem(selectedRangeType);
		}
		// The UI and mouse-press listener are re-applied after each model swap, as in
		// updateDefaultValueModel.
		rangeTypeCombo.updateUI();
		rangeTypeCombo.addMousePressListener();
		if (format == PackagerEnums.ValueType.BOOL || dependency) {
			specifyRangeCheckBox.setSelected(false);
			specifyRangeCheckBox.setEnabled(false);
		} else {
			specifyRangeCheckBox.setEnabled(true);
		}
	}
	
	/**
	 * Enables the Dependent combo for every editability mode except ALWAYS.
	 */
	private void updateValueEnabled() {
		boolean enableValue = true;
		PackagerEnums.EnablementMode enableOption = PackagerEnums.EnablementMode.fromLabel(editableCombo.getSelectedText());
		if (enableOption.equals(PackagerEnums.EnablementMode.ALWAYS)) {
			enableValue = false;
		}
		dependentCombo.setEnabled(enableValue);
	}
	
	/**
	 * Recomputes only the default-value choices and widget choices, which depend on the range
	 * values, without running the whole refresh chain.
	 */
	public void refreshValueControls() {
		updateDefaultValueModel();
		updateWidgetChoices();
	}
	
	/**
	 * Bool format gives the choices "true" and "false". With a range on, pairs give their values
	 * (not their keys), and every other kind gives the list editor's values. The previous
	 * selection is kept when the new model still contains it.
	 */
	private void updateDefaultValueModel() {
		
		PackagerEnums.ValueType valueFormat = PackagerEnums.ValueType.fromLabel(formatCombo.getSelectedText());
		PackagerEnums.ChoiceKind rangeType = PackagerEnums.ChoiceKind.fromDisplayName(rangeTypeCombo.getSelectedText());
		String selectedDefaultValue = defaultValueCombo.getSelectedText();
		
		if (valueFormat == PackagerEnums.ValueType.BOOL) { 
			defaultValueCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "true", "false" }));
			if (defaultValueCombo.containsItemValue(selectedDefaultValue)) {
				defaultValueCombo.setSelectedItem(selectedDefaultValue);
			}		
		}
		if (isRangeSpecified()) {
			DefaultComboBoxModel<Object> comboModel = new DefaultComboBoxModel<Object>();
			if (rangeType == PackagerEnums.ChoiceKind.PAIRS) {
				for (Pair2<String, String> pair : rangePairsTable.getPairList()) {
					comboModel.addElement(pair.getValue());
				}
			} else {
				for (String rangeValue : rangeListEditor.getValueStrings()) {
					comboModel.addElement(rangeValue);
				}
			}
			defaultValueCombo.setModel(comboModel);
			if (defaultValueCombo.containsItemValue(selectedDefaultValue)) {
				defaultValueCombo.setSelectedItem(selectedDefaultValue);
			}
		}
		defaultValueCombo.updateUI();
		defaultValueCombo.addMousePressListener();
		defaultValueCombo.setPreferredSize(defaultValueCombo.getPreferredSize());
	}

	/**
	 * Sets combo box to either comboBox or radioGroup if the number of values 
	 * is between 2 and 4 inclusively based on the range type combo and the 
	 * format combo. For the long format, if the range type is list and 
	 * it contains '0' and '1' checkBox is added as an option.
	 */
	private void updateWidgetChoices() {
		
		String format = formatCombo.getSelectedText();
		String rangeType = rangeTypeCombo.getSelectedText();
		String previousWidget = ""; //$NON-NLS-1$
		if (showAsCombo.getItemCount() > 0) {
			previousWidget = showAsCombo.getSelectedText();
			showAsCombo.removeAllItems();
		}
		
		//Show label when either text field or combo box depending on the values and format.
		//If the gui param doesn't exist, change text to reflect that the parameter must
		//be in the GUI in order to have a widget selection.
		showAsCombo.setVisible(false);
		showAsField.setVisible(true);
		if (format.equals(ValueType.BOOL.getValue())) {
			if (guiParam != null) {
				showAsField.setText(WidgetType.checkBox.getDisplayName());
			} else {
				showAsField.setText("Not Applicable"); //$NON-NLS-1$
			}
		} else if (isRangeSpecified() && 
					(rangeType.equals(ChoiceKind.LIST.getDisplayName())
					|| rangeType.equals(ChoiceKind.PAIRS.getDisplayName()))) {
			int numberValues;
			if (rangeType.equals(ChoiceKind.LIST.getDisplayName())) { 
				numberValues = rangeListEditor.getValueStrings().size();
			} else {
				numberValues = rangePairsTable.getPairList().size();
			}
			if (numberValues > 4 || numberValues <= 1) {

				if (guiParam != null) {
					showAsField.setText(WidgetType.comboBox.getDisplayName());
				} else {
					showAsField.setText("Not Applicable");
				}
			} else {
				// On the first fill there is no earlier choice, so the widget stored in the GUI
				// entry is used as the one to restore.
				if (guiParam != null && previousWidget.equals("")) {
					previousWidget = WidgetType.fromWidgetType(guiParam.getWidget()).getDisplayName();
				}

				if (guiParam != null) {
					if (visibleCheckBox.isSelected()) {
						showAsCombo.setVisible(true);
						showAsField.setVisible(false);
					} else {
						showAsCombo.setVisible(false);
						showAsField.setVisible(true);
						showAsField.setText(previousWidget);
					}
				} else {
					if (visibleCheckBox.isSelected()) {
						showAsCombo.setVisible(true);
						showAsField.setVisible(false);
						showAsField.setText("Not Applicable");
					}
				}
				showAsCombo.addItem(WidgetType.comboBox.getDisplayName());
				showAsCombo.addItem(WidgetType.radioGroup.getDisplayName());
				if (format.equals(ValueType.LONG.getValue()) 
					&& numberValues == 2 
					&& rangeType.equals(ChoiceKind.LIST.getDisplayName()) 
					&& rangeListEditor.getValueStrings().contains("0")
					&& rangeListEditor.getValueStrings().contains("1")) {
					showAsCombo.addItem(WidgetType.checkBox.getDisplayName());
				}
				
				if (!previousWidget.equals("") && showAsCombo.containsItemValue(previousWidget)) {
					showAsCombo.setSelectedItem(previousWidget);
				}
			}
			
		} else if (format.equals(ValueType.FLOAT.getValue()) 
				   || format.equals(ValueType.LONG.getValue())
				   || format.equals(ValueType.STRING.getValue())) {
			
			// With a GUI entry, a LONG int range of exactly "0" to "1" offers textEdit or
			// checkBox. Any other numeric or string setting is fixed to textEdit.
			if (guiParam != null) {
				if (format.equals(ValueType.LONG.getValue())
						&& isRangeSpecified()
						&& rangeType.equals(ChoiceKind.RANGE_LONG.getDisplayName())
						&& intMinField.getText().equals("0") 
						&& intMaxField.getText().equals("1")) { //$NON-NLS-1$
					showAsCombo.setVisible(true);
					showAsField.setVisible(false);
					showAsCombo.addItem(WidgetType.textEdit.getDisplayName());
					showAsCombo.addItem(WidgetType.checkBox.getDisplayName());
				} else {
					showAsCombo.setVisible(false);
					showAsField.setVisible(true);
					showAsField.setText(WidgetType.textEdit.getDisplayName());
				}

			} else {
				showAsField.setText("Not Applicable");
			}
		} else if (format.equals(ValueType.BITSTRING.getValue())) {
			if (guiParam != null) {
				showAsField.setText(WidgetType.hexEdit.getDisplayName());
			} else {
				showAsField.setText("Not Applicable");
			}
		}
	}
	
	/**
	 * Set layout combo box to vertical or horizontal based on the selected widget type.
	 */
	private void updateLayoutChoices(){
		// The layout combo is shown only when the show-as combo is visible and set to radio group;
		// otherwise the disabled field stays in place. An empty show-as combo returns early and
		// leaves the layout items as they were. An earlier layout choice is restored. Without one,
		// the GUI entry's getLayout() picks VERTICAL when true and HORIZONTAL when false or when
		// there is no entry.
		layoutCombo.setVisible(false);
		layoutField.setVisible(true);
		String previousLayout = ""; //$NON-NLS-1$
		if (showAsCombo.getItemCount() == 0) {
			return;
		} else if (layoutCombo.getItemCount() > 0) {
			previousLayout = layoutCombo.getSelectedText();
			layoutCombo.removeAllItems();
		}
		if (showAsCombo.isVisible()) {
		
			layoutCombo.addItem(GuiEditorTypes.Orientation2.VERTICAL.getValue());
			layoutCombo.addItem(GuiEditorTypes.Orientation2.HORIZONTAL.getValue());
			
			if (!previousLayout.equals("")) {
				layoutCombo.setSelectedItem(previousLayout);
			} else {
				layoutCombo.setSelectedItem(guiParam != null && guiParam.getLayout() ? GuiEditorTypes.Orientation2.VERTICAL.getValue() : GuiEditorTypes.Orientation2.HORIZONTAL.getValue());
			}
			if (showAsCombo.getSelectedText().equals(WidgetType.radioGroup.getDisplayName())) {
				layoutCombo.setVisible(true);
				layoutField.setVisible(false);
			}
		}
	}
	
	/**
	 * Sends only the properties that differ from the GUI entry, all in one setProperty call. It
	 * does nothing when there is no entry or the parameter is hidden. Two cases are always sent:
	 * the layout, whenever the widget is a radio group, and the widget, whenever it comes from the
	 * read-only field. Example: with only the tooltip edited and the field in use, two pairs are
	 * sent, tooltip and widget.
	 */
	private void applyGuiParamChanges(HACGPGuiParam guiParam) {
		if (guiParam == null || !visibleCheckBox.isSelected()) {
			return;
		}
		HACGCVectorPairStrStr pairList = new HACGCVectorPairStrStr();
		boolean showNames = showNameCheckBox.isSelected();
		if (showNames != guiParam.isLabelDisplayed()) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(GuiEditorTypes.PropertyKey.SHOWLABEL.getValue());
			pair.setSecond(showNames ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
			pairList.push_back(pair);
		}
		boolean showRange = showRangeCheckBox.isSelected();
		if (showRange != guiParam.isRangeLabelDisplayed()) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(GuiEditorTypes.PropertyKey.SHOWRANGE.getValue());
			pair.setSecond(showRange ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
			pairList.push_back(pair);
		}
		
		String dialogDisplayName = displayNameField.getText();
		if (!dialogDisplayName.equals(guiParam.getDisplayName())) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(GuiEditorTypes.PropertyKey.DISPLAYNAME.getValue());
			pair.setSecond(dialogDisplayName);
			pairList.push_back(pair);
		}
		
		String dialogTooltip = tooltipField.getText();
		if (!dialogTooltip.equals(guiParam.getTooltip())) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(GuiEditorTypes.PropertyKey.TOOLTIP.getValue());
			pair.setSecond(dialogTooltip);
			pairList.push_back(pair);
		}
		
		String paramWidget = WidgetType.fromWidgetType(guiParam.getWidget()).getDisplayName();
		if (showAsCombo.isVisible()) {
			if (!showAsCombo.getSelectedText().equals(paramWidget)) {
				HACGCPairStrStr pair = new HACGCPairStrStr();
				pair.setFirst(GuiEditorTypes.PropertyKey.WIDGET.getValue());
				pair.setSecond(WidgetType.findNameByDisplayName(showAsCombo.getSelectedText()));
				pairList.push_back(pair);
			}
			if (showAsCombo.getSelectedText().equals(WidgetType.radioGroup.getDisplayName())) {
					HACGCPairStrStr pair = new HACGCPairStrStr();
					pair.setFirst(GuiEditorTypes.PropertyKey.LAYOUT.getValue());
					// The layout display value is stored in lower case.
					pair.setSecond(layoutCombo.getSelectedText().toLowerCase());
					pairList.push_back(pair);
			}
		} else {
				HACGCPairStrStr pair = new HACGCPairStrStr();
				pair.setFirst(GuiEditorTypes.PropertyKey.WIDGET.getValue());
				pair.setSecond(WidgetType.findNameByDisplayName(showAsField.getText()));
				pairList.push_back(pair);
		}
		
		if (pairList.size() > 0) {
			MiscCommands.setProperty(guiParam, pairList);
		}
	}
	/**
	 * Builds the full property list for a new GUI entry, containing display name, show label, show
	 * range, widget, layout and tooltip. With the combo in use, a widget pair is added only when
	 * comboBox is chosen among several items. A layout pair is added only for a horizontal radio
	 * group. With the read-only field in use, its widget is always added.
	 */
	private HACGCVectorPairStrStr buildGuiParamProperties() {
		HACGCVectorPairStrStr pairList = new HACGCVectorPairStrStr();
		
		HACGCPairStrStr pair = new HACGCPairStrStr();
		pair.setFirst(GuiEditorTypes.PropertyKey.DISPLAYNAME.getValue());
		pair.setSecond(displayNameField.getText());
		pairList.push_back(pair);
		
		boolean showLabel = showNameCheckBox.isSelected();
		pair = new HACGCPairStrStr();
		pair.setFirst(GuiEditorTypes.PropertyKey.SHOWLABEL.getValue());
		pair.setSecond(showLabel ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
		pairList.push_back(pair);
		
		boolean showRange = showRangeCheckBox.isSelected();
		pair = new HACGCPairStrStr();
		pair.setFirst(GuiEditorTypes.PropertyKey.SHOWRANGE.getValue());
		pair.setSecond(showRange ? "true" : "false"); //$NON-NLS-1$ //$NON-NLS-2$
		pairList.push_back(pair);
		

		if (showAsCombo.isVisible()) {
			if (showAsCombo.getItemCount() > 1
					&& showAsCombo.getSelectedText().equals(WidgetType.comboBox.getDisplayName())) {
				pair = new HACGCPairStrStr();
				pair.setFirst(GuiEditorTypes.PropertyKey.WIDGET.getValue());
				pair.setSecond(WidgetType.findNameByDisplayName(showAsCombo.getSelectedText()));
				pairList.push_back(pair);
			}
			
			//Radio box layout
			if (showAsCombo.getSelectedText().equals(WidgetType.radioGroup.getDisplayName())) {
				if (layoutCombo.getSelectedText().equals(GuiEditorTypes.Orientation2.HORIZONTAL.getValue())) {
					pair = new HACGCPairStrStr();
					pair.setFirst(GuiEditorTypes.PropertyKey.LAYOUT.getValue());
					pair.setSecond(GuiEditorTypes.Orientation2.HORIZONTAL.getValue().toLowerCase());
					pairList.push_back(pair);
				}
			}
		} else {
			pair = new HACGCPairStrStr();
			pair.setFirst(GuiEditorTypes.PropertyKey.WIDGET.getValue());
			pair.setSecond(WidgetType.findNameByDisplayName(showAsField.getText()));
			pairList.push_back(pair);
		}

		
		
		pair = new HACGCPairStrStr();
		pair.setFirst(GuiEditorTypes.PropertyKey.TOOLTIP.getValue());
		pair.setSecond(tooltipField.getText());
		pairList.push_back(pair);
		
		return pairList;
	}
	
	/**
	 * Takes the default from the combo for a list or pairs range or for bool format, and from the
	 * text field otherwise. It normalises the value by format, then writes it to the user
	 * parameter and to the matching HDL parameter only when it differs from the stored value. A
	 * rejected write shows an error and returns false, which stops applyChanges.
	 */
	private boolean applyDefaultValue(PackagerEnums.ChoiceKind rangeKind, PackagerEnums.ValueType valueFormat) {
		String selectedValue = null;
		String defaultValue = parameter.getValue();
		// && binds tighter than ||, so this reads (range on and list or pairs) or bool. Bool alone
		// therefore still takes the combo path.
		if (isRangeSpecified() && (rangeKind == PackagerEnums.ChoiceKind.LIST || rangeKind == PackagerEnums.ChoiceKind.PAIRS) || valueFormat == PackagerEnums.ValueType.BOOL) {
			if (!StringUtils2.hasText(defaultValueCombo.getSelectedText())) {
				updateDefaultValueModel();
			}
			// The combo text is split with HdlKeywords.splitEntry and its second part becomes the
			// value written.
			String[] keyValuePair = HdlKeywords.splitEntry(defaultValueCombo.getSelectedText(), true);
			selectedValue = keyValuePair[1];
		}
		else {
			selectedValue = defaultValueField.getText();
		}
		
		if (valueFormat == PackagerEnums.ValueType.LONG
				|| valueFormat == PackagerEnums.ValueType.FLOAT) {
			// Underscores are removed from numbers, so "1_000" is stored as "1000".
			selectedValue = selectedValue.replace("_", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (valueFormat == PackagerEnums.ValueType.BITSTRING && !HdlKeywords.isBitStringLiteral(selectedValue)) {
			// Text that is not already a bitstring literal is converted through parseBitString and
			// wrapped in double quotes. Text that cannot be read becomes "\"\"". A quoted value
			// longer than 10 characters whose content length is a multiple of 4 goes through
			// GuiDataLoader.formatBitString. Example: "\"000011110000\"" has 14 characters and 12
			// digits, so it is formatted.
			selectedValue = HdlKeywords.parseBitString(selectedValue) != null ? HdlKeywords.parseBitString(selectedValue).toString() : ""; //$NON-NLS-1$
			if (!selectedValue.startsWith("\"")) { //$NON-NLS-1$
				selectedValue = "\"" + selectedValue + "\"";  //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (selectedValue.length() > 10) {
				if ((selectedValue.length() - 2) % 4 == 0) {
					selectedValue = GuiDataLoader.formatBitString(selectedValue);
				}
			}
		}
		
		//Apply the default value only when it has changed or didn't exist before.
		if ((defaultValue == null || !selectedValue.contentEquals(defaultValue))) {
			Exception valueException = null;
			try {
				UserParameterCommands.setValue(
					parameter,	selectedValue); 
				hasChanges = true;
			} catch (Exception e) {
				valueException = e;
			}
			if(valueException != null) {
				HOptionPane.showTranslated(document, 
					"Invalid default value '" + selectedValue + "'", "Validation Error",  //$NON-NLS-1$ //$NON-NLS-2$
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
			HdlParameter hdlParameter = document.getCurrentIp().findHdlParameter(parameter.getName());
			if(hdlParameter != null) {
				try {
					HdlParameterCommands.setValue(
						hdlParameter, selectedValue);
					hasChanges = true;
				} catch (Exception e) {
					valueException = e;
				}
				if (valueException != null) {
					HOptionPane.showTranslated(document, 
						"Invalid default value '" + selectedValue + "'", "Validation Error",  //$NON-NLS-1$ //$NON-NLS-2$
						JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (valueFormat == PackagerEnums.ValueType.BITSTRING) {
				// The bit length from normalizeBitString is written only when it is not "-1" and
				// differs from the stored length, to both the user and HDL parameters.
				String paramBitLength =  parameter.getBitStringLength();
				String selectedBitLength =  HdlKeywords.normalizeBitString(selectedValue);
				if (!selectedBitLength.equals("-1") && !selectedBitLength.equals(paramBitLength)) { //$NON-NLS-1$
					 UserParameterCommands.setValueBitStringLength(parameter, selectedBitLength);
					 if (hdlParameter != null) {
						 HdlParameterCommands.setValueBitStringLength(hdlParameter, selectedBitLength);
					 }
				}
			}
		}
		return true;
	}
	
	/**
	 * The enable flag is true only for ALWAYS. EXPRESSION writes a changed expression and then
	 * uses the flag the parameter reports afterwards. ALWAYS and NEVER clear any stored
	 * expression. The flag itself is written only when it differs from its earlier value. Example:
	 * going from ALWAYS to NEVER leaves the expression empty and writes false.
	 */
	private void applyEditability(PackagerEnums.EnablementMode editableOption) {
		
		boolean currentEnablementValue = parameter.isEnabledAlways();
		boolean enableValue = true;
		//Always false for never
		if (editableOption == PackagerEnums.EnablementMode.ALWAYS)  {
			enableValue = true;
		} else {
			enableValue = false;
		}
		if (editableOption == PackagerEnums.EnablementMode.EXPRESSION) {
			String currentExpression = parameter.getEnablementExpression();
			String selectedExpression = editabilityExpressionField.getExpressionText();
			if (currentExpression == null || !selectedExpression.equals(currentExpression)) {
				UserParameterCommands.setEnablementTclExpr(parameter, selectedExpression);
				//Take the enable value that results from the new expression
				enableValue = parameter.isEnabledAlways();
				hasChanges = true;
			}
		} else {
			//Set enablement expression to an empty string when not active
			if (!parameter.getEnablementExpression().isEmpty()) {
				UserParameterCommands.setEnablementTclExpr(parameter, "");
				hasChanges = true;
			}
		}
		
		//Update the enable value if it has changed
		if (currentEnablementValue != enableValue) {
			UserParameterCommands.setEnablementValue(parameter, enableValue);
			hasChanges = true;
		}
	}
	
	/**
	 * A changed format is written to the user parameter and, if there is one, to the HDL
	 * parameter. Leaving BITSTRING also resets the stored bit length to "0".
	 */
	private void applyFormat(PackagerEnums.ValueType valueFormat) {
		String selectedFormat = null;
		selectedFormat = valueFormat.getLabel();
		
		PackagerEnums.ValueType currentFormat = ColorRole.lookup(PackagerEnums.ValueType.class, parameter.getFormatLabel());
		if (valueFormat != currentFormat) {
			UserParameterCommands.setValueFormat(parameter, selectedFormat);
			HdlParameter hdlParameter = document.getCurrentIp().findHdlParameter(parameter.getName());
			if (hdlParameter != null) {
				HdlParameterCommands.setValueFormat(hdlParameter, selectedFormat);
			}
			if (currentFormat == PackagerEnums.ValueType.BITSTRING) {
				//Reset bit string length back to zero
				UserParameterCommands.setValueBitStringLength(parameter, "0");
			}
		}
	}
	
	private void applyValueOption(PackagerEnums.EnablementMode editableOption, boolean enableValue){
		String currentExpression = null;
		
		// "No" is YesNo.NO's label, so any other combo text counts as generated.
		PackagerEnums.ValueMode selectedValueMode = dependentCombo.getSelectedText().equals("No") //$NON-NLS-1$
				? PackagerEnums.ValueMode.CONSTANT : PackagerEnums.ValueMode.GENERATED;
		
		PackagerEnums.ValueSource currentValueSource = PackagerEnums.ValueSource.fromLabel(parameter.getResolveType()); 
		PackagerEnums.ValueSource valueSourceOption;
		// The resolve type is USER whenever enableValue is true and the mode is not NEVER.
		// Otherwise the dependent choice picks GENERATED or STATIC.
		if (enableValue && editableOption != PackagerEnums.EnablementMode.NEVER) {
			valueSourceOption = PackagerEnums.ValueSource.USER;
		} else if (selectedValueMode == PackagerEnums.ValueMode.GENERATED) {
			valueSourceOption = PackagerEnums.ValueSource.GENERATED;
		} else {
			valueSourceOption = PackagerEnums.ValueSource.STATIC;
		}
		
		if (valueSourceOption != currentValueSource) {
			UserParameterCommands.setValueResolveType(parameter, valueSourceOption.getLabel());
		}
				
		currentExpression = parameter.getValueExpression();
		
		// A generated value writes its expression when changed, and a constant clears any stored
		// expression. Both update hasChanges.
		if (selectedValueMode == PackagerEnums.ValueMode.GENERATED) {
			String selectedExpression = dependencyExpressionField.getExpressionText();
			if (currentExpression == null 
					|| !selectedExpression.equals(currentExpression)) {
				
				UserParameterCommands.setValueTclExpr(parameter, selectedExpression);
				hasChanges = true;
			}
		} else {
			if (!currentExpression.isEmpty()) {
				UserParameterCommands.setValueTclExpr(parameter, "");
				hasChanges = true;
			}
		}
	}
	
	/**
	 * Writes the kind as its lower-case enum name when a range is on and the kind changed. List
	 * and pairs entries are written only when not empty and different in order or content, as
	 * judged by listsEqual. Numeric bounds are written as a pair when either one changed or the
	 * stored ones cannot be parsed. With the range off, the type becomes "none".
	 */
	private boolean applyRangeType(PackagerEnums.ChoiceKind rangeKind){
		
		PackagerEnums.ChoiceKind currentRangeType = ColorRole.lookup(PackagerEnums.ChoiceKind.class, parameter.getValidationType()); 
		
		if (isRangeSpecified() 
				&& (currentRangeType == null || currentRangeType != rangeKind)) {
			
			UserParameterCommands.setValueValidationType(parameter, 
					rangeKind.name().toLowerCase());
		}
		
		//Range List
		if (rangeKind == PackagerEnums.ChoiceKind.LIST) {
			ArrayList<String> rangeList = new ArrayList<String>();
			rangeList.addAll(rangeListEditor.getValues().getItemList());
			if (!rangeList.isEmpty()) {
				StringList hdlParamList = new StringList();
				StringList ipParamList = new StringList(rangeList);
				parameter.readValues(hdlParamList);
				if (!listsEqual(hdlParamList.getItems(), ipParamList.getItems())) {
					Exception valueException = null;
					try {
						UserParameterCommands.setValueValidationList(parameter, ipParamList);

					} catch (Exception e) {
						valueException = e;
					}
					if (valueException != null) {
						HOptionPane.showTranslated(document, 
								"Invalid values '" + ipParamList + "'", "Validation Error",  //$NON-NLS-1$ //$NON-NLS-2$
								JOptionPane.ERROR_MESSAGE);	
						return false;
					}
				}
			}
		//Pairs
		} else if (rangeKind == PackagerEnums.ChoiceKind.PAIRS){
			ArrayList<String> pairTable = new ArrayList<String>();
			pairTable.addAll(rangePairsTable.getPairs().getItems());
			if (!pairTable.isEmpty()) {
				StringList hdlParamList = new StringList();
				StringList ipParamList = new StringList(pairTable);
				parameter.readPairs(hdlParamList);
				
				if (!listsEqual(hdlParamList.getItems(), ipParamList.getItems())) {

					Exception valueException = null;
					try {
						UserParameterCommands.setValueValidationPairs(parameter, ipParamList);
					} catch (Exception e) {
						valueException = e;
					}
					if (valueException != null) {
						HOptionPane.showTranslated(document, 
								"Invalid values '" + ipParamList + "'", "Validation Error", //$NON-NLS-1$ //$NON-NLS-2$
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
			
		//Integer range
		} else if (rangeKind == PackagerEnums.ChoiceKind.RANGE_LONG){
			Integer previousMinValue = null;
			Integer previousMaxValue = null;
			
			Integer newMinValue = null;
			Integer newMaxValue = null;
			try {
				newMinValue = Integer.decode(intMinField.getText());
				newMaxValue = Integer.decode(intMaxField.getText());
			} catch (NumberFormatException e) {
				HOptionPane.showTranslated(this, "Invalid values provided for the range.", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			try {
				previousMinValue = Integer.parseInt(parameter.getRangeMinimum());
				previousMaxValue = Integer.parseInt(parameter.getRangeMaximum());
			} catch (NumberFormatException exception) {
				// No valid previous range; the new range is applied below
			}
			if (previousMinValue == null || previousMaxValue == null 
					|| newMinValue.compareTo(previousMinValue) != 0
					|| newMaxValue.compareTo(previousMaxValue) != 0) {
				
				// Bounds are stored in the form produced by toString, so "0x10" is stored as "16"
				// and the float bound "1" is stored as "1.0".
				UserParameterCommands.setValueValidationRangeMinimum(parameter, newMinValue.toString());
				UserParameterCommands.setValueValidationRangeMaximum(parameter, newMaxValue.toString());
			}
		//Float range
		} else if (rangeKind == PackagerEnums.ChoiceKind.RANGE_FLOAT) {
			Float previousMinValue = null;
			Float previousMaxValue = null;
			
			Float newMinValue = null;
			Float newMaxValue = null;
			try {
				newMinValue = Float.parseFloat(floatMinField.getText());
				newMaxValue = Float.parseFloat(floatMaxField.getText());
			} catch (NumberFormatException e) {
				HOptionPane.showTranslated(this, "Invalid values provided for the range.", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			try {
				previousMinValue = Float.parseFloat(parameter.getRangeMinimum());
				previousMaxValue = Float.parseFloat(parameter.getRangeMaximum());
			} catch (NumberFormatException exception) {
				// No valid previous range; the new range is applied below
			}
			if (previousMinValue == null || previousMaxValue == null 
					|| newMinValue.compareTo(previousMinValue) != 0
					|| newMaxValue.compareTo(previousMaxValue) != 0) {
				
				UserParameterCommands.setValueValidationRangeMinimum(parameter, newMinValue.toString());
				UserParameterCommands.setValueValidationRangeMaximum(parameter, newMaxValue.toString());
			}
		}
		
		if (!isRangeSpecified() 
				&& !parameter.getValidationType().equalsIgnoreCase("none")) { //$NON-NLS-1$
			
			UserParameterCommands.setValueValidationType(parameter, "none"); //$NON-NLS-1$
		}
		return true;
	}
	
	/**
	 * Compares element by element and is sensitive to order. Two null lists are equal, and a null
	 * list never equals a non-null one. Example: ["a","b"] and ["b","a"] differ, which is enough
	 * to rewrite the stored list.
	 */
	private boolean listsEqual(ArrayList<String> list1, ArrayList<String> list2) {
		if (list1 == null && list2 == null) {
			return true;
		} else if (list1 == null || list2 == null) {
			return false;
		} else if (list1.size() != list2.size()) {
			return false;
		} else {
			for (int index = 0; index < list1.size(); index++) {
				if (!list1.get(index).equals(list2.get(index))) {
					return false;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Checks only the first and last characters, so a lone '"' counts as quoted. Callers that
	 * strip the quotes also require a length of at least 2.
	 */
	private boolean isQuoted(String testString) {
		if (testString.isEmpty()) {
			return false;
		}
		return testString.charAt(0) == '"'
				&& testString.charAt(testString.length() - 1) == '"';
	}
	
	/**
	 * True only for text that starts with '-' and that StringUtils2.parseNumber rejects by
	 * returning null. Empty text is false.
	 */
	private boolean isNegativeLiteral(String testString) {
		if (testString.isEmpty()) {
			return false;
		}
		boolean matches = false;
		if (testString.charAt(0) == '-') {
			matches = StringUtils2.parseNumber(testString) == null;
		}
		return matches;
	}
	
	/**
	 * Quoted text is never hex. Examples: "0x1F" and "0XaB" pass, while "\"0x1F\"", "0x" and "1F"
	 * fail.
	 */
	private boolean isHexLiteral(String testString) {
		if (isQuoted(testString)) {
			return false;
		}
		if (testString.matches("^(0(x|X)[a-f0-9A-F]+)$")) { //$NON-NLS-1$
			return true;
		}

		return false;
	}
	
	/**
	 * One pair of surrounding double quotes is removed before the test. Examples: "\"0101\"" and
	 * "0101" pass, while "" and "\"\"" fail because at least one digit is required.
	 */
	private boolean isBitString(String testString) {
		if (isQuoted(testString) && testString.length() >= 2) {
			testString = testString.substring(1, testString.length() - 1);
		}
		return testString.matches("^([0-1]+)$"); //$NON-NLS-1$
	}
	
	/**
	 * Labels for the Dependent combo. fromLabel resolves by constant name through Enum.valueOf,
	 * which throws IllegalArgumentException for any text other than exactly YES or NO. isYes
	 * compares with the label exactly and is case-sensitive.
	 */
	protected enum YesNo {
		YES("Yes"), NO("No"); //$NON-NLS-1$ //$NON-NLS-2$
		
		public static YesNo fromLabel(String label) {
			return Enum.valueOf(YesNo.class, label);
		}
		
		String label;
		
		YesNo(String label) {
			this.label = label;
		}
		
		static boolean isYes(String string) {
			return string.equals(YES.label);
		}
		
		/**
		 * Lists the labels in declaration order, "Yes" then "No", for the Dependent combo.
		 */
		public static Vector<String> getOptions() {
			Vector<String> options = new Vector<String>();
			for (YesNo option : YesNo.values()) {
				options.add(option.label);
			}
			return options;
		}
	};
}
