/*
 * A parameter descriptor that builds its editing widget lazily from the "widgetType" attribute.
 * comboBox, checkBox and textEdit map to a combo box, a confirm toggle and a text field, each made
 * with a null resource. The text field also gets a TextInputVerifier tied to this parameter.
 */
package ui.data.coregen.clock.params;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.blockdesign.TextInputVerifier;
import ui.data.coregen.editors.ConfirmToggle;
import ui.data.coregen.editors.ParamComboBox;
import ui.data.coregen.editors.ParamTextField3;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.label.RecordableLabel;

public class SysmonParam extends ParamHolder {
    SysmonParam(String uniqueId, String name, String widgetType, String desc){
        super(uniqueId, name, widgetType, desc);        
    }
    
    @Override
    public void bindWidget(HACGCJModel model, HACGCGuiParam param){
        // Binding happens only once. Because a label is always set below, every later call returns
        // here and the first widget is kept.
        if(this.label != null || this.widget != null){
            return;
        }
        
        this.guiParam = param;
        
        // The comparisons are exact and case-sensitive. An unknown type leaves widget null but
        // still sets the label and the enabled flag.
        if(this.getAttribute("widgetType").equals("comboBox")){
            this.widget = new ParamComboBox(model, param, (Resource2) null);
        } else if(this.getAttribute("widgetType").equals("checkBox")) {
            this.widget = new ConfirmToggle(model, param, (Resource2) null);
        } else if(this.getAttribute("widgetType").equals("textEdit")) {
            this.widget = new ParamTextField3(model, param, (Resource2) null);
            ((ParamTextField3)this.widget).getTextField().setInputVerifier(new TextInputVerifier(this));
        }   
        
        this.enabled = param.getEnabled();
        this.label = new RecordableLabel(this.getAttribute("name"));
    }
}
