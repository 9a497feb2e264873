/*
 * Shows one bold text message in a transparent panel, anchored to the bottom-right of the panel's
 * center area; callers change the text through setMessage, which also reapplies the bold style
 * over the whole string.
 */
package ui.pdm.views;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.utils.swing.ComponentUtils;

public class BoldMessagePanel extends JPanel {
   /**
    * The label showing the message
    */
   protected StyledLabel messageLabel;

   /**
    * Instantiates a new bold message panel.
    */
   public BoldMessagePanel() {

      setLayout(new BorderLayout());
      setOpaque(false);

      messageLabel = new StyledLabel();
      messageLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 10));
      messageLabel.setOpaque(false);
      messageLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
      messageLabel.setVerticalAlignment(SwingConstants.BOTTOM);
      messageLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      // The label font is made bold here as well, so text shows bold even before setMessage adds
      // any style range.
      messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD));
      add(messageLabel, BorderLayout.CENTER);
   }


   /**
    * Sets the message.
    *
    * @param message the new message
    */
   public void setMessage(final String message) {
      messageLabel.setText(message);

      //Bolds all the text.
      messageLabel.clearStyleRanges();
      // Old ranges are cleared first so a range sized for an earlier, longer message is dropped;
      // message must be non-null, as its length sets the range end, e.g. "Done" is styled from 0
      // to 4.
      messageLabel.addStyleRange(new StyleRange(0, message.length(), Font.BOLD));
   }
}
