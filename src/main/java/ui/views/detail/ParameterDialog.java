/*
 * Builds the add and edit dialog for a GUI parameter. With no parameter set, the user picks one of
 * the unbound parameters; after setParameter, the dialog loads that parameter's settings and hides
 * the picker. populateWidgets turns the value type, range type and range list into widget choices,
 * and updateWidgetControls shows the layout row only for a radio group. collectChanges returns
 * only the values that differ from a given parameter, while collectAllProperties returns the set
 * for a new one.
 */
package ui.views.detail;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.customizerjni.HACGPGuiParam;
import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.data.coregen.UserParameter;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.views.packager2.GuiCustomizationTreePanel;
import ui.views.detail.GuiEditorTypes.BooleanFlag;
import ui.views.detail.GuiEditorTypes.RangeType;
import ui.views.detail.GuiEditorTypes.ValueType;
import ui.views.detail.GuiEditorTypes.Orientation2;
import ui.views.detail.GuiEditorTypes.PropertyKey;
import ui.views.detail.GuiEditorTypes.WidgetType;

/**
 * Dialog to edit the Parameter and its properties. Lets user change properties
 * of selected parameter.
 */
public class ParameterDialog extends EditPropertiesDialog {

	/**
	 * Holds the unbound parameter names; changing the selection rebuilds the widget choices for
	 * the chosen parameter.
	 */
	final ResourceComboBox parameterCombo;
	final CheckBox showLabelCheck;
	final CheckBox showRangeCheck;
	final ResourceComboBox widgetCombo;
	final RecordableLabel paramLabel;
	final RecordableLabel widgetLabel;
	/**
	 * Null means add mode. createBodyComponent reads this field, so setParameter must be called
	 * before the body is built to edit an existing parameter.
	 */
	HACGPGuiParam parameter;
	GuiCustomizationTreePanel owner;

	/**
	 * Instantiates a new parameter dialog.
	 * 
	 * @param mainview
	 *            the main view
	 * @param title
	 *            the title
	 */
	public ParameterDialog(GuiCustomizationTreePanel mainview, String title) {
		super(mainview, title);
		owner = mainview;
		paramLabel = new RecordableLabel("Available Parameters");
		parameterCombo = new ResourceComboBox(
				PAResource3.ParameterDialog_AVAILABLE_PARAMETERS);
		parameterCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Looks the chosen name up in the owner; an unknown name leaves the widget choices
				// as they were.
				UserParameter param = owner.findParameter(parameterCombo
						.getSelectedText());
				if (param != null) {
					String type = param.getValueType();
					String lit = param.getRangeType();
					StringList list = new StringList();
					param.fillRangeValues(list);
					populateWidgets(type, lit, list);
				}

			}
		});
		widgetLabel = new RecordableLabel("Widget Type");
		widgetCombo  = new ResourceComboBox(
				PAResource3.ParameterDialog_WIDGET_TYPE);
		showLabelCheck = new CheckBox("Show Label",PAResource3.ParameterDialog_SHOW_LABEL);
		// Show Label starts checked and Show Range starts unchecked; populateWidgets turns Show
		// Range on only for float and long parameters.
		showLabelCheck.setSelected(true);
		showRangeCheck = new CheckBox("Show Range",PAResource3.ParameterDialog_SHOW_RANGE);

		parameter = null;
	}


	@Override
	protected Component createBodyComponent() {
		TextPanel panel = new TextPanel(
				new MigLayout("hidemode 3, insets 0, fill"));
		for (String param : view.getUnboundParamNames()) {
			parameterCombo.addItem(param);
		}
		String typ;
		String lit;
		StringList list = new StringList();
		// In add mode the display name and tooltip come from the selected parameter, while the
		// widget options are built from the first listed parameter. In edit mode the type, range
		// type and range values all come from the parameter's PParameter.
		if (parameter == null) {
			Component2 dmodel = owner.getDataModel();
			UserParameter paramObj = dmodel.getParameter(parameterCombo
					.getSelectedText());
			displayNameField.setText(paramObj.getDisplayName());
			tooltipField.setText(paramObj.getDescription());
			UserParameter paramObj2 = dmodel.getParameter(parameterCombo
					.getItemAt(0).toString());
			typ = paramObj2.getValueType();
			paramObj2.fillRangeValues(list);
			lit = paramObj2.getRangeType();
		} else {
			typ = parameter.getPParameter().getValueType();
			lit = parameter.getPParameter().getRangeType();
			parameter.getPParameter().fillRangeValues(list);
				
		}
		// Lets each later widget selection show or hide the layout row.
		widgetCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateWidgetControls();
			}
		});
		populateWidgets(typ, lit, list);
		if (parameter != null && parameter.getName().equals("Component_Name")){
			// Component_Name also offers the extended text field widget
			widgetCombo.addItem(WidgetType.extendedTextField.getDisplayName());
		}
		RecordableLabel nameLabel = new RecordableLabel("Display name:");
		panel.add(paramLabel);
		panel.add(parameterCombo, "growx, pushx, wrap");
		panel.add(nameLabel);
		panel.add(displayNameField, "growx, pushx, wrap");
		panel.add(new RecordableLabel("Tooltip:"));
		panel.add(tooltipField, "growx, pushx, wrap");
		panel.add(widgetLabel);
		panel.add(widgetCombo, "growx, pushx, wrap");
		panel.add(layoutLabel);
		panel.add(layoutField, "growx, pushx, wrap");
		panel.add(showLabelCheck, "wrap");
		panel.add(showRangeCheck);
		// loadParameter runs after populateWidgets, so the combo already holds its options when
		// loadParameter decides the widget row's visibility and selects the stored widget.
		if (parameter != null)
			loadParameter();
		updateWidgetControls();
		return panel;
	}

	@Override
	protected String getTitleText() {
		return groupTitle;
	}

	@Override
	public void setGroupTitle(String title) {
		this.groupTitle = title;
	}

	/**
	 * Gets the parameter name.
	 * 
	 * @return the parameter name
	 */
	public String getParameterName() {
		// An empty combo yields an empty string in place of a selection lookup.
		if (parameterCombo.getItemCount() == 0)
			return "";
		else
			return parameterCombo.getSelectedText();
	}

	void updateWidgetControls() {
		// With no widget options, for example range type NONE, the layout controls keep the
		// visibility populateWidgets left them in.
		if (widgetCombo.getItemCount() == 0)
			return;
		if (widgetCombo.getSelectedText().equals(
				WidgetType.radioGroup.getDisplayName())) {
			layoutField.setVisible(true);
			layoutLabel.setVisible(true);
		} else {
			layoutField.setVisible(false);
			layoutLabel.setVisible(false);
		}
	}

	/**
	 * Checks if is show label.
	 * 
	 * @return true, if is show label
	 */
	public boolean isShowLabel() {
		return showLabelCheck.isSelected();
	}

	/**
	 * Checks if is show range.
	 * 
	 * @return true, if is show range
	 */
	public boolean isShowRange() {
		return showRangeCheck.isSelected();
	}

	/**
	 * Gets the widget type.
	 * 
	 * @return the widget type
	 */
	public String getWidgetType() {
		// An empty string stands for no selection; collectChanges then writes no widget change.
		return widgetCombo.getSelectedText() != null ? widgetCombo.getSelectedText() : "";
	}

	/**
	 * Loads the parameter in the dialog. Sets the fields populated by loading
	 * the selected parameter.
	 */
	public void loadParameter() {
		// Edit mode hides the parameter picker, because the parameter is fixed.
		parameterCombo.setVisible(false);
		paramLabel.setVisible(false);
		displayNameField.setText(parameter.getDisplayName());
		tooltipField.setText(parameter.getTooltip());
		showRangeCheck.setSelected(parameter.isRangeLabelDisplayed());
		showLabelCheck.setSelected(parameter.isLabelDisplayed());
		// The widget row shows only when there is a real choice; a single option such as checkBox
		// or textEdit keeps it hidden.
		if (widgetCombo.getItemCount() > 1) {
			widgetCombo.setVisible(true);
			widgetLabel.setVisible(true);
		} else {
			widgetCombo.setVisible(false);
			widgetLabel.setVisible(false);
		}
		// The stored widget identifier is mapped to its display name so the matching combo entry
		// can be selected.
		widgetCombo.setSelectedItem(WidgetType.fromWidgetType(parameter.getWidget()).getDisplayName());
		updateWidgetControls();
	}

	/**
	 * Clears the combo and hides every optional control before adding options, so the result
	 * depends only on the arguments and the parameter's display name.
	 */
	private void populateWidgets(String type, String lit, StringList list) {
		if (widgetCombo.getItemCount() > 0){
			widgetCombo.removeAllItems();;
		}
		if (parameter != null)
			displayNameField.setText(parameter.getDisplayName());
		else
			displayNameField.setText(getParameterName());
		showRangeCheck.setSelected(false);
		showRangeCheck.setVisible(false);
		layoutField.setVisible(false);
		layoutLabel.setVisible(false);
		widgetCombo.setVisible(false);
		widgetLabel.setVisible(false);

		// Range type NONE returns with no options, even for a boolean. Otherwise: a boolean gets
		// checkBox; a list or pairs range gets combo box and possibly radio group; float and long
		// get textEdit; a bitstring gets hexEdit; a string gets textEdit. Any other type gets
		// nothing.
		if (lit.equals(RangeType.NONE.getValue())) {
			return;
		} else if (type.equals(ValueType.BOOL.getValue())) {
			widgetCombo.addItem(WidgetType.checkBox.getDisplayName());
		} else if (lit.equals(RangeType.LIST.getValue())
				|| lit.equals(RangeType.PAIRS.getValue())) {
			widgetCombo.setVisible(true);
			widgetLabel.setVisible(true);
			// A list of two to four entries offers radio group, then combo box, and shows the
			// layout row. A list of one entry, or of five or more, offers only combo box; for
			// example, three values give [radioGroup, comboBox].
			if (list.size() > 4 || list.size() <= 1) {
				widgetCombo.addItem(WidgetType.comboBox.getDisplayName());
				layoutField.setVisible(false);
				layoutLabel.setVisible(false);
			} else {
				widgetCombo.addItem(WidgetType.radioGroup.getDisplayName());
				widgetCombo.addItem(WidgetType.comboBox.getDisplayName());
				layoutField.setVisible(true);
				layoutLabel.setVisible(true);
			}

		} else if (type.equals(ValueType.FLOAT.getValue())
				|| type.equals(ValueType.LONG.getValue())) {
			widgetCombo.addItem(WidgetType.textEdit.getDisplayName());
			// Numeric parameters are the only case that shows Show Range, and the box starts
			// checked.
			showRangeCheck.setSelected(true);
			showRangeCheck.setVisible(true);
		} else if (type.equals(ValueType.BITSTRING.getValue())) {
			widgetCombo.addItem(WidgetType.hexEdit.getDisplayName());
		} else if (type.equals(ValueType.STRING.getValue())) {
			widgetCombo.addItem(WidgetType.textEdit.getDisplayName());
		}

	}

	public void setParameter(HACGPGuiParam parameter) {
		this.parameter = parameter;
	}



	/**
	 * Adds one key/value pair for each property whose dialog value differs from cmd, in the order
	 * display name, show range, show label, widget, layout, tooltip. An unchanged dialog returns
	 * an empty vector.
	 */
	HACGCVectorPairStrStr collectChanges(HACGPGuiParam cmd) {
		HACGCVectorPairStrStr pairs = new HACGCVectorPairStrStr();
		if (!getDisplayName().equals(cmd.getDisplayName())) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(PropertyKey.DISPLAYNAME.getValue());
			pair.setSecond(getDisplayName());
			pairs.push_back(pair);
		}

		if (isShowRange() != cmd.isRangeLabelDisplayed()) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(PropertyKey.SHOWRANGE.getValue());
			pair.setSecond(isShowRange()?BooleanFlag.TRUE.getValue() : BooleanFlag.FALSE.getValue());
			pairs.push_back(pair);
		}

		if (isShowLabel() != cmd.isLabelDisplayed()) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(PropertyKey.SHOWLABEL.getValue());
			pair.setSecond(isShowLabel() ? BooleanFlag.TRUE.getValue() : BooleanFlag.FALSE.getValue());
			pairs.push_back(pair);
		}

		// The widget is compared by display name but written as the internal name from
		// findNameByDisplayName; an empty selection is never written.
		if (StringUtils2.isNotEmpty(getWidgetType())
				&& !getWidgetType().equals(
						WidgetType.fromWidgetType(cmd.getWidget()).getDisplayName())) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(PropertyKey.WIDGET.getValue());
			pair.setSecond(WidgetType.findNameByDisplayName(getWidgetType()));
			pairs.push_back(pair);
		}

		if (isVertical() != cmd.getLayout()){
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(PropertyKey.LAYOUT.getValue());
			// The orientation value is lower-cased before it is stored.
			pair.setSecond(isVertical()?Orientation2.VERTICAL.getValue().toLowerCase():Orientation2.HORIZONTAL.getValue().toLowerCase());
			pairs.push_back(pair);
		}

		if (!getTooltip().equals(cmd.getTooltip())) {
			HACGCPairStrStr pair = new HACGCPairStrStr();
			pair.setFirst(PropertyKey.TOOLTIP.getValue());
			pair.setSecond(getTooltip());
			pairs.push_back(pair);
		}
		return pairs;
	}

	@Override
	public HACGCVectorPairStrStr collectAllProperties() {
		// Display name and tooltip are always written. Show Range false is written only when the
		// box is unchecked and visible, and Show Label false only when that box is unchecked. A
		// widget is written only when comboBox is picked from several options, and horizontal
		// layout only for a radio group.
		HACGCVectorPairStrStr pairs = new HACGCVectorPairStrStr();
		HACGCPairStrStr pair = new HACGCPairStrStr();
		pair.setFirst(PropertyKey.DISPLAYNAME.getValue());
		pair.setSecond(getDisplayName());
		pairs.push_back(pair);

		if (!isShowRange() && showRangeCheck.isVisible()) {
			HACGCPairStrStr pair2 = new HACGCPairStrStr();
			pair2.setFirst(PropertyKey.SHOWRANGE.getValue());
			pair2.setSecond(BooleanFlag.FALSE.getValue());
			pairs.push_back(pair2);
		}

		if (!isShowLabel()) {
			HACGCPairStrStr pair2 = new HACGCPairStrStr();
			pair2.setFirst(PropertyKey.SHOWLABEL.getValue());
			pair2.setSecond(BooleanFlag.FALSE.getValue());
			pairs.push_back(pair2);
		}

		if (widgetCombo.getItemCount() > 1) {
			if (getWidgetType().equals(WidgetType.comboBox.getDisplayName())) {
				HACGCPairStrStr pair2 = new HACGCPairStrStr();
				pair2.setFirst(PropertyKey.WIDGET.getValue());
				pair2.setSecond(WidgetType.findNameByDisplayName(getWidgetType()));
				pairs.push_back(pair2);
			}
		}

		// layout
		if (getWidgetType().equals(WidgetType.radioGroup.getDisplayName())) {
			if (!isVertical()) {
				HACGCPairStrStr pair2 = new HACGCPairStrStr();
				pair2.setFirst(PropertyKey.LAYOUT.getValue());
				pair2.setSecond(Orientation2.HORIZONTAL.getValue().toLowerCase());
				pairs.push_back(pair2);
			}
		}

		HACGCPairStrStr pair2 = new HACGCPairStrStr();
		pair2.setFirst(PropertyKey.TOOLTIP.getValue());
		pair2.setSecond(getTooltip());
		pairs.push_back(pair2);
		return pairs;
	}
	
}
