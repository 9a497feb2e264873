/*
 * Shows an overlay message as one HTML line ending in " to view complete results.", and a click on
 * a link in it runs the action held by the OverlayMessage. The constructor builds the panel first
 * and then sets the preferred height from the resulting size, so the height follows the laid-out
 * content.
 */
package ui.views.ndpa;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import ui.dlg.base.FormPanel;
import ui.resources.PAResource2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HtmlLinkPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;

public class ResultsOverlayPanel extends TextPanel {

    private NdpaGadget.OverlayMessage overlayInfo;

    public ResultsOverlayPanel(NdpaGadget.OverlayMessage overlayInfo) {
        this.overlayInfo = overlayInfo;
        setBackground(NdpaDashboard.getThemeColor());
        buildPanel();
        // Adds 10 to the built preferred height before scaling: a height of 40 is passed to
        // scaleFloat as 50.
        setPreferredHeight(ComponentUtils.scaleFloat(getPreferredSize().height + 10));
    }
    
    private void buildPanel() {        
        FormPanel formPanel = new FormPanel(false);        

        JPanel panel = OverlayPanel.createEmptyPanel();
        final String    s = "Generate to view complete results.";
        HtmlLinkPane linkEditor = new HtmlLinkPane("<html>" + overlayInfo.getMessage() + " to view complete results.</html>",
                PAResource2.NDPADashboardOverlayPanel_GENERATE_TO_VIEW_COMPLETE_RESULTS, overlayInfo.getAction()) {
            @Override
            protected void handleMouse(java.awt.event.MouseEvent e) {
                // Maps the mouse point to a document position. Only non-negative positions are
                // checked for an anchor tag on the character under the pointer.
                int pos = viewToModel(e.getPoint());
                boolean invokeAction = false;
                if (pos >= 0) {
                    final HTMLDocument document = (HTMLDocument) getDocument();
                    invokeAction = document.getCharacterElement(pos).getAttributes().getAttribute(HTML.Tag.A) != null;
                }

                if (invokeAction) {
                    // A press on a link runs the action unless the event was already consumed,
                    // then resets the normal link color. Any other event over a link shows the
                    // hand cursor and the hover color.
                    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                        final ActionEvent ev = new ActionEvent(e, e.getID(), e.paramString());
                        if (!e.isConsumed()) {
                            getAction().actionPerformed(ev);
                        }
                        applyLinkColor(ThemeColors.getLinkColor());
                    } else {
                        setCursor(new Cursor(Cursor.HAND_CURSOR));
                        applyLinkColor(ThemeColors.getLinkHoverColor());
                    }
                } else {
                    // Away from a link the cursor and color go back to their defaults, so the
                    // hover look does not stay behind.
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    applyLinkColor(ThemeColors.getLinkColor());
                }
            }
        };

        panel.setToolTipText(overlayInfo.getTooltip());
        panel.add(linkEditor);
        
        formPanel.addComponentRow(0, 0, panel, true);

        // A plain JPanel uses FlowLayout, which centers the form horizontally. Both panels are
        // non-opaque so the themed background shows through.
        JPanel centeredPanel = new JPanel();
        centeredPanel.add(formPanel);
        
        formPanel.setOpaque(false);
        centeredPanel.setOpaque(false);
        add(centeredPanel, BorderLayout.CENTER);
    }

}
