/*
 * Shows a list of stale messages in a popup through an action item. Each message in the StringList
 * becomes a grid row, with a warning icon in column 0 and an HTML text panel in column 1, inside a
 * scroll pane that the popup displays with the title m_title followed by " Due to". The action is
 * created only when the list holds at least one message. Otherwise getDetailsAction returns null.
 */
package ui.views;

import com.jidesoft.swing.JideScrollPane;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.Icon;

import ui.data.common.filter.StringList;
import ui.dlg.base.FormPanel;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.popup.Popup2;
import ui.views.designs.MainViewManager;
import ui.e.icon.Icons;

public class StaleMessagesView {
  
  private static final Icon WARNING_ICON = Icons.MILD_WARNING.getIcon();

  private ActionItem detailsAction;
  private int rowIndex;
	private JideScrollPane scrollPane;
	private String m_title;

  public StaleMessagesView(StringList msgs, final MainViewManager viewManager, final String m_title) {
    // A null list returns before any field is set.
    if (msgs == null)
      return;
    
    this.m_title = m_title;
    
    final FormPanel form = new FormPanel(false, new Insets(3, 5, 0, 3));
    form.setBorder(ComponentUtils.createEmptyInsetsBorder(
        0, 0, 3, 0));
    form.setOpaque(false);
		
    // The scroll pane, not the form, is what the popup later shows, so long message lists scroll
    // inside the popup.
    scrollPane = new JideScrollPane(form,
        JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.getViewport().setOpaque(false);
    scrollPane.setOpaque(false);
    scrollPane.setBorder(ComponentUtils.createEmptyBorder());
    
    scrollPane.setPreferredSize(ComponentUtils.scaledDimension(500, 250));

    rowIndex = 0;
		
    boolean hasMsgs = false;
    if (msgs.size() > 0) {
      for (Iterator<String> iter = msgs.getItems().iterator(); iter.hasNext(); ) {
        String msg = iter.next();
				hasMsgs = true;
				// The icon label has empty text and uses the same rowIndex as the message.
				// rowIndex advances only after the message panel is added, so the two share a row.
				form.addIconLabel(0, rowIndex, "", WARNING_ICON, false);
				HtmlTextPanel msgPane = new HtmlTextPanel(msg);
				// The message panel is given an initial size of 470 by 250 before it is added to
				// the form.
				msgPane.setSize(470, 250); 
				form.addComponentRow(1, rowIndex++, msgPane, true);
        }
    }

    
    if (hasMsgs) {
    	final String title = "Out of Date Details";
      detailsAction =
        new ActionItem("more info",
                       new BannerAction() {
                          @Override
                          public void actionPerformed(ActionEvent ev) {
                            final String title = (StaleMessagesView.this.m_title + " Due to") ;
                            Popup2 popup = new Popup2(title, (Component)ev.getSource(), scrollPane);
                            popup.show();
                            popup.cleanup();
                          }
                        },
                        Strings2.StaleMoreActionString_OUT_OF_DATE_DETAILS);
    }
  }
  
  /**
   * Returns null when the list was null or empty.
   */
  public ActionItem getDetailsAction() {
    return detailsAction;
  }

}
