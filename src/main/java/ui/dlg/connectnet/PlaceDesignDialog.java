/*
 * Asks for a single line of command-line options for place_design in a one-field form.
 */
package ui.dlg.connectnet;

import java.awt.Component;
import java.awt.Dimension;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource3;
import ui.utils.swing.textfield.ResourceTextField;

public class PlaceDesignDialog extends StandardDialog2 {

    private ResourceTextField optionsField;

    public PlaceDesignDialog( Component component, String title ) {
        super( component, title );
        init();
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
        return "Run design placement with the specified options.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = new FormPanel();
        String hint = "Specify command line options for place_design";
        this.optionsField = form.addTextField( 0, 0, "Options:", "", PAResource3.PlaceDesignDialog_SPECIFY_COMMAND_LINE_OPTIONS_FOR_PLACE_DESIGN, true, true );
        // Fixes the width at 200 while keeping the field's natural height.
        Dimension optionSize = new Dimension( 200, this.optionsField.getPreferredSize().height );
        this.optionsField.setPreferredSize( optionSize );
        
        return form;
    }

}
