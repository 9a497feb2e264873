/*
 * Popup content for InterfacesMenuListener: returns the text panel that listener was built with,
 * under the fixed title Interfaces.
 */
package ui.dlg.ipwizard;

import java.awt.Component;

import ui.utils.popup.Popup2;

class InterfacesTitleSource implements Popup2.TitledContent {

    final InterfacesMenuListener l;
    InterfacesTitleSource(InterfacesMenuListener l) {
        this.l = l;
    }

    @Override
    public Component getComponent() {
        return l.textPanel;
    }
    
    @Override
    public String getTitle() {
        return "Interfaces";
    }
};
