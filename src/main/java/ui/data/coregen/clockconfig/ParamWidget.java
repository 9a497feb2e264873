/*
 * Pairs a parameter definition read from XML with a Swing editor and a label, both created later
 * for a model GUI parameter. The definition's widgetType picks the editor: comboBox and spinBox
 * both give a ParamComboBox, radioButton gives a ToggleParamButton, checkBox gives a
 * CheckBoxParamEditor captioned with the definition's name, and textBox gives a ParamTextField3.
 * The label text and the description also come from the definition.
 */
package ui.data.coregen.clockconfig;

import javax.swing.JComponent;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.ParamComboBox;
import ui.data.coregen.editors.ParamTextField3;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;

public class ParamWidget {
	private ParamDetails definition;
	
	private JComponent component = null;
	private RecordableLabel labelItem = null;			// Corresponding label of the widget
	/**
	 * True until initWidget copies the parameter's enabled state.
	 */
	boolean enabled;

	private String description;

	private HACGCGuiParam guiParam = null;

	
	public ParamWidget(ParamDetails details) {
		this.definition = details;
		enabled = true;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
    /**
     * Builds at most once: after the label or editor exists, later calls return without change, so
     * a different param passed later is ignored. An unrecognised widgetType leaves the component
     * null but still sets the label and the enabled flag. Precondition: param is not null.
     */
    public void initWidget(HACGCJModel model, HACGCGuiParam param){
    	if (definition == null) return;
       	if(labelItem != null || component != null) return;
   		guiParam = param;
            if (definition.getValue("widgetType").equals("comboBox")) {
                component = new ParamComboBox(model, param, (Resource2) null);                
                ((ParamComboBox)component).refreshTooltip();
            }
            else if (definition.getValue("widgetType").equals("spinBox")) {
            	component = new ParamComboBox(model, param, (Resource2) null);
            	((ParamComboBox)component).refreshTooltip();            	
            }
            else if (definition.getValue("widgetType").equals("radioButton")) {
            	component = new ToggleParamButton(model, param, (Resource2) null);
            }
            else if (definition.getValue("widgetType").equals("checkBox")) {
            	CheckBox checkBox = new CheckBoxParamEditor(model, param, (Resource2) null);
            	checkBox.setText(definition.getValue("name"));
				component = checkBox;
            }
            else if (definition.getValue("widgetType").equals("textBox")) {
            	component = new ParamTextField3(model, param, (Resource2) null);
            	((ParamTextField3)component).refreshTooltip();
        	}
            
            enabled = param.getEnabled();
            labelItem = new RecordableLabel(definition.getValue("name"));
    }
    
	public JComponent getComponent() {
		return component;
	}

	public RecordableLabel getLabel() {
		return labelItem;
	}
	
	public ParamDetails getDefinition() {
		return definition;
	}

	public String getDescription() {
		return definition.getValue("desc");
	}
	
	/**
	 * Valid only after initWidget has stored guiParam; it reads the current value recorded under
	 * the parameter's own name.
	 */
	public String getCurrentValue2()
	{
		return guiParam.getXmlData(guiParam.getName()).getCurrentValue();
	}
}
