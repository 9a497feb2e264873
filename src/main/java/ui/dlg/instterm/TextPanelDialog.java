/*
 * Message dialog that shows a caller-supplied TextPanel as its body under a description line, with
 * a minimum preferred width.
 */
package ui.dlg.instterm;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

import ui.dlg.base.MessageDialog;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;

@SuppressWarnings("serial")
public class TextPanelDialog extends MessageDialog {

    private String description;
    private JPanel panel;

    public TextPanelDialog(Component component, String title, String description, TextPanel panel) {
        super(component, 3, title);
        
        // These are assigned before init(), so any call init makes to getTitleText or
        // createBodyComponent sees them rather than null.
        this.description = description;
        this.panel = panel;
        
        init();
    }

    @Override
    protected String getTitleText() {
        return description;
    }
    
    @Override
    protected Component createBodyComponent() {
        return panel;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#getPreferredSize()
     */
    @Override
    public Dimension getPreferredSize() {
        // The superclass size is changed in place: the width becomes the larger of the superclass
        // width plus 10 and the scaled 380. For example, at a scale of 1, a width of 300 gives 380
        // and 500 gives 510.
        Dimension d = super.getPreferredSize();
        
        // at least the scaled minimum width
        d.width = Math.max(d.width+10, ComponentUtils.scaleFloat(380.0F));
        
        return d;
    }

    @Override
    public void submit() {
        super.submit();
    }    
}
