/*
 * Radio-button choice panel for one parameter; its tooltip shows the parameter's registry
 * description, or the parameter's name when the registry has no entry.
 */
package ui.data.coregen.clock.params;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.data.coregen.editors.ParamChoicePanel;
import ui.frmwork.resource.Resource2;

public class RadioBoxWidget extends ParamChoicePanel {

    String tooltipText = "";
    UserParamRegistry descriptions;

    public RadioBoxWidget(HACGCJModel model, HACGCGuiParam gp,
								UserParamRegistry documentation,
								Resource2 res)
	{
		super(model, gp);
		descriptions = documentation;
	}

    /**
     * The text is refreshed whenever the parameter exists. It is applied while the parameter is
     * invalid, setting the flag, and once more on the first valid call after that, clearing the
     * flag. No error message is shown and no label is updated here.
     */
    @Override
    public void updateToolTip(HACGCJModel model) {

		HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
		if (param != null) {
			ParamHolder paramDesc = descriptions.findParam(getGuiParam().getName());
			tooltipText = paramDesc != null ? paramDesc.getDescription() : getGuiParam().getName();
		}

		if (param != null && !param.isValidState()) {
			setToolTipText("<html> " + tooltipText + " </html>");
			getGuiParam().setTooltipUpdated(true);
        } else if (getGuiParam().isTooltipUpdated()) {
            setToolTipText("<html> " + tooltipText + " </html>");
			getGuiParam().setTooltipUpdated(false);
		}
	}
}
