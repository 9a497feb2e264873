/*
 * Parses parameter XML elements into SysmonParam objects through the parser's parseParameter hook.
 * Each element supplies a trimmed "uniqueid" attribute and a "desc" child text. Its "uiparam"
 * child supplies the name and widgetType attributes.
 */
package ui.data.coregen.clock.params;

import java.util.HashMap;

import org.w3c.dom.Element;

import ui.data.coregen.blockdesign.ParamDescriptor;

public class SysmonParamFactory extends XmlParameterParser{
    
    public SysmonParamFactory(String fileName){
        super(fileName);
    }
    
    public SysmonParamFactory(String fileName, HashMap<String, ParamDescriptor> paramMap ){
        super(fileName, paramMap);
    }
    
    protected SysmonParam createParam(Element node){
                  
        String uniqueId = node.getAttribute("uniqueid").trim();
        String desc = this.getChildText(node, "desc");
        
        Element uiWidget = getChildElement(node, "uiparam");
        String name = uiWidget.getAttribute("name").trim();
        // widgetType is not trimmed, unlike name, so it must match "comboBox", "checkBox" or
        // "textEdit" exactly for SysmonParam to build a widget.
        String widgetType = uiWidget.getAttribute("widgetType");
        
        return new SysmonParam(uniqueId, name, widgetType, desc);
    }

    @Override
    protected ParamHolder parseParameter(Element node) {
            return this.createParam(node);
    }
}
