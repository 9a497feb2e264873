/*
 * Shows the critical messages collected while connecting to the hardware server, as a message
 * dialog with a summary line, no Cancel button and no "don't show again" option.
 */
package ui.dlg.probe;

import java.awt.Component;

import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.text.TextFormatter;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;

public class ConnectServerMessagesDialog extends CmdMessageDialog {

    /** The text shown above the messages. */
    private String messageText;

    ///////////////////////////////////////////////////////////////////////////
    //
    // Construction
    //
    ///////////////////////////////////////////////////////////////////////////

    public ConnectServerMessagesDialog(Component parent, MainViewManager manager, MessageCollector messages) {
        // The message text is built after the superclass is set up, since it reads the collected
        // messages and the messages panel: summary, then a line separator, then HTML formatting.
        super(parent, "Connect Server Critical Messages", manager, "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW", messages,
        PaResource.ConnectServerMsgDialog_THERE_WERE_ERROR_MESSAGES);
        
        String msg = "There were error messages";

        // Initialize the main message text
        initMessageText();
        
        // Add a line separator to the message
        messageText = StringUtils2.concat(messageText, StringUtils2.getLineSeparator());
        messageText = TextFormatter.formatHtml(messageText);

        setMessage(messageText);

        addExtraButtons();
        
        hideDontShowAgain();
    }

    /**
     * Left empty; the constructor sets the message itself.
     */
    @Override
    protected void initCore() {

    }

    /** Initialize the message text */
    private void initMessageText() {

        // The summary from buildSummary is followed by the fixed connection phrase; more than two
        // error messages get a larger, scaled messages panel.
        String messageSummary = (buildSummary(true, true));

        messageText = messageSummary + " while connecting to the hardware server";

        if (messages.getErrorMessages().size() > 2) {
            messagesPanel.setPreferredSize(ComponentUtils.scaledDimension(500, 225));
        }
        
    }

    /**
     * Only the Cancel button is hidden; no buttons are added.
     */
    @Override
    protected void addExtraButtons() {
        cancelButton.setVisible(false);
    }
   
}
