/*
 * A multiline label that remembers the component bound to it, names itself after a bound JLabel's
 * text, and shows or hides that component along with itself.
 */
package ui.utils.swing.label;

import com.jidesoft.swing.MultilineLabel;

import java.awt.Component;

import javax.swing.JLabel;

public class MultilineBindingLabel extends MultilineLabel { 

    /**
     * Null until bindLabelTo receives a component; binding null clears it.
     */
    private Component labeledComponent;
    
    public MultilineBindingLabel() {
        this(null);
    }
    
    public MultilineBindingLabel(String text) {
        super(text);
    }
    
    public void bindLabelTo(Component component) {
        this.labeledComponent = component;

        // Only a JLabel gives a name. applyNameFromText keeps any name already set, so a second
        // binding does not rename this label.
        if (component != null && component instanceof JLabel) {
            String text = ((JLabel)labeledComponent).getText();
            LabelNameUtil.applyNameFromText(this, text);
        }
    }
    
    public Component getBoundComponent() {
        return labeledComponent;
    }
    
    @Override
    public void setText(String text) {
        super.setText(text);        
    }    
    
    public void setTextHook(String s) { }    
    
    public void setToolTipText(String newTip) { 
        // Tooltips are always suppressed
        super.setToolTipText(null); 
    }    
    
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        
        // Visibility is copied to the bound component in both directions of the toggle.
        if (this.getBoundComponent() != null) {
            this.getBoundComponent().setVisible(visible);
        }
    }    
    
    @Override
    public void addNotify() {
        super.addNotify();        
    }    
}
