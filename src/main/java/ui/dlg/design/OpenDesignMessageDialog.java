/*
 * Shows the error and warning messages collected while opening a design, headed by a summary that
 * ends "while opening this design." The second constructor also sets the message to the given log
 * file path. Both constructors hide the Cancel button through addExtraButtons.
 */
package ui.dlg.design;

import java.awt.Component;

import ui.resources.PAResource3;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;

/**
 * Critical messages dialog shown after opening a design.
 * 
 */
public class OpenDesignMessageDialog extends CmdMessageDialog
{
    public OpenDesignMessageDialog(Component parent, MainViewManager mainViewManager, 
                                   String instance, MessageCollector messages) 
    {
        super(parent, "Critical Messages", mainViewManager, instance, 
              messages, PAResource3.OpenDesignMsgDialog_THERE_WERE_ERROR_AND_WARNING_MESSAGES);
        addExtraButtons();
    }
    
    public OpenDesignMessageDialog(Component parent, MainViewManager mainViewManager, 
                                   String instance, MessageCollector messages, String logFilePath) 
    {
        super(parent, "Critical Messages", mainViewManager, instance, 
              messages, PAResource3.OpenDesignMsgDialog_THERE_WERE_ERROR_AND_WARNING_MESSAGES);
        addExtraButtons();
        // Replaces the dialog's message with the log file path, so this form shows where the full
        // log can be found.
        setMessage(logFilePath);
    }
    
    @Override
    protected void initCore()
    {
        // The summary from buildSummary is completed with a fixed ending that names the
        // open-design step.
        title = buildSummary(true, false) + " while opening this design.";
    }
    
    @Override
    protected void addExtraButtons()
    {
        cancelButton.setVisible(false);
    }
}
