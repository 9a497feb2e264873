/*
 * Combo box editor for a parameter that stays visible whenever its current text is
 * PMC_EXTERNAL_TAMPER_IO, even if the GUI parameter itself is marked hidden. Its tooltip is
 * refreshed after every model update.
 */
package ui.data.coregen.clock.params;

import java.awt.event.ActionListener;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.ParamComboBox;
import ui.frmwork.resource.Resource2;

public class TamperParamPanel extends ParamComboBox implements
		ActionListener {

	public TamperParamPanel(final HACGCJModel model, final HACGCGuiParam bound,
			Resource2 helpUrlResource) {
		super(model, bound, helpUrlResource);
	}

	@Override
	protected boolean isParamVisible() {
		// The string comparison ignores case, so any capitalisation of the value keeps the editor
		// visible.
		return getGuiParam().getVisible()
				|| "PMC_EXTERNAL_TAMPER_IO"
						.equalsIgnoreCase(getValueText());
	}

	@Override
	public void update(HACGCJModel model) {
		super.update(model);
		refreshTooltip();
	}
}
