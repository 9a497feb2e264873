/*
 * Shows a command's error and critical-warning messages under a summary sentence that the caller's
 * message text completes, with Cancel and the don't-show-again option hidden.
 */
package ui.dlg.design;

import java.awt.Component;

import ui.resources.PaResource;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;

/**
 * Critical messages dialog for a command.
 * 
 */
public class AnyCmdMessageDialog extends CmdMessageDialog
{
    public AnyCmdMessageDialog(Component parent, MainViewManager mainViewManager, String instance, 
                               MessageCollector messages, String message) 
    {
        super(parent, "Critical Messages", mainViewManager, instance, 
              messages, PaResource.AnyCmdMsgDialog_THERE_WERE_ERROR_AND_CRITICAL_WARNING);

        addExtraButtons();
        // Removes the closing html tag so the summary, which initCore ends with " while ", can be
        // continued with the caller's text and then closed again.
        title = title.replace("</html>", "");
        setMessage(title + message + ".</html>");
        
        hideDontShowAgain();
    }
    
    @Override
    protected void initCore()
    {
        title = buildSummary(true, false) + " while ";
    }
    
    @Override
    protected void addExtraButtons()
    {
        cancelButton.setVisible(false);
    }
}
