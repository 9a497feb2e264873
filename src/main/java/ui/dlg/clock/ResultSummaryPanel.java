/*
 * Message-tree dialog that summarizes the collected messages in one sentence and shows only an OK
 * button. The constructor hides the cancel button through initMessages; when a preText is given,
 * it builds the sentence from the warning, critical warning and error counts and displays it, then
 * lays out whichever buttons are visible.
 */
package ui.dlg.clock;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;

import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJButton;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageCollector;
import ui.views.messages.MessageTreeDialog;
import ui.views.timing.constraint.command.LayoutUtils;

/**
 * The result summary dialog.
 */
public class ResultSummaryPanel extends MessageTreeDialog {

	/**
	 * Passes a null preText, so no summary sentence is built or shown here.
	 */
	public ResultSummaryPanel(Component panel, MainViewManager mainView, MessageCollector messageList, String title) {
		this(panel, mainView, messageList, title, null);
	}

	/**
	 * Creates the panel.
	 */
	public ResultSummaryPanel(Component panel, MainViewManager mainView, MessageCollector messageList, String title, String preText) {
		super(panel, title, mainView, messageList);
		
		initMessages();

		if (preText != null) {
			messageText = preText;

			buildContent();

			updateText();
		}

		// Runs after initMessages has hidden cancelButton, so only okButton is laid out.
		layoutButtons(getVisibleButtons(true));
	}

	protected Collection<AbstractButton> getVisibleButtons(boolean visibleOnly) {
		ArrayList<AbstractButton> buttons = new ArrayList<>(2);
		
		// With visibleOnly false both buttons are returned whatever their visibility.
		if (visibleOnly) {
			if (okButton.isVisible()) {
				buttons.add(okButton);
			}
			if (cancelButton.isVisible()) {
				buttons.add(cancelButton);
			}
			
		} else {
			buttons.add(okButton);
			buttons.add(cancelButton);
		}
		
		return buttons;
	}
	
	@Override
	protected ResourceJButton createOkButton() {
		// Keeps the created button in okButton, which getVisibleButtons reads.
		okButton = super.createOkButton();
		
	    return okButton;
	}
	
	
	/**
	 * Hides the cancel button.
	 */
	@Override
	protected void initMessages() {
		cancelButton.setVisible(false);
	}

	
	/**
	 * Summary messages like "there were N warnings, N critical warnings and N errors..."
	 */
	@Override
	protected void buildContent() {
		int warningCount = messageList.getWarningMessages().size();
		int errorCriticalCount = messageList.getCriticalWarningMessages().size();
		int errorCount = messageList.getErrorMessages().size();
		
        // A non-empty preText gets " failed with " or " completed with " according to hasFailed,
        // which requires messageList to be a LayoutUtils; an empty one becomes "There was" or
        // "There were".
        if (StringUtils2.isNotEmpty(messageText))
        	messageText += ((LayoutUtils)messageList).hasFailed() ? " failed with " : " completed with ";
        else
        	messageText = ((messageText = "") + "There") + ((warningCount + errorCriticalCount + errorCount > 1) ? " were " : " was ");
        
        if (errorCount > 0) {
        	messageText += errorCount + " error";
        }
        
        // For 1 error, 1 critical warning and 1 warning the parts join as "1 error, 1 critical
        // warning and 1 warning messages.".
        if (errorCount > 0 && errorCriticalCount > 0 && warningCount > 0)
        	messageText += ", ";
        else if(errorCount > 0 && errorCriticalCount > 0)
        	messageText += " and ";
        
        if (errorCriticalCount > 0)
        	messageText += errorCriticalCount + " critical warning";
        
        if ((errorCount > 0 || errorCriticalCount > 0) && warningCount > 0)
        	messageText += " and ";
        
        if (warningCount > 0)
        	messageText += warningCount + " warning";

        // Example: preText "Run", 2 errors, no critical warnings, 1 warning and no failure give
        // "Run completed with 2 error and 1 warning messages.".
        messageText += (warningCount + errorCriticalCount + errorCount > 1) ? " messages" : " message";
        
        messageText += ".";
    }

}
