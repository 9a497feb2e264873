/*
 * Asks for a single line of command-line options for opt_design in a one-field form.
 */
package ui.dlg.connectnet;

import java.awt.Component;
import java.awt.Dimension;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.textfield.ResourceTextField;

public class OptDesignDialog extends StandardDialog2
{

    private ResourceTextField optionsField;
    public OptDesignDialog( Component parent, String title ) {
        super( parent, title );
        this.init();
    }
    
    /**
     * Protected so a subclass can supply a different resource for the field's hint.
     */
    protected Resource2 getOptionsLabel() {
        String hint = "Specify command line options for opt_design";
        return PAResource3.OptDesignDialog_SPECIFY_COMMAND_LINE_OPTIONS_FOR_OPT_DESIGN;
    }
    
    /**
     * Gives outside code the field holding the entered options; it is null until
     * createBodyComponent has run.
     */
    protected ResourceTextField getOptionsField() {
        return this.optionsField;
    }
    
    @Override
    protected String getTitleText() {
        return "Run design optimization with the specified options.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = new FormPanel();
        this.optionsField = form.addTextField( 0, 0, "Options:", "", getOptionsLabel(), true, true );
        // Fixes the width at 200 while keeping the field's natural height.
        Dimension optionSize = new Dimension( 200, this.optionsField.getPreferredSize().height );
        this.optionsField.setPreferredSize( optionSize );
        
        return form;
    }
}
