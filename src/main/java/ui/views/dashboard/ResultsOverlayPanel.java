/*
 * Builds a banner for a gadget whose results are incomplete: a transparent panel holding an HTML
 * link pane. The pane's text is the status message followed by " to view complete results.", and
 * the status title serves as tooltip. The pane overrides mouse handling so that only a press over
 * anchor text runs the status action. It also changes the cursor and link colour as the mouse
 * moves over or off the anchor.
 */
package ui.views.dashboard;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import ui.dlg.base.FormPanel;
import ui.resources.PAResource3;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HtmlLinkPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;

/**
 * Overlay panel that shows a status message with a link to generate the
 * complete results.
 */
public class ResultsOverlayPanel extends TextPanel
{
   private ReportGadget.GadgetStatus resultsInfo;

   public ResultsOverlayPanel(ReportGadget.GadgetStatus resultsInfo)
   {
      super();
      this.resultsInfo = resultsInfo;
      setBackground(ReportDashboard.backgroundColor());
      buildOverlay();
      // Runs after buildOverlay so the preferred size includes the children; 10 is added before
      // the result is scaled with ComponentUtils.scaleFloat.
      setPreferredHeight(ComponentUtils.scaleFloat(getPreferredSize().height+10));
   }

   private void buildOverlay()
   {
      // create main panel
      FormPanel formPane = new FormPanel(false);
     
      JPanel emptyPane = OverlayPanel.createEmptyPanel();
      String link = "Generate to view complete results.";
      String linkedStr = "<html>" + resultsInfo.getMessage() + " to view complete results.</html>";
      HtmlLinkPane label = new HtmlLinkPane(linkedStr, 
            PAResource3.ProjectDashboardOverlayPanel_GENERATE_TO_VIEW_COMPLETE_RESULTS,
            resultsInfo.getAction()) {
         @Override
         protected void handleMouse(MouseEvent e) {
            // Maps the mouse point to a character offset in the document; a negative offset means
            // no character and counts as off the link.
            int offset = viewToModel(e.getPoint());
            boolean fireLink = false;
            if(offset >= 0) {
               HTMLDocument doc = (HTMLDocument)getDocument();
               Element elem = doc.getCharacterElement(offset);
               AttributeSet a = elem.getAttributes();
               // Only text inside an A element counts as the link; the rest of the message behaves
               // as plain text.
               if(a.getAttribute(HTML.Tag.A) != null)
               {
                 fireLink = true;
               }
            }

            if (fireLink) {
               // A press on the link runs the status action unless another handler already
               // consumed the event, then restores the normal link colour. Any other mouse event
               // over the link shows the hand cursor and the hover colour.
               if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                  ActionEvent ae = new ActionEvent(e, e.getID(), e.paramString());
                  if (!e.isConsumed()) {
                     getAction().actionPerformed(ae);
                  }
                  applyLinkColor(ThemeColors.getLinkColor());
               } else {
                  setCursor(new Cursor(Cursor.HAND_CURSOR));
                  applyLinkColor(ThemeColors.getLinkHoverColor());
               }
            } else {
               setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
               applyLinkColor(ThemeColors.getLinkColor());
            }
           
         }
      };

      emptyPane.setToolTipText(resultsInfo.getTitle());
      emptyPane.add(label);
      formPane.addComponentRow(0,0, emptyPane, true);


      JPanel buffer = new JPanel();
      buffer.add(formPane);
      
      // make transparent
      formPane.setOpaque(false);
      buffer.setOpaque(false);

      add(buffer, BorderLayout.CENTER);
   } 
}
