/*
 * Text-field editor for one parameter. Its tooltip switches between the component's validation
 * error, wrapped as HTML, and the parameter's registry description, and each is applied to both
 * the field and its label. The GUI param's tooltip-updated flag is set on each invalid call and
 * cleared when the description comes back, so the description is written once per recovery.
 */
package ui.data.coregen.clock.params;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.data.coregen.editors.HtmlUtils2;
import ui.data.coregen.editors.ParamTextField3;
import ui.frmwork.resource.Resource2;

public class TextBoxWidget extends ParamTextField3 {

   
    String tooltipText = "";
    UserParamRegistry descriptions;
    
    public TextBoxWidget(HACGCJModel model, HACGCGuiParam gp,
                                UserParamRegistry documentation,
                                Resource2 res)
    {
        super(model, gp, res);
        descriptions = documentation;
    }

    /**
     * Nothing changes when no parameter exists for the GUI param's name.
     */
    @Override
    public void updateToolTip(HACGCJModel model) {

        
        HACGCParameter param = getGuiParam().getXmlData(getGuiParam().getName());
        if (param != null) {
            if (!param.isValidState()) {
               
                String errorStr = param.getComponent().getStringErrorMessage(param);
                // A null or empty error message keeps the old tooltip. The flag is still set, so
                // the description returns once the value is valid.
                if (errorStr != null && errorStr.length() > 0) {
                    setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorStr) + " </html>");
                    if (getLabel() != null) {
                        getLabel().setToolTipText("<html> " + HtmlUtils2.wrapHtml(this, errorStr) + " </html>");
                    }
                }
                
                getGuiParam().setTooltipUpdated(true);
            } else if (getGuiParam().isTooltipUpdated()) {
              
                ParamHolder paramDesc = descriptions.findParam(getGuiParam().getName());
                // A description of a single space counts as blank and is replaced by the entry's
                // name; without a registry entry the raw parameter name is used.
                tooltipText = paramDesc != null ? paramDesc.getDescription() : getGuiParam().getName();
                if (paramDesc != null && tooltipText.equals(" ")) {
                    tooltipText = paramDesc.getName();
                }
                setToolTipText("<html> " + tooltipText + " </html>");
                if (getLabel() != null) {
                    getLabel().setToolTipText("<html> " + tooltipText + " </html>");
                }
                
                getGuiParam().setTooltipUpdated(false);
            }

        }
    }
}
