/*
 * A combo box editor for a sub-preset parameter. rebuildItems fills it from the component's
 * sub-preset choices, adds "Custom" only while that is the current value, and selects the current
 * value. Picking a preset shows a confirmation using that preset's info message. YES applies it
 * through setSubPreset; any other answer reselects lastValue. update rebuilds the list and then
 * keeps "Custom" and the selection in step with the model.
 */
package ui.data.coregen.subpreset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPreset;
import ui.customizerjni.HACGPGuiParam;
import ui.customizerjni.HSTVectorHACGCPresetItr;
import ui.data.common.filter.StringList;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.editors.ParamComboBox;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.HOptionPane;

public class SubPresetComboBox extends ParamComboBox implements ActionListener{
	private String paramName;
	private String lastValue;
	private StringList choices;
	private static final String CUSTOM = "Custom";
	
	public SubPresetComboBox(HACGCJModel model, HACGCGuiParam gp,
			Resource2 localized) {
		super(model, gp, localized);
	}
	
	@Override
	protected void rebuildItems() {
		// The listener is detached during the rebuild so that clearing, adding and selecting items
		// does not open the confirmation dialog; it is attached again at the end.
		removeActionListener(this);
		removeAllItems();
		
		paramName = getGuiParam().getName();
		
		// Retrieve all the choices.
		choices = getParamModel().getCustomizer().getComponent().getSubPresetChoicesForSubPresetParam(this.paramName);
		
		// add items to the combo box
		for(String c : choices)
		{
			addItem(c);			
		}

		// "Custom" is not among the sub-preset choices, so it is added only when it is the stored
		// value, letting that value be selected.
		if(getParamModel().getCustomizer().getParamValue(paramName).equals(CUSTOM))
		{
			addItem(CUSTOM);
		}

		setSelectedItem(getParamModel().getCustomizer().getParamValue(paramName));
		// The text of the rebuilt selection becomes the point to return to when the user declines.
		lastValue = getSelectedText();
		addActionListener(this);
	}

	@Override
	public String getValue() {
		// Only the sub-preset combo widget type yields a value, the first element of the selected
		// pair. No selection, or any other widget type, yields an empty string.
		if(getGuiParam().getWidget().equals(HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_SUBPRESET_COMBO_BOX))
		{
			PairItem item = (PairItem) this.getSelectedItem();
			if(item != null)
				return item.getPair().getFirst();
			else
				return "";
		}
		
		return "";
	}

	@Override
	public void updateToolTip(HACGCJModel model) {
	}

	@Override
	public String getValueText() {
		return null;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// Choosing "Custom" only records it; no preset is applied and no dialog is shown.
		if(getSelectedText().equals(CUSTOM))
		{
			lastValue = CUSTOM;
			return;
		}

		// This generic message stays in use unless a sub-preset's name equals the selected text.
		String msg = "You are about to apply the settings. This will affect your existing design. Do you want to continue?";
		HSTVectorHACGCPresetItr subpresetIt = getParamModel().getCustomizer().getSubPresets().createIter();
		while(subpresetIt.hasNext())
		{
			HACGCPreset subpreset = subpresetIt.next();
			if(subpreset.getName().equals(getSelectedText()))
			{
				msg = subpreset.getInfoMsg();
				break;
			}
		}

		// The dialog is modal, so the choice is known before the selection is kept or reverted.
		int result = HOptionPane.showMessage(getParamModel().getParentDialog(), msg, "Select an option", JOptionPane.YES_NO_OPTION);

		// handle the response; anything but YES restores the previous selection
		switch (result) {
		case  JOptionPane.YES_OPTION :
			getParamModel().getCustomizer().setSubPreset(paramName, getSelectedText());
			lastValue = getSelectedText();
			break;
		default:
			setSelectedItem(lastValue);
			break;
		}

	}

	@Override
	public void update(HACGCJModel model) {
		rebuildItems();
		// Custom
		if(!containsItemValue(CUSTOM) && model.getCustomizer().getParamValue(paramName).equals(CUSTOM))
			addItem(CUSTOM);

		if(!model.getCustomizer().getParamValue(paramName).equals(getSelectedText()))
		{	
			setSelectedItem(model.getCustomizer().getParamValue(paramName));
		}

		// When the stored value is anything other than "Custom", the entry is dropped so it cannot
		// be picked.
		if(!model.getCustomizer().getParamValue(paramName).equals(CUSTOM))
			removeItem(CUSTOM);
	}

}
