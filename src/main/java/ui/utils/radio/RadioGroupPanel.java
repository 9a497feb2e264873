/*
 * Stacks LabeledRadio rows top to bottom, all joined to one ButtonGroup, so at most one row is
 * selected at a time. Every row after the first is preceded by a vertical strut of strutSize
 * pixels, and addGlue adds a filler with the "vary" constraint.
 */
package ui.utils.radio;

import com.jidesoft.swing.JideBoxLayout;

import javax.swing.Box;
import javax.swing.ButtonGroup;

import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.components.TextPanel;

public class RadioGroupPanel extends TextPanel {
    
    public RadioGroupPanel() {
        setLayout( new JideBoxLayout( this, JideBoxLayout.PAGE_AXIS ) );
        bg = new ButtonGroup();
        
        setBorder( new PaddingBorder(FormPanel.DEFAULT_INSETS) );
    }
    
    public LabeledRadio addRadioButton( String label, Resource2 res, boolean selected ) {
        // The count is tested before it is incremented, so the first row gets no strut and the
        // second and later rows each get one.
        if ( count++ > 0 )
            add( Box.createVerticalStrut( strutSize ) );
        LabeledRadio rb = new LabeledRadio( label, res, bg, selected );
        add( rb );

        return rb;
    }
    
    /** The same as {@link #addUnselectedRadioButton(String, Resource2)}. */
    public LabeledRadio addRadio( String label, Resource2 res ) {
        return addUnselectedRadioButton( label, res );
    }

    public LabeledRadio addUnselectedRadioButton( String label, Resource2 res ) {
        return addRadioButton( label, res, false );
    }
    
    public void addGlue() {
        add( Box.createGlue(), "vary" );
    }

    private ButtonGroup bg;
    private int count = 0;
    /**
     * Public and static, so it is shared by all panels; a change affects only rows added
     * afterwards.
     */
    public static int strutSize = ComponentUtils.scaleFloat(14f);
}
