/*
 * Describes one parameter; on its first bind it creates an editing widget and a label from its
 * attributes and the given GUI param.
 */
package ui.data.coregen.clock.params;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.blockdesign.ParamDescriptor;
import ui.data.coregen.blockdesign.TextInputVerifier;
import ui.data.coregen.editors.ParamComboBox;
import ui.data.coregen.editors.ParamTextField3;
import ui.data.coregen.editors.ConfirmToggle;
import ui.utils.swing.label.RecordableLabel;

public class ParamHolder extends ParamDescriptor {

    public ParamHolder(String desc, String name, String control, String description) {
        super(desc, name, control, description);
    }

    /**
     * Returns at once if a label or a widget already exists, so a second bind keeps the first GUI
     * param. A widgetType of comboBox, checkBox or textEdit picks the editor. Any other value
     * leaves the widget unset, but the enabled state and the label are still set from the GUI
     * param and the name attribute.
     */
    @Override
    public void bindWidget(HACGCJModel model, HACGCGuiParam iter) {

        // Bind only once
        if ((label != null) || (widget != null)) {
            return;
        }

        guiParam = iter;

        if (this.getAttribute("widgetType").equals("comboBox")) {
            this.widget = new ParamComboBox(model, guiParam, null);
        } else if (this.getAttribute("widgetType").equals("checkBox")) {
            this.widget = new ConfirmToggle(model, guiParam, null);
        } else if (this.getAttribute("widgetType").equals("textEdit")) {
            this.widget = new ParamTextField3(model, guiParam, null);
        }

        this.enabled = guiParam.getEnabled();

        label = new RecordableLabel(getAttribute("name"));
    }

    public HACGCGuiParam getParam() {
        return guiParam;
    }

    /**
     * The verifier is applied only when the bound widget is a text field; before binding, or for
     * any other widget type, the call does nothing.
     */
    public void setVerifier(TextInputVerifier verifier) {

        if (widget != null) {
            if (widget instanceof ParamTextField3) {
                ((ParamTextField3)widget).getTextField().setInputVerifier(verifier);
            }
        }

    }
}
