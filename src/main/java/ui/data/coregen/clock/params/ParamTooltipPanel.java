/*
 * Checkbox editor whose tooltip follows the parameter's validation state. While the parameter is
 * invalid it shows the component's error message and sets the tooltipUpdated flag on the GUI
 * parameter. Once the parameter is valid again, the first update with that flag still set replaces
 * the tooltip with the registry description and clears the flag, so later valid updates leave the
 * tooltip alone.
 */
package ui.data.coregen.clock.params;

import java.awt.event.ActionListener;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.data.coregen.editors.CheckBoxEditor;
import ui.data.coregen.editors.HtmlUtils2;
import ui.frmwork.resource.Resource2;

public class ParamTooltipPanel extends CheckBoxEditor implements
		ActionListener {
	String tooltipText = "";
	/**
	 * Registry used to look up the description of the bound parameter by name.
	 */
	UserParamRegistry paramSource;

	public ParamTooltipPanel(final HACGCJModel model, final HACGCGuiParam bound, UserParamRegistry paramSrc,
			Resource2 helpUrlResource) {
		super(model, bound, helpUrlResource);
		this.paramSource = paramSrc;
	}

	@Override
	public void updateToolTip(HACGCJModel model) {
		HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());

		// If no XML data exists for the parameter's name, the tooltip is left unchanged.
		if (param != null) {
			if (!param.isValidState()) {

				String msg = param.getComponent().getStringErrorMessage(param);

				if (msg != null && msg.length() > 0) {
					// The same HTML-wrapped message goes to this editor and its widget, so
					// hovering either one shows it.
					setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, msg)
							+ " </html>");
					getWidget().setToolTipText(
							"<html> " + HtmlUtils2.wrapHtml(this, msg)
									+ " </html>");

				}
				
				// The flag is set even when the message is null or empty, so the description is
				// still restored once the parameter becomes valid.
				getGuiParam().setTooltipUpdated(true);


			} else if (getGuiParam().isTooltipUpdated()) {
				ParamHolder found = paramSource.findParam(getGuiParam()
						.getName());
				// If the registry has no entry, the tooltip falls back to the parameter name; if
				// the description is a single space, the registry entry's name is used instead.
				tooltipText = found != null ? found.getDescription() : getGuiParam().getName();
				if (found != null && tooltipText.equals(" ")) {
					tooltipText = found.getName();
				}
				setToolTipText("<html> " + tooltipText + " </html>");
				getWidget().setToolTipText(
						"<html> " + tooltipText + " </html>");
				getGuiParam().setTooltipUpdated(false);
			}
			
		}
	}

}
