/*
 * Action listener that shows a text panel in a popup titled Interfaces beside the mouse pointer;
 * the panel is handed in at construction rather than read from a page.
 */
package ui.dlg.ipwizard;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ui.utils.popup.Popup2;
import ui.utils.swing.components.TextPanel;

/**
 * Listener that shows the interfaces help in a popup near the mouse pointer
 *
 */
class InterfacesMenuListener implements ActionListener {

    final TextPanel textPanel;
    final NewIpWizard.SummaryPage summaryPage;

    InterfacesMenuListener(NewIpWizard.SummaryPage sp, TextPanel p) {
        summaryPage = sp;
        textPanel = p;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // The body comes from textPanel via InterfacesTitleSource, and the summary page's
        // contentPanel2 goes in as the popup's second argument.
        Popup2 p = new Popup2(new InterfacesTitleSource(this), summaryPage.contentPanel2);
        Point pt = MouseInfo.getPointerInfo().getLocation();
        p.showClamped(pt.x + 5, pt.y + 5);
    }
}
