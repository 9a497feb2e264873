/*
 * A SwingX label that passes every tooltip through ToolTipUtils.wrapHtml. When it labels a
 * resource component while it has text, it registers itself with that component.
 */
package ui.utils.swing.label;

import java.awt.Component;

import org.jdesktop.swingx.JXLabel;

import ui.frmwork.resource.ResourceHolder;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.textfield.FormattedInputField;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.swing.textfield.ResourceTextField;

public class SwingxFormLabel extends JXLabel {

    public SwingxFormLabel(String str) {
        super(str);
    }
    
    /**
     * Bind the labeled resource component to this label if the label has text.
     */
    @Override
    public void setLabelFor(Component c) {
        super.setLabelFor(c);
        
        // The text is checked at call time, so setting the text after setLabelFor does not bind
        // the component.
        if (c instanceof ResourceHolder && StringUtils2.isNotEmpty(this.getText())) {
            
            // Five component types are handled, and the first match wins. ResourceToggleButton,
            // MultilineBindingLabel and other ResourceHolders get only the standard labelFor link.
            if (c instanceof ResourceTextField) {
                ((ResourceTextField)c).setLabelComponent(this);                 
            } else if (c instanceof OverlayTextField2) {
                ((OverlayTextField2)c).setLabelComponent(this);
            } else if (c instanceof FormattedInputField) {
                ((FormattedInputField)c).setLabelComponent(this);
            } else if (c instanceof ResourceComboBox) {
                ((ResourceComboBox)c).setLabel(this);
            } else if (c instanceof ResourceSpinner) {
                ((ResourceSpinner)c).setLabel(this);
            }
        }
    }  
    
    /**
     * Null and empty tooltips also go through wrapHtml unchanged, so clearing depends on what it
     * returns for them.
     */
    public void setToolTipText(String s) {
        super.setToolTipText(ToolTipUtils.wrapHtml(s));
    }
}
