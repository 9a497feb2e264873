/*
 * A labelled panel holding a combo box for one sub-preset parameter. The constructor reads the
 * choices once, adds "Custom" only if that is the stored value, selects the stored value and
 * registers for model updates. A user selection shows a confirmation using the matching preset's
 * info message: YES applies it through setSubPreset, any other answer reselects lastValue. update
 * follows model changes with the updating flag set, so its own selection changes never open the
 * dialog.
 */
package ui.data.coregen.subpreset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPreset;
import ui.customizerjni.HSTVectorHACGCPresetItr;
import ui.data.common.filter.StringList;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.HtmlUtils2;
import ui.data.coregen.editors.ParamListener;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.resources.PAResource2;

@SuppressWarnings("serial")
public class SubPresetPanel extends TextPanel implements ParamListener {
	protected ResourceComboBox combo;
	private String paramName;
	private String label;
	/**
	 * The selection to fall back to when the user declines; it is refreshed on every accepted
	 * change and at the end of each update.
	 */
	private String lastValue;
	private String toolTipText;
	private StringList choices;
	/**
	 * True only while update runs, which makes the action listener return at once.
	 */
	private boolean updating;
	private static final String CUSTOM = "Custom";

	public SubPresetPanel(HACGCJModel model, String paramName, String desc) {
		this(model, paramName, desc, "");
	}

	public SubPresetPanel(final HACGCJModel model, final String paramName, final String desc, final String toolTip) {
		this.paramName = paramName;
		this.label = desc;
		this.toolTipText = toolTip;
		// The choices are read only here; update adds or removes "Custom" but never reloads the
		// list.
		choices = model.getCustomizer().getComponent().getSubPresetChoicesForSubPresetParam(paramName);

		setLayout(new MigLayout("insets 0, gapy 6", "", ""));

		String comboLabel = "Combo Box";
		combo = new ResourceComboBox(label, PAResource2.LocalizedPreset_COMBO_BOX);

		// add items to the combo box
		for(String c : choices)
		{
			combo.addItem(c);			
		}

		// "Custom" is not among the choices, so it is added only when it is the stored value,
		// letting that value be selected.
		if(model.getCustomizer().getParamValue(paramName).equals(CUSTOM))
		{
			combo.addItem(CUSTOM);
		}

		combo.setSelectedItem(model.getCustomizer().getParamValue(paramName));
		lastValue = combo.getSelectedText();

		combo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(updating)
					return;

				// Choosing "Custom" only records it; no preset is applied and no dialog is shown.
				if(combo.getSelectedText().equals(CUSTOM))
				{
					lastValue = CUSTOM;
					return;
				}

				// This generic message stays in use unless a sub-preset's name equals the selected
				// text.
				String msg = "You are about to apply the settings. This will affect your existing design. Do you want to continue?";
				HSTVectorHACGCPresetItr subpresetIt = model.getCustomizer().getSubPresets().createIter();
				while(subpresetIt.hasNext())
				{
					HACGCPreset subpreset = subpresetIt.next();
					if(subpreset.getName().equals(combo.getSelectedText()))
					{
						msg = subpreset.getInfoMsg();
						break;
					}
				}

				int result = HOptionPane.showMessage(model.getParentDialog(), msg, "Select an option", JOptionPane.YES_NO_OPTION);

				// handle the response; anything but YES restores the previous selection
				switch (result) {
				case  JOptionPane.YES_OPTION :
					model.getCustomizer().setSubPreset(paramName, combo.getSelectedText());
					lastValue = combo.getSelectedText();
					break;
				default:
					combo.setSelectedItem(lastValue);
					break;
				}
			}
		});

		// An empty tooltip falls back to the label text. toolTip must not be null, and the
		// three-argument constructor passes an empty string for it.
		combo.setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, toolTipText.isEmpty()?label:toolTipText) + " </html>");

		add(new RecordableLabel(label));
		add(combo);

		// Registration comes last, after the combo is fully built, and makes update run on each
		// model change.
		model.addListener(this);
	}

	@Override
	public void apply(Cell cell, boolean enabled, boolean main_enabled, boolean main_required, String main_errMsg, String value, String unit) {
	}

	@Override
	public void update(HACGCJModel model) {
		updating = true;
		// Custom
		if(!combo.containsItemValue(CUSTOM) && model.getCustomizer().getParamValue(paramName).equals(CUSTOM))
			combo.addItem(CUSTOM);

		if(!model.getCustomizer().getParamValue(paramName).equals(combo.getSelectedText()))
		{	
			combo.setSelectedItem(model.getCustomizer().getParamValue(paramName));
		}

		// When the stored value is anything other than "Custom", the entry is dropped so it cannot
		// be picked.
		if(!model.getCustomizer().getParamValue(paramName).equals(CUSTOM))
			combo.removeItem(CUSTOM);
		// Resetting lastValue makes a later NO answer return to the model's current value.
		lastValue = combo.getSelectedText();
		updating = false;
	}

	@Override
	public void updateToolTip(HACGCJModel model) {
	}

	@Override
	public String getValueText() {
		return null;
	}

}
